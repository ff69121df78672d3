package com.obraren.seahorsesdk.module.login.seahorse;

import com.obraren.overseas.LoginNetServer;

/**
 * Login state. In SeaHorseLoginImpl, isLogin gates the getters.
 */
public interface SeaHorseLoginApi {

    boolean isLogin();

    String getInviteCode();

    String getDigitalUnionId2();

    long getUserId2();

    void refreshLoginState();

    void clearLoginInfo();

    void setLoginNetServer(LoginNetServer loginNetServer);
}
