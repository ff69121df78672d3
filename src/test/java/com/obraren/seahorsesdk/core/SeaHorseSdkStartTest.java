/*
 * Checks SDK start-up through SeaHorseSdk.initSdk, using the prepared application and builder from
 * SdkTestSupport. The first test covers the values available after init and the two tracked start
 * events. The other two cover the NullPointerExceptions for missing params, for a missing
 * application, and for calls made before init.
 */
package com.obraren.seahorsesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeaHorseSdkStartTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        // Only the environment is prepared here; each test decides whether and how initSdk runs.
        application = SdkTestSupport.setUp();
    }

    @Test
    public void initStartsTheSdkAndReportsItsStart() throws Exception {
        SeaHorseSdk.initSdk(application, SdkTestSupport.params(new SeaHorseListenerImp()).build());

        assertEquals("1.0.11.18", SeaHorseSdk.getSDKVersionName());
        // The distinct id equals the product id P1001 and Android id A1B2C3D4 from the test setup,
        // lower-cased and joined by a hyphen.
        assertEquals("p1001-a1b2c3d4", SeaHorseSdk.getDistinctId());
        // Exactly one Init and one Finish event are tracked per start.
        assertEquals(1, SdkTestSupport.tracked("SeaHorseSdk_Init").size());
        assertEquals(1, SdkTestSupport.tracked("SeaHorseSdk_Finish").size());
    }

    @Test
    public void initWithoutParamsThrows() {
        NullPointerException error = assertThrows(NullPointerException.class,
                () -> SeaHorseSdk.initSdk(application, null));
        // The exception message is the localized SeaHorseSdk_Init_Null resource, so callers can
        // show it as is.
        assertEquals(application.getString(R.string.SeaHorseSdk_Init_Null), error.getMessage());
    }

    @Test
    public void callsBeforeInitThrowNullPointerException() {
        // Before init, getters throw with the SeaHorseSdk_Please_Init text rather than returning
        // null.
        NullPointerException error = assertThrows(NullPointerException.class, SeaHorseSdk::getPrdId);
        assertEquals(application.getString(R.string.SeaHorseSdk_Please_Init), error.getMessage());
        assertThrows(NullPointerException.class,
                () -> SeaHorseSdk.initSdk(null, SdkTestSupport.params(new SeaHorseListenerImp()).build()));
    }
}
