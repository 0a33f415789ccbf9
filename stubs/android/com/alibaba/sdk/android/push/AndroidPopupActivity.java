// Stand-in for the Alibaba Cloud Push SDK's AndroidPopupActivity (the real SDK is not available):
// the activity a push notification opens; reads title, summary and "ext" JSON from the intent.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AndroidPopupActivity extends Activity {

    private static final String TAG = "AndroidPopupActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = null;
        String summary = null;
        String ext = null;
        if (intent != null) {
            title = intent.getStringExtra("title");
            summary = intent.getStringExtra("summary");
            ext = intent.getStringExtra("ext");
        }
        Map<String, String> extraMap = new LinkedHashMap<String, String>();
        if (ext != null && ext.length() > 0) {
            try {
                JSONObject json = new JSONObject(ext);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    extraMap.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                Log.w(TAG, "cannot parse ext extra: " + ext, e);
            }
        }
        onSysNoticeOpened(title, summary, extraMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
