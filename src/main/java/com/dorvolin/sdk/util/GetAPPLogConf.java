/*
 * Sets SdkConfig.adType from manifest meta-data: "1" when APPLOG_AID has a non-empty value,
 * otherwise "0". A missing entry counts as empty because MetadataHelper returns "" for it.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.config.SdkConfig;

/**
 * App Log 配置：meta-data APPLOG_AID 有值时打开 App Log 与广告事件（adType "1"）
 */
public class GetAPPLogConf {

    public static final String APPLOG_AID = "APPLOG_AID";

    public static void init(Context context) {
        SdkConfig.setAdType(TextUtils.isEmpty(MetadataHelper.getValue(context, APPLOG_AID)) ? "0" : "1");
    }
}
