// Stand-in for the AppLovin MAX SDK (com.applovin.*): one SDK object per process, init answers on the main Looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry point of the SDK. It keeps the settings and the user data it is given.
 */
public class AppLovinSdk {

    /**
     * Called once the SDK has started.
     */
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String userIdentifier;
    private String mediationProvider;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /**
     * Posts the listener call to the main Looper, so it runs after the caller returns.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        getInstance(context);
        // Init always succeeds here and hands back an empty configuration, while the SDK's
        // configuration carries values such as the user's country code.
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }
}
