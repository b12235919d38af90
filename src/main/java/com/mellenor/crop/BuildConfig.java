package com.mellenor.crop;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mellenor.crop";
  public static final String BUILD_TYPE = "release";
}
