// Stand-in for Firebase Auth's FirebaseUser.
package com.google.firebase.auth;

import java.util.Collections;
import java.util.List;

/**
 * A signed-in user with at most one provider entry.
 */
public class FirebaseUser {

    private final List<UserInfo> providerData;

    /**
     * @param providerId the provider the user signed in with; null for no provider entry
     */
    public FirebaseUser(final String providerId) {
        if (providerId == null) {
            providerData = Collections.emptyList();
        } else {
            UserInfo info = () -> providerId;
            providerData = Collections.singletonList(info);
        }
    }

    /**
     * Only the sign-in provider is listed, while the real list also has a "firebase" entry.
     */
    public List<UserInfo> getProviderData() {
        return providerData;
    }
}
