package com.ta.buddypass;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ta.buddypass";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "2.6";
  // Fields from build type: release
  public static final String CONFIG_BASE_URL = "https://api1.app-backend.example/v26/index.php/";
  public static final String CONFIG_BUCKET_NAME = "example-static-bucket";
  public static final int CONFIG_CHAT_PORT = 8080;
  public static final String CONFIG_CHAT_URL = "chat.app-backend.example";
  public static final boolean HAS_LOGS = false;
}
