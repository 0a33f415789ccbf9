/*
 * Hosts a web game in a WebView and relays the page's role, server-login and payment requests to a
 * backend, acting as the presenter that receives the replies. onCreate initialises SYSSWLSDK and
 * starts login; a successful login supplies the game URL, which init loads after registering a
 * WebAppInterface under the script name "Android". Page calls fill groups of shared fields and
 * start network models, whose replies come back through onModelSuccesses keyed by a tag string. A
 * passed pay-sign check starts the pay; a passed role creation posts a delayed online report that
 * reads the fields at the moment it runs. Failed checks are sent back to the page by calling its
 * checkSignError function.
 */
package com.dorvolin.xlby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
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
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements BasePresent{
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast, because the current time minus 0 is far above 2000.
     */
    private long firstTime = 0;
    /**
     * Created with the activity on the UI thread, so posted runnables run there; it holds the
     * delayed online report and is cleared in onDestroy.
     */
    private final Handler handler = new Handler();
    /**
     * Defaults for the page-driven payment. Every h5Pay call overwrites them before the sign
     * check; the pay after a passed check reads the order that the check sent.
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

    /**
     * Order used by the bts button, which pays directly without a sign check; cp_trade_cn is
     * replaced in onCreate by the current time in seconds.
     */
    private String user_id = "12345";
    //单位 元  精确到小数点后两位 如 0.10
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
    private X5WebView mX5WebView;
    private String mGameRoleName;
    private String mGoodsName;
    private String mGoodsDesc;
    /**
     * Filled by either roleLevel overload and sent in the role-level request.
     */
    private String mLevel_rl;
    private String mUser_id_rl;
    private String mRole_id_rl;
    private String mTime_rl;
    private String mGame_sign_rl;
    private String mPlatform_rl;
    private String mApp_id_rl;
    /**
     * Filled by serverLogin and sent in the server-login request.
     */
    private String mLogin_time_sl;
    private String mTime_sl;
    private String mGame_sign_sl;
    private String mServer_id_sl;
    private String mUser_id_sl;
    /**
     * Shared by roleOnline, createRole and the delayed online report; serverLogin also writes
     * mPlatform and mApp_id, so the report sends whatever the latest of these calls left.
     */
    private String mPlatform;
    private String mRole_id;
    private String mTime;
    private String mGame_sign;
    /**
     * Time and sign from the latest h5Pay call, sent with the pay-sign check.
     */
    private String msign;
    private String mtime;
    /**
     * User id from the latest createRole or roleOnline call, read by the delayed online report.
     */
    private String mUser_id_cr;
    private ImageView iv;
    private String gameUrl;
    private Button stop;
    private LinearLayout show;
    private CustomVideoView videoview;
    private Button bts;
    /**
     * Each holds the latest model of its kind; every new page call replaces it, while an earlier
     * task still reports through onModelSuccesses.
     */
    private BaseModel mCheckH5PaySignModel;
    private String mApp_id;
    private String mApp_channel;
    private BaseModel mCreateRoleModel;
    private BaseModel mRoleOnlineModel;
    private BaseModel mRoleLevelModel;
    private BaseModel mServerLoginModel;
    private EditText show_et;
    private Button show_shut;
    private WindowManager floatWindowManager;
    private View view;
    /**
     * Appended to the app's files directory in init to build a cache path.
     */
    private static final String APP_CACHE_DIRNAME = "/7977webcache";

    /**
     * Static so it is shared by every instance of this activity and can be set through
     * onWritePermissionCallbackListen before one exists.
     */
    static WritePermissionCallback mWritePermissionCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; calling it after content is set
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去建标题栏
        setContentView(R.layout.activity_main);
        mX5WebView = findViewById(R.id.x5_webview);
        ViewPush5497InRelativeLayoutUtil.assistActivity(this, mX5WebView);
        // Milliseconds divided by 1000 give whole seconds, e.g. 1234567890123 ms becomes
        // "1234567890", used as the order number for both pay paths.
        cp_trade_cn = String.valueOf(new Date().getTime() / 1000);
        mCp_trade_cn = String.valueOf(new Date().getTime() / 1000);

        show = findViewById(R.id.show);
        show_et = findViewById(R.id.show_et);
        show_shut = findViewById(R.id.show_shut);
        // Closes the panel that shows the game URL written into show_et after login.
        show_shut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                show.setVisibility(View.GONE);
            }
        });


        stop = findViewById(R.id.stop);
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        bts = findViewById(R.id.bts);
        // Pays with the fixed order fields directly; none of the page's sign checks are involved,
        // and each outcome is only logged.
        bts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SYSSWLSDK.getInstance().pay(MainActivity.this, user_id, game_role_id, game_role_name, cp_trade_cn, money, money_type,
                        goods_id, goods_name, goods_desc, server, game_role_level, new PayCallback() {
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


        // Initialised with the application context before the login and logout calls below use the
        // same instance.
        SYSSWLSDK.getInstance().init(getApplicationContext());

        //todo login接入方式
        SYSSWLSDK.getInstance().login(this, new LoginCallback() {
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

        // On logout success recreate() rebuilds the activity, which runs onCreate again and so
        // starts a fresh login.
        SYSSWLSDK.getInstance().logout(new LogoutCallback() {
            @Override
            public void onSuccess() {
                recreate();
            }

            @Override
            public void onError(com.dorvolin.sdk.entity.Error error) {
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the SDK with the application context so its logging
        // tracks the activity's foreground time.
        SYSSWLSDK.getInstance().ApplogOnPause(this.getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SYSSWLSDK.getInstance().ApplogOnResume(this.getApplicationContext());
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onDestroy() {
        // Removing every callback drops a pending five-minute online report, so it cannot run once
        // the activity is gone; the web view is destroyed before super.onDestroy.
        handler.removeCallbacksAndMessages(null);
        if (mX5WebView != null) {
            mX5WebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit. E.g. firstTime 0, press at 10000: 10000 > 2000
        // shows the toast and sets firstTime 10000; press at 11500: 1500 is not greater, so
        // finish() runs. A gap of exactly 2000 also exits, since the test is strict.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;//更新firstTime
                return true;
            } else {                                                    //两次按键小于2秒时，退出应用
                // After finish() control falls through to super.onKeyUp rather than returning
                // true.
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /*初始化数据*/
    public void init() {
        // A background image covers the view while the game page loads and is hidden by
        // onPageFinished.
        iv = findViewById(R.id.iv);
        iv.setVisibility(View.VISIBLE);
        iv.setBackgroundResource(R.drawable.game_bg2);


        // Hardware acceleration is requested on the window before the page starts loading.
        initHardwareAccelerate();
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        mX5WebView.loadUrl(gameUrl);
        // Page script reaches WebAppInterface through the global name Android, e.g.
        // Android.createRole(json).
        mX5WebView.addJavascriptInterface(new WebAppInterface(), "Android");
        mX5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs on every finished page load, so any later navigation also leaves the cover
                // hidden.
                iv.setVisibility(View.GONE);
            }
        });
        mX5WebView.setWebChromeClient(new WebChromeClient());


    }


    @Override
    public void onModelSuccesses(ResponseData responseData, String tag) {
        // The tag names the response class; each branch casts to that class, so a tag must match
        // the model that produced the reply.
        if (tag.equals("CheckH5PaySignResponseData")) {
            CheckH5PaySignResponseData data = (CheckH5PaySignResponseData) responseData;
            // For the pay check only "1" passes; any other state, including "0", goes to
            // checkSignError.
            if (data.getStates().equals("1")) {
                // The pay uses the order that this check sent, not the fields that a later h5Pay may
                // have overwritten, with its role name, goods name and description URL-decoded.
                SYSSWLSDK.getInstance().pay(this, data.getOrder("user_id"), data.getOrder("game_role_id"),
                        decode(data.getOrder("game_role_name")), data.getOrder("cp_trade_sn"), data.getOrder("money"),
                        data.getOrder("money_type"), data.getOrder("goods_id"), decode(data.getOrder("goods_name")),
                        decode(data.getOrder("goods_desc")), data.getOrder("server"), data.getOrder("game_role_level"), new PayCallback() {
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
            } else {
                //todo 经过服务器验证 不成功的处理，可实现游戏处理 可加载游戏方回调处理
                mX5WebView.loadUrl("javascript:checkSignError(" + JSONObject.quote(data.getMsg()) + ")");
            }
        } else if (tag.equals("CreateRoleResponseData")) {
            CreateRoleResponseData data = (CreateRoleResponseData) responseData;
            // For the role replies the test is reversed: only "0" is a failure and any other state
            // counts as success.
            if (data.getStates().equals("0")) {
                //todo 经过服务器验证 不成功的处理，可实现游戏处理 可加载游戏方回调处理
                mX5WebView.loadUrl("javascript:checkSignError(" + JSONObject.quote(data.getMsg()) + ")");
            } else {
                // The online report fires 1000 * 60 * 5 = 300000 ms (5 minutes) after role creation
                // passes, unless the activity is destroyed first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       // The fields are read when the runnable runs, not when it is posted, so a
                       // roleOnline, createRole or serverLogin call within the five minutes
                       // changes what is reported.
                       RoleOnlineRequestData data = new RoleOnlineRequestData(MainActivity.this,
                                mApp_channel,
                                mApp_id,
                                mUser_id_cr,
                                mRole_id,
                                mTime,
                                mGame_sign,
                                mPlatform);
                        mRoleOnlineModel = new RoleOnlineModel(MainActivity.this,data);
                        mRoleOnlineModel.executeTask();
                    }
                }, 1000 * 60 * 5);
            }
        } else if (tag.equals("RoleOnlineResponseData")) {
          RoleOnlineResponseData data = (RoleOnlineResponseData) responseData;
            // A passed online report has no follow-up; only "0" is sent to the page.
            if (data.getStates().equals("0")) {
                //todo 经过服务器验证 不成功的处理，可实现游戏处理 可加载游戏方回调处理
                mX5WebView.loadUrl("javascript:checkSignError(" + JSONObject.quote(data.getMsg()) + ")");
            }
        } else if (tag.equals("RoleLevelResponseData")) {
            // Role-level replies are handled like online replies: only "0" reaches checkSignError.
            RoleLevelResponseData data = (RoleLevelResponseData) responseData;

            if (data.getStates().equals("0")) {
                //todo 经过服务器验证 不成功的处理，可实现游戏处理 可加载游戏方回调处理
                mX5WebView.loadUrl("javascript:checkSignError(" + JSONObject.quote(data.getMsg()) + ")");
            }

        }
    }


    /**
     * URL-decodes as UTF-8, so "10+coins%21" becomes "10 coins!". UTF-8 is a charset every Java
     * platform must support, so the catch returns the raw value only in theory.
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
     * Builds a full-screen overlay from a layout found by name; cancel removes it from the window
     * manager, and settings opens this app's details screen with request code 1, which
     * onActivityResult then passes to the SDK.
     */
    private void AskForPermission() {
        floatWindowManager = getWindowManager();
        int id = ResourceUtil.getLayoutIdentifier(this, "min77_storage_permission_apply_folat_layout");
        view = getLayoutInflater().inflate(id, null);

        LinearLayout cancel_ll = view.findViewById(R.id.cancel_ll);//取消申请手机的读写权限
        LinearLayout setting_ll = view.findViewById(R.id.setting_ll);//去设置申请手机的读写权限
        TextView tip_ll = view.findViewById(R.id.tip_ll);
        String appName = DeviceUtil.getAppName(this);
        // The tip inserts the app's display name into the settings path the user has to follow.
        tip_ll.setText("在设置-应用-" + appName + "-权限中开启读写手机存储权限，以正常保存信息。");
        cancel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatWindowManager.removeView(MainActivity.this.view);
            }
        });
        setting_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
            }
        });
        WindowManager.LayoutParams params = createWMParams(this);
        floatWindowManager.addView(view, params);


    }

    /**
     * createWMParams assigns this size first and then replaces it with the display size, so the
     * overlay ends up covering the screen.
     */
    int floatIgSize = 40;

    /**
     * Translucent format lets the overlay blend over the activity; top-left gravity with x and y
     * at 0 pins it to the screen origin, and width and height end as the display's pixel size.
     */
    private WindowManager.LayoutParams createWMParams(Activity activity) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //设置像素格式
        params.format = PixelFormat.TRANSLUCENT;
        //设置对齐方式
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = floatIgSize;
        params.height = floatIgSize;

        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = getResources().getDisplayMetrics().heightPixels;
        params.x = 0;
        params.y = 0;
        return params;
    }

    /**
     * Stores the callback in the static field; a later call replaces the earlier one.
     */
    public static void onWritePermissionCallbackListen(WritePermissionCallback writePermissionCallback) {
        mWritePermissionCallback = writePermissionCallback;
    }


    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SYSSWLSDK.getInstance().applyPermission(this, requestCode, permissions, grantResults);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK receives only the request code, e.g. 1 from the settings screen opened in
        // AskForPermission.
        super.onActivityResult(requestCode, resultCode, data);
        SYSSWLSDK.getInstance().removePermissionView(requestCode);
    }


    private void initHardwareAccelerate() {
        try {
            // Build.VERSION.SDK is a string, so it is parsed before comparing with HONEYCOMB (11);
            // any exception, such as a parse failure, is swallowed and the window keeps its flags.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                getWindow()
                        .setFlags(
                                android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }


    }

    private class WebAppInterface {
        public WebAppInterface() {
        }

        /**
         * 5个传参
         *
         * @param json {"user_id":"1234567",      //必传
         *             "role_id":"1234",		 //必传
         *             "level":"23",			//必传
         *             "time":"085446546", //必传
         *             "game_sign":"1dsf#Dsgdsf"}  //必传
         */
        @JavascriptInterface  //仅允许api版本在17及以上调用
        public void roleLevel(String json) {
            try {
                // Android's getString coerces non-string values, so "level":23 yields "23"; a
                // missing key throws JSONException, which skips the request while fields already
                // assigned stay changed.
                JSONObject obj = new JSONObject(json);
                mApp_id_rl = MetadataHelper.getAppId(MainActivity.this);
                mUser_id_rl = obj.getString("user_id");
                mRole_id_rl = obj.getString("role_id");
                mLevel_rl = obj.getString("level");
                mTime_rl = obj.getString("time");
                mGame_sign_rl = obj.getString("game_sign");
                mPlatform_rl = "android";
               RoleLevelRequestData data = new RoleLevelRequestData(MainActivity.this,
                        mApp_id_rl,
                        mUser_id_rl,
                        mRole_id_rl,
                        mLevel_rl,
                        mTime_rl,
                        mGame_sign_rl,
                        mPlatform_rl);
                 mRoleLevelModel = new RoleLevelModel(MainActivity.this,data);
                mRoleLevelModel.executeTask();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 5个传参
         *
         * @param user_id   //必传
         * @param role_id	//必传
         * @param level     //必传
         * @param time  //必传
         * @param game_sign //必传
         */
        @JavascriptInterface  //仅允许api版本在17及以上调用
        public void roleLevel(String user_id, String role_id, String level, String time, String game_sign) {
            // Takes values as passed, with no parsing step, so it has no JSONException path and
            // always sends a request.
            mApp_id_rl = MetadataHelper.getAppId(MainActivity.this);
            mUser_id_rl = user_id;
            mRole_id_rl = role_id;
            mLevel_rl = level;
            mTime_rl = time;
            mGame_sign_rl = game_sign;
            mPlatform_rl = "android";
            RoleLevelRequestData data = new RoleLevelRequestData(MainActivity.this,
                    mApp_id_rl,
                    mUser_id_rl,
                    mRole_id_rl,
                    mLevel_rl,
                    mTime_rl,
                    mGame_sign_rl,
                    mPlatform_rl);
            mRoleLevelModel = new RoleLevelModel(MainActivity.this,data);
            mRoleLevelModel.executeTask();
        }

        /**
         * 4个传参
         *
         * @param json {"user_id":"1234567",
         *             "role_id":"1234",
         *             "time":"085446546",
         *             "game_sign":"1dsf#Dsgdsf"} //必传
         */
        @JavascriptInterface  //仅允许api版本在17及以上调用
        public void roleOnline(String json) {
            try {
                // Only stores the values; no request is sent here. They are what the delayed
                // report scheduled after a passed createRole sends.
                JSONObject obj = new JSONObject(json);
                mUser_id_cr = obj.getString("user_id");
                mRole_id = obj.getString("role_id");
                mTime = obj.getString("time");
                mGame_sign = obj.getString("game_sign");
                mPlatform = "android";
                mApp_channel = AssetsUtil.getChannelId(MainActivity.this);
                mApp_id = MetadataHelper.getAppId(MainActivity.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 4个传参
         *
         * @param user_id //必传
         * @param role_id  //必传
         * @param time    //必传
         * @param game_sign //必传
         */
        @JavascriptInterface  //仅允许api版本在17及以上调用
        public void roleOnline(String user_id, String role_id, String time, String game_sign) {
            // Same storing as the JSON form, with the channel and app id read first.
            mApp_channel = AssetsUtil.getChannelId(MainActivity.this);
            mApp_id = MetadataHelper.getAppId(MainActivity.this);
            mUser_id_cr = user_id;
            mRole_id = role_id;
            mTime = time;
            mGame_sign = game_sign;
            mPlatform = "android";
        }

        /**
         * 4个传参
         *
         * @param json {"user_id":"1234567",
         *             "role_id":"1234",
         *             "time":"085446546",
         *             "game_sign":"1dsf#Dsgdsf"} //必传
         */
        @JavascriptInterface  //仅允许api版本在17及以上调用
        public void createRole(String json) {
            try {
                // Stores the values and sends the create-role request; a passed reply schedules
                // the online report, which reuses these same fields.
                JSONObject obj = new JSONObject(json);
                mUser_id_cr = obj.getString("user_id");
                mRole_id = obj.getString("role_id");
                mTime = obj.getString("time");
                mGame_sign = obj.getString("game_sign");
                mApp_channel = AssetsUtil.getChannelId(MainActivity.this);
                mApp_id = MetadataHelper.getAppId(MainActivity.this);
                mPlatform = "android";
               CreateRoleRequestData data = new CreateRoleRequestData(MainActivity.this,
                        mApp_channel,
                        mApp_id,
                        mUser_id_cr,
                        mRole_id,
                        mTime,
                        mGame_sign,
                        mPlatform);
                mCreateRoleModel = new CreateRoleModel(MainActivity.this,data);
                mCreateRoleModel.executeTask();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 4个传参
         *
         * @param user_id //必传
         * @param role_id  //必传
         * @param time    //必传
         * @param game_sign //必传
         */
        @JavascriptInterface  //仅允许api版本在17及以上调用
        public void createRole(String user_id, String role_id, String time, String game_sign) {
            // Same as the JSON form; the channel and app id are read from assets and metadata on
            // each call.
            mApp_channel = AssetsUtil.getChannelId(MainActivity.this);
            mApp_id = MetadataHelper.getAppId(MainActivity.this);
            mUser_id_cr = user_id;
            mRole_id = role_id;
            mTime = time;
            mGame_sign = game_sign;
            mPlatform = "android";
            CreateRoleRequestData data = new CreateRoleRequestData(MainActivity.this,
                    mApp_channel,
                    mApp_id,
                    mUser_id_cr,
                    mRole_id,
                    mTime,
                    mGame_sign,
                    mPlatform);
            mCreateRoleModel = new CreateRoleModel(MainActivity.this, data);
            mCreateRoleModel.executeTask();
        }

        /**
         * 13个传参
         *
         * @param json {"user_id":"1234567",      //必传
         *             "game_role_id":"1234",	//必传
         *             "game_role_name":"12345",	//必传
         *             "game_role_level":"23",	//必传
         *             "cp_trade_sn":"1dsf#Dsgdsf",		 //必传
         *             "money":"3.10",//必传
         *             "money_type":"CNY",     //必传
         *             "goods_id":"3",		  //必传
         *             "goods_name":"10金币",   //必传  英文编码
         *             "goods_desc":"充值获得10金币", //必传  英文编码
         *             "server":"1",			//必传
         *             "time":"085446546", //必传
         *             "game_sign":"1dsf#Dsgdsf"} //必传
         */
        @JavascriptInterface  //仅允许api版本在17及以上调用
        public void h5Pay(String json) {
            try {
                // All 13 keys are required; one missing throws before any field after it is
                // written and before the check is sent.
                JSONObject obj = new JSONObject(json);
                mUser_id = obj.getString("user_id");
                mGame_role_id = obj.getString("game_role_id");
                mGame_role_name = obj.getString("game_role_name");
                mGame_role_level = obj.getString("game_role_level");
                mCp_trade_cn = obj.getString("cp_trade_sn");
                mMoney = obj.getString("money");
                mMoney_type = obj.getString("money_type");
                mGoods_id = obj.getString("goods_id");
                mGoods_name = obj.getString("goods_name");
                mGoods_desc = obj.getString("goods_desc");
                mServer = obj.getString("server");
                mtime = obj.getString("time");
                msign = obj.getString("game_sign");
                String app_id = MetadataHelper.getAppId(MainActivity.this);
                try {
                    mGameRoleName = URLDecoder.decode(mGame_role_name, "UTF-8");
                    mGoodsName = URLDecoder.decode(mGoods_name, "UTF-8");
                    mGoodsDesc = URLDecoder.decode(mGoods_desc, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The check gets the names and description still URL-encoded; they are decoded
                // only when the passed check's order is handed to pay.
                CheckH5PaySignRequestData data = new CheckH5PaySignRequestData(MainActivity.this,
                        mUser_id,
                        mGame_role_id,
                        mGame_role_name,
                        mGame_role_level,
                        mCp_trade_cn,
                        mMoney,
                        mMoney_type,
                        mGoods_id,
                        mGoods_name,
                        mGoods_desc,
                        mServer,
                        mtime,
                        msign,
                        app_id);
                // A new check does not cancel an earlier one; each passed reply pays its own order
                // from the data it returns.
                mCheckH5PaySignModel = new CheckH5PaySignModel(MainActivity.this, data);
                mCheckH5PaySignModel.executeTask();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 5个传参
         *
         * @param json {"user_id":"1234567",  //必传
         *             "server_id":"1234",	  //必传
         *             "login_time":"085446546",//必传
         *             "time":"085446546",     //必传
         *             "game_sign":"1dsf#Dsgdsf"} //必传
         */
        @JavascriptInterface  //仅允许api版本在17及以上调用
        public void serverLogin(String json) {
            try {
                // Besides the _sl fields this writes the shared mApp_id and mPlatform, which the
                // delayed online report also reads.
                JSONObject obj = new JSONObject(json);
                mUser_id_sl = obj.getString("user_id");
                mServer_id_sl = obj.getString("server_id");
                mLogin_time_sl = obj.getString("login_time");
                mTime_sl = obj.getString("time");
                mGame_sign_sl = obj.getString("game_sign");
                mApp_id = MetadataHelper.getAppId(MainActivity.this);
                mPlatform = "android";
               ServerLoginRequestData data = new ServerLoginRequestData(MainActivity.this,
                        mApp_id,
                        mServer_id_sl,
                        mUser_id_sl,
                        mLogin_time_sl,
                        mTime_sl,
                        mGame_sign_sl,
                        mPlatform);
               mServerLoginModel = new ServerLoginModel(MainActivity.this, data);
                mServerLoginModel.executeTask();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 12个传参
         *
         * @param user_id       //必传
         * @param game_role_id        //必传
         * @param game_role_name      //必传
         * @param cp_trade_sn        //必传
         * @param money    //必传
         * @param money_type   //必传
         * @param goods_id  //必传
         * @param goods_name		//必传
         * @param goods_desc		//必传
         * @param server    //必传
         * @param time   //必传
         * @param game_sign    //必传
         */
        @JavascriptInterface  //仅允许api版本在17及以上调用
        public void h5Pay(String user_id,
                          String game_role_id,
                          String game_role_name,
                          String cp_trade_sn,
                          String money,
                          String money_type,
                          String goods_id,
                          String goods_name,
                          String goods_desc,
                          String server,
                          String time,
                          String game_sign) {
            // The positional form takes no role level, so the check is sent with an empty level.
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
            // The decoding here does not affect the request below, which receives the raw values.
            try {
                mGameRoleName = URLDecoder.decode(mGame_role_name, "UTF-8");
                mGoodsName = URLDecoder.decode(mGoods_name, "UTF-8");
                mGoodsDesc = URLDecoder.decode(mGoods_desc, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            CheckH5PaySignRequestData data = new CheckH5PaySignRequestData(MainActivity.this,
                    mUser_id,
                    mGame_role_id,
                    mGame_role_name,
                    mGame_role_level,
                    mCp_trade_cn,
                    mMoney,
                    mMoney_type,
                    mGoods_id,
                    mGoods_name,
                    mGoods_desc,
                    mServer,
                    mtime,
                    msign,
                    app_id);
            mCheckH5PaySignModel = new CheckH5PaySignModel(MainActivity.this, data);
            mCheckH5PaySignModel.executeTask();
        }


    }


    @Override
    public void onModelSuccess(ResponseData responseData) {

    }

    @Override
    public void onModelFail(Error error) {

    }


    @Override
    public void attachView(View v) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void cancelTask(int taskType) {

    }

    @Override
    public void detachView() {

    }


}
