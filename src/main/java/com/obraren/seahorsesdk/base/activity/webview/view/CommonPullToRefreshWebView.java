/*
 * Creates its ObservableWebView itself and adds it as the refresh layout's content, filling it.
 * Callers reach the page through getRefreshableView rather than by looking up a child.
 */
package com.obraren.seahorsesdk.base.activity.webview.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A pull-to-refresh layout that holds an ObservableWebView.
 */
public class CommonPullToRefreshWebView extends SmartRefreshLayout {

    private final ObservableWebView webView;

    public CommonPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new ObservableWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Always the instance the constructor created.
     */
    public ObservableWebView getRefreshableView() {
        return webView;
    }
}
