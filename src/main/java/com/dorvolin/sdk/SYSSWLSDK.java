/*
 * Entry point the game calls, kept as one lazily created instance. init copies the app id, channel
 * and server address into SdkConfig, and NetworkClient and pay read them from there. The session
 * token in SdkConfig is sent by pay and cleared by onLogout. logout only registers the callback
 * that onLogout fires later. The storage-permission flow spans calls: login asks for the
 * permission, the host activity passes the permission result to applyPermission, and the overlay
 * it adds stays until removePermissionView runs. The three App Log methods act only when
 * SdkConfig.adType is "1". The push methods only forward to the push libraries.
 */
package com.dorvolin.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.dorvolin.sdk.app.network.NetworkClient;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.callback.LogoutCallback;
import com.dorvolin.sdk.callback.PayCallback;
import com.dorvolin.sdk.config.SdkConfig;
import com.dorvolin.sdk.entity.Error;
import com.dorvolin.sdk.login.host.LoginDialog;
import com.dorvolin.sdk.util.AssetsUtil;
import com.dorvolin.sdk.util.DeviceUtil;
import com.dorvolin.sdk.util.GetAPPLogConf;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.MetadataHelper;
import com.dorvolin.sdk.util.ResourceUtil;
import com.ss.android.common.applog.TeaAgent;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SDK 入口：登录、注销、支付、存储权限提示、统计与推送初始化
 */
public class SYSSWLSDK {

    /**
     * Used both for the runtime permission request and for the settings screen's activity result.
     * applyPermission and removePermissionView ignore every other code.
     */
    public static final int STORAGE_PERMISSION_REQUEST = 7977;

    /**
     * Created on the first getInstance call. The method is synchronized, so two threads calling it
     * at the same time cannot build two instances.
     */
    private static SYSSWLSDK instance;

    /**
     * Stays null until logout is called. In that case onLogout only clears the token.
     */
    private LogoutCallback logoutCallback;
    /**
     * Set together with permissionView and cleared together with it. Removal has to go through the
     * same activity's window manager that added the view.
     */
    private Activity permissionActivity;
    /**
     * A non-null value means the overlay is on screen, and applyPermission refuses to add a second
     * one.
     */
    private View permissionView;

    public static synchronized SYSSWLSDK getInstance() {
        if (instance == null) {
            instance = new SYSSWLSDK();
        }
        return instance;
    }

    /**
     * 读取配置：app id、渠道号、服务器地址
     */
    public void init(Context context) {
        // NetworkClient prefixes every request path with SdkConfig.serverUrl, so init has to run
        // before login, pay or any model task.
        SdkConfig.setAppId(MetadataHelper.getAppId(context));
        SdkConfig.setChannelId(AssetsUtil.getChannelId(context));
        SdkConfig.serverUrl = MetadataHelper.getServerUrl(context);
    }

    /**
     * 显示登录页；没有存储权限时先申请，结果由 applyPermission 处理
     */
    public void login(Activity activity, LoginCallback loginCallback) {
        // The request is asynchronous. The login dialog below opens at once, and the answer
        // arrives later in the activity's permission-result callback, which must forward it to
        // applyPermission.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
        }
        new LoginDialog(activity, loginCallback).start();
    }

    /**
     * Does not end the session. It only keeps the callback for a later onLogout, and a second call
     * replaces the first callback.
     */
    public void logout(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    /**
     * 玩家在账号登录页后退：结束会话并通知游戏
     */
    public void onLogout() {
        // After this, pay sends an empty token until a new one is stored in SdkConfig.
        SdkConfig.setToken("");
        if (logoutCallback != null) {
            logoutCallback.onSuccess();
        }
    }

    /**
     * 向服务器下单；支付本身不在此实现，服务器答复未支付时回调 onError
     */
    public void pay(Activity activity, String userId, String roleId, String roleName, String cpTradeSn,
                    String money, String moneyType, String goodsId, String goodsName, String goodsDesc,
                    String server, String roleLevel, final PayCallback payCallback) {
        // LinkedHashMap keeps insertion order, so the form fields go out in the order listed
        // below. app_id is read from manifest metadata here, not from SdkConfig.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", MetadataHelper.getAppId(activity));
        params.put("token", SdkConfig.token);
        params.put("user_id", userId);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("cp_trade_sn", cpTradeSn);
        params.put("money", money);
        params.put("money_type", moneyType);
        params.put("goods_id", goodsId);
        params.put("goods_name", goodsName);
        params.put("goods_desc", goodsDesc);
        params.put("server", server);
        params.put("role_level", roleLevel);
        NetworkClient.post("sdk/pay", params, new NetworkClient.Listener() {
            @Override
            public void onResponse(JSONObject json) {
                // Only the string "1" counts as success. optString also turns a numeric 1 into
                // "1", and a missing state becomes "", which leads to error code -1 carrying the
                // server's msg.
                if ("1".equals(json.optString("state"))) {
                    payCallback.onSuccess();
                } else {
                    payCallback.onError(new Error(-1, json.optString("msg")));
                }
            }

            @Override
            public void onFailure(Error error) {
                // Transport failures pass through unchanged, for example code -1010 with the HTTP
                // status as msg.
                payCallback.onError(error);
            }
        });
    }

    /**
     * 存储权限被拒绝时显示提示层：取消关闭它，去设置打开本应用的详情页
     */
    public void applyPermission(final Activity activity, final int requestCode, String[] permissions, int[] grantResults) {
        // Ignores unrelated request codes and returns early while an overlay is already shown.
        if (requestCode != STORAGE_PERMISSION_REQUEST || permissionView != null) {
            return;
        }
        // One denied entry is enough to show the overlay. An empty grantResults array, as sent for
        // an interrupted request, shows nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showPermissionView(activity, requestCode);
                return;
            }
        }
    }

    private void showPermissionView(final Activity activity, final int requestCode) {
        // The layout and view ids are looked up by resource name at runtime. The host app must
        // therefore contain a layout and the ids tip_ll, cancel_ll and setting_ll under exactly
        // these names.
        View view = activity.getLayoutInflater().inflate(
                ResourceUtil.getLayoutIdentifier(activity, "min77_storage_permission_apply_folat_layout"), null);
        TextView tip = view.findViewById(ResourceUtil.getIdIdentifier(activity, "tip_ll"));
        tip.setText("在设置-应用-" + DeviceUtil.getAppName(activity) + "-权限中开启读写手机存储权限，以正常保存信息。");
        view.findViewById(ResourceUtil.getIdIdentifier(activity, "cancel_ll")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removePermissionView(requestCode);
            }
        });
        view.findViewById(ResourceUtil.getIdIdentifier(activity, "setting_ll")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's details page in system settings. The result comes back to the
                // activity with the same request code, and the overlay stays until
                // removePermissionView is called.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, requestCode);
            }
        });
        // A full-screen translucent view added to the activity's own window manager, so it sits
        // above the activity content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        params.format = PixelFormat.TRANSLUCENT;
        activity.getWindowManager().addView(view, params);
        // The state is stored only after addView returns, so a failed addView leaves the overlay
        // fields empty.
        permissionActivity = activity;
        permissionView = view;
    }

    public void removePermissionView(int requestCode) {
        // Keyed to the request code, so onActivityResult can pass its code straight through. When
        // no overlay is shown, nothing happens.
        if (requestCode == STORAGE_PERMISSION_REQUEST && permissionView != null) {
            permissionActivity.getWindowManager().removeView(permissionView);
            permissionView = null;
            permissionActivity = null;
        }
    }

    public void initTCAgent(Context context) {
        // Initializes TalkingData with the same app id and channel that init stores in SdkConfig.
        TCAgent.init(context, MetadataHelper.getAppId(context), AssetsUtil.getChannelId(context));
    }

    /**
     * App Log：GetAPPLogConf.init 之后调用，adType 为 "1" 时启用
     */
    public void AppLogInit(Context context) {
        // When adType is anything but "1", this method and the two lifecycle methods below do
        // nothing. The App Log app id comes from the manifest metadata key
        // GetAPPLogConf.APPLOG_AID.
        if ("1".equals(SdkConfig.adType)) {
            TeaAgent.init(context, MetadataHelper.getValue(context, GetAPPLogConf.APPLOG_AID), AssetsUtil.getChannelId(context));
        }
    }

    public void ApplogOnResume(Context context) {
        if ("1".equals(SdkConfig.adType)) {
            TeaAgent.onResume(context);
        }
    }

    public void ApplogOnPause(Context context) {
        if ("1".equals(SdkConfig.adType)) {
            TeaAgent.onPause(context);
        }
    }

    public void initCloudChannel(Context context) {
        // PushServiceFactory.init has to run before getCloudPushService. The registration result
        // is only logged and never reported to the game.
        PushServiceFactory.init(context);
        PushServiceFactory.getCloudPushService().register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.d("init cloudchannel success: " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.e("init cloudchannel failed: " + errorCode + " " + errorMessage);
            }
        });
    }

    public void initPushRegister(Context context, String appId, String appKey) {
        // Forwards the given id and key to MiPushRegister without checking them.
        MiPushRegister.register(context, appId, appKey);
    }
}
