/*
 * Builds the report of entering a game server: the constructor fills the inherited params map with
 * seven strings, server_id among them, and parse wraps the JSON reply in a
 * ServerLoginResponseData.
 */
package com.dorvolin.sdk.app.network.entity.request;

import android.content.Context;

import com.dorvolin.sdk.app.network.entity.response.ServerLoginResponseData;
import com.dorvolin.sdk.app.network.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 进入游戏区服上报
 */
public class ServerLoginRequestData extends RequestData {

    public ServerLoginRequestData(Context context,
            String appId,
            String serverId,
            String userId,
            String loginTime,
            String time,
            String gameSign,
            String platform) {
        super("game/server_login");
        params.put("app_id", appId);
        params.put("server_id", serverId);
        params.put("user_id", userId);
        // login_time and time are separate caller-supplied values; this class neither derives one
        // from the other nor checks their format.
        params.put("login_time", loginTime);
        params.put("time", time);
        params.put("game_sign", gameSign);
        params.put("platform", platform);
    }

    @Override
    public ResponseData parse(JSONObject json) {
        return new ServerLoginResponseData(json);
    }
}
