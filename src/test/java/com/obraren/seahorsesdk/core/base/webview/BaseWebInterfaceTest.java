/*
 * Checks the JavaScript bridge BaseWebInterface, built in setUp with a WebView and a close
 * callback that counts its calls. The tests call the bridge methods directly with JSON arguments,
 * as page script would. They then check the container close, the header strings built from SDK and
 * device params, browser launch and toasts. Toasts are requested from a background thread and
 * after the context is detached.
 */
package com.obraren.seahorsesdk.core.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseWebInterfaceTest {

    private Application application;
    /**
     * Counts the close callback so the test can see the bridge asked the container to close.
     */
    private final AtomicInteger closed = new AtomicInteger();
    private BaseWebInterface bridge;

    @Before
    public void setUp() throws Exception {
        application = SdkTestSupport.setUp();
        SeaHorseSdk.initSdk(application, SdkTestSupport.params(new SeaHorseListenerImp()).build());
        bridge = new BaseWebInterface(application, new WebView(application), closed::incrementAndGet);
    }

    @Test
    public void closeClosesTheContainer() throws Exception {
        bridge.close(new JSONObject());
        assertEquals(1, closed.get());
    }

    @Test
    public void headStringsCarryTheCommonAndDeviceParams() throws Exception {
        // The argument is passed as null; the header JSON comes from the SDK params and device
        // values set up in setUp.
        JSONObject ad = new JSONObject(bridge.getAdheadString(null));
        assertEquals("A1B2C3D4", ad.getString("deviceId"));
        assertEquals("P1001", ad.getString("prdId"));
        assertEquals("google", ad.getString("currentChannel"));
        assertEquals("1.0.11.18", ad.getString("version"));
        assertEquals(application.getPackageName(), ad.getString("pkgName"));
        // The second header names its fields differently (phoneid, prdid) and adds the platform.
        JSONObject p = new JSONObject(bridge.getPheadString(null));
        assertEquals("A1B2C3D4", p.getString("phoneid"));
        assertEquals("P1001", p.getString("prdid"));
        assertEquals("android", p.getString("platform"));
    }

    @Test
    public void openNativeBrowserStartsAViewIntent() throws Exception {
        bridge.openNativeBrowser(new JSONObject().put("urlString", "https://seahorse.example/page"));
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://seahorse.example/page"), intent.getData());

        // An empty URL starts no activity and only logs an error under the SeaHorseSdk tag.
        bridge.openNativeBrowser(new JSONObject().put("urlString", ""));
        assertNull(shadowOf(application).getNextStartedActivity());
        assertTrue(SdkTestSupport.loggedError("SeaHorseSdk", application.getString(R.string.SeaHorseSdk_Browser_value_Null)));
    }

    @Test
    public void toastShowsItsTextFromABridgeThread() throws Exception {
        // Bridge methods run off the main thread, as script calls do, so the toast must be posted
        // to the main looper to show.
        Thread js = new Thread(() -> {
            try {
                bridge.toast(new JSONObject().put("text", ""));
                bridge.toast(new JSONObject().put("text", "hello"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        js.start();
        // Join waits at most 5 seconds; the await then lets the posted toast reach the main
        // looper.
        js.join(5000);
        SdkTestSupport.await(() -> ShadowToast.shownToastCount() > 0);
        // The empty-text call shows nothing, so only "hello" is counted.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // After detachContext, a toast request shows nothing even after the main looper has run
        // everything queued.
        bridge.detachContext();
        bridge.toast(new JSONObject().put("text", "again"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
