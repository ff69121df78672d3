package com.obraren.overseas;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigHelperTest {

    @Test
    public void defaultsPutTheUserInGroupABeforeAndAfterAFetch() throws Exception {
        Application application = SdkTestSupport.setUp();
        SeaHorseSdk.initSdk(application, SdkTestSupport.params(new SeaHorseListenerImp()).build());
        RemoteConfigHelper helper = RemoteConfigHelper.getInstance();
        assertTrue(helper.isGroupA());

        helper.fetchConfig();
        assertTrue(ShadowLog.getLogsForTag("FirebaseRemoteConfigHelper").stream()
                .anyMatch(item -> item.msg.equals("Firebase Remote Config fetch isSuccessful = false")));
        assertTrue(helper.isGroupA());
    }
}
