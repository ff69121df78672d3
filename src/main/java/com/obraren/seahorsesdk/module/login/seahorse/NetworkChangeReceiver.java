/*
 * Waits for the device to come online, then starts attribution through AccountManagerImpl and
 * stops listening. register listens for connectivity-change broadcasts on the application context.
 * A broadcast with an available active network posts one recheck to the main thread, and the
 * scheduled flag ignores further broadcasts until that recheck runs. If the recheck still sees a
 * network, attribution starts and the receiver unregisters. Otherwise the flag is cleared and a
 * later broadcast can try again.
 */
package com.obraren.seahorsesdk.module.login.seahorse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.obraren.overseas.AccountManagerImpl;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.core.SeaHorseSdk;

/**
 * One-shot receiver. On the first network confirmed available after a 1 s delay, it starts
 * attribution and unregisters itself.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final static String TAG = "NetworkChangeReceiver";

    /**
     * True from the moment a recheck is posted until it runs. onReceive and the posted Runnable
     * both run on the main thread, so the flag is not read and written concurrently.
     */
    private boolean scheduled;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * These fields are set when getInstance first builds the singleton, so
     * SeaHorseSdk.getApplication must already return the application by then.
     */
    private Context context = SeaHorseSdk.getApplication().getApplicationContext();
    private ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    private static NetworkChangeReceiver instance;

    private NetworkChangeReceiver() {
    }

    public void unregister() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so call this only after register.
        context.unregisterReceiver(this);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            return;
        }

        // Only CONNECTIVITY_ACTION broadcasts go on to the network check, and only when a
        // ConnectivityManager was obtained.
        if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }
        if (connectivityManager == null) {
            return;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            Logger2.info(TAG, "network is not available");
            return;
        }

        // Ignores broadcasts that arrive while a recheck is pending, so a burst of connectivity
        // changes posts a single Runnable.
        if (scheduled) {
            return;
        }
        scheduled = true;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkChangeReceiver.this.connectivityManager != null) {
                    // The network is read again after the delay, so a network that drops within
                    // that second does not start attribution.
                    NetworkInfo activeNetworkInfo = NetworkChangeReceiver.this.connectivityManager.getActiveNetworkInfo();

                    if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                        Logger2.info(TAG, "network is not available");
                    } else {
                        Logger2.info(TAG, "network is available");
                        AccountManagerImpl.getInstance(NetworkChangeReceiver.this.context.getApplicationContext())
                                .startAttribution();
                        unregister();
                    }
                }
                // Cleared on every path, including after unregister. If the network was gone at
                // recheck, a later broadcast can schedule again.
                scheduled = false;
            }
        }, 1000);
    }

    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, intentFilter);
    }

    /**
     * Always returns the same object, so register and unregister act on the one receiver that was
     * registered.
     */
    public static NetworkChangeReceiver getInstance() {
        synchronized (NetworkChangeReceiver.class) {
            if (instance == null) {
                synchronized (NetworkChangeReceiver.class) {
                    if (instance == null) {
                        instance = new NetworkChangeReceiver();
                    }
                }
            }
            return instance;
        }
    }


}
