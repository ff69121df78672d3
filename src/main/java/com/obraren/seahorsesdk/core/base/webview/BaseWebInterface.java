/*
 * JavaScript bridge for a WebView. Its @JavascriptInterface methods let page script close the
 * hosting WebContainer, read common request parameters and device info as JSON strings, open a URL
 * in the system browser, and show a toast. The container is held weakly. The context can be
 * cleared with detachContext, after which toast does nothing.
 */
package com.obraren.seahorsesdk.core.base.webview;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obraren.seahorsesdk.base.network.RequestFactory;
import com.obraren.seahorsesdk.base.utils.UtilsApi;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webView与JS交互
 */
public class BaseWebInterface {

	private static final String TAG = "SceneSdkBaseWebInterface";
	protected Context context;

	/**
	 * Weak so the bridge does not keep the container alive; getContainer returns null once it is
	 * collected, and close then does nothing.
	 */
	protected WeakReference<WebContainer> containerRef;

	public BaseWebInterface(Context context, WebView webView, WebContainer container) {
		this.context = context;

		containerRef = new WeakReference<>(container);
	}

	@JavascriptInterface
	public void launchSceneSdkPage(JSONObject object) throws JSONException {

	}


	@JavascriptInterface
	public void close(final JSONObject data) throws JSONException {
		WebContainer container = getContainer();
		if (container != null) {
			container.close();
		}
	}

	@JavascriptInterface
	public String getAdheadString(JSONObject data) throws JSONException {
		return RequestFactory.buildCommonParams(context).toString();
	}

	@JavascriptInterface
	public String getPheadString(JSONObject data) throws JSONException {
		return RequestFactory.buildDeviceInfo(context).toString();
	}


	@JavascriptInterface
	public void openNativeBrowser(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// A missing urlString key passes null to the browser helper.
			UtilsApi.openNativeBrowser(context, jsonObject.optString("urlString", null));
		}
	}

	@JavascriptInterface
	public void toast(final JSONObject jsonObject) throws JSONException {
		if (context == null || jsonObject == null || TextUtils.isEmpty(jsonObject.optString("text"))) {
			return;
		}
		// Bridge calls arrive off the UI thread, so the toast is posted to it; empty text or a
		// detached context returns early instead.
		UtilsApi.uiThread(() -> showToast(jsonObject));
	}

	private void showToast(JSONObject jsonObject) {
		String text = jsonObject.optString("text");
		UtilsApi.uiToast(context, text);
	}


	public void detachContext() {
		context = null;
	}

	protected WebContainer getContainer() {
		if (containerRef != null) {
			return containerRef.get();
		}
		return null;
	}
}
