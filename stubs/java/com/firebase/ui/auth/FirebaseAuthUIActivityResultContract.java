// Stand-in for FirebaseUI's FirebaseAuthUIActivityResultContract.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

/**
 * Launches a sign-in intent. RESULT_OK signs in a user of the intent's default provider or,
 * where none is set, of the first provider it offers, as a FirebaseUI sign-in always ends with
 * one of the offered providers.
 */
public class FirebaseAuthUIActivityResultContract
        extends ActivityResultContract<Intent, FirebaseAuthUIAuthenticationResult> {

    /** The sign-in intent last created, which names the default provider and the providers. */
    private Intent lastIntent;

    @Override
    public Intent createIntent(Context context, Intent input) {
        lastIntent = input;
        return input;
    }

    @Override
    public FirebaseAuthUIAuthenticationResult parseResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            String providerId = lastIntent == null
                    ? null : lastIntent.getStringExtra(AuthUI.EXTRA_DEFAULT_PROVIDER);
            List<String> providers = lastIntent == null
                    ? null : lastIntent.getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS);
            if (providerId == null && providers != null && !providers.isEmpty()) {
                providerId = providers.get(0);
            }
            // The stub contract does the sign-in itself and ignores the result intent; the real
            // contract only parses the result, because the FirebaseUI activity has already signed
            // the user in.
            FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser(providerId));
        }
        return new FirebaseAuthUIAuthenticationResult(resultCode);
    }
}
