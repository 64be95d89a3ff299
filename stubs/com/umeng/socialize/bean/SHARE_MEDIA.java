package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform list; the app shares only to WeChat.
 */
public enum SHARE_MEDIA {
    WEIXIN
}
