package com.caltedex.sushi.simulator;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.caltedex.sushi.simulator";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 40080030;
  public static final String VERSION_NAME = "4.8.3";
}
