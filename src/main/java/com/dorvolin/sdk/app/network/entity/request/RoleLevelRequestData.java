/*
 * Builds the role-level report: the constructor puts seven caller-supplied strings into the params
 * map inherited from RequestData, and parse turns the server's JSON reply into a
 * RoleLevelResponseData.
 */
package com.dorvolin.sdk.app.network.entity.request;

import android.content.Context;

import com.dorvolin.sdk.app.network.entity.response.RoleLevelResponseData;
import com.dorvolin.sdk.app.network.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 角色等级上报
 */
public class RoleLevelRequestData extends RequestData {

    public RoleLevelRequestData(Context context,
            String appId,
            String userId,
            String roleId,
            String level,
            String time,
            String gameSign,
            String platform) {
        super("game/role_level");
        // Each value is stored exactly as passed, with no trimming, formatting or null check in
        // this class.
        params.put("app_id", appId);
        params.put("user_id", userId);
        params.put("role_id", roleId);
        params.put("level", level);
        params.put("time", time);
        params.put("game_sign", gameSign);
        params.put("platform", platform);
    }

    @Override
    public ResponseData parse(JSONObject json) {
        return new RoleLevelResponseData(json);
    }
}
