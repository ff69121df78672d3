/*
 * Builds a horizontal bar in code: a back button on the left and a title that takes the remaining
 * width. The screen supplies the back action through setBackButtonOnClickListener and sets or
 * reads the title. Nothing is inflated from XML, though the constructor accepts the layout's
 * attributes.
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
 * Action bar of the web page screen: a back button and a title.
 */
public class CommonActionBar extends LinearLayout {

    private final Button backButton;

    private final TextView titleView;

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = new Button(context);
        backButton.setText("Back");
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextSize(18);
        // Width 0 with weight 1 gives the title all the space the button leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Returns the view itself, not its text, so callers can style it.
     */
    public TextView getTitle() {
        return titleView;
    }

    public void setBackButtonOnClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
}
