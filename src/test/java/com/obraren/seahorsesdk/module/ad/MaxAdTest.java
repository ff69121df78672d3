/*
 * Tests the SDK's MAX ad formats under Robolectric: rewarded, interstitial, banner and native,
 * each through a fresh AdTestSupport. Each test loads a source and shows it. It then waits until
 * the expected listener call appears in ad.calls, and checks that list along with the tracked
 * events through assertEvents. The rewarded and interstitial tests also check two cases: a fill is
 * spent after one show, and an ad that never loaded only logs. The banner and native tests check
 * that the ad view lands in ad.container and that a click or the close icon is reported.
 */
package com.obraren.seahorsesdk.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.overseas.ApplovinInterstitialAd;
import com.obraren.overseas.ApplovinRewardedAd;
import com.obraren.seahorsesdk.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxAdTest {

    /**
     * Rebuilt in setUp before every test, so no test reuses another's instance.
     */
    private AdTestSupport ad;

    @Before
    public void setUp() throws Exception {
        ad = new AdTestSupport(65536);
    }

    @Test
    public void rewardedPlaysAndReportsWithItsReward() throws Exception {
        assertTrue(ad.load(32, "rv-unit").isRewardVideo());
        ad.source.showAd();
        // The listener calls are read only after "close" is recorded, so the whole show has been
        // reported before ad.calls is compared.
        ad.awaitCall("close");

        // Order matters here: the rewarded call comes after finished and before close.
        assertEquals(Arrays.asList("loaded", "finished", "rewarded", "close"), ad.calls);
        // The second and third arguments are the unit id and the same "level1" string the unloaded
        // ad below is built with.
        ad.assertEvents("max", 6, "rv-unit", "level1", "Shark_ad_source_request", "Shark_ad_impression",
                "Shark_ad_rewarded", "Shark_ad_close");

        // The fill is used up: a second show only logs.
        ad.source.showAd();
        // Showing again after the close logs the please-load string under the rewarded tag instead
        // of playing.
        ad.awaitLog("MaxAd_RewardedAd", ad.activity.getString(R.string.AMaxAd_Please_Load));
        // The spent show adds no listener call.
        assertEquals(Arrays.asList("loaded", "finished", "rewarded", "close"), ad.calls);

        // Before any load, it isn't ready and a show only logs.
        ApplovinRewardedAd unloaded = new ApplovinRewardedAd("level1", ad);
        // An ad built directly and never loaded reports not ready.
        assertFalse(unloaded.isReady());
        // Nothing is asserted after this show; the test only needs it to return without throwing.
        unloaded.showAd();
    }

    @Test
    public void interstitialPlaysAndReports() throws Exception {
        assertTrue(ad.load(4, "int-unit").isInterstitial());
        ad.source.showAd();
        ad.awaitCall("close");

        // Unlike the rewarded case there is no "rewarded" call between finished and close.
        assertEquals(Arrays.asList("loaded", "finished", "close"), ad.calls);
        // The expected events lack the rewarded event as well.
        ad.assertEvents("max", 3, "int-unit", "level1", "Shark_ad_source_request", "Shark_ad_impression", "Shark_ad_close");

        ad.source.showAd();
        ad.awaitLog("MaxAd_InterstitialAd", ad.activity.getString(R.string.AMaxAd_Please_Load));
        assertEquals(Arrays.asList("loaded", "finished", "close"), ad.calls);

        ApplovinInterstitialAd unloaded = new ApplovinInterstitialAd("level1", ad);
        assertFalse(unloaded.isReady());
        unloaded.showAd();
    }

    @Test
    public void bannerGoesIntoTheConfiguredContainerOnce() throws Exception {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
        // The container and its 150-pixel-high layout are set on the SeaHorseAd singleton before
        // loading, so the banner has a target when it is shown.
        SeaHorseAd.getInstance().configBannerView(ad.container, params);
        assertTrue(ad.load(2, "banner-unit").isBanner());
        ad.source.showAd();
        // Showing twice checks that the banner is attached once: the container must still hold a
        // single child.
        ad.source.showAd();
        ad.awaitCall("finished");
        assertEquals(1, ad.container.getChildCount());
        // performClick returns true only when the view has a click listener, so this proves the
        // banner view handles clicks and yields the "clicked" call.
        assertTrue(ad.container.getChildAt(0).performClick());

        assertEquals(Arrays.asList("loaded", "finished", "clicked"), ad.calls);
        // A banner's events carry null where the full-screen formats carry "level1".
        ad.assertEvents("max", 2, "banner-unit", null, "Shark_ad_source_request", "Shark_ad_impression", "Shark_ad_click");
    }

    @Test
    public void nativeShowsTemplateAndManualWithAndWithoutCloseIcon() throws Exception {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        // TEMPLATE is chosen before the load that uses it.
        SeaHorseAd.getInstance().configNativeView(MaxNativeType.TEMPLATE);
        assertTrue(ad.load(8, "native-unit").isNative());
        // With the close-icon flag false, only the ad view is added: one child.
        ad.source.showNativeAd(ad.container, params, false);
        assertEquals(1, ad.container.getChildCount());
        assertTrue(ad.container.getChildAt(0).performClick());
        assertEquals(Arrays.asList("loaded", "finished", "clicked"), ad.calls);
        ad.assertEvents("max", 7, "native-unit", "level1", "Shark_ad_source_request", "Shark_ad_impression", "Shark_ad_click");

        SeaHorseAd.getInstance().configNativeView(MaxNativeType.MANUAL);
        // MANUAL is now in force, and the flag true asks for a close icon. The new view is added
        // next to the template one already in the container.
        ad.load(8, "native-unit2").showNativeAd(ad.container, params, true);
        assertEquals(2, ad.container.getChildCount());
        // The second child is an overlay whose first child is the close icon.
        ViewGroup overlay = (ViewGroup) ad.container.getChildAt(1);
        assertTrue(overlay.getChildAt(0).performClick());
        // Clicking the icon removes both children, not only the manual ad.
        assertEquals(0, ad.container.getChildCount());
        assertEquals(Arrays.asList("loaded", "finished", "close"), ad.calls);
        // For native-unit2 the expected events begin at the impression rather than at the source
        // request.
        ad.assertEvents("max", 7, "native-unit2", "level1", "Shark_ad_impression", "Shark_ad_close");
    }
}
