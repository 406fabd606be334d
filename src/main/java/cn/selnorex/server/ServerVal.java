package cn.selnorex.server;

/**
 * Values the app hands the server module at start (GlobalApplication) and after login; the HTTP
 * client reads host and accessToken for every request.
 */
public class ServerVal {
    public static String appVersion = "";
    public static String customerCode = "";
    public static int appId;
    public static boolean isRelease;
    public static String avatarPath = "";
    /**
     * Sent as the accessToken header; empty before login and after logout or token expiry.
     */
    public static String accessToken = "";
    /**
     * Base URL of the backend, ending with '/'; icon URLs from the server are relative to it.
     */
    public static String host = "";
    public static String facebookSecret = "";
    public static String googleSecret = "";
}
