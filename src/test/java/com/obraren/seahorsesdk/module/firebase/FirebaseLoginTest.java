/*
 * Tests the sign-in flow of FirebaseFunctionImpl under Robolectric. startLogin stores a config
 * form in the static config field and builds a LoginActivity, whose onCreate applies the form to
 * itself. It then calls login with a Result that counts successes and failures. Instead of a real
 * sign-in screen, the test feeds a result code back to the activity through its shadow. The tests
 * check the intent extras each configLoginType overload produces, what isLogin and getLoginType
 * report after success, failure, logout and delete, and how provider ids map to login types.
 * tearDown clears the current user between tests.
 */
package com.obraren.seahorsesdk.module.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;
import com.obraren.seahorsesdk.module.firebase.login.FirebaseLoginListener;
import com.obraren.seahorsesdk.module.firebase.login.FirebaseLoginType;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseLoginTest {

    /**
     * Robolectric creates LoginActivity itself, so the form cannot be passed in; startLogin stores
     * it here for onCreate to run.
     */
    static Consumer<AppCompatActivity> config;

    public static class LoginActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The form runs during onCreate, before startLogin calls login.
            config.accept(this);
        }
    }

    /**
     * Counts each outcome; user keeps the user from the latest success.
     */
    static class Result implements FirebaseLoginListener {
        FirebaseUser user;
        int successes;
        int failures;

        @Override
        public void success(FirebaseUser user) {
            this.user = user;
            successes++;
        }

        @Override
        public void failure() {
            failures++;
        }
    }

    private final FirebaseFunction firebase = FirebaseFunctionImpl.getInstance();

    @Before
    public void setUp() throws Exception {
        Application application = SdkTestSupport.setUp();
        SeaHorseSdk.initSdk(application, SdkTestSupport.params(new SeaHorseListenerImp()).build());
    }

    @After
    public void tearDown() {
        // Clears the signed-in user so one test's sign-in cannot make isLogin true in the next.
        FirebaseAuth.getInstance().setCurrentUser(null);
    }

    private Activity startLogin(Consumer<AppCompatActivity> form, Result result) {
        config = form;
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // login comes after the activity has applied its config; without a config it fails at once
        // (see loginBeforeConfigFailsAtOnce).
        firebase.login(result);
        return activity;
    }

    private static Intent signInIntent(Activity activity) {
        // getNext takes the started entry off the shadow's queue, unlike the peek used in the
        // first test.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void finish(Activity activity, int code) {
        // Delivers the code with the sign-in intent and no data, standing in for the sign-in
        // screen closing.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, code, null);
    }

    @Test
    public void signInSucceedsThenLogoutAndDeleteSignOut() {
        Result result = new Result();
        Activity activity = startLogin(a -> firebase.configLoginType(a,
                Arrays.asList(FirebaseLoginType.EMAIL, FirebaseLoginType.GOOGLE)), result);
        // peek leaves the entry queued, so finish can still take it below.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // EMAIL becomes provider "password" and GOOGLE becomes "google.com", in the configured
        // order.
        assertEquals(Arrays.asList("password", "google.com"), intent.getStringArrayListExtra("providers"));
        // With GOOGLE among the types, google.com is the default provider; with EMAIL alone there
        // is none.
        assertEquals("google.com", intent.getStringExtra("defaultProvider"));
        assertFalse(firebase.isLogin());

        // Before this result isLogin is false; the started sign-in alone does not log in.
        finish(activity, Activity.RESULT_OK);
        assertEquals(1, result.successes);
        assertSame(FirebaseAuth.getInstance().getCurrentUser(), result.user);
        assertTrue(firebase.isLogin());
        // Configured with EMAIL and GOOGLE, the signed-in type is GOOGLE; with EMAIL and PHONE it
        // is EMAIL.
        assertEquals(FirebaseLoginType.GOOGLE, firebase.getLoginType());

        firebase.logout(activity);
        assertFalse(firebase.isLogin());
        assertEquals(FirebaseLoginType.NONE, firebase.getLoginType());

        // A second login reuses the config this activity applied; no new activity is built.
        firebase.login(result);
        finish(activity, Activity.RESULT_OK);
        assertEquals(2, result.successes);
        // delete also leaves the user signed out.
        firebase.delete(activity);
        assertFalse(firebase.isLogin());

        Activity noGoogle = startLogin(a -> firebase.configLoginType(a,
                Arrays.asList(FirebaseLoginType.EMAIL, FirebaseLoginType.PHONE)), result);
        finish(noGoogle, Activity.RESULT_OK);
        assertTrue(firebase.isLogin());
        assertEquals(FirebaseLoginType.EMAIL, firebase.getLoginType());
    }

    @Test
    public void signInNotOkFails() {
        Result result = new Result();
        Activity activity = startLogin(a -> firebase.configLoginType(a, Arrays.asList(FirebaseLoginType.GOOGLE)), result);
        // Any code other than RESULT_OK counts as a failure and leaves no user.
        finish(activity, Activity.RESULT_CANCELED);
        assertEquals(0, result.successes);
        assertEquals(1, result.failures);
        assertFalse(firebase.isLogin());
        assertEquals(FirebaseLoginType.NONE, firebase.getLoginType());
    }

    @Test
    public void loginBeforeConfigFailsAtOnce() {
        Result result = new Result();
        // No activity has applied a config, so login fails synchronously and logs an error under
        // "FirebaseLogin".
        firebase.login(result);
        assertEquals(1, result.failures);
        assertTrue(SdkTestSupport.loggedError("FirebaseLogin", "Call configLoginType before login"));
    }

    @Test
    public void everyConfigFormPutsItsSettingsOnTheIntent() {
        List<FirebaseLoginType> types = Arrays.asList(FirebaseLoginType.values());
        AuthMethodPickerLayout layout = new AuthMethodPickerLayout();

        Intent plain = signInIntent(startLogin(a -> firebase.configLoginType(a, types), new Result()));
        // values() includes NONE, yet only six provider ids come out, in enum order.
        assertEquals(Arrays.asList("password", "google.com", "facebook.com", "twitter.com", "github.com", "phone"),
                plain.getStringArrayListExtra("providers"));
        // The -1 fallback proves the extras are present and set to 0 when the overload takes no
        // logo or theme.
        assertEquals(0, plain.getIntExtra("logo", -1));
        assertEquals(0, plain.getIntExtra("theme", -1));
        // Without those overloads there is no picker layout and no terms URL.
        assertNull(plain.getSerializableExtra("authMethodPickerLayout"));
        assertNull(plain.getStringExtra("tosUrl"));
        assertEquals("google.com", plain.getStringExtra("defaultProvider"));
        Intent email = signInIntent(startLogin(a -> firebase.configLoginType(a, Arrays.asList(FirebaseLoginType.EMAIL)),
                new Result()));
        assertNull(email.getStringExtra("defaultProvider"));

        // The two ints become the logo and theme extras.
        Intent logo = signInIntent(startLogin(a -> firebase.configLoginType(a, types, 7, 9), new Result()));
        assertEquals(7, logo.getIntExtra("logo", 0));
        assertEquals(9, logo.getIntExtra("theme", 0));

        // The two strings become the terms and privacy URL extras.
        Intent urls = signInIntent(startLogin(a -> firebase.configLoginType(a, types, "https://t", "https://p"), new Result()));
        assertEquals("https://t", urls.getStringExtra("tosUrl"));
        assertEquals("https://p", urls.getStringExtra("privacyPolicyUrl"));

        Intent oneUrl = signInIntent(startLogin(a -> firebase.configLoginType(a, types, "https://t", ""), new Result()));
        // With the second URL empty, the terms URL is left off too: both must be non-empty to be
        // set.
        assertNull(oneUrl.getStringExtra("tosUrl"));

        Intent picker = signInIntent(startLogin(a -> firebase.configLoginType(a, types, layout), new Result()));
        // The very same layout object is carried on the intent.
        assertSame(layout, picker.getSerializableExtra("authMethodPickerLayout"));

        // The longest overload sets all five extras at once.
        Intent all = signInIntent(startLogin(a -> firebase.configLoginType(a, types, 3, 4, layout, "https://t", "https://p"),
                new Result()));
        assertEquals(3, all.getIntExtra("logo", 0));
        assertEquals(4, all.getIntExtra("theme", 0));
        assertSame(layout, all.getSerializableExtra("authMethodPickerLayout"));
        assertEquals("https://t", all.getStringExtra("tosUrl"));
        assertEquals("https://p", all.getStringExtra("privacyPolicyUrl"));
    }

    @Test
    public void providerIdsMapToLoginTypes() {
        // "Google.com" with a capital G still maps to GOOGLE, and "apple.com" has no type of its
        // own, so it gives NONE.
        String[] ids = {"phone", "password", "Google.com", "facebook.com", "twitter.com", "github.com", "apple.com"};
        FirebaseLoginType[] types = {FirebaseLoginType.PHONE, FirebaseLoginType.EMAIL, FirebaseLoginType.GOOGLE,
                FirebaseLoginType.FACEBOOK, FirebaseLoginType.TWITTER, FirebaseLoginType.GITHUB, FirebaseLoginType.NONE};
        for (int i = 0; i < ids.length; i++) {
            FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser(ids[i]));
            // The provider id is the assertion message, so a failure names the id that broke.
            assertEquals(ids[i], types[i], firebase.getLoginType());
        }
        FirebaseAuth.getInstance().setCurrentUser(new FirebaseUser(null));
        // A current user whose provider id is null counts as not logged in.
        assertFalse(firebase.isLogin());
        assertEquals(FirebaseLoginType.NONE, firebase.getLoginType());
    }
}
