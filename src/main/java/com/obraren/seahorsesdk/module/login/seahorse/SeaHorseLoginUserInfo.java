/*
 * Lombok @Data generates accessors, equals, hashCode and toString for both classes. The outer
 * object only wraps one nested AccountDto, which holds the account fields.
 */
package com.obraren.seahorsesdk.module.login.seahorse;

import lombok.Data;

/**
 * The "data" of the login reply.
 */
@Data
public class SeaHorseLoginUserInfo {

    private AccountDto accountDto;

    /**
     * The account the backend signed in.
     */
    @Data
    public static class AccountDto {

        private boolean newUser;

        private long userId;

        private String countryCode;

        private String inviteCode;

        private long currentTimeStamp;

        private String digitalUnionId;
    }
}
