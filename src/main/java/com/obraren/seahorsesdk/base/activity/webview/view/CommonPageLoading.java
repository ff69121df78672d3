/*
 * A frame with one spinning ProgressBar centred in it; showing or hiding this frame is what shows
 * or hides the loading state.
 */
package com.obraren.seahorsesdk.base.activity.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Mask over the page while it loads: a spinning progress bar.
 */
public class CommonPageLoading extends FrameLayout {

    public CommonPageLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
