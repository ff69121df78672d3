// Stand-in for the AppLovin MAX SDK (com.applovin.*): the SDK's settings.
package com.applovin.sdk;

/**
 * Settings of the SDK object.
 */
public class AppLovinSdkSettings {
    private boolean verboseLogging;

    /**
     * Only stored here; turning it on makes nothing log more, unlike the SDK.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
