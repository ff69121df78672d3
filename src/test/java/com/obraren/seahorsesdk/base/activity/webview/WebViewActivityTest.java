/*
 * Robolectric tests of WebViewActivity started from an intent with no extras. The tests check that
 * the layout's views exist and that the title and loaded URL asserted below appear. They also
 * check that the close and action-bar back buttons finish the activity and that a long press on
 * the title copies the ANDROID_ID. Finally, a keyboard-height listener must stay attached to the
 * content view until destroy.
 */
package com.obraren.seahorsesdk.base.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.overseas.KeyboardHeightObserver;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.base.activity.webview.view.CommonActionBar;
import com.obraren.seahorsesdk.base.activity.webview.view.CommonErrorView;
import com.obraren.seahorsesdk.base.activity.webview.view.CommonPageLoading;
import com.obraren.seahorsesdk.base.activity.webview.view.CommonPullToRefreshWebView;
import com.obraren.seahorsesdk.base.activity.webview.view.ObservableWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUp();
        // setup() runs create, start, resume and visible, so the views are laid out and the first
        // URL is loaded before each test.
        controller = Robolectric.buildActivity(WebViewActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void opensWithItsLayoutAndLoadsTheHomePage() {
        // instanceof fails on null, so each check proves the id resolves to a view of that type.
        assertTrue(activity.findViewById(R.id.common_webview_fade_status) instanceof View);
        assertTrue(activity.findViewById(R.id.webview_guide_bar) instanceof LinearLayout);
        assertTrue(activity.findViewById(R.id.outter_webview_back_bt) instanceof ImageView);
        assertTrue(activity.findViewById(R.id.outter_webview_close_bt) instanceof ImageView);
        assertTrue(activity.findViewById(R.id.no_data_view) instanceof CommonErrorView);
        assertTrue(activity.findViewById(R.id.page_loading) instanceof CommonPageLoading);
        CommonActionBar actionBar = activity.findViewById(R.id.actionbar);
        assertEquals("测试", actionBar.getTitle().getText().toString());
        assertEquals("测试", ((TextView) activity.findViewById(R.id.outter_webview_title)).getText().toString());
        ObservableWebView webView = ((CommonPullToRefreshWebView) activity.findViewById(R.id.webView)).getRefreshableView();
        // getLastLoadedUrl is recorded by Robolectric's WebView shadow; no page is fetched.
        assertEquals("https://www.baidu.com/", shadowOf(webView).getLastLoadedUrl());
        // Looks up the framework's action bar container by name; the assertion passes when it is
        // absent or not shown.
        View systemBar = activity.getWindow().getDecorView().findViewById(
                activity.getResources().getIdentifier("action_bar_container", "id", "android"));
        assertTrue(systemBar == null || !systemBar.isShown());
    }

    @Test
    public void closeButtonFinishes() {
        // isFinishing turns true once finish() has been called, without running the lifecycle
        // through to destroy.
        activity.findViewById(R.id.outter_webview_close_bt).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * The back control is taken as the first child of the CommonActionBar, so this test depends on
     * that child order.
     */
    @Test
    public void actionBarBackFinishes() {
        ((ViewGroup) activity.findViewById(R.id.actionbar)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressOnTitleCopiesTheAndroidId() throws Exception {
        CommonActionBar actionBar = activity.findViewById(R.id.actionbar);
        // performLongClick returns true only if a long-click listener consumed the event.
        assertTrue(actionBar.getTitle().performLongClick());
        // await idles the main looper until a toast has been shown.
        SdkTestSupport.await(() -> ShadowToast.getLatestToast() != null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the ANDROID_ID that SdkTestSupport.setUp wrote.
        assertEquals("A1B2C3D4", clipboard.getText().toString());
        assertEquals("已将设备号放到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyboardObserverIsAttachedUntilDestroy() {
        // The first child of the content frame is the root of the activity's own layout, where the
        // listener is expected.
        ViewTreeObserver observer = ((ViewGroup) activity.findViewById(android.R.id.content))
                .getChildAt(0).getViewTreeObserver();
        assertTrue(hasKeyboardListener(observer));
        // Destroying through the controller runs onDestroy, which must remove the listener.
        controller.destroy();
        assertFalse(hasKeyboardListener(observer));
    }

    private static boolean hasKeyboardListener(ViewTreeObserver observer) {
        // mOnGlobalLayoutListeners stays null until a listener is added; otherwise its mData field
        // holds the listeners.
        Object listeners = ReflectionHelpers.getField(observer, "mOnGlobalLayoutListeners");
        List<?> data = listeners == null ? List.of() : ReflectionHelpers.getField(listeners, "mData");
        // A prefix match also catches nested or anonymous classes of KeyboardHeightObserver, whose
        // names add a $ suffix.
        return data.stream().anyMatch(l -> l.getClass().getName().startsWith(KeyboardHeightObserver.class.getName()));
    }
}
