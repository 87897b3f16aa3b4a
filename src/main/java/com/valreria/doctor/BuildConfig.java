package com.valreria.doctor;

import com.valreria.doctor.common.Constants;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "medical.valreria.valreria_doctor";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "tencent";
    public static final int VERSION_CODE = 493;
    public static final String VERSION_NAME = "3.1.0";
    public static final Constants.ServerEnvironment SERVER_ENVIRONMENT = Constants.ServerEnvironment.Release;
    public static final boolean DEBUG = false;
}
