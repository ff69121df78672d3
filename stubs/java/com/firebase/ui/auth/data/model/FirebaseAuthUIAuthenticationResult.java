// Stand-in for FirebaseUI's FirebaseAuthUIAuthenticationResult.
package com.firebase.ui.auth.data.model;

/**
 * The outcome of a sign-in flow.
 */
public class FirebaseAuthUIAuthenticationResult {

    private final int resultCode;

    /**
     * Only the code is kept, with no IdpResponse as the real result carries.
     */
    public FirebaseAuthUIAuthenticationResult(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * The activity result code of the sign-in flow.
     */
    public int getResultCode() {
        return resultCode;
    }
}
