/*
 * Reads the channel id from the app's assets, returning "" when the file cannot be read.
 */
package com.dorvolin.sdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取 assets 中的渠道配置
 */
public class AssetsUtil {

    private static final String CHANNEL_FILE = "channel_id";

    /**
     * 渠道号：assets/channel_id 的第一行，没有时返回 ""
     */
    public static String getChannelId(Context context) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(CHANNEL_FILE), "UTF-8"))) {
            String line = reader.readLine();
            // An empty file gives null from readLine and therefore ""; otherwise surrounding
            // spaces are trimmed.
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            Logger.e("no channel file: " + e);
            return "";
        }
    }
}
