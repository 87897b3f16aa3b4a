/*
 * Holds patient groups in a map keyed by string, under tag_info.
 */
package com.valreria.doctor.data.entity;

import java.util.Map;

public class PatientList {
    public Map<String, PatientGroup> tag_info;
}
