package com.dravedex.padkaka;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dravedex.padkaka";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "CN 1.5.7";
  public static final String ApiDomain = "https://api2.service.example/api/";
  public static final boolean LOG_DEBUG = false;
}
