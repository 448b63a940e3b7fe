package com.beltatix.racer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.beltatix.racer.policecarchase3d";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "policecarchase3d";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "20170123";
}
