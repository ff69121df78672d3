// Stand-in for FirebaseUI's AuthUI: builds the sign-in intent and signs out or deletes the user.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the sign-in UI.
 */
public class AuthUI {

    static final String EXTRA_PROVIDERS = "providers";
    static final String EXTRA_DEFAULT_PROVIDER = "defaultProvider";
    static final String EXTRA_LOGO = "logo";
    static final String EXTRA_THEME = "theme";
    static final String EXTRA_LAYOUT = "authMethodPickerLayout";
    static final String EXTRA_TOS_URL = "tosUrl";
    static final String EXTRA_PRIVACY_POLICY_URL = "privacyPolicyUrl";

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    /**
     * Signs the current user out.
     */
    public Task<Void> signOut(Context context) {
        // Only the stub FirebaseAuth user is cleared, and the task returned is already successful;
        // the real signOut also signs out of the identity providers and completes later.
        FirebaseAuth.getInstance().setCurrentUser(null);
        return new Task<>(true);
    }

    /**
     * Deletes the current user, which also signs it out.
     */
    public Task<Void> delete(Context context) {
        // Nothing is deleted here, and the user is only signed out; the real delete removes the
        // account on the Firebase server and can fail.
        FirebaseAuth.getInstance().setCurrentUser(null);
        return new Task<>(true);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * A sign-in provider, known by its provider id.
     */
    public static final class IdpConfig {

        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        /**
         * Two configs of one provider are equal.
         */
        @Override
        public boolean equals(Object other) {
            return other instanceof IdpConfig && providerId.equals(((IdpConfig) other).providerId);
        }

        @Override
        public int hashCode() {
            return providerId.hashCode();
        }

        /**
         * Builds the config of one provider.
         */
        public abstract static class Builder {

            private final String providerId;

            Builder(String providerId) {
                this.providerId = providerId;
            }

            public IdpConfig build() {
                return new IdpConfig(providerId);
            }
        }

        public static final class EmailBuilder extends Builder {
            public EmailBuilder() {
                super("password");
            }
        }

        public static final class GoogleBuilder extends Builder {
            public GoogleBuilder() {
                super("google.com");
            }
        }

        public static final class FacebookBuilder extends Builder {
            public FacebookBuilder() {
                super("facebook.com");
            }
        }

        public static final class TwitterBuilder extends Builder {
            public TwitterBuilder() {
                super("twitter.com");
            }
        }

        public static final class GitHubBuilder extends Builder {
            public GitHubBuilder() {
                super("github.com");
            }
        }

        public static final class PhoneBuilder extends Builder {
            public PhoneBuilder() {
                super("phone");
            }
        }
    }

    /**
     * Collects the sign-in settings and puts them on the intent as extras.
     */
    public static final class SignInIntentBuilder {

        private IdpConfig defaultProvider;
        private List<IdpConfig> providers = new ArrayList<>();
        private int logo;
        private int theme;
        private AuthMethodPickerLayout layout;
        private String tosUrl;
        private String privacyPolicyUrl;

        private SignInIntentBuilder() {
        }

        /**
         * @throws IllegalStateException when the config is not among the available providers set
         *                               before
         */
        public SignInIntentBuilder setDefaultProvider(IdpConfig config) {
            if (config != null && !providers.contains(config)) {
                throw new IllegalStateException("Default provider not in available providers list.");
            }
            defaultProvider = config;
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> configs) {
            // The list is copied as given, so a provider set twice is kept twice; the real builder
            // throws IllegalArgumentException for a provider set more than once.
            providers = new ArrayList<>(configs);
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setAuthMethodPickerLayout(AuthMethodPickerLayout layout) {
            this.layout = layout;
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            this.tosUrl = tosUrl;
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        /**
         * The sign-in intent: provider ids in order, then the other settings as given.
         */
        public Intent build() {
            ArrayList<String> providerIds = new ArrayList<>();
            for (IdpConfig config : providers) {
                providerIds.add(config.providerId);
            }
            // The intent has no component here, while the real one starts the FirebaseUI sign-in
            // activity; the stub contract only reads these extras back.
            Intent intent = new Intent();
            intent.putStringArrayListExtra(EXTRA_PROVIDERS, providerIds);
            intent.putExtra(EXTRA_DEFAULT_PROVIDER,
                    defaultProvider == null ? null : defaultProvider.providerId);
            intent.putExtra(EXTRA_LOGO, logo);
            intent.putExtra(EXTRA_THEME, theme);
            intent.putExtra(EXTRA_LAYOUT, layout);
            intent.putExtra(EXTRA_TOS_URL, tosUrl);
            intent.putExtra(EXTRA_PRIVACY_POLICY_URL, privacyPolicyUrl);
            return intent;
        }
    }
}
