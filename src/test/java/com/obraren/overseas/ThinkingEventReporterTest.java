/*
 * Robolectric tests of the default reporting path, ThinkingData, observed through
 * SdkTestSupport.tracked and thinkingLog. Host events and user calls arrive carrying the SDK's
 * properties and the host's public properties. first_install is tracked only on a first load.
 * enableEventReporting(false) drops every event and user call.
 */
package com.obraren.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseParams;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ThinkingEventReporterTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = SdkTestSupport.setUp();
    }

    private static SeaHorseParams.SeaHorseParamsBuilder params() {
        return SdkTestSupport.params(new SeaHorseListenerImp());
    }

    /**
     * True once the ThinkingAnalyticsSDK tag has logged a message starting with "auto track".
     */
    private static boolean autoTrackNoted() {
        return ShadowLog.getLogsForTag("ThinkingAnalyticsSDK").stream()
                .anyMatch(item -> item.msg.startsWith("auto track"));
    }

    @Test
    public void hostCallsReachThinkingDataWithPublicProperties() throws Exception {
        SeaHorseSdk.initSdk(application, params()
                .publicProperty(new JSONObject().put("game", "g1").put("s_channel", "host")).build());
        SeaHorseSdk.setPublicProperty(new JSONObject().put("level", 3));
        SeaHorseSdk.eventsReported("Plain");
        SeaHorseSdk.eventsReported("Level_Up", new JSONObject().put("level", 4));
        SeaHorseSdk.setUserAttributes(new JSONObject().put("vip", 1));
        SeaHorseSdk.setUserOnceAttributes(new JSONObject().put("first_game", "g1"));

        JSONObject plain = SdkTestSupport.tracked("Plain").get(0);
        // distinct_id is prdid and ANDROID_ID joined by a dash and lower-cased: P1001 and A1B2C3D4
        // give p1001-a1b2c3d4.
        assertEquals("p1001-a1b2c3d4", plain.getString("distinct_id"));
        JSONObject properties = plain.getJSONObject("properties");
        assertEquals("P1001", properties.getString("prd_id"));
        assertEquals("1.0.11.18", properties.getString("sdk_version"));
        assertEquals("g1", properties.getString("game"));
        // Here s_channel comes from the host's publicProperty, "host", not from the params channel
        // "google" that the shence path uses.
        assertEquals("host", properties.getString("s_channel"));
        // Public properties set after init also reach later events.
        assertEquals(3, properties.getInt("level"));
        assertEquals(4, SdkTestSupport.tracked("Level_Up").get(0).getJSONObject("properties").getInt("level"));
        // With no first_load preference stored, init tracks first_install once.
        assertEquals(1, SdkTestSupport.tracked("first_install").size());
        assertEquals(1, SdkTestSupport.thinkingLog("user_set").get(0).getJSONObject("properties").getInt("vip"));
        // The first user_setOnce line is the SDK's own, with app_id taken from shushuAppId; the
        // host's set-once call comes second.
        JSONObject appInfo = SdkTestSupport.thinkingLog("user_setOnce").get(0).getJSONObject("properties");
        assertEquals("shushu-app", appInfo.getString("app_id"));
        assertEquals("g1", SdkTestSupport.thinkingLog("user_setOnce").get(1)
                .getJSONObject("properties").getString("first_game"));

        // The auto-track message appears only once an activity is created, not at init.
        assertFalse(autoTrackNoted());
        Robolectric.buildActivity(Activity.class).create();
        assertTrue(autoTrackNoted());
    }

    @Test
    public void firstInstallOnlyOnTheFirstLoad() throws Exception {
        // first_load set to false marks an earlier load, so init tracks SeaHorseSdk_Init but not
        // first_install.
        application.getSharedPreferences("SeaHorseSdkApp", Context.MODE_PRIVATE).edit()
                .putBoolean("first_load", false).commit();
        SeaHorseSdk.initSdk(application, params().build());

        assertEquals(1, SdkTestSupport.tracked("SeaHorseSdk_Init").size());
        assertTrue(SdkTestSupport.tracked("first_install").isEmpty());
    }

    @Test
    public void reportingSwitchedOffDropsEventsAndUserCalls() throws Exception {
        SeaHorseSdk.initSdk(application, params().enableEventReporting(false).eventReportingToSensor(true).build());
        SeaHorseSdk.eventsReported("Plain");
        SeaHorseSdk.setUserAttributes(new JSONObject().put("vip", 1));

        // With reporting off, the ThinkingData reporter is still the one chosen despite
        // eventReportingToSensor(true).
        assertTrue(SeaHorseSdk.getEventsReportedApi() instanceof ThinkingEventReporter);
        // tracked(null) returns every track line, so even the SDK's own events must be absent.
        assertTrue(SdkTestSupport.tracked(null).isEmpty());
        assertTrue(SdkTestSupport.thinkingLog("user_set").isEmpty());
        assertTrue(SdkTestSupport.thinkingLog("user_setOnce").isEmpty());
    }
}
