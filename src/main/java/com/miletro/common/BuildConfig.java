package com.miletro.common;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.miletro.common";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0";

  public static final Long CONNECT_TIME_OUT = 60 * 1000L;
  public static final Long READ_TIME_OUT = CONNECT_TIME_OUT;
  public static final Long WRITE_TIME_OUT = READ_TIME_OUT;

  public static final String BUGGLY_APP_ID = "YOUR_BUGLY_APP_ID";
  //天气API接口URL
  public static final String BASE_WEATHER_API_URL = "http://aliv8.data.moji.com/";

  //接口URL
  public static final String  BASE_API_URL_DEBUG= "http://app.service.example/zbmanage/";
  public static final String  BASE_API_URL_RELEASE= "https://app.service.example/zbmanage/";

  public static final String  SP_NAME= "zbmanage";
  //分页状态每次加载数量
  public static final int BASE_PAGE_SIZE = 10;

  public static final String DB_NAME = "zbmanage.db";
  public static final int  DB_VERSION = 1;
}
