// Stand-in for Firebase Auth's FirebaseAuth: holds the current user, null until sign-in.
package com.google.firebase.auth;

/**
 * Process-wide sign-in state.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user, or null when no one is signed in.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Stand-in hook for the FirebaseUI stand-in: signs the user in, or out when null.
     */
    public void setCurrentUser(FirebaseUser user) {
        currentUser = user;
    }
}
