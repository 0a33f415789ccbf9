/*
 * A compound input row holding an icon, an auto-complete text field and an optional operation
 * button, inflated from a layout that is looked up by name. Custom attributes read in init set the
 * keyboard, the hint and the operation mode. The mode decides what a tap on the button or its
 * larger surrounding area does: it either toggles password visibility or toggles a drop state that
 * is reported to OnEtDropListener. When a drop listener is set, typing reports the drop as closed.
 * setIsUserNameEditTextInit and OnGetPasListen must both run before a suggestion is picked,
 * because the item click reads the account map and the callback they set.
 */
package com.dorvolin.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvolin.sdk.callback.GetPasCallback;
import com.dorvolin.sdk.util.LoginInfoUtil;
import com.dorvolin.sdk.util.ResourceUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * @Description 操作可分为 none(只起着输入框的作用，操作按钮是隐藏的)，password(输入密码，由操作ImageView
 * 来切换其输入类型——可见与隐藏)，drop(可显示已登录过的帐号名)
 * <p>
 * 属性配置inputType:
 * （1）phone：输入框的电话键盘
 * （2）password：输入框的密码键盘
 * （3）number：输入框的数字键盘
 * <p>
 * 属性配置operation:
 * （1）none：无操作类型，
 * （2）password：操作类型是密码，(操作是一个隐藏与显示的ImageView)
 * （3）drop：操作类型是下拉(操作是一个下拉箭头)
 * <p>
 * 属性配置hint:
 * (1) 例如："请输入手机号"
 */

public class Min77WithPasswordEditText extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Values of the operation attribute; mOperationType is compared against these on each tap.
     */
    private static final String PASSWORD = "password";
    private static final String DROP = "drop";
    private static final String NONE = "none";
    /**
     * True while the password text is shown in clear; only setPwdOn and setPwdOff change it.
     */
    private boolean mIsPwdOn;
    /**
     * Open state of the drop: flipped on each tap in drop mode, set false by typing and by
     * closeDropOn.
     */
    private boolean mIsDropOn;
    /**
     * Null when the XML gives no operation attribute, and taps then do nothing.
     */
    private String mOperationType;
    private Context mCtx;

    private ImageView mEtIcon;
    private AutoCompleteTextView mEtView;
    private ImageView mEtOperation;
    private RelativeLayout mEtOperationRl;
    private OnEtFocusChangeListener mOnEtFocusChangeListener;
    private OnEtDropListener mOnEtDropListener;

    private InputMethodManager inputMethodManager;
    /**
     * Account names mapped to passwords; null until setIsUserNameEditTextInit runs.
     */
    private Map<String, String> mLoginInfo;

    // 获取密码接口
    private GetPasCallback mGetPasCallback;

    public interface OnEtFocusChangeListener {
        public abstract void onFocusStateChanged(View view, boolean hasFocus);
    }

    public interface OnEtDropListener {
        public abstract void onDropStateChanged(View view, boolean isOpen);
    }

    public Min77WithPasswordEditText(Context context) {
        this(context, null);
    }

    public Min77WithPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        init(context, attrs);
    }

    /**
     * Children are found and wired before the attributes are read, because the input-type branch
     * and processOperation act on mEtView and mEtOperation.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        inputMethodManager = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);

        // attachToRoot is true, so the returned view is this layout and the children are found
        // under it.
        View view = layoutInflater.inflate(ResourceUtil.getLayoutIdentifier(context, "min77_edittext"), this, true);

        int min77_edit_icon_iv = ResourceUtil.getIdIdentifier(context, "min77_edit_icon_iv");
        int min77_edit_et = ResourceUtil.getIdIdentifier(context, "min77_edit_et");
        int min77_edit_operation_iv = ResourceUtil.getIdIdentifier(context, "min77_edit_operation_iv");
        int min77_edit_operation_bigger_ll = ResourceUtil.getIdIdentifier(context, "min77_edit_operation_bigger_ll");

        mEtIcon = view.findViewById(min77_edit_icon_iv);
        mEtView = view.findViewById(min77_edit_et);
        mEtOperation = view.findViewById(min77_edit_operation_iv);
        mEtOperationRl = view.findViewById(min77_edit_operation_bigger_ll);

        // Only the larger area is wired here; processOperation later gives the icon the same
        // listener.
        mEtOperationRl.setOnClickListener(this);
        mEtView.setOnFocusChangeListener(this);

        // 选择已登录帐号时回调其密码
        mEtView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list item text is an account name used as the key into mLoginInfo. The
                // callback must be set through OnGetPasListen before an item can be picked.
                mGetPasCallback.onSuccess(mLoginInfo.get(parent.getItemAtPosition(position).toString()));
                /**隐藏软键盘*/
                inputMethodManager.hideSoftInputFromWindow(mEtView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });


        // 监听输入框内容变化
        mEtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            // Guards against re-entry: if the drop listener edits the text, the nested
            // afterTextChanged returns at once instead of notifying again.
            private boolean flag = false;

            @Override
            public void afterTextChanged(Editable editable) {
                if (flag)
                    return;
                flag = true;

                if (mOnEtDropListener != null) {
                    mIsDropOn = false;
                    mOnEtDropListener.onDropStateChanged(Min77WithPasswordEditText.this, mIsDropOn);
                }
                flag = false;
            }
        });

        int[] styleable = ResourceUtil.getCustomEditStyleableIdentifiers(context);
        // No default style is passed, so any attribute missing from the XML reads as null.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, styleable, 0, 0);
        try {
            Drawable icon = ta.getDrawable(ResourceUtil.getCustomStyleablesId(context, "icon"));
            if (icon != null) {
                mEtIcon.setImageDrawable(icon);
            }

            // An inputType other than phone, password or number, or none at all, keeps the type
            // set in the layout.
            String inputType = ta.getString(ResourceUtil.getCustomStyleablesId(context, "inputType"));
            if ("phone".equals(inputType)) {
                mEtView.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (PASSWORD.equals(inputType)) {
                mEtView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else if ("number".equals(inputType)) {
                mEtView.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            String hint = ta.getString(ResourceUtil.getCustomStyleablesId(context, "hint"));
            if (!TextUtils.isEmpty(hint)) {
                mEtView.setHint(hint);
            }

            String operation = ta.getString(ResourceUtil.getCustomStyleablesId(context, "operation"));
            if (!TextUtils.isEmpty(operation)) {
                processOperation(operation);
            }

        } finally {
            // Recycled in finally so the TypedArray is returned even when a lookup throws.
            ta.recycle();
        }
    }

    /**
     * Dispatches a tap by mode; in none mode, or with no mode set, neither branch matches and the
     * tap is ignored.
     */
    private void operation() {
        if (PASSWORD.equals(this.mOperationType)) {
            processPasswordOperation();
        } else if (DROP.equals(this.mOperationType)) {
            processDropOperation();
        }
    }

    /**
     * 处理下拉事件（帐号）
     */
    private void processDropOperation() {
        // Starting from false, the first tap reports open and the second reports closed.
        mIsDropOn = !mIsDropOn;
        if (mOnEtDropListener != null) {
            mOnEtDropListener.onDropStateChanged(Min77WithPasswordEditText.this, mIsDropOn);
        }
    }

    private void processOperation(String operation) {
        this.mOperationType = operation;
        this.mEtOperation.setOnClickListener(this);
        if (DROP.equals(operation)) {
            this.mEtOperation.setImageResource(ResourceUtil.getDrawableIdentifier(this.mCtx, "min77_et_operation_drop"));
            // In drop mode the arrow icon is hidden while the larger area keeps its click
            // listener.
            this.mEtOperation.setVisibility(View.GONE);
        } else if (PASSWORD.equals(operation)) {
            // Password mode starts with the hidden-text icon, which matches mIsPwdOn starting
            // false.
            this.mEtOperation.setImageResource(ResourceUtil.getDrawableIdentifier(this.mCtx, "min77_et_operation_pwd_off"));
        } else if (NONE.equals(operation)) {
            // Hides the whole operation area, so there is nothing left to tap.
            mEtOperationRl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化已登录帐号的下拉列表
     */
    public void setIsUserNameEditTextInit() {
        mLoginInfo = LoginInfoUtil.getLoginInfo(mCtx);
        // Keys are copied in the map's iteration order; with two saved accounts the list has two
        // entries, and each is the key onItemClick looks up.
        String[] arr = new String[mLoginInfo.size()];
        Iterator<String> it = mLoginInfo.keySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            arr[i++] = it.next();
        }
        
        // Each suggestion row uses the layout named min77_username_drop.
        ArrayAdapter arrayAdapter = new ArrayAdapter(mCtx,
                ResourceUtil.getLayoutIdentifier(mCtx, "min77_username_drop"), arr);
        mEtView.setAdapter(arrayAdapter);
    }

    // 处理密码(是否展示输入内容)
    private void processPasswordOperation() {
        if (mIsPwdOn) {
            setPwdOff();
        } else {
            setPwdOn();
        }
    }

    public void setPwdOn() {
        if (PASSWORD.equals(this.mOperationType)) {
            mIsPwdOn = true;
            this.mEtOperation.setImageResource(ResourceUtil.getDrawableIdentifier(this.mCtx, "min77_et_operation_pwd_on"));
            // The plain text class without the password variation shows the characters; the cursor
            // is then put after the last character.
            mEtView.setInputType(InputType.TYPE_CLASS_TEXT);
            setSelectionToEnd();
        }
    }

    public void setPwdOff() {
        if (PASSWORD.equals(this.mOperationType)) {
            mIsPwdOn = false;
            this.mEtOperation.setImageResource(ResourceUtil.getDrawableIdentifier(this.mCtx, "min77_et_operation_pwd_off"));
            // Adding the password variation masks the text again.
            mEtView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            setSelectionToEnd();
        }
    }

    private void setSelectionToEnd() {
        String inputText = mEtView.getText().toString();
        if (!TextUtils.isEmpty(inputText) && inputText.length() > 0) {
            mEtView.setSelection(mEtView.getText().toString().length());
        }
    }

    /**
     * 关闭下拉框选项
     */
    public void closeDropOn() {
        // Only resets the flag; unlike processDropOperation, it does not notify the drop listener.
        mIsDropOn = false;
    }

    public void setInputText(String inputText) {
        // A single space is treated as empty text; inputText must not be null, since equals is
        // called on it.
        if (inputText.equals(" "))
            inputText = "";
        mEtView.setText(inputText);
        setSelectionToEnd();
    }

    public void setInputMaxLength(int length) {
        // Replaces every filter on the field with this one length filter, so a second call keeps
        // only the last limit.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(length);
        mEtView.setFilters(filters);
    }

    public String getInputText() {
        return mEtView.getText().toString();
    }

    public void setOnEtFocusChangeListener(OnEtFocusChangeListener onEtFocusChangeListener) {
        this.mOnEtFocusChangeListener = onEtFocusChangeListener;
    }

    public void setOnEtDropListener(OnEtDropListener onEtDropListener) {
        this.mOnEtDropListener = onEtDropListener;
    }

    /**
     * 获取密码接口
     */
    public void OnGetPasListen(GetPasCallback getPasCallback) {
        mGetPasCallback = getPasCallback;
    }

    @Override
    public void onClick(View view) {
        // Both the operation icon and its larger area route here.
        operation();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (this.mOnEtFocusChangeListener != null) {
            // Reports this whole widget as the view, not the inner text field.
            mOnEtFocusChangeListener.onFocusStateChanged(Min77WithPasswordEditText.this, hasFocus);
        }
    }

    public void requestEtFocus() {
        this.mEtView.requestFocus();
    }
}
