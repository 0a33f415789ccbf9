/*
 * Form for the create-role report. The caller supplies every value, including the precomputed time
 * and game_sign. parse wraps the answer in CreateRoleResponseData, whose states field carries the
 * check result.
 */
package com.dorvolin.sdk.app.network.entity.request;

import android.content.Context;

import com.dorvolin.sdk.app.network.entity.response.CreateRoleResponseData;
import com.dorvolin.sdk.app.network.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 创建角色上报
 */
public class CreateRoleRequestData extends RequestData {

    public CreateRoleRequestData(Context context,
            String appChannel,
            String appId,
            String userId,
            String roleId,
            String time,
            String gameSign,
            String platform) {
        // Null arguments are sent as empty values, in the order listed here.
        super("game/create_role");
        params.put("app_channel", appChannel);
        params.put("app_id", appId);
        params.put("user_id", userId);
        params.put("role_id", roleId);
        params.put("time", time);
        params.put("game_sign", gameSign);
        params.put("platform", platform);
    }

    @Override
    public ResponseData parse(JSONObject json) {
        return new CreateRoleResponseData(json);
    }
}
