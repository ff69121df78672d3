/*
 * Mutable Lombok bean whose generated getters cover every SeaHorseUser method. Unlike AccountDto,
 * it has no digitalUnionId.
 */
package com.obraren.seahorsesdk.module.login.seahorse.listener;

import lombok.Getter;
import lombok.Setter;

/**
 * The user that SeaHorseLoginImpl fills from the login reply.
 */
@Getter
@Setter
public class LoginResult implements SeaHorseUser {

    private boolean newUser;

    private long userId;

    private String countryCode;

    private String inviteCode;

    private long currentTimeStamp;
}
