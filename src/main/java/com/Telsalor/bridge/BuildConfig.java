package com.Telsalor.bridge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.Telsalor.bridge";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1055;
  public static final String VERSION_NAME = "4.0.bridge";
}
