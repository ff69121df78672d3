/*
 * Starts the SDK once per process from Application.onCreate, before any activity runs, so later
 * SDK calls already find its params and listener. The params carry the product id, the channel,
 * the keys, the backend host and the default listener.
 */
package com.obraren.example;

import android.app.Application;

import com.obraren.seahorsesdk.core.SeaHorseParams;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;

/**
 * The host app's part: start the SDK once, when the app starts.
 */
public class ExampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // customHost becomes the start of every backend request's URL, through
        // BaseNetServer.getBaseUrl.
        SeaHorseSdk.initSdk(this, SeaHorseParams.builder()
                .prdid("P1001")
                .channel("google")
                .afKey("af-key")
                .shushuAppId("shushu-app")
                .customHost("https://seahorse.example")
                .seaHorseListener(new SeaHorseListenerImp())
                .build());
    }
}
