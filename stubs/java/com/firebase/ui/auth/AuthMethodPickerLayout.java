// Stand-in for FirebaseUI's AuthMethodPickerLayout: callers only pass it on.
package com.firebase.ui.auth;

import java.io.Serializable;

/**
 * A custom layout for the sign-in method picker. Serializable so the sign-in intent can carry it.
 */
public class AuthMethodPickerLayout implements Serializable {
}
