/*
 * Callback contract for SDK results: notifyLoginResult reports a login outcome with its user, and
 * notifyAfResult reports the AF data map with a success flag.
 */
package com.obraren.seahorsesdk.core.listener;

import com.obraren.seahorsesdk.module.login.seahorse.listener.SeaHorseUser;

import java.util.Map;

public interface SeaHorseListener {

    /**
     * 登录回调
     * @param seaHorseUser 用户信息
     */
    void notifyLoginResult(boolean success, SeaHorseUser seaHorseUser);

    /**
     * AF 数据回调
     */
    void notifyAfResult(boolean success, Map<String, Object> afResult);
}
