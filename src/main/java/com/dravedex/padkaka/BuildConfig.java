package com.dravedex.padkaka;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dravedex.padkaka";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "CN 1.5.7";
  public static final String ApiDomain = System.getProperty("padkaka.api", "https://api2.service.example/api/");
  public static final String VideoHistoryUrl = System.getProperty("padkaka.videoHistory", "https://www.cardservice.example/api/post-video-history");
  public static final boolean LOG_DEBUG = false;
}
