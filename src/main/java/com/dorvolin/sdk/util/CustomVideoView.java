/*
 * A VideoView with only the layout-inflation constructor (Context, AttributeSet) and no added
 * behaviour.
 */
package com.dorvolin.sdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
