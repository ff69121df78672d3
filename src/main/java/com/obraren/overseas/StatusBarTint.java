/*
 * Adds a hidden view to the top of the activity's decor view, as wide as the window and as tall as
 * the status bar; the two setters then show or hide it and set its colour. The window's decor view
 * must exist when the constructor runs, and each new instance adds one more view.
 */
package com.obraren.overseas;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.seahorsesdk.base.utils.ActivityUtils2;

/**
 * Colours the status bar on API 19 and 20, where the window can only make it translucent: a view
 * of the status bar's height is laid over the top of the decor view.
 */
public class StatusBarTint {

    private final View tintView;

    public StatusBarTint(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ActivityUtils2.readStatusBarHeight(activity.getResources()));
        params.gravity = Gravity.TOP;
        // It starts hidden, so nothing covers the status bar until setStatusBarTintEnabled(true)
        // is called.
        tintView.setVisibility(View.GONE);
        decorView.addView(tintView, params);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
