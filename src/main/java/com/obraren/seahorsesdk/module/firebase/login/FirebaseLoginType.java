/*
 * Plain enum of seven constants; NONE is declared first, so its ordinal is zero.
 */
package com.obraren.seahorsesdk.module.firebase.login;

/**
 * Sign-in providers.
 */
public enum FirebaseLoginType {
    NONE,
    EMAIL,
    GOOGLE,
    FACEBOOK,
    TWITTER,
    GITHUB,
    PHONE
}
