/*
 * Shows a single web page in a pull-to-refresh container under an action bar and a second title
 * bar. onCreate applies the UtilsApi window setting before super.onCreate, removes the title, sets
 * the layout and creates a keyboard height observer. It then wires the views and loads homeUrl.
 * onDestroy detaches the observer. A long press on the action bar title copies the Android ID to
 * the clipboard, and both the back and close buttons finish the activity.
 */
package com.obraren.seahorsesdk.base.activity.webview;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obraren.overseas.KeyboardHeightObserver;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.activity.webview.view.CommonActionBar;
import com.obraren.seahorsesdk.base.activity.webview.view.CommonErrorView;
import com.obraren.seahorsesdk.base.activity.webview.view.CommonPageLoading;
import com.obraren.seahorsesdk.base.activity.webview.view.CommonPullToRefreshWebView;
import com.obraren.seahorsesdk.base.activity.webview.view.ObservableWebView;
import com.obraren.seahorsesdk.base.utils.UtilsApi;

public class WebViewActivity extends AppCompatActivity {
    /**
     * Loaded once, at the end of initViews, and not reassigned anywhere here.
     */
    private String homeUrl = "https://www.baidu.com/";

    private CommonActionBar actionBar;
    private View guideBar;

    private TextView titleView;
    private ImageView backButton;
    private ImageView closeButton;
    private CommonErrorView errorView;
    private CommonPageLoading pageLoading;
    private CommonPullToRefreshWebView refreshWebView;
    private ObservableWebView webView;

    private WebViewBuilder builder;

    /**
     * Created in onCreate after the layout is set, and detached and cleared in onDestroy.
     */
    private KeyboardHeightObserver keyboardHeightObserver;

    private void initLayout() {
        initViews();
    }

    private void initViews() {
        // Sizes the status-bar spacer view through UtilsApi; this must run after setContentView,
        // because it looks up a view.
        UtilsApi.setFadeStatusBarHeight(getApplicationContext(), findViewById(R.id.common_webview_fade_status));

        actionBar = findViewById(R.id.actionbar);
        actionBar.setTitle("测试");
        // Returning true from copyDeviceIdToClipboard consumes the long press, so no click follows
        // it.
        actionBar.getTitle().setOnLongClickListener(view -> copyDeviceIdToClipboard(view));
        actionBar.setBackButtonOnClickListener(view -> onBackClicked(view));


        guideBar = findViewById(R.id.webview_guide_bar);

        titleView = findViewById(R.id.outter_webview_title);
        titleView.setText("测试");

        backButton = findViewById(R.id.outter_webview_back_bt);
        closeButton = findViewById(R.id.outter_webview_close_bt);
        closeButton.setOnClickListener(view -> onCloseClicked(view));

        // 网失败提示
        errorView = findViewById(R.id.no_data_view);
        errorView.setRefrshBtClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // 加载时遮罩层
        pageLoading = findViewById(R.id.page_loading);

        refreshWebView = findViewById(R.id.webView);
        // Turns off the pull gesture, so the refresh listener below is not triggered by pulling.
        refreshWebView.setEnableRefresh(false);
        refreshWebView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        webView = refreshWebView.getRefreshableView();
        // Turns off the overscroll glow and stretch at the page edges.
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Runs during onCreate, so loading starts before the activity is visible.
        webView.loadUrl(homeUrl);
    }

    /**
     * 点击关闭按钮处理
     */
    private void onCloseClicked(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout is set.
        UtilsApi.setTranslate(this, false);
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; calling it afterwards throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置布局
        setContentView(R.layout.scenesdk_web_activity_common_webview_fix);


        keyboardHeightObserver = new KeyboardHeightObserver(this);

        // 设置处理
        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset make a second detach impossible after the observer is
        // cleared.
        if (keyboardHeightObserver != null) {
            keyboardHeightObserver.detach();
            keyboardHeightObserver = null;
        }
    }

    /**
     * 长按标题将设备号复制到剪贴板
     */
    private boolean copyDeviceIdToClipboard(View view) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Replaces the clipboard contents with the Android ID as plain text.
        cmb.setText(UtilsApi.getAndroidId(this));
        UtilsApi.uiToast(this, "已将设备号放到剪贴板");
        // True tells the view that the long press was handled.
        return true;
    }

    /**
     * 点击 ActionBar 返回处理
     */
    private void onBackClicked(View view) {
        finish();
    }
}
