/*
 * From the game activity's onCreate, calls the Unity ad helper the way the game's C# side would:
 * it sets the banner's placement, then asks for a banner, a rewarded ad and an interstitial in
 * turn.
 */
package com.obraren.example;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.utils.OpenSDKAdHelper;

/**
 * The game's part, as its C# would call it: a banner at the top, then a rewarded ad and an
 * interstitial, each loaded and shown at once. Every ad event comes back to the game object
 * "OpenSDKCallBack" with the callId given here.
 */
public class ExampleGame extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenSDKAdHelper ads = OpenSDKAdHelper.getInstance();
        ads.configBannerLayoutParams(0);
        // As used here, the first argument picks the ad kind (2 banner, 32 rewarded, 4
        // interstitial), and the last one is the callId that comes back with each event.
        ads.showAd(2, "banner-unit", "", "banner-1");
        ads.showAd(32, "reward-unit", "level_end", "reward-1");
        ads.showAd(4, "interstitial-unit", "pause", "interstitial-1");
    }
}
