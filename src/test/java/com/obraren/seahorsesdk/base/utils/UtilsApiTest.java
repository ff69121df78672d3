/*
 * Checks the static UtilsApi helpers against a Robolectric device at xhdpi after a full SDK init
 * in setUp, so helpers that read SDK state or resources have it ready. Each test drives the
 * helpers through shadows (connectivity, alarms, toasts, started activities) and reads back what
 * they changed. The helpers that work off the main thread (the connectivity probe and the toast)
 * are checked by polling with SdkTestSupport.await until their results land.
 */
package com.obraren.seahorsesdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class UtilsApiTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        // SdkTestSupport.setUp prepares the application the helpers read, including the Android id
        // asserted below; initSdk must follow it because several helpers read SDK state.
        application = SdkTestSupport.setUp();
        SeaHorseSdk.initSdk(application, SdkTestSupport.params(new SeaHorseListenerImp()).build());
    }

    @Test
    public void everyCallReachesAWorkingImplementation() throws Exception {
        assertEquals(application.getString(R.string.AF_Init_Null), UtilsApi.getRString(R.string.AF_Init_Null));
        assertEquals("en_US", UtilsApi.getLocal(application));
        assertEquals("en", UtilsApi.getDeviceLanguage(application));
        assertEquals("A1B2C3D4", UtilsApi.getAndroidId(application));
        assertEquals("", UtilsApi.getIMEI(application));
        // Robolectric's default screen is 320dp wide, so at xhdpi density 2.0 the width is 320 × 2
        // = 640 px.
        assertEquals(640, UtilsApi.getDeviceWidth(application));
        assertFalse(UtilsApi.isPad(application));
        // With ROTATION_90 the result is the second size passed, 200, not the first.
        assertEquals(200, UtilsApi.getNaturalWidth(Surface.ROTATION_90, 100, 200));
        assertTrue(UtilsApi.networkAvailable(application));

        // A write through one SharePrefs instance is read back through a second one for the same
        // name, so the value is stored under the name, not held by the instance.
        UtilsApi.getSharePrefence(application, "t").putString("k", "v");
        SharePrefs prefs = UtilsApi.getSharePrefence(application, "t");
        assertEquals("v", prefs.getString("k"));
        // A missing key reads as the empty string, not null.
        assertEquals("", prefs.getString("none"));

        assertEquals(application.getPackageName(), UtilsApi.getProcessName(application));
        assertEquals(application.getPackageName(), UtilsApi.getCurProcessName(application));
        assertEquals(application.getPackageName(), UtilsApi.getAppName(application));

        // At density 2.0, 36 dp becomes 72 px, and 45 px becomes 22.5 dp, which rounds up to 23.
        assertEquals(72, UtilsApi.dip2px(36));
        assertEquals(23, UtilsApi.px2dip(45));
        assertEquals(72, UtilsApi.getStatusBarHeight(null));
        assertTrue(UtilsApi.getStatusBarHeight(application.getResources()) > 0);

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write("海马 data".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("海马 data", UtilsApi.getUnZipString(zipped.toByteArray()));
        // Input that is not gzip data gives null rather than an exception.
        assertNull(UtilsApi.getUnZipString("plain".getBytes(StandardCharsets.UTF_8)));

        assertTrue(UtilsApi.isDigitString("0123"));
        assertFalse(UtilsApi.isDigitString("12a"));

        // dest starts with two keys; merging "Name" and "y" leaves three, so "Name" replaced
        // "name" (keys match ignoring case) while "y" was added.
        JSONObject dest = new JSONObject().put("name", "a").put("x", 1);
        UtilsApi.mergeJSONObject(new JSONObject().put("Name", "b").put("y", 2), dest);
        assertEquals(3, dest.length());
        assertEquals("b", dest.getString("Name"));
        assertEquals(2, dest.getInt("y"));

        UtilsApi.openNativeBrowser(application, "https://seahorse.example/");
        assertEquals("https://seahorse.example/", shadowOf(application).getNextStartedActivity().getDataString());

        AtomicReference<Boolean> google = new AtomicReference<>();
        // The probe reports through its callback on another thread, and the toast is requested
        // from a non-main thread; the await below waits for both, with the toast expected to be
        // shown exactly once.
        UtilsApi.connectGoogleInternet(google::set);
        Thread worker = new Thread(() -> UtilsApi.uiToast(application, "from worker"));
        worker.start();
        SdkTestSupport.await(() -> google.get() != null && ShadowToast.shownToastCount() == 1);
        assertTrue(google.get());
        assertEquals("from worker", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingStartActivitySetsAnAlarmWhosePendingIntentNamesItsMutability() {
        Intent intent = new Intent(application, Activity.class);
        // The activity is started later through an AlarmManager alarm, so the test reads the
        // scheduled alarm's PendingIntent rather than a started activity.
        UtilsApi.pendingStartActivity(application, intent);
        AlarmManager alarms = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        ShadowPendingIntent operation = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation);
        assertEquals(intent.getComponent(), operation.getSavedIntent().getComponent());
        // Android 12 and later refuse a pending intent that names neither.
        assertTrue((operation.getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0);
    }

    @Test
    public void statusBarHelpers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The one-argument call makes the status bar transparent and leaves the light-status-bar
        // flag clear; passing false afterwards sets that flag.
        UtilsApi.setTranslate(activity);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        View decor = activity.getWindow().getDecorView();
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        UtilsApi.setTranslate(activity, false);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        View fade = new View(activity);
        fade.setLayoutParams(new ViewGroup.LayoutParams(10, 0));
        // The fade view starts 0 px tall and is resized to the real status bar height.
        UtilsApi.setFadeStatusBarHeight(activity, fade);
        assertEquals(UtilsApi.getStatusBarHeight(activity.getResources()), fade.getLayoutParams().height);
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network reads as "NULL" and as unavailable; a Wi-Fi network that is present
        // but disconnected still reads as "NULL".
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("NULL", UtilsApi.getNetworkType());
        assertFalse(UtilsApi.networkAvailable(application));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("NULL", UtilsApi.getNetworkType());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", UtilsApi.getNetworkType());
        assertTrue(UtilsApi.wifiAvailable(application));
        // Subtype 13 is TelephonyManager.NETWORK_TYPE_LTE, reported as "4G", and a mobile network
        // does not count as Wi-Fi.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", UtilsApi.getNetworkType());
        assertFalse(UtilsApi.wifiAvailable(application));
    }

    @Test
    public void firstLoadHoldsForTheWholeFirstRunOnly() throws Exception {
        // Repeated calls during the same run keep answering true.
        assertTrue(UtilsApi.isFirstLoad());
        assertTrue(UtilsApi.isFirstLoad());
        Field firstLoad = AppUtils2.class.getDeclaredField("firstLoad");
        firstLoad.setAccessible(true);
        // With AppUtils2.firstLoad reset to null through reflection, the helper answers false,
        // which is how a later run is stood in for.
        firstLoad.set(null, null);
        assertFalse(UtilsApi.isFirstLoad());
    }

    @Test
    public void formatTimeFallsBackToTheFullPatternAndGivesEmptyForABadOne() {
        // The time zone is not pinned, so only the digit layout and the fixed millisecond part
        // .123 are checked.
        long time = 1_700_000_000_123L;
        assertEquals(UtilsApi.formatTime(time, ActivityUtils2.DATE_TIME_PATTERN), UtilsApi.formatTime(time, ""));
        assertTrue(UtilsApi.formatTime(time, "").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.123"));
        // A pattern the formatter cannot use gives the empty string instead of throwing.
        assertEquals("", UtilsApi.formatTime(time, "bad pattern q"));
    }
}
