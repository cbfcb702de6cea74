package com.norreza.weike.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norreza.weike.android";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final boolean EPTEST = false;
  public static final int VERSION_CODE = 2949;
  public static final String VERSION_NAME = "2.94.9";
}
