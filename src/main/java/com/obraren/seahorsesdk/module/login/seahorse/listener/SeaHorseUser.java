/*
 * Read-only view of five account fields, the same ones AccountDto carries apart from
 * digitalUnionId.
 */
package com.obraren.seahorsesdk.module.login.seahorse.listener;

/**
 * The signed-in player, as SeaHorseListener.notifyLoginResult gives it to the host. After a
 * failed login every value is empty.
 */
public interface SeaHorseUser {

    boolean isNewUser();

    long getUserId();

    String getCountryCode();

    String getInviteCode();

    long getCurrentTimeStamp();
}
