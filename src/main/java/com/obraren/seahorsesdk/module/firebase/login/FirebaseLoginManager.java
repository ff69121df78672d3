/*
 * Builds and launches a FirebaseUI sign-in flow and reports its outcome. launchSignIn turns the
 * requested login types into provider configs, builds the sign-in intent and registers a result
 * launcher on the given activity, keeping both in fields. login then stores the listener and
 * launches that intent. onSignInResult reports success with the current user, or failure, to the
 * stored listener. Status queries read FirebaseAuth's current user directly, while signOut and
 * delete go through AuthUI.
 */
package com.obraren.seahorsesdk.module.firebase.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.Logger2;
import com.obraren.seahorsesdk.base.utils.UtilsApi;

import java.util.ArrayList;
import java.util.List;

public class FirebaseLoginManager {
    private static final String TAG = "FirebaseLogin";

    private static volatile FirebaseLoginManager instance;

    /**
     * Set by launchSignIn. login refuses to run while this or authIntent is still null.
     */
    private ActivityResultLauncher<Intent> signInLauncher;
    /**
     * Replaced on each login call, so onSignInResult reports to whichever listener was stored
     * last.
     */
    private FirebaseLoginListener mFirebaseLoginListener;

    private Intent authIntent;

    // 退出
    public void signOut(Context context) {
        AuthUI.getInstance().signOut(context);
    }

    /**
     * 获取当前登录状态
     */
    public boolean isFirebaseLoggedIn() {
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            return false;
        }
        // A current user with no provider entries counts as logged out.
        if (currentUser.getProviderData().size() <= 0) {
            return false;
        }

        return true;
    }

    public static FirebaseLoginManager getInstance() {
        if (instance == null) {
            synchronized (FirebaseLoginManager.class) {
                if (instance == null) {
                    instance = new FirebaseLoginManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns NONE when there is no current user or no provider id matches.
     */
    public FirebaseLoginType getLoginType() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        if (firebaseUser != null) {
            //获取登录信息
            for (UserInfo userinfo : firebaseUser.getProviderData()) {
                String id = userinfo.getProviderId();
                // The id is lowercased before comparing, so "Phone" also maps to PHONE.
                if (id.toLowerCase().equals("phone")) {
                    return FirebaseLoginType.PHONE;
                } else if (id.toLowerCase().equals("password")) {
                    return FirebaseLoginType.EMAIL;
                } else if (id.toLowerCase().equals("google.com")) {
                    return FirebaseLoginType.GOOGLE;
                } else if (id.toLowerCase().equals("facebook.com")) {
                    return FirebaseLoginType.FACEBOOK;
                } else if (id.toLowerCase().equals("twitter.com")) {
                    return FirebaseLoginType.TWITTER;
                } else if (id.toLowerCase().equals("github.com")) {
                    return FirebaseLoginType.GITHUB;
                }
            }
        }
        return FirebaseLoginType.NONE;
    }

    /**
     * 生成配置
     *
     * @param firebaseLoginTypeList 登录方式 集合
     * @param logoId                logo
     * @param theme                 ui
     * @param tosUrl                协议地址
     * @param privacyPolicyUrl      隐私政策地址
     */
    public void launchSignIn(AppCompatActivity context, List<FirebaseLoginType> firebaseLoginTypeList, int logoId, int theme, AuthMethodPickerLayout layout, String tosUrl, String privacyPolicyUrl) {
        List<AuthUI.IdpConfig> providers = new ArrayList<>();
        // Each listed type adds one provider config in list order. A value with no case here, such
        // as NONE, falls to default and adds nothing.
        for (FirebaseLoginType firebaseLoginType : firebaseLoginTypeList) {
            switch (firebaseLoginType) {
                case EMAIL:
                    providers.add(new AuthUI.IdpConfig.EmailBuilder().build());
                    break;
                case GOOGLE:
                    providers.add(new AuthUI.IdpConfig.GoogleBuilder().build());
                    break;
                case FACEBOOK:
                    providers.add(new AuthUI.IdpConfig.FacebookBuilder().build());
                    break;
                case TWITTER:
                    providers.add(new AuthUI.IdpConfig.TwitterBuilder().build());
                    break;
                case GITHUB:
                    providers.add(new AuthUI.IdpConfig.GitHubBuilder().build());
                    break;
                case PHONE:
                    providers.add(new AuthUI.IdpConfig.PhoneBuilder().build());
                    break;
                default:
                    break;
            }
        }

        // Google is the default provider when the list holds it. The providers go in first: the
        // builder takes only a default that is among them.
        AuthUI.SignInIntentBuilder signInIntentBuilder = AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setDefaultProvider(firebaseLoginTypeList.contains(FirebaseLoginType.GOOGLE)
                        ? new AuthUI.IdpConfig.GoogleBuilder().build() : null);

        // Zero means "not given" for both logo and theme, so the builder keeps its own defaults.
        if (logoId != 0) {
            signInIntentBuilder.setLogo(logoId);
        }
        if (theme != 0) {
            signInIntentBuilder.setTheme(theme);
        }
        if (layout != null) {
            signInIntentBuilder.setAuthMethodPickerLayout(layout);
        }
        // The URLs are applied only as a pair. If either is null or empty, neither is set.
        if (tosUrl != null && !tosUrl.isEmpty() && privacyPolicyUrl != null && !privacyPolicyUrl.isEmpty()) {
            signInIntentBuilder.setTosAndPrivacyPolicyUrls(tosUrl, privacyPolicyUrl);
        }
        // Create sign-in intent
        authIntent = signInIntentBuilder
                .build();


        // Registers a new launcher on each call, tied to this activity. The Activity Result API
        // requires registration before the activity reaches STARTED.
        signInLauncher = context.registerForActivityResult(
                new FirebaseAuthUIActivityResultContract(),
                new ActivityResultCallback<FirebaseAuthUIAuthenticationResult>() {
                    @Override
                    public void onActivityResult(FirebaseAuthUIAuthenticationResult result) {
                        onSignInResult(result);
                    }
                }
        );


    }

    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) {
        // Any result code other than RESULT_OK, cancellation included, is reported as a failure.
        if (result.getResultCode() == Activity.RESULT_OK) {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            // On success, the user is read from FirebaseAuth rather than from the result object.
            FirebaseUser user = mAuth.getCurrentUser();
            if (mFirebaseLoginListener != null) {
                mFirebaseLoginListener.success(user);
            }
        } else {
            // Sign in failed.
            if (mFirebaseLoginListener != null) {
                mFirebaseLoginListener.failure();
            }
        }
    }

    public void login(FirebaseLoginListener loginListener) {
        // Without an earlier launchSignIn, the listener gets an immediate failure and an error is
        // logged.
        if (signInLauncher == null || authIntent == null) {
            Logger2.error(TAG, UtilsApi.getRString(R.string.Firebase_Login_Error));
            loginListener.failure();
            return;
        }
        // Stored before launching so that onSignInResult can reach this listener when the result
        // arrives.
        mFirebaseLoginListener = loginListener;
        signInLauncher.launch(authIntent);
    }


    // 卸载
    public void delete(Context context) {
        AuthUI.getInstance().delete(context);
    }


}
