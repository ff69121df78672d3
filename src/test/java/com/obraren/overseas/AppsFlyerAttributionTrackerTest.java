/*
 * Robolectric tests of how SeaHorseSdk.initSdk starts AppsFlyer attribution. The start is checked
 * as an AFStart line in the ThinkingData log, the conversion data arrives through the listener's
 * onAfResult, and that data is then uploaded to BackendStub. Connectivity is faked through
 * ShadowConnectivityManager so an offline init can be tested. In that case the SDK waits through a
 * registered NetworkChangeReceiver, unless the af_init flag is already kept in the AppsFlyerSP
 * preferences. Each test starts from SdkTestSupport.setUp, so the SDK singletons are cleared
 * between tests.
 */
package com.obraren.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.obraren.backend.BackendStub;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseParams;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;
import com.obraren.seahorsesdk.module.login.seahorse.NetworkChangeReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerAttributionTrackerTest {

    private Application application;
    private ShadowConnectivityManager connectivity;
    private NetworkInfo network;
    /**
     * Conversion maps received by onAfResult, in arrival order; tests poll this list through
     * SdkTestSupport.await.
     */
    private final List<Map<String, Object>> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        application = SdkTestSupport.setUp();
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity = shadowOf(manager);
        // Keeps the connected NetworkInfo that Robolectric reports by default, so tests can go
        // back online after setting the active network to null.
        network = manager.getActiveNetworkInfo();
    }

    private SeaHorseParams.SeaHorseParamsBuilder params() {
        return SdkTestSupport.params(new SeaHorseListenerImp() {
            @Override
            public void onAfResult(boolean success, Map<String, Object> afResult) {
                // Any result reported as unsuccessful fails this assertion instead of being
                // collected.
                assertTrue(success);
                results.add(afResult);
            }
        });
    }

    /**
     * True while any registered receiver is a NetworkChangeReceiver, which the SDK registers when
     * it has to wait for a network.
     */
    private boolean receiverRegistered() {
        return shadowOf(application).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof NetworkChangeReceiver);
    }

    /**
     * Sets the active network, broadcasts CONNECTIVITY_ACTION, then idles the main looper so the
     * receiver has run before this method returns.
     */
    private void connectivityChanged(NetworkInfo info) {
        connectivity.setActiveNetworkInfo(info);
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts a body only if its conversionInfo text contains the exact quoted install_time pair of
     * this run's conversion data.
     */
    private boolean uploaded(Object installTime) {
        return BackendStub.received("/overseas_account_service/api/appsflyer/uploadTransformInfo").stream()
                .anyMatch(body -> body.optString("conversionInfo").contains("\"install_time\":\"" + installTime + "\""));
    }

    @Test
    public void initStartsAttributionAndUploadsTheConversionOnceLoggedIn() throws Exception {
        SeaHorseSdk.initSdk(application, params().build());
        // AFStart is already tracked when initSdk returns, before any conversion data has arrived.
        assertEquals(1, SdkTestSupport.tracked("AFStart").size());

        SdkTestSupport.await(() -> !results.isEmpty());
        Map<String, Object> data = results.get(0);
        assertEquals("Organic", data.get("af_status"));
        assertEquals(true, data.get("is_first_launch"));
        // The customer user id joins prdid P1001 and the ANDROID_ID A1B2C3D4 from setUp with a
        // dash.
        assertEquals("P1001-A1B2C3D4", data.get("customer_user_id"));
        assertEquals(1, SdkTestSupport.tracked("AFSuccess").size());
        // A successful start keeps af_init, the flag that the last test sets in advance to skip
        // waiting for a network.
        assertTrue(application.getSharedPreferences("AppsFlyerSP", Context.MODE_PRIVATE).getBoolean("af_init", false));
        // The upload follows the login, so the test waits on BackendStub instead of asserting at
        // once.
        SdkTestSupport.await(() -> uploaded(data.get("install_time")));
    }

    @Test
    public void emptyAfKeyThrows() {
        // An empty afKey makes initSdk throw NullPointerException, with the AF_Init_Null string
        // resource as its message.
        NullPointerException error = assertThrows(NullPointerException.class,
                () -> SeaHorseSdk.initSdk(application, params().afKey("").build()));
        assertEquals(application.getString(R.string.AF_Init_Null), error.getMessage());
    }

    @Test
    public void offlineInitWaitsForANetworkThatStaysAvailable() throws Exception {
        // No active network before init, so the SDK registers the receiver instead of starting
        // attribution.
        connectivity.setActiveNetworkInfo(null);
        SeaHorseSdk.initSdk(application, params().build());
        assertTrue(receiverRegistered());

        // First a broadcast with no network, then a connection that is dropped again before the
        // looper advances one second.
        connectivityChanged(null);
        connectivityChanged(network);
        connectivity.setActiveNetworkInfo(null);
        // idleFor moves the looper clock one second ahead and runs work delayed by up to that
        // much; the network is gone by then, so nothing starts and the receiver stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(SdkTestSupport.tracked("AFStart").isEmpty());
        assertTrue(receiverRegistered());

        // This time the network stays up through the second, so attribution starts exactly once
        // and the receiver is unregistered.
        connectivityChanged(network);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, SdkTestSupport.tracked("AFStart").size());
        assertFalse(receiverRegistered());
        SdkTestSupport.await(() -> !results.isEmpty());
    }

    @Test
    public void keptFlagStartsAttributionOffline() throws Exception {
        // commit writes the flag synchronously, so it is stored before initSdk reads it; with the
        // flag kept, attribution starts offline and no receiver is registered.
        application.getSharedPreferences("AppsFlyerSP", Context.MODE_PRIVATE).edit()
                .putBoolean("af_init", true).commit();
        connectivity.setActiveNetworkInfo(null);
        SeaHorseSdk.initSdk(application, params().build());

        assertEquals(1, SdkTestSupport.tracked("AFStart").size());
        assertFalse(receiverRegistered());
    }
}
