/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.valreria.doctor;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="medical.valreria.valreria_doctor.permission.JPUSH_MESSAGE";
    }
}
