/*
 * Drives the username-and-password login screen: initViews inflates the layout through the host,
 * finds views by resource name and wires clicks, focus and drop-down events back to this object,
 * while initPresenter attaches a LoginPresenter that answers through onRequestSuccess and
 * onRequestFail. A login tap validates both fields and hands them to the presenter, and a
 * successful response is cast to LoginResponseData and passed to the host. Each exit to register,
 * find-password or back detaches the presenter and saves the typed username first, and
 * restoreInput puts it back on the next initViews. A recent-usernames drop-down fills both fields
 * from the usernameToPassword map, and a help link fetches system info to open a service URL.
 */
package com.dorvolin.sdk.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvolin.sdk.app.network.NetworkClient;
import com.dorvolin.sdk.app.network.entity.request.GetSystemInfoRequestData;
import com.dorvolin.sdk.app.network.entity.response.GetSystemInfoResponseData;
import com.dorvolin.sdk.app.network.entity.response.ResponseData;
import com.dorvolin.sdk.app.network.model.BaseModel;
import com.dorvolin.sdk.app.network.model.NetworkTaskModel;
import com.dorvolin.sdk.app.network.present.BasePresent;
import com.dorvolin.sdk.callback.GetPasCallback;
import com.dorvolin.sdk.config.SdkConfig;
import com.dorvolin.sdk.entity.response.BaseResponseData;
import com.dorvolin.sdk.entity.response.LoginResponseData;
import com.dorvolin.sdk.login.host.LayoutHost;
import com.dorvolin.sdk.presenter.LoginPresenter;
import com.dorvolin.sdk.util.AccountUtil;
import com.dorvolin.sdk.util.EventReportUtil;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.widget.Min77EditText;
import com.dorvolin.sdk.widget.Min77WithPasswordEditText;

import java.util.List;
import java.util.Map;

/**
 * Acts as the click, list-item, focus, drop-down, presenter and password callback for its own
 * views, so every event from them is routed into the methods below.
 */
public class LoginWithPasswordLayout extends BaseLayout implements AdapterView.OnItemClickListener, BasePresent ,GetPasCallback, Min77EditText.OnDropOnListener, Min77EditText.OnEtFocusChangeListener {

    private Activity hostActivity;
    private LayoutHost host;
    //自动弹出
    int keyboardState = 0;
    //用戶名輸入框
    private Min77WithPasswordEditText usernameEdit;
    //用戶名下拉佈局
    private LinearLayout dropDownLayout;
    //用戶名輸入框下拉選項
    private ListView dropDownList;
    //密碼輸入框
    private Min77EditText passwordEdit;
    //登錄按鈕
    private Button loginButton;
    private RelativeLayout serviceLayout;
    //註冊按鈕
    private TextView registerText;
    private TextView findPwdText;
    //返回
    private LinearLayout backLayout;

    private RelativeLayout rootLayout;


    /**
     * Looked up by the username picked in the drop-down; a stored value of a single space is shown
     * as an empty password field.
     */
    private Map<String, String> usernameToPassword;
    /**
     * Backs dropDownAdapter; onItemClick removes the picked name and onDropOn or onItemClick push
     * the earlier pick back to index 0, so the adapter is notified after each change.
     */
    private List<String> recentUsernames;
    private ArrayAdapter<String> dropDownAdapter;
    /**
     * Username most recently picked from the list and held out of it; an empty string means
     * nothing is held out.
     */
    private String lastSelected = "";

    private LoginPresenter loginPresenter;

    /**
     * Resource ids resolved by name in initViews and cached here; 0 means not yet resolved, so
     * each lookup runs once per instance.
     */
    private int layoutId;
    private int usernameEditId;
    private int dropDownLayoutId;
    private int dropDownListId;
    private int passwordEditId;
    private int loginButtonId;
    private int registerTextId;
    private int findPwdTextId;

    private String savedUsername;
    /**
     * Username captured by saveInput and written back by restoreInput when this layout is shown
     * again.
     */
    private String lastUsername;
    /**
     * Either "username" or "pwd", set by onEtFocusChange; restoreInput focuses the password field
     * only for "pwd", so null falls back to the username field.
     */
    private String focusedField;

    /**
     * Holds the system-info request started from the service link; its result arrives in
     * onModelSuccesses.
     */
    private BaseModel currentTask;

    public LoginWithPasswordLayout(LayoutHost host, Activity activity) {
        super(activity);
        this.hostActivity = activity;
        this.host = host;
    }

    /**
     * Trims the name and rejects it with a toast when nothing is left, so a name of only spaces
     * fails; the trimmed copy is not returned, and callers keep using the untrimmed text.
     */
    private boolean checkUsername(String username) {
        boolean valid = false;
        do {
            username = username.trim();
            if (TextUtils.isEmpty(username)) {
                ToastUtil.showToastRes(context, "min77_username_empty_error");
                break;
            }

            valid = true;
        } while (false);

        return valid;
    }

    /**
     * Checks the username before the password and stops at the first failure, so at most one error
     * toast appears per attempt.
     */
    private boolean checkCredentials(String username, String password) {
        boolean valid = false;
        do {
            if (!checkUsername(username)) {
                break;
            }

            if (!checkPassword(password)) {
                break;
            }

            valid = true;
        } while (false);

        return valid;
    }

    /**
     * Rejects a password that is empty after trimming, while the caller still sends the untrimmed
     * value.
     */
    private boolean checkPassword(String password) {
        boolean valid = false;
        do {
            if (TextUtils.isEmpty(password.trim())) {
                ToastUtil.showToastRes(context, "min77_password_error");
                break;
            }

            valid = true;
        } while (false);

        return valid;
    }

    /**
     * Detaches from the presenter first, then stores the username in lastUsername, then lets the
     * host switch screens; goFindPassword and goRegister follow the same order.
     */
    private void goBack() {
        loginPresenter.detach(this);
        saveInput();
        host.onPasswordLoginBack();
    }

    private void goFindPassword() {
        loginPresenter.detach(this);
        saveInput();
        host.showFindPasswordLayout();
    }

    private void goRegister() {
        loginPresenter.detach(this);
        saveInput();
        host.showRegisterLayout();
    }

    /**
     * Only when both fields pass validation is the presenter asked to log in; the outcome comes
     * back through onRequestSuccess or onRequestFail.
     */
    private void submitLogin() {
        final String username = usernameEdit.getInputText();
        final String password = passwordEdit.getInputText();

        do {

            if (!checkCredentials(username, password)) {

                break;
            }

            loginPresenter.login(username, password);

        } while (false);

        return;
    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }


    @Override
    protected void initViews() {
        // setContentView has to run before any findViewById below, since the views come from this
        // layout.
        if (0 == layoutId) {
            layoutId = ResourceUtil.getLayoutIdentifier(context, "min77_login_with_password");
        }
        host.setContentView(layoutId);


        if (0 == usernameEditId) {
            usernameEditId = ResourceUtil.getIdIdentifier(context, "login_username_et");
        }

        if (0 == dropDownLayoutId) {
            dropDownLayoutId = ResourceUtil.getIdIdentifier(context, "login_drop_username_ll");
        }

        if (0 == dropDownListId) {
            dropDownListId = ResourceUtil.getIdIdentifier(context, "login_drop_username_lv");
        }

        if (0 == passwordEditId) {
            passwordEditId = ResourceUtil.getIdIdentifier(context, "login_pwd_et");
        }

        if (0 == loginButtonId) {
            loginButtonId = ResourceUtil.getIdIdentifier(context, "login_login_btn");
        }

        if (0 == registerTextId) {
            registerTextId = ResourceUtil.getIdIdentifier(context, "login_register_tv");
        }

        if (0 == findPwdTextId) {
            findPwdTextId = ResourceUtil.getIdIdentifier(context, "login_find_pwd_tv");
        }

        // The global-layout listener infers the soft keyboard from how far the visible window
        // bottom sits above the root view's bottom.
        rootLayout = host.findViewById(ResourceUtil.getIdIdentifier(context, "login_layout"));
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootLayout.getRootView().getHeight();
                // Example: root height 1920 and visible bottom 1100 give 820, over 100, so the
                // keyboard counts as open; when the bottom returns to 1920 the difference is 0
                // and, since it was open, focus moves to the password field and the state resets.
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 100) {
                    keyboardState = 1;
                } else {
                    if (keyboardState == 1) {
                        passwordEdit.setFocusable(true);
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.requestFocus();
                        passwordEdit.requestFocusFromTouch();
                        keyboardState = 0;
                    }
                }
            }
        }); 

        usernameEdit = host.findViewById(usernameEditId);
        // Registers this layout as the password callback, so onSuccess receives values from the
        // username field.
        usernameEdit.setIsUserNameEditTextInit();
        usernameEdit.OnGetPasListen(this);
        dropDownLayout = host.findViewById(dropDownLayoutId);
        dropDownList = host.findViewById(dropDownListId);
        passwordEdit = host.findViewById(passwordEditId);
        loginButton = host.findViewById(loginButtonId);
        backLayout = host.findViewById(ResourceUtil.getIdIdentifier(context, "back"));
        registerText = host.findViewById(registerTextId);
        findPwdText = host.findViewById(findPwdTextId);
        serviceLayout = host.findViewById(ResourceUtil.getIdIdentifier(hostActivity, "tb_ling_login"));

        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        passwordEdit.setOnEtFocusChangeListener(this);
        dropDownList.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
        // Restoring runs before the final focus request, so the password field ends up focused
        // even when restoreInput focused the username field.
        restoreInput();
        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
        passwordEdit.requestFocus();
        passwordEdit.requestFocusFromTouch();

    }

    @Override
    protected void initPresenter() {
        if (null == loginPresenter) {
            loginPresenter = new LoginPresenter(context);
        }
        loginPresenter.attach(this);
    }

    @Override
    protected void showLoading() {
        // Shows the presenter's loading state under the login request id.
        loginPresenter.showLoading(LoginPresenter.REQUEST_LOGIN);
    }


    @Override
    public void onRequestFail(int requestId, com.dorvolin.sdk.entity.Error error) {
        // A network error with an empty message gets a connection toast, otherwise its message is
        // shown as an HTTP code; concatenating with "" turns a null message into the text "null",
        // which takes the second branch.
        if (NetworkClient.ERROR_NETWORK == error.getCode()) {
            if (("" + error.getMsg()).equals("")) {
                ToastUtil.showToast(context, "网络无法连接，请检查网络");
            } else {
                ToastUtil.showToast(context, "网络异常，HTTP-Code:" + error.getMsg());
            }
        } else if (SdkConfig.errorUserCancel.getCode() == error.getCode()) {
            Logger.e("user cancel the task");
        } else {
            ToastUtil.showToast(context, error.getMsg());
        }
    }

    @Override
    public void onRequestSuccess(int requestId, BaseResponseData responseData) {

        // Treats every success as a login result whatever the requestId, and detaches before the
        // host takes over.
        loginPresenter.detach(this);

        //跳转
        final LoginResponseData response = (LoginResponseData) responseData;
        host.onLoginSuccess(response);
    }

    @Override
    protected void saveInput() {
        // Keeps the typed username and clears savedUsername, so a later restoreInput skips the
        // savedUsername branch unless it is set again.
        lastUsername = usernameEdit.getInputText();
        savedUsername = "";
    }

    @Override
    protected void restoreInput() {
        // When set, savedUsername fills the field, clears the password and is stored through
        // AccountUtil; lastUsername is applied after it and so wins when both are present.
        if (!TextUtils.isEmpty(savedUsername)) {
            usernameEdit.setInputText(savedUsername);
            passwordEdit.setInputText("");
            passwordEdit.requestEtFocus();

            AccountUtil.saveUsername(context, savedUsername);
        }
        if (!TextUtils.isEmpty(lastUsername)) {
            usernameEdit.setInputText(lastUsername);
        }

        if ("pwd".equals(focusedField)) {
            passwordEdit.requestEtFocus();
        } else {
            usernameEdit.requestEtFocus();
        }
    }


    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {
        // Records which field last gained focus; losing focus changes nothing.
        if ((usernameEdit == v) && (hasFocus)) {
            focusedField = "username";

        } else if ((passwordEdit == v) && (hasFocus)) {
            focusedField = "pwd";

        }
    }

    @Override
    public void onClick(View clickView) {
        if (registerText == clickView) {
            goRegister();
            EventReportUtil.reportEvent(hostActivity,"账号密码输入登录页_注册账号");
        } else if (loginButton == clickView) {
            submitLogin();
            EventReportUtil.reportEvent(hostActivity,"账号密码输入登录页_登录");
        } else if (findPwdText == clickView) {
            // Login type "2" is set before leaving, so the find-password screen sees it.
            SdkConfig.setLoginType("2");
            goFindPassword();
            EventReportUtil.reportEvent(hostActivity,"账号密码输入登录页_找回密码");
        } else if (serviceLayout == clickView) {
            // The system-info result is handled in onModelSuccesses, which opens its service URL.
            GetSystemInfoRequestData requestData = new GetSystemInfoRequestData(activity);
            currentTask = new NetworkTaskModel(this, requestData);
            currentTask.executeTask();
        } else if (clickView == backLayout) {
            goBack();
            EventReportUtil.reportEvent(hostActivity,"账号密码输入登录页_后退");
        }
    }

    @Override
    public void onDropOn(View rootView, boolean isShow) {
        Logger.d("dropOn = " + isShow);
        // On expand, a held-out earlier pick goes back to the list head unless it matches the
        // typed text, so the name already in the field is not listed twice.
        if (isShow) {
            // 展開
            if ((!lastSelected.equals(usernameEdit.getInputText()))
                    && (!TextUtils.isEmpty(lastSelected))) {
                recentUsernames.add(0, lastSelected);
                lastSelected = "";

                dropDownAdapter.notifyDataSetChanged();
            }
            dropDownLayout.setVisibility(View.VISIBLE);
        } else {
            // 收縮
            dropDownLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Name and password are read before the entry is removed, so position still indexes the
        // list as displayed.
        final String username = recentUsernames.get(position);
        final String password = usernameToPassword.get(username);

        usernameEdit.setInputText(username);
        usernameEdit.closeDropOn();
        passwordEdit.setInputText(password.equals(" ") ? "" : password);
        dropDownLayout.setVisibility(View.GONE);
        // Example: list [a, b, c] with nothing held out; picking b leaves [a, c] holding b; then
        // picking c at position 1 leaves [a], b goes back as [b, a] and c is held.
        String selected = recentUsernames.remove(position);

        // 将上次选中的用户名放回列表头部
        if (!TextUtils.isEmpty(lastSelected)) {
            recentUsernames.add(0, lastSelected);
        }

        lastSelected = selected;
        dropDownAdapter.notifyDataSetChanged();
        // Focus moves to the password field after a pick, as it does when the keyboard closes.
        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
        passwordEdit.requestFocus();
        passwordEdit.requestFocusFromTouch();
    }

    @Override
    public void cancelTask(int taskId) {

    }

    @Override
    public void onModelSuccess(ResponseData responseData) {

    }

    @Override
    public void onModelSuccesses(ResponseData responseData, String tag) {
        do {
            try {
                // Only the system-info tag is handled; any exception while casting or starting the
                // viewer is swallowed and nothing is shown.
                if (tag.equals("GetSystemInfoResponseData")) {
                    GetSystemInfoResponseData systemInfoResponseData = (GetSystemInfoResponseData) responseData;

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(systemInfoResponseData.getServiceUrl()));
                    hostActivity.startActivity(intent);
                }
            } catch (Exception e) {
                break;
            }
        } while (false);

    }

    @Override
    public void onModelFail(Error error) {

    }

    @Override
    public void onSuccess(String tag) {
        // A value of a space followed by "1" clears the password field; any other value is put in
        // it as the password.
        if (tag.equals(" 1")) {
            passwordEdit.setInputText("");
        } else {
            passwordEdit.setInputText(tag);
        }
    }
}
