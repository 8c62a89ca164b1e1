package com.evtemex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evtemex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "1090813_应用宝";
  public static final int VERSION_CODE = 61;
  public static final String VERSION_NAME = "4.6.1";
}
