/*
 * Checks that initSdk creates the Firebase Analytics instance, while FirebaseEventReporter's four
 * reporting calls still send nothing to it.
 */
package com.obraren.overseas;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseEventReporterTest {

    @Test
    public void initialisesAnalyticsButReportsNothing() throws Exception {
        Application application = SdkTestSupport.setUp();
        SeaHorseSdk.initSdk(application, SdkTestSupport.params(new SeaHorseListenerImp()).build());
        FirebaseEventReporter reporter = FirebaseEventReporter.getInstance();
        // firebaseAnalytics is a private static field, so it is read by reflection, and get(null)
        // works only because it is static.
        Field analytics = FirebaseEventReporter.class.getDeclaredField("firebaseAnalytics");
        analytics.setAccessible(true);
        assertNotNull(analytics.get(null));

        JSONObject properties = new JSONObject().put("level", 3);
        reporter.eventsReported("level_up", properties);
        reporter.setPublicProperty(properties);
        reporter.setUserAttributes(properties);
        reporter.setUserOnceAttributes(properties);
        // The four calls must leave no log under the FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());
    }
}
