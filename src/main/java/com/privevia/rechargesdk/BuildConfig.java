package com.privevia.rechargesdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.privevia.rechargesdk";
  public static final String BUILD_TYPE = "release";
  // Fields from the variant
  public static final boolean IS_DEBUG = false;
}
