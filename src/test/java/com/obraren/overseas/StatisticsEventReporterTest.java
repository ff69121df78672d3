/*
 * Robolectric tests of the reporting path chosen by eventReportingToSensor(true). Events and user
 * properties are posted as JSON to the shence upload endpoints of BackendStub. The tests check the
 * device, channel, country and network fields added to each event, and how stored first-day and
 * super properties merge into later events.
 */
package com.obraren.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obraren.backend.BackendStub;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsEventReporterTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = SdkTestSupport.setUp();
    }

    private void init() {
        SeaHorseSdk.initSdk(application, SdkTestSupport.params(new SeaHorseListenerImp())
                .eventReportingToSensor(true).build());
    }

    /**
     * Returns the first body whose eventName equals the name or whose params object has that key,
     * so the same search serves event names and user property keys. Because && binds tighter than
     * ||, the null check guards only the has call.
     */
    private static JSONObject find(String path, String name) {
        for (JSONObject body : BackendStub.received(path)) {
            JSONObject params = body.optJSONObject("params");
            if (name.equals(body.optString("eventName")) || params != null && params.has(name)) {
                return body;
            }
        }
        return null;
    }

    private static JSONObject upload(String path, String name) throws Exception {
        // await yields only a boolean, so the match is searched once more to return it.
        SdkTestSupport.await(() -> find(path, name) != null);
        return find(path, name);
    }

    private static JSONObject event(String name) throws Exception {
        // Event properties sit in the params object of the upload body, so only that object is
        // returned.
        return upload("/overseas_shence_service/api/shence/uploadEvent", name).getJSONObject("params");
    }

    private static JSONObject userProperty(String key) throws Exception {
        return upload("/overseas_shence_service/api/shence/uploadUserProperty", key);
    }

    @Test
    public void eventsAndUserPropertiesGoToTheUploadService() throws Exception {
        init();
        SeaHorseSdk.eventsReported("Level_Up", new JSONObject().put("level", 4)
                .put("s_channel", "event").put("$network_type", "given"));
        SeaHorseSdk.setUserAttributes(new JSONObject().put("vip", 1));
        SeaHorseSdk.setUserOnceAttributes(new JSONObject().put("first_game", "g1"));
        // Starting an activity causes the $AppStart upload checked below.
        Robolectric.buildActivity(Activity.class).create().start();

        JSONObject levelUp = event("Level_Up");
        assertEquals("Android", levelUp.getString("$os"));
        assertEquals("A1B2C3D4", levelUp.getString("$device_id"));
        // b_channel carries the prdid P1001.
        assertEquals("P1001", levelUp.getString("b_channel"));
        assertEquals(35, levelUp.getInt("sdk_int"));
        assertEquals(4, levelUp.getInt("level"));
        assertEquals("event", levelUp.getString("s_channel"));
        // The host's "given" is replaced by the SDK's "2G" for $network_type, while s_channel
        // keeps the host's "event".
        assertEquals("2G", levelUp.getString("$network_type"));
        assertTrue(levelUp.getBoolean("$is_first_day"));
        // country holds the code and $country a localised name.
        assertEquals("US", levelUp.getString("country"));
        assertEquals("美国", levelUp.getString("$country"));
        // A first start is not a resume from the background.
        assertFalse(event("$AppStart").getBoolean("$resume_from_background"));

        JSONObject set = userProperty("vip");
        assertEquals(1, set.getJSONObject("params").getInt("vip"));
        // The plain set carries no create field; the set-once upload below has create set to true.
        assertFalse(set.has("create"));
        JSONObject setOnce = userProperty("first_game");
        assertEquals("g1", setOnce.getJSONObject("params").getString("first_game"));
        assertTrue(setOnce.getBoolean("create"));
        // The SDK itself uploads b_channel_name as a user property, with s_channel taken from the
        // params channel "google".
        assertEquals("google", userProperty("b_channel_name").getJSONObject("params").getString("s_channel"));
    }

    @Test
    public void storedFirstDayAndSuperPropertiesAreMerged() throws Exception {
        // Seeds a past first day and stored super properties before init reads them.
        application.getSharedPreferences("SENSORS_DATA_CONST", Context.MODE_PRIVATE).edit()
                .putString("KEY_FIRST_DAY", "2000-01-01")
                .putString("SUPER_PROPERTIES", "{\"S_CHANNEL\":\"old\",\"kept\":1}").commit();
        init();
        SeaHorseSdk.eventsReported("Day_Two");

        JSONObject dayTwo = event("Day_Two");
        // A stored first day in the past makes $is_first_day false.
        assertFalse(dayTwo.getBoolean("$is_first_day"));
        // The stored upper-case S_CHANNEL is dropped in favour of the lower-case s_channel from
        // the params, while other stored keys such as kept survive.
        assertEquals("google", dayTwo.getString("s_channel"));
        assertFalse(dayTwo.has("S_CHANNEL"));
        assertEquals(1, dayTwo.getInt("kept"));
    }
}
