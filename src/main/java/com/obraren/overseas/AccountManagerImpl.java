/*
 * Singleton facade over the login account and the AppsFlyer attribution tracker. The first
 * getInstance call builds one LoginNetServer and hands it to the SeaHorseLoginImpl account. The
 * same server object is passed to attribution later, so login and conversion uploads go through
 * one instance. startAttributionAndLogin starts attribution at once when the network is up or
 * attribution has succeeded before; otherwise it registers the network-change receiver, and in
 * both cases it then refreshes login state. The other methods forward straight to the account.
 */
package com.obraren.overseas;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.module.login.seahorse.NetworkChangeReceiver;
import com.obraren.seahorsesdk.module.login.seahorse.SeaHorseLoginApi;
import com.obraren.seahorsesdk.module.login.seahorse.SeaHorseLoginImpl;

/**
 * 邀请服务实现
 */
public class AccountManagerImpl implements InviteService {

    private static InviteService instance;
    private Context appContext;
    private SeaHorseLoginApi account;
    private LoginNetServer loginNetServer;

    private AccountManagerImpl(Context appContext) {
        this.appContext = appContext;
        this.loginNetServer = new LoginNetServer(appContext);
        this.account = SeaHorseLoginImpl.getInstance(this.appContext);
        // The net server is attached here so the account's login requests use the same
        // LoginNetServer instance that attribution uploads use.
        this.account.setLoginNetServer(this.loginNetServer);
    }

    public static InviteService getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManagerImpl.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton never holds an
                    // Activity, and the first caller's context decides it for the process
                    // lifetime.
                    instance = new AccountManagerImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void clearLoginInfo() {
        account.clearLoginInfo();
    }

    @Override
    public boolean isLogin() {
        return account.isLogin();
    }

    @Override
    public void startAttributionAndLogin() {
        // The stored af_init flag lets attribution start offline once a conversion callback has
        // succeeded before; with neither condition, the start is left to NetworkChangeReceiver.
        if (UtilsApi.networkAvailable(appContext) || new AppsFlyerPrefs().isInitialized()) {
            startAttribution();
        } else {
            NetworkChangeReceiver.getInstance().register();
        }
        // Runs on both branches, so refreshing login never waits for attribution.
        account.refreshLoginState();
    }

    @Override
    public void startAttribution() {
        // Falls back to the application context when no activity is on top.
        Activity currActivity = ActivityUtils.getTopActivity();
        AppsFlyerAttributionTracker.getInstance().init(
                currActivity == null ? appContext : currActivity,
                SeaHorseSdk.getAfKey(),
                loginNetServer
        );
    }

    @Override
    public String getInviteCode() {
        return account.getInviteCode();
    }

    @Override
    public long getUserId() {
        return account.getUserId();
    }
}
