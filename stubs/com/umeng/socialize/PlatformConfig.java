package com.umeng.socialize;

/**
 * Stand-in for Umeng share's platform keys. Keeps the WeChat app id for WXCallbackActivity.
 */
public class PlatformConfig {

    private static String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        // appSecret is ignored here, unlike Umeng, which keeps it.
        weixinAppId = appId;
    }

    public static String getWeixinAppId() {
        return weixinAppId;
    }
}
