/*
 * Forwards a named page event to the TCAgent analytics library with no extra parameters.
 */
package com.dorvolin.sdk.util;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

/**
 * 统计页面操作事件
 */
public class EventReportUtil {

    public static void reportEvent(Context context, String event) {
        TCAgent.onEvent(context, event);
    }
}
