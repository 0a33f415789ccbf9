/*
 * Hosts a game web page in an X5 web view and connects it to the SDK's login, payment and role
 * reporting. In onCreate, SDK login delivers the game URL, and init loads it while a splash image
 * shows until the page finishes. The page calls the "Android" bridge to send role-level,
 * create-role, server-login and pay-sign requests through network models. Those models report back
 * to onModelSuccesses, keyed by response class name. Role-online data is only stored by the bridge
 * and is sent five minutes after a successful create-role, so later bridge calls change what that
 * pending report carries. Lifecycle, permission and activity-result callbacks are forwarded to the
 * SDK.
 */
package com.dorvolin.myll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolin.sdk.SYSSWLSDK;
import com.dorvolin.sdk.app.network.entity.request.CheckH5PaySignRequestData;
import com.dorvolin.sdk.app.network.entity.request.CreateRoleRequestData;
import com.dorvolin.sdk.app.network.entity.request.RoleLevelRequestData;
import com.dorvolin.sdk.app.network.entity.request.RoleOnlineRequestData;
import com.dorvolin.sdk.app.network.entity.request.ServerLoginRequestData;
import com.dorvolin.sdk.app.network.entity.response.CheckH5PaySignResponseData;
import com.dorvolin.sdk.app.network.entity.response.CreateRoleResponseData;
import com.dorvolin.sdk.app.network.entity.response.ResponseData;
import com.dorvolin.sdk.app.network.entity.response.RoleLevelResponseData;
import com.dorvolin.sdk.app.network.entity.response.RoleOnlineResponseData;
import com.dorvolin.sdk.app.network.model.BaseModel;
import com.dorvolin.sdk.app.network.model.CheckH5PaySignModel;
import com.dorvolin.sdk.app.network.model.CreateRoleModel;
import com.dorvolin.sdk.app.network.model.RoleLevelModel;
import com.dorvolin.sdk.app.network.model.RoleOnlineModel;
import com.dorvolin.sdk.app.network.model.ServerLoginModel;
import com.dorvolin.sdk.app.network.present.BasePresent;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.callback.LogoutCallback;
import com.dorvolin.sdk.callback.PayCallback;
import com.dorvolin.sdk.callback.WritePermissionCallback;
import com.dorvolin.sdk.entity.response.LoginResponseData;
import com.dorvolin.sdk.util.AssetsUtil;
import com.dorvolin.sdk.util.CustomVideoView;
import com.dorvolin.sdk.util.DeviceUtil;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.MetadataHelper;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ViewPush5497InRelativeLayoutUtil;
import com.dorvolin.sdk.util.X5WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network model is built with this activity, and onModelSuccesses is the only BasePresent
 * method here with a body; isViewAttached always answers false.
 */
public class MainActivity extends Activity implements BasePresent {

    /**
     * Time in milliseconds of the last back press that showed the exit toast. At 0 the first press
     * always counts as a first press, because the current clock is far more than 2000 past it.
     */
    private long firstTime = 0;
    /**
     * Runs the delayed role-online report. onDestroy clears it, so a report still waiting when the
     * activity dies is never sent.
     */
    private final Handler handler = new Handler();
    private ImageView iv;
    /**
     * Set only by the login success callback and read by init, so init must not run before login
     * succeeds.
     */
    private String gameUrl;
    private X5WebView mX5WebView;
    private BaseModel mServerLoginModel;
    private BaseModel mRoleOnlineModel;
    private BaseModel mRoleLevelModel;
    private BaseModel mCreateRoleModel;
    private BaseModel mCheckH5PaySignModel;
    private String mGoodsName;
    private String mGoodsDesc;
    private String mGameRoleName;
    /**
     * The _rl fields hold the last roleLevel request; both roleLevel overloads overwrite them
     * before each send.
     */
    private String mRole_id_rl;
    private String mUser_id_rl;
    private String mApp_id_rl;
    private String mLevel_rl;
    private String mTime_rl;
    private String mGame_sign_rl;
    private String mPlatform_rl;
    /**
     * The _sl fields hold the last serverLogin request, filled only by the JSON overload.
     */
    private String mTime_sl;
    private String mServer_id_sl;
    private String mUser_id_sl;
    private String mLogin_time_sl;
    private String mGame_sign_sl;

    /**
     * mTime through mApp_channel are shared by createRole, both roleOnline overloads and the
     * delayed online report, which reads them when it fires rather than when it is scheduled.
     * serverLogin also writes mApp_id and mPlatform, with the same metadata app id and "android".
     */
    private String mTime;

    private String mUser_id_cr;
    private String mGame_sign;
    private String mPlatform;
    private String mApp_id;
    private String mRole_id;
    private String mApp_channel;

    /**
     * Pay fields for the h5Pay bridge calls. These initial values last only until the first h5Pay,
     * and onCreate replaces mCp_trade_cn with a seconds timestamp.
     */
    private String mUser_id = "12345";
    private String mGame_role_id = "1232";
    private String mGame_role_name = "愤怒的小鸡";
    private String mGame_role_level = "5";
    private String mCp_trade_cn = "20170102121011";
    private String mMoney = "0.01";
    private String mMoney_type = "CNY";
    private String mGoods_id = "1";
    private String mGoods_name = "10 金币";
    private String mGoods_desc = "充值获得10 金币";
    private String mServer = "s1";
    private String mtime;
    private String msign;

    private CustomVideoView videoview;
    private LinearLayout show;
    private EditText show_et;
    private Button show_shut;
    private Button stop;
    private Button bts;
    /**
     * Static, so one callback is shared by every instance of this activity and outlives any single
     * one.
     */
    static WritePermissionCallback mWritePermissionCallback;
    private WindowManager floatWindowManager;
    private View view;
    int floatIgSize = 40;

    /**
     * Appended to the app's files directory in init.
     */
    private static final String APP_CACHE_DIRNAME = "/7977webcache";

    /**
     * Fixed order values used only by the bts button's pay call; cp_trade_cn is replaced in
     * onCreate.
     */
    private String user_id = "12345";
    private String money = "0.01";
    private String money_type = "CNY";
    private String goods_id = "1";
    private String server = "s1";
    private String cp_trade_cn = "20170102123211";
    private String goods_name = "10 金币";
    private String game_role_id = "1232";
    private String game_role_name = "愤怒的小鸡";
    private String goods_desc = "充值获得10 金币";
    private String game_role_level = "30";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, which is why the title feature is requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        mX5WebView = findViewById(R.id.x5_webview);
        ViewPush5497InRelativeLayoutUtil.assistActivity(MainActivity.this, mX5WebView);

        // Seconds since the epoch as a string: for example, a clock of 1234567 ms gives "1234".
        // Both order numbers get the same kind of value.
        cp_trade_cn = String.valueOf(new Date().getTime() / 1000);
        mCp_trade_cn = String.valueOf(new Date().getTime() / 1000);

        show = findViewById(R.id.show);
        show_et = findViewById(R.id.show_et);
        show_shut = findViewById(R.id.show_shut);
        // Closing the panel only hides it; the URL text stays in show_et.
        show_shut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.setVisibility(View.GONE);

            }
        });

        stop = findViewById(R.id.stop);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bts = findViewById(R.id.bts);
        // Pays the fixed order from the plain fields above and only logs the outcome.
        bts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SYSSWLSDK.getInstance().pay(MainActivity.this, user_id, game_role_id,
                        game_role_name, cp_trade_cn, money, money_type,
                        goods_id, goods_name, goods_desc, server, game_role_level,
                        new PayCallback() {
                            @Override
                            public void onSuccess() {
                                Logger.d("onSuccess");
                            }

                            @Override
                            public void onError(com.dorvolin.sdk.entity.Error error) {
                                Logger.d(error.toString());
                            }

                            @Override
                            public void onCancel() {
                                Logger.d("onCancel");
                            }
                        });
            }

        });

        // The SDK is initialised after the click listeners are set and before login is called.
        SYSSWLSDK.getInstance().init(getApplicationContext());

        // On success the login response supplies the game URL: it is shown in the panel's text
        // field and then loaded by init. A login error leaves the web view empty.
        SYSSWLSDK.getInstance().login(MainActivity.this, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponseData loginResponseData) {
                gameUrl = loginResponseData.getGameUrl();
                show_et.setText(gameUrl);
                init();
            }

            @Override
            public void onError(com.dorvolin.sdk.entity.Error error) {

            }
        });


        // If the SDK reports a successful logout, the activity is recreated, which runs onCreate
        // again and logs in afresh.
        SYSSWLSDK.getInstance().logout(new LogoutCallback() {
            @Override
            public void onSuccess() {
                MainActivity.this.recreate();

            }

            @Override
            public void onError(com.dorvolin.sdk.entity.Error error) {

            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are passed to the SDK's logging with the application context.
        SYSSWLSDK.getInstance().ApplogOnPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SYSSWLSDK.getInstance().ApplogOnResume(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Drops any pending role-online report before the web view is destroyed, so the runnable
        // cannot reach a destroyed view.
        handler.removeCallbacksAndMessages(null);
        if (mX5WebView != null) {
            mX5WebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit. For example, a press at 10000 ms after a last
        // press at 0 shows the toast, sets firstTime to 10000 and consumes the key. A press at
        // 11500 gives a gap of 1500, so the activity finishes and the key still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                finish();
            }

        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void attachView(View view) {

    }

    /**
     * Loads the game page with a splash image shown until it finishes, and exposes WebAppInterface
     * to page scripts under the name "Android".
     */
    public void init() {
        iv = findViewById(R.id.iv);
        iv.setVisibility(View.VISIBLE);
        iv.setBackgroundResource(R.drawable.game_bg2);
        initHardwareAccelerate();

        String cacheDirPath = this.getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;

        mX5WebView.loadUrl(gameUrl);
        mX5WebView.addJavascriptInterface(new WebAppInterface(), "Android");

        mX5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
                iv.setVisibility(View.GONE);

            }
        });

        mX5WebView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient());

    }

    @Override
    public void onModelSuccess(ResponseData responseData) {

    }

    @Override
    public void onModelFail(Error error) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public void cancelTask(int taskId) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    /**
     * Dispatches on the simple response class name that the model passes with the result; unknown
     * names are ignored.
     */
    @Override
    public void onModelSuccesses(ResponseData responseData, String requestClass) {
        // A states value of "1" means the pay signature checked out. Any other value sends the
        // server message to the page's checkSignError function.
        if (requestClass.equals("CheckH5PaySignResponseData")) {
            CheckH5PaySignResponseData mCheckH5PaySignResponseData = (CheckH5PaySignResponseData) responseData;
            if((mCheckH5PaySignResponseData.getStates()).equals("1")){
                // Pays the order that this check sent, not the fields that a later h5Pay may have overwritten
                SYSSWLSDK.getInstance().pay(MainActivity.this, mCheckH5PaySignResponseData.getOrder("user_id"),
                        mCheckH5PaySignResponseData.getOrder("game_role_id"), decode(mCheckH5PaySignResponseData.getOrder("game_role_name")),
                        mCheckH5PaySignResponseData.getOrder("cp_trade_sn"), mCheckH5PaySignResponseData.getOrder("money"),
                        mCheckH5PaySignResponseData.getOrder("money_type"), mCheckH5PaySignResponseData.getOrder("goods_id"),
                        decode(mCheckH5PaySignResponseData.getOrder("goods_name")), decode(mCheckH5PaySignResponseData.getOrder("goods_desc")),
                        mCheckH5PaySignResponseData.getOrder("server"), mCheckH5PaySignResponseData.getOrder("game_role_level"),
                        new PayCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(com.dorvolin.sdk.entity.Error error) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }else {
                // JSONObject.quote turns the message into a quoted, escaped script string literal,
                // so a message such as say "hi" arrives as one argument, "say \"hi\"".
                mX5WebView.loadUrl("javascript:checkSignError(" + JSONObject.quote(mCheckH5PaySignResponseData.getMsg()) + ")");
            }

        } else if (requestClass.equals("CreateRoleResponseData")) {
            CreateRoleResponseData mCreateRoleResponseData = (CreateRoleResponseData) responseData;
            // Unlike the pay check, here "0" means failure; any other states value counts as
            // success.
            if((mCreateRoleResponseData.getStates()).equals("0")){
                mX5WebView.loadUrl("javascript:checkSignError(" + JSONObject.quote(mCreateRoleResponseData.getMsg()) + ")");
            }else {
                // Report the role as online five minutes after it was created
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RoleOnlineRequestData data = new RoleOnlineRequestData(MainActivity.this, mApp_channel, mApp_id, mUser_id_cr, mRole_id, mTime, mGame_sign, mPlatform);
                        mRoleOnlineModel = new RoleOnlineModel(MainActivity.this, data);
                        mRoleOnlineModel.executeTask();
                    }
                }, 5 * 60 * 1000);
            }

        }else if (requestClass.equals("RoleOnlineResponseData")) {
            RoleOnlineResponseData mRoleOnlineResponseData = (RoleOnlineResponseData) responseData;
            // Only failures are reported back to the page; a successful online or level report has
            // no visible effect.
            if((mRoleOnlineResponseData.getStates()).equals("0")){
                mX5WebView.loadUrl("javascript:checkSignError(" + JSONObject.quote(mRoleOnlineResponseData.getMsg()) + ")");
            }

        }else if (requestClass.equals("RoleLevelResponseData")) {
            RoleLevelResponseData mRoleLevelResponseData = (RoleLevelResponseData) responseData;
            if((mRoleLevelResponseData.getStates()).equals("0")){
                mX5WebView.loadUrl("javascript:checkSignError(" + JSONObject.quote(mRoleLevelResponseData.getMsg()) + ")");
            }

        }
    }

    /**
     * URL-decodes as UTF-8, turning "+" into a space: "a%20b+c" becomes "a b c". The catch only
     * covers an unsupported charset and returns the input unchanged. A malformed escape such as a
     * trailing "%" throws IllegalArgumentException, which is not caught here.
     */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Shows a full-screen overlay asking the user to grant storage access in the system settings.
     * The layout is looked up by name through ResourceUtil rather than through R.
     */
    private void AskForPermission() {
        floatWindowManager = getWindowManager();

        LayoutInflater inflater = getLayoutInflater();
        view = inflater.inflate(ResourceUtil.getLayoutIdentifier(this, "min77_storage_permission_apply_folat_layout"), null);

        LinearLayout cancel_ll = view.findViewById(R.id.cancel_ll);
        LinearLayout setting_ll = view.findViewById(R.id.setting_ll);
        TextView tip_ll = view.findViewById(R.id.tip_ll);
        tip_ll.setText("在设置-应用-" + DeviceUtil.getAppName(this) + "-权限中开启读写手机存储权限，以正常保存信息。");

        cancel_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removes the same view that was added, so a later call to this method must add a
                // fresh overlay before cancel is tapped again.
                floatWindowManager.removeView(view);
            }
        });
        setting_ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                // Request code 1 comes back through onActivityResult, which hands it to the SDK's
                // removePermissionView.
                startActivityForResult(intent, 1);
            }
        });

        WindowManager.LayoutParams params = createWMParams(this);
        floatWindowManager.addView(view, params);

    }

    /**
     * Sizes the overlay to the full display in pixels, anchored at the top-left corner. The
     * translucent format lets the layout's own transparency show through.
     */
    private WindowManager.LayoutParams createWMParams(Activity activity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = getResources().getDisplayMetrics().heightPixels;
        params.x = 0;
        params.y = 0;
        return params;
    }

    /**
     * Static setter, so callers can register the callback without an activity instance.
     */
    public static void onWritePermissionCallbackListen(WritePermissionCallback writePermissionCallback) {
        mWritePermissionCallback = writePermissionCallback;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is passed to the SDK along with this activity.
        SYSSWLSDK.getInstance().applyPermission(MainActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SYSSWLSDK.getInstance().removePermissionView(requestCode);
    }

    /**
     * Bridge exposed to the game page as "Android".
     **/
    private class WebAppInterface {
        WebAppInterface() { }

        @android.webkit.JavascriptInterface
        public void roleLevel(String json) {
            try {
                JSONObject jo = new JSONObject(json);

                mApp_id_rl = MetadataHelper.getAppId(MainActivity.this);
                mUser_id_rl = jo.getString("user_id");
                mRole_id_rl = jo.getString("role_id");
                mLevel_rl = jo.getString("level");
                mTime_rl = jo.getString("time");
                mGame_sign_rl = jo.getString("game_sign");
                mPlatform_rl = "android";

                RoleLevelRequestData data = new RoleLevelRequestData(MainActivity.this, mApp_id_rl, mUser_id_rl, mRole_id_rl, mLevel_rl, mTime_rl, mGame_sign_rl, mPlatform_rl);
                mRoleLevelModel = new RoleLevelModel(MainActivity.this, data);
                mRoleLevelModel.executeTask();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @android.webkit.JavascriptInterface
        public void roleLevel(String user_id, String role_id, String level, String time, String game_sign) {

            mApp_id_rl = MetadataHelper.getAppId(MainActivity.this);
            mUser_id_rl = user_id;
            mRole_id_rl = role_id;
            mLevel_rl = level;
            mTime_rl = time;
            mGame_sign_rl = game_sign;
            mPlatform_rl = "android";

            RoleLevelRequestData data = new RoleLevelRequestData(MainActivity.this, mApp_id_rl, mUser_id_rl, mRole_id_rl, mLevel_rl, mTime_rl, mGame_sign_rl, mPlatform_rl);
            mRoleLevelModel = new RoleLevelModel(MainActivity.this, data);
            mRoleLevelModel.executeTask();

        }

        @android.webkit.JavascriptInterface
        public void roleOnline(String json) {
            try {
                JSONObject jo = new JSONObject(json);

                mUser_id_cr = jo.getString("user_id");
                mRole_id = jo.getString("role_id");
                mTime = jo.getString("time");
                mGame_sign = jo.getString("game_sign");
                mPlatform = "android";
                mApp_channel = AssetsUtil.getChannelId(MainActivity.this);
                mApp_id = MetadataHelper.getAppId(MainActivity.this);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @android.webkit.JavascriptInterface
        public void roleOnline(String user_id, String role_id, String time, String game_sign) {

            mApp_channel = AssetsUtil.getChannelId(MainActivity.this);
            mApp_id = MetadataHelper.getAppId(MainActivity.this);
            mUser_id_cr = user_id;
            mRole_id = role_id;
            mTime = time;
            mGame_sign = game_sign;
            mPlatform = "android";

        }

        @android.webkit.JavascriptInterface
        public void createRole(String json) {
            try {
                JSONObject jo = new JSONObject(json);

                mUser_id_cr = jo.getString("user_id");
                mRole_id = jo.getString("role_id");
                mTime = jo.getString("time");
                mGame_sign = jo.getString("game_sign");
                mApp_channel = AssetsUtil.getChannelId(MainActivity.this);
                mApp_id = MetadataHelper.getAppId(MainActivity.this);
                mPlatform = "android";

                CreateRoleRequestData data = new CreateRoleRequestData(MainActivity.this, mApp_channel, mApp_id, mUser_id_cr, mRole_id, mTime, mGame_sign, mPlatform);
                mCreateRoleModel = new CreateRoleModel(MainActivity.this, data);
                mCreateRoleModel.executeTask();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @android.webkit.JavascriptInterface
        public void createRole(String user_id, String role_id, String time, String game_sign) {

            mApp_channel = AssetsUtil.getChannelId(MainActivity.this);
            mApp_id = MetadataHelper.getAppId(MainActivity.this);
            mUser_id_cr = user_id;
            mRole_id = role_id;
            mTime = time;
            mGame_sign = game_sign;
            mPlatform = "android";

            CreateRoleRequestData data = new CreateRoleRequestData(MainActivity.this, mApp_channel, mApp_id, mUser_id_cr, mRole_id, mTime, mGame_sign, mPlatform);
            mCreateRoleModel = new CreateRoleModel(MainActivity.this, data);
            mCreateRoleModel.executeTask();
        }

        @android.webkit.JavascriptInterface
        public void h5Pay(String json) {

            try {
                JSONObject jo = new JSONObject(json);

                mUser_id = jo.getString("user_id");
                mGame_role_id = jo.getString("game_role_id");
                mGame_role_name = jo.getString("game_role_name");
                mGame_role_level = jo.getString("game_role_level");
                mCp_trade_cn = jo.getString("cp_trade_sn");
                mMoney = jo.getString("money");
                mMoney_type = jo.getString("money_type");
                mGoods_id = jo.getString("goods_id");
                mGoods_name = jo.getString("goods_name");
                mGoods_desc = jo.getString("goods_desc");
                mServer = jo.getString("server");
                mtime = jo.getString("time");
                msign = jo.getString("game_sign");
                String app_id = MetadataHelper.getAppId(MainActivity.this);

                // A decoding failure is only printed; the request below is still sent.
                try{
                    mGameRoleName = URLDecoder.decode(mGame_role_name,"UTF-8");
                    mGoodsName = URLDecoder.decode(mGoods_name,"UTF-8");
                    mGoodsDesc = URLDecoder.decode(mGoods_desc,"UTF-8");
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }

                CheckH5PaySignRequestData data = new CheckH5PaySignRequestData(MainActivity.this, mUser_id, mGame_role_id, mGame_role_name, mGame_role_level, mCp_trade_cn, mMoney, mMoney_type, mGoods_id, mGoods_name, mGoods_desc, mServer, mtime, msign, app_id);
                mCheckH5PaySignModel = new CheckH5PaySignModel(MainActivity.this, data);
                mCheckH5PaySignModel.executeTask();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @android.webkit.JavascriptInterface
        public void serverLogin(String json) {

            try {
                JSONObject jo = new JSONObject(json);

                mUser_id_sl = jo.getString("user_id");
                mServer_id_sl = jo.getString("server_id");
                mLogin_time_sl = jo.getString("login_time");
                mTime_sl = jo.getString("time");
                mGame_sign_sl = jo.getString("game_sign");
                mApp_id = MetadataHelper.getAppId(MainActivity.this);
                mPlatform = "android";

                ServerLoginRequestData data = new ServerLoginRequestData(MainActivity.this, mApp_id, mServer_id_sl, mUser_id_sl, mLogin_time_sl, mTime_sl, mGame_sign_sl, mPlatform);
                mServerLoginModel = new ServerLoginModel(MainActivity.this, data);
                mServerLoginModel.executeTask();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @android.webkit.JavascriptInterface
        public void h5Pay(String user_id, String game_role_id, String game_role_name, String cp_trade_sn, String money, String money_type, String goods_id, String goods_name, String goods_desc, String server, String time, String game_sign) {

            String app_id = MetadataHelper.getAppId(MainActivity.this);
            mUser_id = user_id;
            mGame_role_id = game_role_id;
            mGame_role_name = game_role_name;
            mGame_role_level = "";
            mCp_trade_cn = cp_trade_sn;
            mMoney = money;
            mMoney_type = money_type;
            mGoods_id = goods_id;
            mGoods_name = goods_name;
            mGoods_desc = goods_desc;
            mServer = server;
            mtime = time;
            msign = game_sign;

            try{
                mGameRoleName = URLDecoder.decode(mGame_role_name,"UTF-8");
                mGoodsName = URLDecoder.decode(mGoods_name,"UTF-8");
                mGoodsDesc = URLDecoder.decode(mGoods_desc,"UTF-8");
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }

            CheckH5PaySignRequestData data = new CheckH5PaySignRequestData(MainActivity.this, mUser_id, mGame_role_id, mGame_role_name, mGame_role_level, mCp_trade_cn, mMoney, mMoney_type, mGoods_id, mGoods_name, mGoods_desc, mServer, mtime, msign, app_id);
            mCheckH5PaySignModel = new CheckH5PaySignModel(MainActivity.this, data);
            mCheckH5PaySignModel.executeTask();
        }
    }

    /**
     * Build.VERSION.SDK is the API level as a string; HONEYCOMB is level 11. A parse failure or
     * any other exception is swallowed, leaving the window flags unchanged.
     */
    private void initHardwareAccelerate() {
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }
}
