/*
 * Robolectric tests of NetRequest, driven through LoginNetServer after the SDK has logged in. They
 * cover four behaviours. BackendStub's clock shift moves the times of tracked events. The reply
 * code picks the success or error listener, and encrypted replies are decrypted. Transport
 * failures are retried up to a cap. Non-200, non-JSON or truncated replies reach the error
 * listener with the network error string. tearDown resets the login failures and clock shift so
 * they do not leak into the next test.
 */
package com.obraren.seahorsesdk.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.backend.BackendStub;
import com.obraren.overseas.LoginNetServer;
import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;
import com.obraren.seahorsesdk.module.login.seahorse.listener.SeaHorseUser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86_400_000L;

    private Application application;

    private LoginNetServer server;

    /**
     * Copy-on-write lists, because listeners may run on request threads while the test thread
     * polls these lists.
     */
    private final List<JSONObject> successes = new CopyOnWriteArrayList<>();

    private final List<JSONObject> errors = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        application = SdkTestSupport.setUp();
    }

    @After
    public void tearDown() {
        BackendStub.failLogins(0);
        BackendStub.shiftClock(0);
    }

    @Test
    public void serverTimeCalibratesEventTimes() throws Exception {
        // Moves the backend clock one day ahead of the local clock before the SDK logs in.
        BackendStub.shiftClock(DAY);
        startSdk();
        // Accepts an offset within a minute either side of a day; for example, a probe 86,405,000
        // ms ahead is 5,000 ms off and passes.
        SdkTestSupport.await(() -> probeOffset() > DAY - 60_000);
        assertTrue(probeOffset() < DAY + 60_000);
    }

    @Test
    public void replyCodeChoosesTheListenerAndEncryptedRepliesAreDecrypted() throws Exception {
        startSdk();
        // Login replies now carry code 7, which the default success code does not match, so the
        // error listener gets {"code":7}.
        BackendStub.failLogins(7);
        server.login(successes::add, errors::add);
        SdkTestSupport.await(() -> errors.size() == 1);
        assertEquals("{\"code\":7}", errors.get(0).toString());

        // setSuccessCode(7) turns the same code into success; the true argument sends the exchange
        // encrypted, and the reply still arrives as decrypted JSON.
        server.sendRequest(builder("/v1/extra/login").setSuccessCode(7), true);
        SdkTestSupport.await(() -> successes.size() == 1);
        assertEquals(7, successes.get(0).getInt("code"));

        server.sendRequest(builder("/v1/extra/now"));
        SdkTestSupport.await(() -> successes.size() == 2);
        // The plain one-argument overload must return a positive number as data.
        assertTrue(successes.get(1).getLong("data") > 0);
        // errors still holds only the login failure, so neither later request failed.
        assertEquals(1, errors.size());
    }

    @Test
    public void transportFailuresAreRetriedUpToTheCapThenReported() throws Exception {
        startSdk();
        InetAddress address = InetAddress.getByName(System.getenv().getOrDefault("STUB_IP", "127.0.0.1"));
        try (ServerSocket socket = new ServerSocket(0, 50, address)) {
            AtomicInteger attempts = new AtomicInteger();
            // Accepts and closes every connection, counting each one, so every attempt fails
            // without an HTTP reply. The loop ends when accept throws after the socket is closed
            // at the end of the try.
            new Thread(() -> {
                while (true) {
                    try (Socket ignored = socket.accept()) {
                        attempts.incrementAndGet();
                    } catch (IOException e) {
                        return;
                    }
                }
            }).start();
            String url = "http://" + address.getHostAddress() + ":" + socket.getLocalPort() + "/";
            server.sendRequest(new NetRequest.NetRequestBuilder().setUrl(url).setRequestData(new JSONObject())
                    .setRetry(3).setErrorListener(errors::add));
            SdkTestSupport.await(() -> errors.size() == 1);
            // A retry of 3 means one first attempt plus three retries, so 4 connections before the
            // single error.
            assertEquals(4, attempts.get());
            // The error object's msg is the sceneAdSdk_net_work_error string.
            assertEquals(application.getString(R.string.sceneAdSdk_net_work_error), errors.get(0).getString("msg"));

            server.sendRequest(new NetRequest.NetRequestBuilder().setUrl(url).setRequestData(new JSONObject())
                    .setRetry(15).setErrorListener(errors::add));
            SdkTestSupport.await(() -> errors.size() == 2);
            // A retry of 15 adds only 11 connections, one attempt plus 10 retries, so retries are
            // capped at 10.
            assertEquals(4 + 11, attempts.get());
            assertTrue(successes.isEmpty());
        }
    }

    @Test
    public void failedStatusesAndUnreadableOrCutRepliesReachTheErrorListener() throws Exception {
        startSdk();
        InetAddress address = InetAddress.getByName(System.getenv().getOrDefault("STUB_IP", "127.0.0.1"));
        // Local server that answers every path with the 8-byte text "not json"; the path picks the
        // failure.
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 0), 0);
        http.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            // /500 gets status 500. /cut declares 100 bytes but sends 8, so its body is cut short.
            // The other paths get 200 with a complete 8-byte body.
            exchange.sendResponseHeaders(path.equals("/500") ? 500 : 200, path.equals("/cut") ? 100 : 8);
            exchange.getResponseBody().write("not json".getBytes());
            exchange.close();
        });
        http.start();
        try {
            String url = "http://" + address.getHostAddress() + ":" + http.getAddress().getPort();
            // /text is an unparsable 200 reply, and /encrypted is the same text handled as an
            // encrypted reply; all four requests must fail.
            for (String path : new String[] {"/500", "/text", "/cut", "/encrypted"}) {
                server.sendRequest(new NetRequest.NetRequestBuilder().setUrl(url + path).setRequestData(new JSONObject())
                        .setSuccessListener(successes::add).setErrorListener(errors::add), path.equals("/encrypted"));
            }
            SdkTestSupport.await(() -> errors.size() == 4);
            for (JSONObject error : errors) {
                // Each of the four failure kinds carries the same network error msg.
                assertEquals(application.getString(R.string.sceneAdSdk_net_work_error), error.getString("msg"));
            }
            assertTrue(successes.isEmpty());
        } finally {
            http.stop(0);
        }
    }

    /**
     * Requests in these tests go out only after a successful SeaHorse login, and the server is
     * created only then.
     */
    private void startSdk() throws InterruptedException {
        AtomicBoolean loggedIn = new AtomicBoolean();
        SeaHorseSdk.initSdk(application, SdkTestSupport.params(new SeaHorseListenerImp() {
            @Override
            public void onSeaHorseLoginResult(boolean success, SeaHorseUser user) {
                // A failed login keeps the flag false, so the await below times out after ten
                // seconds.
                loggedIn.set(success);
            }
        }).build());
        SdkTestSupport.await(loggedIn::get);
        server = new LoginNetServer(application);
    }

    /**
     * buildUrl turns a path into a full URL on the configured host; replies go into the shared
     * success and error lists.
     */
    private NetRequest.NetRequestBuilder builder(String path) {
        return new NetRequest.NetRequestBuilder().setUrl(server.buildUrl(path)).setRequestData(new JSONObject())
                .setSuccessListener(successes::add).setErrorListener(errors::add);
    }

    /**
     * Tracks a Probe event and returns its recorded time minus the local clock; with a one-day
     * shift the result is about 86,400,000.
     */
    private long probeOffset() {
        SeaHorseSdk.eventsReported("Probe");
        try {
            List<JSONObject> probes = SdkTestSupport.tracked("Probe");
            // Uses the last Probe, because each call adds one and earlier probes may come from
            // before the offset was applied.
            return probes.get(probes.size() - 1).getLong("time") - System.currentTimeMillis();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
