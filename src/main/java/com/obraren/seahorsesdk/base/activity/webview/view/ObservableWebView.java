/*
 * A plain WebView subclass with only the context constructor, so it is built in code rather than
 * inflated from XML.
 */
package com.obraren.seahorsesdk.base.activity.webview.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view of the web page screen.
 */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);
    }
}
