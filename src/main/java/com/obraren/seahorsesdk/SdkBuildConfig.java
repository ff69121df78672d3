/*
 * Holds compile-time SDK constants; the version code and name feed sdk_version, sdk_version_name
 * and xm_lib_version in event properties.
 */
package com.obraren.seahorsesdk;

public final class SdkBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obraren.seahorsesdk";
    public static final String BUILD_TYPE = "release";
    // Fields from default config.
    public static final int VERSION_CODE = 1028;
    public static final String VERSION_NAME = "1.0.11.18";
}
