/*
 * Firebase sign-in, in order: configure the allowed providers, optionally with a logo and theme, a
 * custom picker layout, or terms and privacy links. Then call login and read the result through
 * FirebaseLoginListener, isLogin and getLoginType. logout and delete take a context for signing
 * out and for removing the account.
 */
package com.obraren.seahorsesdk.module.firebase;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.obraren.seahorsesdk.module.firebase.login.FirebaseLoginListener;
import com.obraren.seahorsesdk.module.firebase.login.FirebaseLoginType;

import java.util.List;

/**
 * Firebase sign-in. A configLoginType form must run while the activity is being created, before
 * login.
 */
public interface FirebaseFunction {

    void configLoginType(AppCompatActivity context, List<FirebaseLoginType> firebaseLoginTypeList);

    void configLoginType(AppCompatActivity context, List<FirebaseLoginType> firebaseLoginTypeList, int logoId, int theme);

    void configLoginType(AppCompatActivity context, List<FirebaseLoginType> firebaseLoginTypeList, String tosUrl, String privacyPolicyUrl);

    void configLoginType(AppCompatActivity context, List<FirebaseLoginType> firebaseLoginTypeList, AuthMethodPickerLayout authMethodPickerLayout);

    /**
     * The full form takes every option; the shorter forms cover subsets of them.
     */
    void configLoginType(AppCompatActivity context, List<FirebaseLoginType> firebaseLoginTypeList, int logoId, int theme, AuthMethodPickerLayout authMethodPickerLayout, String tosUrl, String privacyPolicyUrl);

    void login(FirebaseLoginListener firebaseLoginListener);

    boolean isLogin();

    FirebaseLoginType getLoginType();

    void logout(Context context);

    void delete(Context context);
}
