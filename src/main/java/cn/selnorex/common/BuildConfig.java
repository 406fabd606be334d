package cn.selnorex.common;

public final class BuildConfig {
  public static final String APP_NAME = "";
  public static final String APPLICATION_ID = "com.aigo.lingdongwatch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aigoReleaseHost";
  public static final String FLAVOR_hosts = "ReleaseHost";
  public static final String FLAVOR_channels = "aigo";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "1.1.4";
  public static final String API_HOST = "https://api.example/";
  /** 基础路径名 **/
  public static final String BASE_PTAH_NAME = "aigo";
  public static final String IS_SHOW_ACTIVITY_LOGO = "true";

  public static final String WX_APP_ID = "";
  public static final String WX_APP_ID_KEY = "WX_APP_ID";

  public static final String WX_APPSECRET_KEY = "";

  public static final String XIAOMI_PUSH_APP_ID = "";
  public static final String XIAOMI_PUSH_APP_KEY = "";

  public static final String QQ_APP_ID = "";
  public static final String QQ_APP_KEY = "";

  public static final String APPS_APP_ID = "YOUR_APPS_APP_ID";
  public static final String JPUSH_KEY = "";

  public static final String UMENG_APP_KEY = "";
  public static final String UMENG_SECRET_KEY = "";

  public static final String BUGLY_APP_ID = "";
  public static final String BUGLY_APP_KEY = "";

  public static final String SYS_CODE = "";

  public static final String BAIDU_MAP_API_KEY = "";

  /** 是否为正式环境 **/
  public static final String IS_RELEASE = "true";
  /** debug 调试状态判断 **/
  public static final boolean DEBUG = false;
}
