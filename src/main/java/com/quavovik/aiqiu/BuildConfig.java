package com.quavovik.aiqiu;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.tmliuxing.shougua";
  public static final String BUILD_TYPE = "release";
  public static final String buildTime = "20230825144719";
  public static final String FLAVOR = "shougua";
  public static final int VERSION_CODE = 105;
  public static final String VERSION_NAME = "1.0.5";
}
