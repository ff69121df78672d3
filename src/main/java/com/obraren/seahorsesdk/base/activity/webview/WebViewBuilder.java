package com.obraren.seahorsesdk.base.activity.webview;

/**
 * Settings of a web page screen. WebViewActivity keeps a field of this type; nothing fills it yet.
 */
public class WebViewBuilder {
}
