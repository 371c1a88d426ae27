package com.cydanor.packageunity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
