/*
 * Process-wide SDK settings kept in public static fields, with plain setters and shared error
 * constants. PopupActivity reads token and homeUrl from here. Writes go straight to the fields
 * with no locking.
 */
package com.dorvolin.sdk.config;

import com.dorvolin.sdk.entity.Error;

/**
 * SDK配置参数
 */
public class SdkConfig {

    public static int code;
    public static String appId = "";
    /**
     * Appended as the "token" field to each parameter string that PopupActivity signs.
     */
    public static String token = "";
    public static String channelId = "";
    public static String openId = "";
    public static String serverId = "";
    /**
     * Empty until set. An empty URL has no host, so PopupActivity's getKey refuses every page
     * until a home URL with a host is stored.
     */
    public static String homeUrl = "";
    public static String loginType = "1";
    public static String payType = "0";
    public static String adType = "0";
    public static String extra = "";
    public static String extraTwo = "";
    // SDK 服务器地址（meta-data SDK_SERVER_URL），init 时读取
    public static String serverUrl = "";

    // Error
    public static final Error errorResponseNull = new Error(-1001, "response is null");
    /**
     * Shared Error instances with fixed negative codes, such as -1002 for a cancelled operation.
     */
    public static final Error errorUserCancel = new Error(-1002, "user cancel the operation");
    public static final Error errorFloatClose = new Error(-1005, "float view close error");

    public static final void setCode(int code) {
        SdkConfig.code = code;
    }

    public static final void setAppId(String appId) {
        SdkConfig.appId = appId;
    }

    public static final void setToken(String token) {
        SdkConfig.token = token;
    }

    public static final void setChannelId(String channelId) {
        SdkConfig.channelId = channelId;
    }

    public static final void setOpenId(String openId) {
        SdkConfig.openId = openId;
    }

    public static final void setServerId(String serverId) {
        SdkConfig.serverId = serverId;
    }

    /**
     * Accepts null as well; PopupActivity stores a missing notification url this way.
     */
    public static final void setHomeUrl(String homeUrl) {
        SdkConfig.homeUrl = homeUrl;
    }

    public static final void setLoginType(String loginType) {
        SdkConfig.loginType = loginType;
    }

    public static final void setAdType(String adType) {
        SdkConfig.adType = adType;
    }

    public static final void setExtra(String extra) {
        SdkConfig.extra = extra;
    }

    public static final void setExtraTwo(String extraTwo) {
        SdkConfig.extraTwo = extraTwo;
    }
}
