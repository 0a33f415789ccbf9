// Stand-in for ShareSDK's WeChat WechatHandlerActivity (the real SDK is not available):
// turns the launching intent's wx_* extras into a WXMediaMessage, calls the matching hook, then finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            WXMediaMessage msg = new WXMediaMessage();
            msg.title = intent.getStringExtra("wx_title");
            msg.description = intent.getStringExtra("wx_description");
            String extInfo = intent.getStringExtra("wx_ext_info");
            if (extInfo != null) {
                WXAppExtendObject obj = new WXAppExtendObject();
                obj.extInfo = extInfo;
                msg.mediaObject = obj;
            }
            String req = intent.getStringExtra("wx_req");
            if ("get".equals(req)) {
                onGetMessageFromWXReq(msg);
            } else if ("show".equals(req)) {
                onShowMessageFromWXReq(msg);
            }
        }
        finish();
    }

    /** Overridable no-op hook: WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** Overridable no-op hook: WeChat asks the app to show a message. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
