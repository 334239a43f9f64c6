package com.altevia.o2o_app_v1;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.altevia.o2o_app_v1";
  public static final String BUILD_TYPE = "releaseapi";
  public static final String FLAVOR = "Altevia_WanDouJia";
  public static final int VERSION_CODE = 60;
  public static final String VERSION_NAME = "0.6.0_releaseapi";
  public static final boolean LOG_ENABLED = false;
  public static final String API_VERSION = "v4";
}
