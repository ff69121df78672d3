// Stand-in for Firebase Auth's UserInfo.
package com.google.firebase.auth;

/**
 * One sign-in provider entry of a user.
 */
public interface UserInfo {

    /**
     * The provider id, such as "google.com" or "password".
     */
    String getProviderId();
}
