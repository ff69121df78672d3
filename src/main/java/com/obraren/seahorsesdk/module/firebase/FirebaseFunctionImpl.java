/*
 * Wraps FirebaseUI sign-in as a singleton facade. Each method forwards to the FirebaseLoginManager
 * singleton. Every configLoginType overload calls the seven-argument form and fills unused options
 * with 0 or null. Call a configLoginType overload before login, because that is where the manager
 * builds the sign-in intent and registers the result launcher.
 */
package com.obraren.seahorsesdk.module.firebase;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.UtilsApi;
import com.obraren.seahorsesdk.module.firebase.login.FirebaseLoginListener;
import com.obraren.seahorsesdk.module.firebase.login.FirebaseLoginManager;
import com.obraren.seahorsesdk.module.firebase.login.FirebaseLoginType;

import java.util.List;

public class FirebaseFunctionImpl implements FirebaseFunction {

    private static volatile FirebaseFunction instance;

    /**
     * Probes for the FirebaseUI AuthUI class on every call, not just the first. If the class
     * cannot be loaded, it throws a NullPointerException carrying the Firebase_Module_Null string
     * instead of returning an instance.
     */
    public static FirebaseFunction getInstance() {
        try {
            Class.forName("com.firebase.ui.auth.AuthUI");
        } catch (Exception exception) {
            throw new NullPointerException(UtilsApi.getRString(R.string.Firebase_Module_Null));
        }

        // Double-checked creation. The volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (FirebaseFunctionImpl.class) {
                if (instance == null) {
                    instance = new FirebaseFunctionImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 配置登录方式
     */
    @Override
    public void configLoginType(AppCompatActivity context, List<FirebaseLoginType> firebaseLoginTypeList) {
        // A logo and theme of 0 mean the manager leaves those builder settings unset.
        configLoginType(context, firebaseLoginTypeList, 0, 0, null, null, null);
    }

    @Override
    public void delete(Context context) {
        // Deletes the current account through AuthUI.
        FirebaseLoginManager.getInstance().delete(context);
    }

    @Override
    public FirebaseLoginType getLoginType() {
        return FirebaseLoginManager.getInstance().getLoginType();
    }

    /**
     * 获取登录状态
     */
    @Override
    public boolean isLogin() {
        // True only when FirebaseAuth has a current user with at least one linked provider entry.
        return FirebaseLoginManager.getInstance().isFirebaseLoggedIn();
    }

    /**
     * 登录
     *
     * @param firebaseLoginListener 登录结果回调
     */
    @Override
    public void login(FirebaseLoginListener firebaseLoginListener) {
        FirebaseLoginManager.getInstance().login(firebaseLoginListener);
    }


    /**
     * 退出登录
     */
    @Override
    public void logout(Context context) {
        FirebaseLoginManager.getInstance().signOut(context);
    }

    @Override
    public void configLoginType(AppCompatActivity context, List<FirebaseLoginType> firebaseLoginTypeList, int logoId, int theme) {
        configLoginType(context, firebaseLoginTypeList, logoId, theme, null, null, null);
    }

    /**
     * 配置隐私和协议条款地址
     *
     * @param tosUrl           协议地址
     * @param privacyPolicyUrl 隐私政策地址
     */
    @Override
    public void configLoginType(AppCompatActivity context, List<FirebaseLoginType> firebaseLoginTypeList, String tosUrl, String privacyPolicyUrl) {
        // The manager applies the URLs only if both are non-empty. Otherwise it sets neither.
        configLoginType(context, firebaseLoginTypeList, 0, 0, null, tosUrl, privacyPolicyUrl);
    }

    @Override
    public void configLoginType(AppCompatActivity context, List<FirebaseLoginType> firebaseLoginTypeList, AuthMethodPickerLayout authMethodPickerLayout) {
        configLoginType(context, firebaseLoginTypeList, 0, 0, authMethodPickerLayout, null, null);
    }


    @Override
    public void configLoginType(AppCompatActivity context, List<FirebaseLoginType> firebaseLoginTypeList, int logoId, int theme, AuthMethodPickerLayout authMethodPickerLayout, String tosUrl, String privacyPolicyUrl) {
        // The manager registers for an activity result here, so this must run while the activity
        // is still allowed to register, which is before it is started.
        FirebaseLoginManager.getInstance().launchSignIn(context, firebaseLoginTypeList, logoId,
                theme,
                authMethodPickerLayout,
                tosUrl,
                privacyPolicyUrl);
    }

}
