/*
 * Callback pair for one sign-in attempt: success hands over the FirebaseUser, while failure
 * carries no details.
 */
package com.obraren.seahorsesdk.module.firebase.login;

import com.google.firebase.auth.FirebaseUser;

/**
 * Result of a Firebase sign-in.
 */
public interface FirebaseLoginListener {

    void success(FirebaseUser user);

    void failure();
}
