/*
 * Adds a global-layout listener that sets the view's height to the visible window height while the
 * soft keyboard counts as open, and back to MATCH_PARENT when it closes. lastHeight starts at -1,
 * the value of MATCH_PARENT, so nothing changes until the keyboard first opens. After that,
 * requestLayout runs only when the height actually changes, which stops each relayout from
 * triggering another.
 */
package com.dorvolin.sdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时把 view 缩到可见区域的高度，收起时恢复铺满
 */
public class ViewPush5497InRelativeLayoutUtil {

    public static void assistActivity(Activity activity, final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                view.getWindowVisibleDisplayFrame(visible);
                int screenHeight = view.getRootView().getHeight();
                // 可见区域比窗口矮四分之一以上时，认为软键盘已弹出
                boolean keyboardShown = screenHeight - visible.height() > screenHeight / 4;
                int height = keyboardShown ? visible.height() : ViewGroup.LayoutParams.MATCH_PARENT;
                if (height != lastHeight) {
                    lastHeight = height;
                    view.getLayoutParams().height = height;
                    view.requestLayout();
                }
            }
        });
    }
}
