/*
 * Builds the role-online report: the constructor fills the inherited params map with seven
 * strings, starting with app_channel and carrying no level, and parse wraps the JSON reply in a
 * RoleOnlineResponseData.
 */
package com.dorvolin.sdk.app.network.entity.request;

import android.content.Context;

import com.dorvolin.sdk.app.network.entity.response.RoleOnlineResponseData;
import com.dorvolin.sdk.app.network.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 角色在线上报
 */
public class RoleOnlineRequestData extends RequestData {

    public RoleOnlineRequestData(Context context,
            String appChannel,
            String appId,
            String userId,
            String roleId,
            String time,
            String gameSign,
            String platform) {
        super("game/role_online");
        params.put("app_channel", appChannel);
        params.put("app_id", appId);
        params.put("user_id", userId);
        params.put("role_id", roleId);
        params.put("time", time);
        // game_sign and time are stored as given; nothing here computes the signature or checks it
        // against the other fields.
        params.put("game_sign", gameSign);
        params.put("platform", platform);
    }

    @Override
    public ResponseData parse(JSONObject json) {
        return new RoleOnlineResponseData(json);
    }
}
