/*
 * Checks the full load, show and report cycle of one ad source through AdTestSupport, for
 * rewarded, interstitial and banner ads. Each test loads through the fixture, shows the returned
 * source and waits for the listener's close call or checks the banner container directly. It then
 * compares the ordered listener calls and the tracked analytics events. One test checks that
 * placements and revenue from impressions stay with the source of the matching format.
 */
package com.obraren.seahorsesdk.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.seahorsesdk.SdkTestSupport;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdTest {

    private AdTestSupport ad;

    @Before
    public void setUp() throws Exception {
        // Every test uses the same source type, whose events report "ironsource" as the mediation.
        ad = new AdTestSupport(262144);
    }

    @Test
    public void rewardedPlaysAndReportsWithItsReward() throws Exception {
        // Load type 32 gives a rewarded source; its events carry ad type code 6.
        assertTrue(ad.load(32, "is-rv").isRewardVideo());
        ad.source.showAd();
        ad.awaitCall("close");

        // Finished and rewarded both come before close, in that order.
        assertEquals(Arrays.asList("loaded", "finished", "rewarded", "close"), ad.calls);
        ad.assertEvents("ironsource", 6, "is-rv", "level1", "Shark_ad_source_request", "Shark_ad_impression",
                "Shark_ad_rewarded", "Shark_ad_close");
    }

    @Test
    public void interstitialPlaysAndReports() throws Exception {
        // Load type 4 gives an interstitial whose events carry ad type code 3.
        assertTrue(ad.load(4, "is-int").isInterstitial());
        ad.source.showAd();
        ad.awaitCall("close");

        assertEquals(Arrays.asList("loaded", "finished", "close"), ad.calls);
        ad.assertEvents("ironsource", 3, "is-int", "level1", "Shark_ad_source_request", "Shark_ad_impression",
                "Shark_ad_close");
        // One request event for the one load, none again at the impression.
        assertEquals(1, SdkTestSupport.tracked("Shark_ad_source_request").size());
    }

    @Test
    public void eachSourceKeepsOnlyTheImpressionsOfItsOwnFormat() throws Exception {
        // The container must be configured before the banner load, or the banner has nowhere to
        // go.
        SeaHorseAd.getInstance().configBannerView(ad.container,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        AdSource interstitial = ad.load(4, "is-int");
        // The banner's impression comes with its load.
        AdSource banner = ad.load(2, "is-banner");
        assertEquals("DefaultBanner", banner.getPlacement());
        // An interstitial has no placement until it is shown.
        assertEquals("", interstitial.getPlacement());

        interstitial.showAd();
        ad.awaitCall("close");
        // Showing the interstitial gives it its own placement and leaves the banner's placement
        // and its 2.5 revenue unchanged.
        assertEquals("DefaultInterstitial", interstitial.getPlacement());
        assertEquals("DefaultBanner", banner.getPlacement());
        assertEquals(2.5, banner.getAdRevenue(), 0.0001);
    }

    @Test
    public void bannerGoesIntoTheConfiguredContainerOnce() throws Exception {
        SeaHorseAd.getInstance().configBannerView(ad.container,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        assertTrue(ad.load(2, "is-banner").isBanner());
        // A second showAd adds no second view to the container.
        ad.source.showAd();
        ad.source.showAd();
        assertEquals(1, ad.container.getChildCount());
        // Clicking the added view reaches the listener as "clicked" and is tracked as
        // Shark_ad_click.
        assertTrue(ad.container.getChildAt(0).performClick());

        assertEquals(Arrays.asList("loaded", "finished", "clicked"), ad.calls);
        ad.assertEvents("ironsource", 2, "is-banner", "level1", "Shark_ad_source_request", "Shark_ad_impression",
                "Shark_ad_click");
    }
}
