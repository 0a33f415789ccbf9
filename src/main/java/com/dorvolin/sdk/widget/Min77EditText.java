/*
 * Adds a second focus-listener interface on top of Min77WithPasswordEditText.
 * setOnEtFocusChangeListener wraps the caller's listener in the parent's listener type. Each
 * onFocusStateChanged call is then forwarded to onEtFocusChange with the same view and flag.
 */
package com.dorvolin.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 普通输入框：Min77WithPasswordEditText 的简单形式，焦点回调为 onEtFocusChange
 */
public class Min77EditText extends Min77WithPasswordEditText {

    public interface OnEtFocusChangeListener {
        void onEtFocusChange(View v, boolean hasFocus);
    }

    public interface OnDropOnListener {
        void onDropOn(View rootView, boolean isShow);
    }

    public Min77EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callers pass this class's own interface, while the parent stores only its own type.
     */
    public void setOnEtFocusChangeListener(final OnEtFocusChangeListener listener) {
        super.setOnEtFocusChangeListener(new Min77WithPasswordEditText.OnEtFocusChangeListener() {
            @Override
            public void onFocusStateChanged(View view, boolean hasFocus) {
                listener.onEtFocusChange(view, hasFocus);
            }
        });
    }
}
