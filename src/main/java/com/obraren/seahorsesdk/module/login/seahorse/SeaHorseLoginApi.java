/*
 * Declares the account login API: login state, the logged-in account's identifiers, refreshing and
 * clearing login, and the server used for login calls.
 */
package com.obraren.seahorsesdk.module.login.seahorse;

import com.obraren.overseas.LoginNetServer;

public interface SeaHorseLoginApi {

    boolean isLogin();

    String getInviteCode();

    String getDigitalUnionId();

    long getUserId();

    void refreshLoginState();

    void clearLoginInfo();

    void setLoginNetServer(LoginNetServer loginNetServer);
}
