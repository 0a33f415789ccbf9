/*
 * Builds the form for the sign check sent before a page-initiated payment. The time and game_sign
 * values arrive already computed, and this class does no signing. parse passes the same params map
 * into the response, so whoever handles it can read back the exact order fields that were checked.
 */
package com.dorvolin.sdk.app.network.entity.request;

import android.content.Context;

import com.dorvolin.sdk.app.network.entity.response.CheckH5PaySignResponseData;
import com.dorvolin.sdk.app.network.entity.response.ResponseData;

import org.json.JSONObject;

/**
 * 页面发起支付前的签名校验
 */
public class CheckH5PaySignRequestData extends RequestData {

    public CheckH5PaySignRequestData(Context context,
            String userId,
            String gameRoleId,
            String gameRoleName,
            String gameRoleLevel,
            String cpTradeSn,
            String money,
            String moneyType,
            String goodsId,
            String goodsName,
            String goodsDesc,
            String server,
            String time,
            String gameSign,
            String appId) {
        // Fields go out in this insertion order, and a null argument is sent as an empty value.
        super("game/check_h5_pay_sign");
        params.put("user_id", userId);
        params.put("game_role_id", gameRoleId);
        params.put("game_role_name", gameRoleName);
        params.put("game_role_level", gameRoleLevel);
        params.put("cp_trade_sn", cpTradeSn);
        params.put("money", money);
        params.put("money_type", moneyType);
        params.put("goods_id", goodsId);
        params.put("goods_name", goodsName);
        params.put("goods_desc", goodsDesc);
        params.put("server", server);
        params.put("time", time);
        params.put("game_sign", gameSign);
        params.put("app_id", appId);
    }

    /**
     * Shares this request's live params map with the response instead of a copy, so anything put
     * into params later is visible through getOrder.
     */
    @Override
    public ResponseData parse(JSONObject json) {
        return new CheckH5PaySignResponseData(json, params);
    }
}
