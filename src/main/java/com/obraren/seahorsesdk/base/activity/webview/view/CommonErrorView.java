/*
 * Stacks a fixed message and a refresh button, centred and vertical. The host passes the reload
 * action through setRefrshBtClickListner; until it does, a tap on the button does nothing.
 */
package com.obraren.seahorsesdk.base.activity.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown when a page fails to load: a message and a button that loads it again.
 */
public class CommonErrorView extends LinearLayout {

    private final Button refreshButton;

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText("Network error");
        addView(message);
        refreshButton = new Button(context);
        refreshButton.setText("Refresh");
        addView(refreshButton);
    }

    /**
     * Replaces any earlier listener; passing null leaves the button without an action.
     */
    public void setRefrshBtClickListner(View.OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }
}
