package com.obraren.seahorsesdk.module.login.seahorse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.obraren.overseas.AppsFlyerAttributionTracker;
import com.obraren.overseas.LoginNetServer;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListener;
import com.obraren.seahorsesdk.module.login.seahorse.listener.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login flow: check connectivity, call login, then parse the account from "data". Offline
 * or error results retry every 10 s, with no limit, until a call succeeds.
 */
public class SeaHorseLoginImpl implements SeaHorseLoginApi {

    private static SeaHorseLoginImpl instance;

    private Handler handler = new Handler(Looper.getMainLooper());

    // 登录后的用户信息
    private SeaHorseLoginUserInfo userInfo;

    private Context context;
    private LoginNetServer loginNetServer;

    private SeaHorseLoginImpl(Context context) {
        this.context = context;
    }

    /**
     * Keeps only the application context, so passing an activity does not retain it.
     */
    public static SeaHorseLoginApi getInstance(Context context) {
        if (instance == null) {
            synchronized (SeaHorseLoginImpl.class) {
                if (instance == null) {
                    instance = new SeaHorseLoginImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Runs on its own thread and blocks it for 10 s (10 * 1000 ms) before rechecking. An interrupt
     * abandons this retry chain.
     */
    private void waitAndRecheckNetwork() {
        try {
            Thread.sleep(10 * 1000);
            // 再次检测是否可以连接谷歌
            UtilsApi.connectGoogleInternet(this::startLogin);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void scheduleRetry() {
        new Thread(() -> waitAndRecheckNetwork())
                .start();
    }

    // 刷新登录状态
    @Override
    public void refreshLoginState() {
        // Already logged in: reports status 0 and then 1, and notifies success without any network
        // call.
        if (isLogin()) {
            // LOGIN_STATUS_START
            reportLoginStatus(0);
            // LOGIN_STATUS_SUCCESS
            reportLoginStatus(1);
            notifyLoginResult(true);
            return;
        }

        // setLoginNetServer must be called first, because both login paths dereference
        // loginNetServer.
        UtilsApi.connectGoogleInternet(this::loginAfterInternetCheck);
    }

    @Override
    public String getInviteCode() {
        if (!isLogin()) {
            return "";
        }
        return userInfo.getAccountDto().getInviteCode();
    }

    @Override
    public boolean isLogin() {
        return userInfo != null && userInfo.getAccountDto() != null;
    }

    /**
     * Retry path. Unlike loginAfterInternetCheck, neither the offline case nor onLoginError
     * notifies the listener, so only the first attempt reports a failed call (a success reply
     * without an account is reported as a failure on either).
     */
    private void startLogin(boolean connected) throws JSONException {
        if (!connected) {
            scheduleRetry();
            return;
        }
        // NetWork_Connected_Success
        reportLoginStatus(0);
        loginNetServer.login(this::onLoginSuccess, this::onLoginError);
    }

    private void notifyLoginResult(boolean result) {
        SeaHorseListener seaHorseListener = SeaHorseSdk.getSeaHorseListener();
        if(seaHorseListener == null){
            return;
        }

        LoginResult loginResult = new LoginResult();


        // A failure, or a success reply without an account, sends an empty LoginResult as a
        // failure.
        if (!result || !isLogin()) {
            seaHorseListener.notifyLoginResult(false, loginResult);
            return;
        }

        loginResult.setNewUser(userInfo.getAccountDto().isNewUser());
        loginResult.setUserId(userInfo.getAccountDto().getUserId());
        loginResult.setCountryCode(userInfo.getAccountDto().getCountryCode());
        loginResult.setInviteCode(userInfo.getAccountDto().getInviteCode());
        loginResult.setCurrentTimeStamp(userInfo.getAccountDto().getCurrentTimeStamp());
        seaHorseListener.notifyLoginResult(true, loginResult);
    }

    private void loginAfterInternetCheck(boolean connected) throws JSONException {
        if (!connected) {
            notifyLoginResult(false);
            scheduleRetry();
            return;
        }

        // NetWork_Connected_Success
        reportLoginStatus(0);
        loginNetServer.login(this::onUserLoggedIn, this::onLoginFailure);

    }

    @Override
    public void clearLoginInfo() {
        userInfo = null;
    }

    private void onUserLoggedIn(JSONObject jsonObject) {
        // LOGIN_STATUS_SUCCESS
        reportLoginStatus(1);
        // A missing "data" key parses as an empty object, which leaves isLogin false and is
        // notified as a failure.
        String data = jsonObject.optString("data", "{}");
        // 解析用户信息
        userInfo = JSON.parseObject(data, SeaHorseLoginUserInfo.class);
        notifyLoginResult(true);

        AppsFlyerAttributionTracker.getInstance().uploadConversion(loginNetServer);


    }

    private void onLoginFailure(JSONObject jsonObject) {

        // LOGIN_STATUS_FAILED
        reportLoginStatus(2);
        // 通知登录失败
        notifyLoginResult(false);
        scheduleRetry();
    }

    private void onLoginError(JSONObject jsonObject) {

        // LOGIN_STATUS_FAILED
        reportLoginStatus(2);
        scheduleRetry();
    }

    private void onLoginSuccess(JSONObject jsonObject) {
        // LOGIN_STATUS_SUCCESS
        reportLoginStatus(1);
        String data = jsonObject.optString("data", "{}");
        // 解析用户信息
        userInfo = JSON.parseObject(data, SeaHorseLoginUserInfo.class);
        notifyLoginResult(true);
        AppsFlyerAttributionTracker.getInstance().uploadConversion(loginNetServer);

    }


    /**
     * Status values: 0 for connected or start, 1 for success, 2 for failed. The event is sent in
     * finally, so it goes out even if put throws.
     */
    private void reportLoginStatus(int status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            SeaHorseSdk.eventsReported("SeaHorseSdk_Login", jsonObject);
        }

    }

    @Override
    public String getDigitalUnionId() {
        // Returns null when logged out, whereas getInviteCode returns "" and getUserId returns 0.
        if (!isLogin()) {
            return null;
        }
        return userInfo.getAccountDto().getDigitalUnionId();
    }

    @Override
    public void setLoginNetServer(LoginNetServer loginNetServer) {
        this.loginNetServer = loginNetServer;
    }

    @Override
    public long getUserId() {
        if (!isLogin()) {
            return 0;
        }
        return userInfo.getAccountDto().getUserId();
    }
}
