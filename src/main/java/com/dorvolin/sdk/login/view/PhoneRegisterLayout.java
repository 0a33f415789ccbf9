/*
 * Drives the phone-number registration screen. The user types a number and asks for a code:
 * requestCode stores the trimmed number in SdkConfig.openId, validates it and calls CodePresenter,
 * whose success starts a 60-second countdown on the code button. The confirm button, when the
 * terms box is ticked, registers SdkConfig.openId and the typed code through
 * PhoneAccountRegisterModel; a successful registration saves the returned account and password and
 * starts an AccountLoginTask, whose onSuccess hands the login result to the host. Other taps open
 * a customer-service URL fetched from the server or the agreement page, or toggle the terms box,
 * and goBack saves the phone number before returning to the host.
 */
package com.dorvolin.sdk.login.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.common.lib.EventUtils;
import com.dorvolin.sdk.app.network.NetworkClient;
import com.dorvolin.sdk.app.network.entity.request.GetServicerURLRequestData;
import com.dorvolin.sdk.app.network.entity.request.GetSystemInfoRequestData;
import com.dorvolin.sdk.app.network.entity.request.PhoneAccountRegisterRequestData;
import com.dorvolin.sdk.app.network.entity.response.GetServicerURLResponseData;
import com.dorvolin.sdk.app.network.entity.response.GetSystemInfoResponseData;
import com.dorvolin.sdk.app.network.entity.response.PhoneAccountRegisterResponseData;
import com.dorvolin.sdk.app.network.entity.response.ResponseData;
import com.dorvolin.sdk.app.network.model.BaseModel;
import com.dorvolin.sdk.app.network.model.GetServicerURLModel;
import com.dorvolin.sdk.app.network.model.NetworkTaskModel;
import com.dorvolin.sdk.app.network.model.PhoneAccountRegisterModel;
import com.dorvolin.sdk.app.network.present.BasePresent;
import com.dorvolin.sdk.config.SdkConfig;
import com.dorvolin.sdk.entity.login.AccountLoginEntity;
import com.dorvolin.sdk.entity.response.BaseResponseData;
import com.dorvolin.sdk.entity.response.LoginResponseData;
import com.dorvolin.sdk.login.host.LayoutHost;
import com.dorvolin.sdk.presenter.CodeCallback;
import com.dorvolin.sdk.presenter.CodePresenter;
import com.dorvolin.sdk.task.AccountLoginTask;
import com.dorvolin.sdk.task.LoginTask;
import com.dorvolin.sdk.util.AccountUtil;
import com.dorvolin.sdk.util.EventReportUtil;
import com.dorvolin.sdk.util.Logger;
import com.dorvolin.sdk.util.ResourceUtil;
import com.dorvolin.sdk.util.ToastUtil;
import com.dorvolin.sdk.util.ValidateUtil;
import com.dorvolin.sdk.widget.Min77EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click, focus, code-presenter, network-model and login-task callback for its own
 * views.
 */
public class PhoneRegisterLayout extends BaseLayout implements BasePresent,CodeCallback, Min77EditText.OnEtFocusChangeListener {

    private Activity hostActivity;
    private LayoutHost host;
    /**
     * Bound to the main looper so countdown ticks from the Timer thread can update the button on
     * the UI thread.
     */
    private Handler uiHandler;
    private Min77EditText phoneEdit;
    private Min77EditText codeEdit;
    private LinearLayout agreementCheckLayout;
    private RelativeLayout serviceLayout;
    private TextView agreementText;
    private Button requireCodeButton;

    private Button confirmButton;
    private ImageView backIcon;
    private ImageView gmIcon;

    private ImageView checkIcon;

    /**
     * Shows SdkConfig.openId, the number from the last code request, set once in initViews.
     */
    private TextView phoneText;

    /**
     * Seconds left before the code button re-enables; the timer is only cancelled when this
     * reaches 0, so it keeps counting while the screen is hidden and restoreInput reads it.
     */
    private int countdown;
    /**
     * Request id passed to showLoading; set to CodePresenter.REQUEST_CODE before each code
     * request.
     */
    private int codeScene;

    /**
     * Terms flag, 1 for ticked and 0 for not; it starts ticked, the check layout toggles it, and
     * registration is refused unless it is 1.
     */
    private int agreedTerms = 1;

    /**
     * Login started after a successful registration; it reports back through onSuccess and onFail.
     */
    private LoginTask registerLoginTask;

    private CodePresenter codePresenter;
    private BaseModel registerTask;
    private BaseModel serviceUrlTask;
    private BaseModel serviceInfoTask;


    /**
     * Resource ids cached after the first name lookup in initViews; 0 marks an unresolved id.
     */
    private int layoutId;
    private int backIconId;
    private int phoneEditId;
    private int codeEditId;
    private int requireCodeButtonId;
    private int confirmButtonId;
    private int gmIconId;


    /**
     * Phone number kept by saveInput for restoreInput.
     */
    private String savedPhone;
    private String savedCode;
    /**
     * Either "phone" or "code" from onEtFocusChange; restoreInput focuses the code field only for
     * "code".
     */
    private String focusedField;

    public PhoneRegisterLayout(LayoutHost host, Activity activity) {
        super(activity);
        this.hostActivity = activity;
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.host = host;
    }

    /**
     * Trims, then rejects an empty number and then one that ValidateUtil.isPhoneNumber refuses,
     * each with its own toast; the first failure stops the checks.
     */
    private boolean checkPhone(String phone) {
        boolean isValid = false;
        do {
            phone = phone.trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToastRes(context, "min77_phone_empty_error");
                break;
            }

            if (!ValidateUtil.isPhoneNumber(phone)) {
                ToastUtil.showToastRes(context, "min77_phone_format_error");
                break;
            }

            isValid = true;
        } while (false);

        return isValid;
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
        if (0 == layoutId) {
            layoutId = ResourceUtil.getLayoutIdentifier(context, "min77_phone_account_register");
        }
        // The content view must be set before the findViewById calls below.
        host.setContentView(layoutId);

        if (0 == backIconId) {
            backIconId = ResourceUtil.getIdIdentifier(context, "find_pwd_back_iv");
        }

        if (0 == phoneEditId) {
            phoneEditId = ResourceUtil.getIdIdentifier(context, "find_pwd_phone_et");
        }

        if (0 == codeEditId) {
            codeEditId = ResourceUtil.getIdIdentifier(context, "find_pwd_code_et");
        }

        if (0 == requireCodeButtonId) {
            requireCodeButtonId = ResourceUtil.getIdIdentifier(context, "find_pwd_require_code_btn");
        }

        if (0 == confirmButtonId) {
            confirmButtonId = ResourceUtil.getIdIdentifier(context, "find_pwd_confirm_btn");
        }

        if (0 == gmIconId) {
            gmIconId = ResourceUtil.getIdIdentifier(context, "find_pwd_gm_iv");
        }



        backIcon = host.findViewById(backIconId);
        phoneText = host.findViewById(ResourceUtil.getIdIdentifier(context, "phone_number"));
        // Displays the number saved by the last code request, which is also the number
        // registration sends.
        phoneText.setText(SdkConfig.openId);
        phoneEdit = host.findViewById(phoneEditId);
        codeEdit = host.findViewById(codeEditId);
        requireCodeButton = host.findViewById(requireCodeButtonId);
        confirmButton = host.findViewById(confirmButtonId);
        gmIcon = host.findViewById(gmIconId);
        checkIcon = host.findViewById(ResourceUtil.getIdIdentifier(hostActivity, "is_comfirm"));
        agreementCheckLayout = host.findViewById(ResourceUtil.getIdIdentifier(hostActivity, "is_comfirm_ll"));
        serviceLayout = host.findViewById(ResourceUtil.getIdIdentifier(hostActivity, "tb_ling_login"));
        agreementText = host.findViewById(ResourceUtil.getIdIdentifier(hostActivity, "fwxy_tv"));

        phoneEdit.setOnEtFocusChangeListener(this);
        codeEdit.setOnEtFocusChangeListener(this);

        backIcon.setOnClickListener(this);
        requireCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        gmIcon.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        agreementCheckLayout.setOnClickListener(this);

        // Restoring after every listener is wired lets the focus request and countdown text apply
        // to the views just found.
        restoreInput();
    }

    @Override
    protected void initPresenter() {
        if (null == codePresenter) {
            codePresenter = new CodePresenter(context);
        }
        codePresenter.attach(this);
    }

    @Override
    protected void saveInput() {
        savedPhone = phoneEdit.getInputText();
    }

    @Override
    protected void restoreInput() {
        if (!TextUtils.isEmpty(savedPhone)) {
            phoneEdit.setInputText(savedPhone);
        }



        if ("code".equals(focusedField)) {
            codeEdit.requestEtFocus();
        } else {
            phoneEdit.requestEtFocus();
        }

        // If a countdown is still running, the button is shown disabled with its remaining seconds
        // at once rather than waiting for the next tick.
        if (countdown > 0) {
            requireCodeButton.setEnabled(false);
            requireCodeButton.setText(countdown + "s");
        }
    }


    @Override
    public void onEtFocusChange(View v, boolean hasFocus) {
        if ((phoneEdit == v) && (hasFocus)) {
            focusedField = "phone";
        } else if ((codeEdit == v) && (hasFocus)) {
            focusedField = "code";
        }
    }

    @Override
    public void cancelTask(int taskId) {

    }

    /**
     * The returned URL is opened in onModelSuccesses under the GetServicerURLResponseData tag.
     */
    private void contactService() {
        GetServicerURLRequestData servicerUrlRequestData = new GetServicerURLRequestData(context);
        serviceUrlTask = new GetServicerURLModel(this, servicerUrlRequestData);
        serviceUrlTask.executeTask();
    }

    private void requestCode() {
        Logger.d("FindPwdLayout doRequireCode() called");

        // openId is overwritten before validation, so a later registration sends the latest typed
        // number even if this check then fails.
        SdkConfig.setOpenId(phoneEdit.getInputText().trim());
        final String phone = SdkConfig.openId;
        do {

            // 校验用户是否输入手机号
            if (!checkPhone(phone)) {
                break;
            }

            // Recorded so showLoading shows the code-request loading state.
            codeScene = CodePresenter.REQUEST_CODE;
            codePresenter.requestCode(phone);

        } while (false);
    }

    private void goBack() {
        codePresenter.detach(this);
        saveInput();
        host.onPhoneRegisterBack();
    }

    /**
     * Network errors show a connection or HTTP-code toast depending on whether the message is
     * empty, user cancellation only logs, and any other error shows its message.
     */
    @Override
    public void onRequestFail(int requestId, com.dorvolin.sdk.entity.Error error) {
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

        Logger.d("require code successfully, so disable the button");
        // Only a code-request success starts the countdown; other request ids are ignored.
        if (CodePresenter.REQUEST_CODE == requestId) {
            savedCode = "";

            startCountdown();
        }
    }

    @Override
    protected void showLoading() {
        codePresenter.showLoading(codeScene);
    }

    @Override
    public void onClick(View clickView) {
            if (backIcon == clickView) {
                EventReportUtil.reportEvent(hostActivity,"手机号注册页_后退");
                goBack();
            } else if (gmIcon == clickView) {
                contactService();
                EventReportUtil.reportEvent(hostActivity,"忘记密码_在线客服");
            } else if (confirmButton == clickView) {
                EventReportUtil.reportEvent(hostActivity,"手机号注册页_注册并登录");
                // Registration is refused with a toast unless the terms are ticked; the event is
                // reported before this check, so refused attempts are reported too.
                if (agreedTerms !=1){
                    Toast.makeText(hostActivity,"请勾选用户协议，完成注册",Toast.LENGTH_LONG).show();
                    return;
                }
                    // Sends SdkConfig.openId, the number from the last code request, rather than
                    // the current text of the phone field, together with the typed code.
                    PhoneAccountRegisterRequestData requestData = new PhoneAccountRegisterRequestData(activity, SdkConfig.openId, codeEdit.getInputText());

                    registerTask = new PhoneAccountRegisterModel(this, requestData);
                    registerTask.executeTask();

            } else if (requireCodeButton == clickView) {
                requestCode();
                EventReportUtil.reportEvent(hostActivity,"手机号注册页_获取验证码");
            } else if (serviceLayout == clickView) {
                final GetSystemInfoRequestData requestData = new GetSystemInfoRequestData(activity);
                // The result arrives in onModelSuccesses under the system-info tag and opens its
                // service URL.
                serviceInfoTask = new NetworkTaskModel(this, requestData);
                serviceInfoTask.executeTask();
                return;
            } else if (agreementText == clickView) {
                    EventReportUtil.reportEvent(hostActivity,"手机号注册页_示例用户服务协议");
                     String url = "http://terms.example/agreement.html";
                     Intent intent = new Intent();
                     intent.setAction(Intent.ACTION_VIEW);
                     Uri content_url = Uri.parse(url);
                     intent.setData(content_url);
                     activity.startActivity(intent);
            } else if (agreementCheckLayout == clickView) {
                // Each tap flips the flag and swaps the check icon drawable to match.
                if (agreedTerms == 1) {
                    checkIcon.setBackgroundResource(ResourceUtil.getDrawableIdentifier(context, "min77_term_unchecked"));
                    agreedTerms = 0;
                }else {
                    checkIcon.setBackgroundResource(ResourceUtil.getDrawableIdentifier(context, "min77_term_checked"));
                    agreedTerms = 1;
                }
            }
    }

    /**
     * Schedules ticks at once and then every 1000 ms on a Timer thread; each tick posts its work
     * to the UI handler.
     */
    private void startCountdown() {
        final Timer timer = new Timer();
        countdown = 60;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: countdown 60 shows "60s" and becomes 59 on the first tick; the
                        // 61st tick, 60 seconds later, sees 0, cancels the timer and restores the
                        // enabled button with its default text.
                        if (countdown == 0) {
                            timer.cancel();
                            requireCodeButton.setEnabled(true);

                            requireCodeButton.setText(context.getResources().getString(
                                    ResourceUtil.getStringIdentifier(context, "min77_require_code")));
                        } else {
                            requireCodeButton.setEnabled(false);

                            requireCodeButton.setText(countdown + "s");
                            countdown--;
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {

    }

    @Override
    public void onModelSuccesses(ResponseData responseData, String tag) {
        try {
            // Dispatches on the response tag; any exception while casting, parsing or starting an
            // activity is caught and only logged.
            if (tag.equals("GetServicerURLResponseData")) {
                GetServicerURLResponseData servicerUrlResponseData = (GetServicerURLResponseData) responseData;
                // The service URL is written into SdkConfig's appId and read back from there to
                // build the intent.
                SdkConfig.setAppId(servicerUrlResponseData.getUrl());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(SdkConfig.appId);
                intent.setData(content_url);
                activity.startActivity(intent);
            } else if (tag.equals("GetSystemInfoResponseData")) {
                GetSystemInfoResponseData systemInfoResponseData = (GetSystemInfoResponseData) responseData;

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(systemInfoResponseData.getServiceUrl()));
                activity.startActivity(intent);
            } else if (tag.equals("PhoneAccountRegisterResponseData")) {
                do {
                    final PhoneAccountRegisterResponseData registerResponseData = (PhoneAccountRegisterResponseData) responseData;

                /*
                    注册
                 */

                /**
                 * 直接登录账号
                 */
                    if (registerResponseData.getRegisterState().equals("1")) {
                        // Registration is reported to the event library, as a success here and a
                        // failure below, only when SdkConfig.adType is "1".
                        if (SdkConfig.adType.equals("1")){
                            EventUtils.setRegister("手机账号",true);
                        }
                        // The new credentials are saved and marked as the last account before
                        // logging in with them; the login result arrives in onSuccess.
                        AccountUtil.saveAccount(context, registerResponseData.getAccount(), registerResponseData.getPassword());
                        AccountUtil.setLastAccount(context, registerResponseData.getAccount());
                        AccountLoginEntity userEntity = new AccountLoginEntity(context, registerResponseData.getAccount(), registerResponseData.getPassword());
                        registerLoginTask = new AccountLoginTask(this, userEntity);
                        registerLoginTask.execute();
                    } else {
                        if (SdkConfig.adType.equals("1")){
                            EventUtils.setRegister("手机账号", false);
                        }
                        // A failed registration shows the server message and starts no login.
                        Toast.makeText(activity, registerResponseData.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } while (false);
            }
        }catch (Exception e){
            Logger.d("NetworkTocrash:FindPwdLayout");
        }

    }

    @Override
    public void onModelFail(Error error) {

    }





    @Override
    public void onSuccess(BaseResponseData o) {
        // The state is turned into text before comparing with "1"; on success the code presenter
        // is detached before the host takes over, otherwise the server message is shown.
        LoginResponseData response = (LoginResponseData)o;
        if (("" + response.getState()).equals("1")) {
            codePresenter.detach(this);
            host.onLoginSuccess(response);
        } else {
            Toast toast = Toast.makeText(activity,response.getMsg(),Toast.LENGTH_LONG);
            toast.show();
        }

    }

    @Override
    public void onFail(com.dorvolin.sdk.entity.Error error) {

    }
}
