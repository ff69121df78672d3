/*
 * Base activity for the SDK's screens: it hides the title bar, pins the font scale to 1, and owns
 * one lazily created AlertDialog that subclasses supply through createDialog. showDialog and
 * dismissDialog implement DialogHost. showDialog is guarded by the destroyed flag, which onDestroy
 * sets; onDestroy also dismisses and drops the dialog. On each resume it may overlay a one-time
 * red banner on the decor view when the SDK net mode is 1.
 */
package com.obraren.seahorsesdk.core.base.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;

/**
 * 通用基类Activity
 */
public abstract class BaseActivity extends AppCompatActivity implements DialogHost {

    /**
     * Created on first use from createDialog and set back to null in onDestroy.
     */
    protected AlertDialog dialog;

    /** 测试横幅是否显示,只会显示一次 */
    protected boolean bannerShown = false;

    /**
     * Returns no dialog by default; subclasses override it to supply the dialog used by showDialog
     * and setDialogMessage.
     */
    protected AlertDialog createDialog() {
        return null;
    }

    private boolean destroyed;

    protected void setDialogMessage(String msg) {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.setMessage(msg);
    }

    @Override
    public void showDialog() {
        // Skips showing once the activity is finishing or destroyed, when its window can no longer
        // host a dialog.
        if (!isDestroyedFlag() && !isFinishing()) {
            if (dialog == null) {
                dialog = createDialog();
            }
            // Checking isDialogShowing first keeps repeated calls from showing the same dialog
            // again.
            if (!isDialogShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Resets any system font scale to 1 in place on the shared Resources, so a user setting
        // such as 1.3 does not enlarge text; the check keeps an unchanged configuration from being
        // rewritten on every call.
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;// 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public Object getSystemService(String name) {
        // The connectivity service comes from the application context instead of this activity;
        // all other services go through the normal lookup.
        if (name.equals(Context.CONNECTIVITY_SERVICE)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }


    protected boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismissDialog() {
        if (isDialogShowing()) {
            dialog.dismiss();
        }
    }

    public String getActivityName() {
        return getClass().getSimpleName();
    }

    public boolean isDestroyedFlag() {
        return destroyed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so subclasses should call
        // setContentView only after super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy so later showDialog calls do nothing; the dialog is then
        // dismissed and released.
        destroyed = true;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        showTestBanner();
    }

    /**
     * 测试环境才展示
     */
    private void showTestBanner() {
        int netMode = SeaHorseSdk.getNetMode();
        if (netMode == 1 && !bannerShown) {
            TextView bannerTxt = new TextView(getApplicationContext());
            bannerTxt.setBackgroundColor(Color.RED);
            bannerTxt.setTextColor(Color.WHITE);
            bannerTxt.setPadding(5, 5, 5, 5);
            String msg = "现在是测试服：" + UtilsApi.getAppName(getApplicationContext());
            bannerTxt.setText(msg);
            final ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 50;
            lp.gravity = Gravity.LEFT;
            viewGroup.addView(bannerTxt, lp);
            // Tapping the banner removes it, but bannerShown stays true, so this instance will not
            // show it again.
            bannerTxt.setOnClickListener((v) -> removeViewFromGroup(viewGroup, bannerTxt));
            bannerShown = true;
        }
    }

    private static void removeViewFromGroup(ViewGroup viewGroup, View bannerTxt) {
        viewGroup.removeView(bannerTxt);
    }
}
