/*
 * Checks the ad load paths that end in a failure or only a log line, using AdTestSupport with
 * different ad source types. A load here either calls onAdLoadFailed, recorded in the listener's
 * calls, or just writes a log line that awaitLog waits for. No test here expects the listener to
 * hear anything on the log-only paths. The connectivity test also changes the JVM-wide
 * ProxySelector and puts it back afterwards.
 */
package com.obraren.seahorsesdk.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.SdkTestSupport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AdErrorPathsTest {

    private AdTestSupport ad;

    /**
     * Resolves SDK string resources through the test activity so expected messages match the
     * localized text.
     */
    private String string(int id) {
        return ad.activity.getString(id);
    }

    @Test
    public void failedConnectivityCheckFailsTheLoadAndReportsTheNetworkType() throws Exception {
        ad = new AdTestSupport(65536);
        // ProxySelector.setDefault is JVM-wide, so the original is kept and restored in the
        // finally block for other tests.
        ProxySelector original = ProxySelector.getDefault();
        // The check's HEAD goes through a proxy the hosts file doesn't know, so it fails.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        InetSocketAddress.createUnresolved("proxy.invalid", 3128)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            ConnectivityManager manager = ad.activity.getSystemService(ConnectivityManager.class);
            // With no active network, the load fails at once with code -1000 and the not-network
            // message.
            shadowOf(manager).setActiveNetworkInfo(null);
            SeaHorseAd.getInstance().loadAd(ad.activity, 32, "rv-unit", "level1", ad);
            ad.awaitCall("loadFailed -1000 " + string(R.string.sceneAdSdk_not_network));
            // With Wi-Fi reported as connected, the check itself runs and fails through the proxy,
            // giving a second failure call.
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            SeaHorseAd.getInstance().loadAd(ad.activity, 32, "rv-unit", "level1", ad);
            SdkTestSupport.await(() -> ad.calls.size() == 2);
        } finally {
            ProxySelector.setDefault(original);
        }
        // Each failed check tracks one http_request_failed event; the first carries network type
        // "NULL" and the no-network reason, the second "WIFI" and the ping-failure reason.
        List<JSONObject> events = SdkTestSupport.tracked("http_request_failed");
        assertEquals(2, events.size());
        JSONObject offline = events.get(0).getJSONObject("properties");
        assertEquals("NULL", offline.getString("network_type"));
        assertEquals(string(R.string.sceneAdSdk_not_network), offline.getString("fail_reson"));
        JSONObject online = events.get(1).getJSONObject("properties");
        assertEquals("WIFI", online.getString("network_type"));
        assertEquals(string(R.string.sceneAdSdk_ping_failure), online.getString("fail_reson"));
        // Neither load got past the check, so no source request event was tracked.
        assertTrue(SdkTestSupport.tracked("Shark_ad_source_request").isEmpty());
    }

    @Test
    public void unsupportedTypeOrSourceOnlyLogs() throws Exception {
        ad = new AdTestSupport(65536);
        // 0x24 is 36, so the logged message ends in "36"; the check runs under the generic "Ad"
        // tag.
        SeaHorseAd.getInstance().loadAd(ad.activity, 0x24, "unit", "level1", ad);
        ad.awaitLog("Ad", string(R.string.SeaHorseSdk_Ad_Unsupported_Type) + 0x24);
        // After configNativeView(3), a type 8 load reaches the source, which logs the configured
        // value 3 as unsupported.
        SeaHorseAd.getInstance().configNativeView(3);
        SeaHorseAd.getInstance().loadAd(ad.activity, 8, "unit", "level1", ad);
        ad.awaitLog("ApplovinMaxAdSdk", string(R.string.SeaHorseSdk_Ad_Unsupported_Type) + 3);
        assertTrue(ad.calls.isEmpty());

        // With this source type, type 8 is refused under the generic "Ad" tag instead.
        ad = new AdTestSupport(262144);
        SeaHorseAd.getInstance().loadAd(ad.activity, 8, "unit", "level1", ad);
        ad.awaitLog("Ad", string(R.string.SeaHorseSdk_Ad_Unsupported_Type) + 8);
        assertTrue(ad.calls.isEmpty());

        // Source type 1 is refused as a source, with 1 appended to the message.
        ad = new AdTestSupport(1);
        SeaHorseAd.getInstance().loadAd(ad.activity, 32, "unit", "level1", ad);
        ad.awaitLog("Ad", string(R.string.SeaHorseSdk_Ad_Source_Unsupported) + 1);
        assertTrue(ad.calls.isEmpty());
    }

    @Test
    public void missingActivityListenerOrUnitOnlyLogs() throws Exception {
        ad = new AdTestSupport(65536);
        // A null activity on a rewarded (type 32) load is caught by the source and only logged.
        SeaHorseAd.getInstance().loadAd(null, 32, "unit", "level1", ad);
        ad.awaitLog("ApplovinMaxAdSdk", string(R.string.AMaxAd_Rewarded_Null));
        // No configBannerView call is made in this test, and the type 2 load logs the banner-null
        // message.
        SeaHorseAd.getInstance().loadAd(ad.activity, 2, "unit", "level1", ad);
        ad.awaitLog("ApplovinMaxAdSdk", string(R.string.AMaxAd_Banner_Null));
        assertTrue(ad.calls.isEmpty());

        ad = new AdTestSupport(262144);
        // A null listener and an empty unit id are each caught and logged, never reported as a
        // load failure.
        SeaHorseAd.getInstance().loadAd(ad.activity, 32, "unit", "level1", null);
        ad.awaitLog("IronsourceAdSdk", string(R.string.ISAd_Rewarded_Null));
        SeaHorseAd.getInstance().loadAd(ad.activity, 4, "", "level1", ad);
        ad.awaitLog("IronsourceAdSdk", string(R.string.ISAd_Interstitial_Null));
        assertTrue(ad.calls.isEmpty());
    }
}
