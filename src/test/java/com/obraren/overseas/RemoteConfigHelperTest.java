/*
 * Checks that RemoteConfigHelper.isGroupA follows the fetched sea_horse_sdk_ab_user_type value.
 * Before anything is published the user is in group A; after StubConfigServer publishes "B" and
 * fetchConfig runs again, the user is not.
 */
package com.obraren.overseas;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.remoteconfig.StubConfigServer;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigHelperTest {

    @Test
    public void fetchedUserTypePutsTheUserInGroupBElseTheDefaultA() throws Exception {
        Application application = SdkTestSupport.setUp();
        SeaHorseSdk.initSdk(application, SdkTestSupport.params(new SeaHorseListenerImp()).build());
        RemoteConfigHelper helper = RemoteConfigHelper.getInstance();

        helper.fetchConfig();
        assertTrue(helper.isGroupA());

        // The new value is asserted only after a second fetchConfig, so the test does not depend
        // on when a published value takes effect.
        StubConfigServer.publish("sea_horse_sdk_ab_user_type", "B");
        helper.fetchConfig();
        assertFalse(helper.isGroupA());
    }
}
