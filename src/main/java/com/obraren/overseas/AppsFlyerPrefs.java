/*
 * Persists whether AppsFlyer has ever delivered conversion data, as the boolean af_init in the
 * AppsFlyerSP preferences; the tracker sets it and AccountManagerImpl reads it.
 */
package com.obraren.overseas;

import com.obraren.seahorsesdk.base.utils.SharePrefs;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;

public class AppsFlyerPrefs {

    private final SharePrefs prefs;

    public AppsFlyerPrefs() {
        prefs = UtilsApi.getSharePrefence(SeaHorseSdk.getApplication(), "AppsFlyerSP");
    }

    public boolean isInitialized() {
        return prefs.getBoolean("af_init", false);
    }

    public void setInitialized(boolean initialized) {
        prefs.putBoolean("af_init", initialized);
    }
}
