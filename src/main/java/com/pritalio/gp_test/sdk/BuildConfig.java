package com.pritalio.gp_test.sdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.pritalio.gp_test.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "formalTr";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    // Fields from product flavor: formalTr
    public static final String FLAVOR_environment = "formal";
    public static final String FLAVOR_location = "tr";
}
