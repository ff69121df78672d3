/*
 * Runs OpenSDKAdHelper inside a Robolectric activity after SeaHorseSdk is initialized from
 * SdkTestSupport, and checks two outputs. One is the messages sent to the game, which ShadowLog
 * records under the tag "Unity" in the form GAME_OBJECT.CALLBACK_METHOD(json). The other is the
 * analytics events SdkTestSupport records. received() filters the first by call id, and tracked()
 * counts the second by event name. Each test configures the shared helper, calls showAd with a
 * type number, placement, scene and call id, and waits with SdkTestSupport.await for loads that
 * finish later. It then checks event order, session ids, and the views and visibility of the ad
 * container.
 */
package com.unity3d.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OpenSDKAdHelperTest {

    /**
     * Subclassed only to read mUnityPlayer, whose first child container() returns.
     */
    public static class Game extends UnityPlayerActivity {
        FrameLayout unityView() {
            return mUnityPlayer;
        }
    }

    private Game game;
    private OpenSDKAdHelper helper;

    @Before
    public void setUp() throws Exception {
        // Order matters here: the SDK is set up first, then setup() takes the activity through its
        // start-up, and only then is the helper fetched.
        SeaHorseSdk.initSdk(SdkTestSupport.setUp(), SdkTestSupport.params(new SeaHorseListenerImp()).build());
        game = Robolectric.buildActivity(Game.class).setup().get();
        helper = OpenSDKAdHelper.getInstance();
    }

    /** The events the game received for that callId, oldest first. */
    private static List<String> received(String callId) {
        List<String> events = new ArrayList<>();
        // For example, a line GAME_OBJECT.CALLBACK_METHOD({"callId":"c1","event":"OnAdShowed"})
        // loses this prefix and the closing bracket before it is parsed. A line of any other shape
        // fails the assertTrue, with the line as the message.
        String prefix = OpenSDKUnityHelper.GAME_OBJECT + "." + OpenSDKUnityHelper.CALLBACK_METHOD + "(";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            assertTrue(item.msg, item.msg.startsWith(prefix));
            try {
                JSONObject message = new JSONObject(item.msg.substring(prefix.length(), item.msg.length() - 1));
                // Events of other call ids are skipped, and log order gives the oldest-first
                // order.
                if (callId.equals(message.getString("callId"))) {
                    events.add(message.getString("event"));
                }
            } catch (JSONException e) {
                // A malformed message fails the test instead of escaping as a checked exception.
                throw new AssertionError(e);
            }
        }
        return events;
    }

    private static int tracked(String eventName) {
        try {
            // Counts the recorded events with this name, wrapping JSONException in the same way as
            // received().
            return SdkTestSupport.tracked(eventName).size();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private FrameLayout container() {
        // In these tests it is called only after configNativeView or configBannerLayoutParams.
        return (FrameLayout) game.unityView().getChildAt(0);
    }

    @Test
    public void rewardedShowsThePreloadedAdAndPreloadsAgain() throws Exception {
        // Not ready before the preload finishes; a non-empty session id marks the preload as done.
        assertFalse(helper.isReady(32, "r1"));
        SdkTestSupport.await(() -> !helper.getSessionId(32, "r1").isEmpty());
        String session = helper.getSessionId(32, "r1");
        assertTrue(helper.isReady(32, "r1"));

        helper.showAd(32, "r1", "level_end", "c1");
        SdkTestSupport.await(() -> received("c1").contains("OnAdClosed"));
        // The event list has no OnAdLoaded because the ad was already loaded before showAd.
        assertEquals(List.of("OnAdShowed", "OnAdRewarded", "OnAdClosed"), received("c1"));
        JSONObject impression = SdkTestSupport.tracked("Shark_ad_impression").get(0).getJSONObject("properties");
        // The impression carries the session id of the preloaded ad and the scene passed to
        // showAd.
        assertEquals(session, impression.getString("session_id"));
        assertEquals("level_end", impression.getString("scene"));
        // A new session id that is also ready shows that another preload followed the show.
        SdkTestSupport.await(() -> !helper.getSessionId(32, "r1").equals(session) && helper.isReady(32, "r1"));
    }

    @Test
    public void interstitialLoadsAndShowsWhenNoneIsReady() throws Exception {
        // No preload is awaited, so the first event for this call id is OnAdLoaded.
        helper.showAd(4, "i1", "pause", "c2");
        SdkTestSupport.await(() -> received("c2").contains("OnAdClosed"));
        assertEquals(List.of("OnAdLoaded", "OnAdShowed", "OnAdClosed"), received("c2"));
        SdkTestSupport.await(() -> !helper.getSessionId(4, "i1").isEmpty());
        assertTrue(helper.isReady(4, "i1"));
    }

    @Test
    public void nativeShowsAPreloadedAdInItsContainer() throws Exception {
        helper.configNativeView("n1", 120, 300, true);
        FrameLayout container = container();
        // The second argument of configNativeView, 120, becomes the container's y.
        assertEquals(120f, container.getY(), 0);

        helper.showAd(8, "n1", "home", "c3");
        // Nothing is preloaded yet, so the first call fails at once, while a request still goes
        // out: the next line waits for exactly one.
        assertEquals(List.of("OnAdLoadFailed"), received("c3"));
        SdkTestSupport.await(() -> tracked("Shark_ad_source_request") == 1);

        helper.showAd(8, "n1", "home", "c4");
        // After the preload, the second call shows the ad; clicking the first child gives
        // OnAdClicked.
        assertEquals(2, container.getChildCount());
        container.getChildAt(0).performClick();
        assertEquals(List.of("OnAdShowed", "OnAdClicked"), received("c4"));
        helper.removeNative("n1");
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerDocksShowsHidesAndIsRemoved() throws Exception {
        helper.configBannerLayoutParams(0);
        FrameLayout container = container();
        // An offset of 0 docks the banner at top centre; 100 instead sets y to 100, as the later
        // test shows.
        assertEquals(Gravity.TOP | Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);

        helper.showAd(2, "b1", "", "c5");
        SdkTestSupport.await(() -> received("c5").contains("OnAdShowed"));
        assertEquals(List.of("OnAdLoaded", "OnAdShowed"), received("c5"));
        MaxAdView banner = (MaxAdView) container.getChildAt(0);

        // Hiding stops auto-refresh as well as making the container invisible, and showing it
        // again restarts auto-refresh.
        helper.setBannerVisibility(false);
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertFalse(banner.isAutoRefreshEnabled());
        helper.setBannerVisibility(true);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(banner.isAutoRefreshEnabled());

        // Removal both empties the container and leaves auto-refresh off.
        helper.removeBanner();
        assertEquals(0, container.getChildCount());
        assertFalse(banner.isAutoRefreshEnabled());
    }

    @Test
    public void bannerRemovedWhileLoadingIsNotShown() throws Exception {
        helper.configBannerLayoutParams(100);
        FrameLayout container = container();
        assertEquals(100f, container.getY(), 0);

        helper.showAd(2, "b1", "", "c6");
        // Removed before the load can finish; the wait on the source request lets the load settle,
        // after which no event reached c6 and nothing was added.
        helper.removeBanner();
        SdkTestSupport.await(() -> tracked("Shark_ad_source_request") == 1);
        assertEquals(List.of(), received("c6"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void offlineEveryKindFailsToItsCallId() throws Exception {
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        helper.configBannerLayoutParams(0);
        helper.configNativeView("n1", 0, 300, false);

        helper.showAd(32, "r1", "s", "c7");
        helper.showAd(4, "i1", "s", "c8");
        helper.showAd(8, "n1", "s", "c9");
        helper.showAd(2, "b1", "", "c10");
        for (String callId : List.of("c7", "c8", "c9", "c10")) {
            // No await is needed here: every kind reports OnAdLoadFailed to its own call id before
            // showAd returns.
            assertEquals(List.of("OnAdLoadFailed"), received(callId));
        }
        List<JSONObject> failures = SdkTestSupport.tracked("http_request_failed");
        assertEquals(4, failures.size());
        // With no active network, the failure event reports its network type as "NULL".
        assertEquals("NULL", failures.get(0).getJSONObject("properties").getString("network_type"));
    }
}
