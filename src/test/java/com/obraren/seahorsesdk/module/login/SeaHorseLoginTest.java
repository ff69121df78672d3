/*
 * Tests the SeaHorse account login the SDK runs at start. Each test sets the device's ANDROID_ID,
 * calls initSdk with a listener that records every login result, and uses BackendStub switches to
 * make logins fail or come back without an account. The tests check the returned user against the
 * stub's account for that device, the SDK's user-id and invite-code getters, and the login_status
 * values of tracked SeaHorseSdk_Login events. Retries after a failure are observed by polling for
 * up to 15 seconds.
 */
package com.obraren.seahorsesdk.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.obraren.backend.BackendStub;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;
import com.obraren.seahorsesdk.module.login.seahorse.SeaHorseLoginImpl;
import com.obraren.seahorsesdk.module.login.seahorse.listener.SeaHorseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeaHorseLoginTest {

    private Application application;

    /**
     * Copy-on-write because login results are appended while the test thread polls the list.
     */
    private final List<Boolean> successes = new CopyOnWriteArrayList<>();

    /**
     * Filled together with successes, so index i of both lists comes from the same result.
     */
    private final List<SeaHorseUser> users = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        application = SdkTestSupport.setUp();
    }

    @After
    public void tearDown() {
        // Resets both stub switches so a test that ends early cannot leave the next one failing.
        BackendStub.failLogins(0);
        BackendStub.withholdAccounts(false);
    }

    @Test
    public void eachDeviceLogsInToTheAccountTheServerGives() throws Exception {
        long first = assertLoggedIn("A1B2C3D4");

        // Resets the test environment before the second device; the lists are cleared so the
        // helper reads only the new login.
        SdkTestSupport.setUp();
        successes.clear();
        users.clear();
        // A different device id must get a different user id from the server.
        assertNotEquals(first, assertLoggedIn("E5F6A7B8"));
    }

    @Test
    public void failedLoginIsReportedAndRetried() throws Exception {
        device("C0FFEE01");
        // Logins fail until failLogins(0) turns this off below.
        BackendStub.failLogins(500);
        init();
        SdkTestSupport.await(() -> !successes.isEmpty());
        assertFalse(successes.get(0));
        // A failed result still passes a user, whose id is 0.
        assertEquals(0, users.get(0).getUserId());
        // A failed login tracks status 0 then 2, where a success tracks 0 then 1.
        assertEquals(Arrays.asList(0, 2), loginStatuses());
        assertEquals("", SeaHorseSdk.getInviteCode());

        BackendStub.failLogins(0);
        // A manual poll with its own 15-second limit waits for the retry's result; the asserts
        // after it fail if none arrives.
        long end = System.currentTimeMillis() + 15_000;
        while (successes.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(Arrays.asList(false, true), successes);
        // The retry tracks 0 then 1, like a first login that succeeds.
        assertEquals(Arrays.asList(0, 2, 0, 1), loginStatuses());
        assertEquals(BackendStub.account("C0FFEE01").getLong("userId"), SeaHorseSdk.getSeahorseUserId());
    }

    @Test
    public void aLoginReplyWithoutAnAccountIsAFailureOnFirstTryAndRetry() throws Exception {
        BackendStub.failLogins(500);
        init();
        SdkTestSupport.await(() -> !successes.isEmpty());
        BackendStub.failLogins(0);
        // From here the stub answers logins without an account.
        BackendStub.withholdAccounts(true);
        // Forces another attempt while accounts are withheld.
        SeaHorseLoginImpl.getInstance(application).refreshLoginState();
        long end = System.currentTimeMillis() + 15_000;
        while (successes.size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // The first failure and the later attempts without an account all report false; none
        // succeeds.
        assertEquals(Arrays.asList(false, false, false), successes);
        // No invite code is stored after any of these failures.
        assertEquals("", SeaHorseSdk.getInviteCode());
    }

    /**
     * Runs one full login for the device and returns its user id so tests can compare devices.
     */
    private long assertLoggedIn(String deviceId) throws Exception {
        device(deviceId);
        init();
        SdkTestSupport.await(() -> !successes.isEmpty());
        // The stub's account record for this device is what the server returned.
        JSONObject account = BackendStub.account(deviceId);
        SeaHorseUser user = users.get(0);
        assertEquals(Arrays.asList(true), successes);
        assertEquals(account.getLong("userId"), user.getUserId());
        assertEquals(account.getString("inviteCode"), user.getInviteCode());
        // The country code is expected exactly as "ZZ".
        assertEquals("ZZ", user.getCountryCode());
        assertTrue(user.isNewUser());
        assertEquals(user.getUserId(), SeaHorseSdk.getSeahorseUserId());
        assertEquals(user.getInviteCode(), SeaHorseSdk.getInviteCode());
        // Only this login's statuses are present: 0 then 1.
        assertEquals(Arrays.asList(0, 1), loginStatuses());
        return user.getUserId();
    }

    private void device(String androidId) {
        // The stub keys accounts by this id, so account(deviceId) finds the record for the login.
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    private void init() {
        // Each init installs a new listener that appends to the shared lists.
        SeaHorseSdk.initSdk(application, SdkTestSupport.params(new SeaHorseListenerImp() {
            @Override
            public void onSeaHorseLoginResult(boolean success, SeaHorseUser user) {
                users.add(user);
                successes.add(success);
            }
        }).build());
    }

    /**
     * Returns login_status from each tracked SeaHorseSdk_Login event, oldest first.
     */
    private static List<Integer> loginStatuses() throws Exception {
        List<Integer> statuses = new ArrayList<>();
        for (JSONObject event : SdkTestSupport.tracked("SeaHorseSdk_Login")) {
            statuses.add(event.getJSONObject("properties").getInt("login_status"));
        }
        return statuses;
    }
}
