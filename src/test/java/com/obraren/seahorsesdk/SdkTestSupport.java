/*
 * Shared fixture for the Robolectric tests. setUp resets SDK and library statics by reflection and
 * fixes the ANDROID_ID. params builds the host configuration that every test starts from. await
 * pumps the main looper while polling a condition. tracked and thinkingLog parse the JSON lines
 * logged under the ThinkingAnalytics tag. setUp must run before each initSdk so the log, StubStore
 * and the statics start empty.
 */
package com.obraren.seahorsesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;


import com.android.billingclient.api.StubStore;
import com.obraren.backend.BackendStub;
import com.obraren.seahorsesdk.core.SeaHorseParams;
import com.obraren.seahorsesdk.core.listener.SeaHorseListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * What the tests share: the SDK's statics put back between tests of one class, the params a host
 * gives, waiting for callbacks, and what the ThinkingData stand-in logged.
 */
public final class SdkTestSupport {

    /**
     * The customHost of the tests; the hosts file sends it to the backend stand-in.
     */
    public static final String HOST = "https://seahorse.example";

    /**
     * Singletons and switches that outlive a test inside Robolectric's sandbox: "class#field".
     */
    private static final String[] STATICS = {
            "com.obraren.seahorsesdk.core.SeaHorseSdk#instance",
            "com.obraren.seahorsesdk.core.SeaHorseSdkImpl#instance",
            "com.obraren.seahorsesdk.module.event.EventsReportedProvider#instance",
            "com.obraren.seahorsesdk.module.billing.BaseBillingService#instance",
            "com.obraren.seahorsesdk.module.ad.SeaHorseAd#instance",
            "com.unity3d.player.utils.OpenSDKAdHelper#instance",
            "com.obraren.overseas.AccountManagerImpl#instance",
            "com.obraren.seahorsesdk.module.login.seahorse.SeaHorseLoginImpl#instance",
            "com.obraren.overseas.AppsFlyerAttributionTracker#instance",
            "com.obraren.seahorsesdk.module.login.seahorse.NetworkChangeReceiver#instance",
            "com.obraren.overseas.ShenceUploader#instance",
            "com.obraren.seahorsesdk.module.firebase.login.FirebaseLoginManager#instance",
            "com.obraren.overseas.RemoteConfigHelper#instance",
            "com.obraren.overseas.FirebaseEventReporter#instance",
            "com.obraren.seahorsesdk.base.network.HttpDnsResolver#instance",
            "com.obraren.seahorsesdk.base.utils.AppUtils2#firstLoad",
            "com.applovin.sdk.AppLovinSdk#instance",
            "com.google.firebase.analytics.FirebaseAnalytics#instance",
            "com.unity3d.player.UnityPlayer#currentActivity",
    };

    private SdkTestSupport() {
    }

    /**
     * Starts the backend stand-in and clears what an earlier test of this class left.
     */
    public static Application setUp() throws Exception {
        // BackendStub is started on every setUp call, before the SDK can send anything.
        BackendStub.start();
        for (String entry : STATICS) {
            // A misspelt entry throws ClassNotFoundException or NoSuchFieldException and fails
            // setUp.
            String[] parts = entry.split("#");
            Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            // The listed fields must be static and of a reference type, because setting null on a
            // primitive field throws.
            field.set(null, null);
        }
        StubStore.reset();
        ShadowLog.clear();
        Application application = RuntimeEnvironment.getApplication();
        // This fixed ANDROID_ID is what the tests expect in device ids, customer_user_id,
        // distinct_id and the clipboard.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "A1B2C3D4");
        return application;
    }

    /**
     * The params of a host that reports to ThinkingData, shows MAX ads and uses the test host.
     */
    public static SeaHorseParams.SeaHorseParamsBuilder params(SeaHorseListener listener) {
        // These values come back in the assertions; for example, prdid P1001 appears as b_channel
        // and prd_id, and channel google appears as s_channel.
        return SeaHorseParams.builder()
                .isDebug(true)
                .prdid("P1001")
                .channel("google")
                .afKey("af-key")
                .shushuAppId("shushu-app")
                .customHost(HOST)
                .seaHorseListener(listener);
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, so idling and sleeping both count toward the ten
        // seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass first runs the work posted to the main thread, such as callbacks from
            // background threads, and only then checks the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is checked after the condition, so a condition that turns true on the
            // last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // A 20 ms pause between passes lets background threads, such as network calls, post
            // their results.
            Thread.sleep(20);
        }
    }

    /**
     * The events of that name that the ThinkingData stand-in tracked, oldest first; null for
     * all events.
     */
    public static List<JSONObject> tracked(String eventName) throws JSONException {
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject line : thinkingLog("track")) {
            // A null name matches every track line; a line without event_name makes getString
            // throw JSONException.
            if (eventName == null || eventName.equals(line.getString("event_name"))) {
                events.add(line);
            }
        }
        return events;
    }

    /**
     * The ThinkingData stand-in's log lines of that type ("track", "user_set", "user_setOnce").
     */
    public static List<JSONObject> thinkingLog(String type) throws JSONException {
        List<JSONObject> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThinkingAnalytics")) {
            // Every ThinkingAnalytics message must be a JSON object with a type field; any other
            // message throws JSONException here.
            JSONObject line = new JSONObject(item.msg);
            if (type.equals(line.getString("type"))) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Whether a message of that tag was logged at error level.
     */
    public static boolean loggedError(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches on ERROR level and on a substring, so a shorter message matches more lines.
            if (item.type == Log.ERROR && item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }
}
