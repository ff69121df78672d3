// Stand-in for the SDK's backend servers and for www.google.com's connectivity check (see the Javadoc below).
package com.obraren.backend;

import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for the SDK's backend and for the hosts it checks, which can't be had here: one HTTPS
 * server on port 443 of 127.0.0.1, or of the loopback address in the environment variable STUB_IP
 * (a hosts file sends www.google.com, the store hosts and the test customHost there; its
 * certificate is the keystore that stubs/prepare-tests.sh makes).
 * <ul>
 * <li>HEAD on any path answers 200: the connectivity check.</li>
 * <li>Every POST must carry the Authorization header that RequestFactory builds, with a valid
 * signature; its deviceId names the device. An encrypted request (a JSON string of
 * AESUtils.encrypt) gets an encrypted reply.</li>
 * <li>/v1/extra/login signs in the account of the device, made on its first login, see
 * {@link #account(String)}, {@link #failLogins(int)} and {@link #withholdAccounts(boolean)}.</li>
 * <li>/v1/extra/now answers the server time, see {@link #shiftClock(long)}.</li>
 * <li>Uploads are kept, see {@link #received(String)}, and answered with code 0.</li>
 * <li>/api/purchases/get, /getSubscription and /acknowledge verify tokens; a token is unpaid
 * unless a test called {@link #markPaid(String)}.</li>
 * </ul>
 * Start it by hand with {@link #main(String[])}; tests call {@link #start()}.
 */
public final class BackendStub {

    private static HttpsServer server;

    private static final Map<String, JSONObject> ACCOUNTS = new HashMap<>();

    private static final Map<String, List<JSONObject>> RECEIVED = new HashMap<>();

    private static final Map<String, JSONObject> ORDERS = new HashMap<>();

    private static final Set<String> PAID_TOKENS = new HashSet<>();

    private static long nextUserId = 100001;

    private static int loginFailureCode;

    private static boolean withholdAccounts;

    private static long clockShift;

    private BackendStub() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in listening on https://" + System.getenv().getOrDefault("STUB_IP", "127.0.0.1") + ":443");
    }

    /**
     * Starts the server once per JVM; later calls do nothing.
     */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        String keystore = System.getProperty("javax.net.ssl.trustStore", "target/stub.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream input = new FileInputStream(keystore)) {
            keyStore.load(input, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        String address = System.getenv().getOrDefault("STUB_IP", "127.0.0.1");
        server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", BackendStub::handle);
        server.start();
    }

    /**
     * The "data" of every request received on a path that ends with the given one, oldest first.
     */
    public static synchronized List<JSONObject> received(String pathEnd) {
        List<JSONObject> result = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> entry : RECEIVED.entrySet()) {
            if (entry.getKey().endsWith(pathEnd)) {
                result.addAll(entry.getValue());
            }
        }
        return result;
    }

    /**
     * A test's own call: the store reports this token as paid from now on.
     */
    public static synchronized void markPaid(String token) {
        PAID_TOKENS.add(token);
    }

    /**
     * A test's own call: logins answer this code (0 answers them again).
     */
    public static synchronized void failLogins(int code) {
        loginFailureCode = code;
    }

    /**
     * A test's own call: logins answer code 0 with no account (false gives it again).
     */
    public static synchronized void withholdAccounts(boolean withhold) {
        withholdAccounts = withhold;
    }

    /**
     * A test's own call: the server's clock runs this many milliseconds ahead of this machine's.
     */
    public static synchronized void shiftClock(long millis) {
        clockShift = millis;
    }

    /**
     * The account the backend holds for the device, null before its first login.
     */
    public static synchronized JSONObject account(String deviceId) {
        return ACCOUNTS.get(deviceId);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        boolean encrypted = body.trim().startsWith("\"");
        try {
            JSONObject header = new JSONObject(AESUtils.decrypt(exchange.getRequestHeaders().getFirst("Authorization")));
            JSONObject request = new JSONObject(encrypted
                    ? AESUtils.decrypt((String) new JSONTokener(body).nextValue()) : body);
            if (!EncodeUtils.generateSign(header).equals(header.optString("signature"))) {
                reply = answer(401, null);
            } else {
                reply = route(exchange.getRequestURI().getPath(), header.getString("deviceId"),
                        request.optJSONObject("data"));
            }
            if (encrypted) {
                reply = AESUtils.encrypt(reply);
            }
        } catch (Exception e) {
            reply = "{\"code\":400,\"msg\":\"bad request\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(bytes);
        }
    }

    private static synchronized String route(String path, String deviceId, JSONObject data) throws JSONException {
        data = data == null ? new JSONObject() : data;
        RECEIVED.computeIfAbsent(path, key -> new ArrayList<>()).add(data);
        if (path.endsWith("/v1/extra/login")) {
            return loginFailureCode != 0 || withholdAccounts ? answer(loginFailureCode, null) : answer(0, login(deviceId));
        } else if (path.endsWith("/v1/extra/now")) {
            return answer(0, System.currentTimeMillis() + clockShift);
        } else if (path.endsWith("/api/purchases/get")) {
            return answer(0, verify(data.optString("productId"), data.getString("token"), "inapp"));
        } else if (path.endsWith("/api/purchases/getSubscription")) {
            return answer(0, verify(data.optString("productId"), data.getString("token"), "subs"));
        } else if (path.endsWith("/api/purchases/acknowledge")) {
            JSONObject order = ORDERS.get(data.getString("token"));
            return order == null ? answer(404, null) : answer(0, order);
        }
        return answer(0, null);
    }

    /**
     * The device's account; newUser only on its first login.
     */
    private static JSONObject login(String deviceId) throws JSONException {
        JSONObject account = ACCOUNTS.get(deviceId);
        boolean newUser = account == null;
        if (newUser) {
            long userId = nextUserId++;
            account = new JSONObject()
                    .put("userId", userId)
                    .put("inviteCode", Long.toString(userId, 36).toUpperCase())
                    // No geo-IP for a loopback address: the unknown region.
                    .put("countryCode", "ZZ")
                    .put("digitalUnionId", EncodeUtils.getMD5(deviceId));
            ACCOUNTS.put(deviceId, account);
        }
        JSONObject accountDto = new JSONObject(account.toString())
                .put("newUser", newUser)
                .put("currentTimeStamp", System.currentTimeMillis() + clockShift);
        return new JSONObject().put("accountDto", accountDto);
    }

    /**
     * The order of a token: made when the token is first seen; paymentState 0 until it is paid.
     */
    private static JSONObject verify(String productId, String token, String productType) throws JSONException {
        JSONObject order = ORDERS.get(token);
        if (order == null) {
            // Google Play order IDs are GPA. followed by dash-separated digit groups; this one is
            // GPA. followed by the first 16 characters of EncodeUtils.getMD5(token), so the same
            // token always gets the same ID.
            order = new JSONObject()
                    .put("productId", productId)
                    .put("purchaseToken", token)
                    .put("orderId", "GPA." + EncodeUtils.getMD5(token).substring(0, 16))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("productType", productType)
                    .put("purchaseState", 0);
            ORDERS.put(token, order);
        }
        // purchaseState stays 0, Google Play's value for purchased, even while paymentState is 0,
        // so a canceled or pending purchase is never reported here; only paymentState changes,
        // through markPaid.
        return order.put("paymentState", PAID_TOKENS.contains(token) ? 1 : 0);
    }

    private static String answer(int code, Object data) throws JSONException {
        JSONObject reply = new JSONObject().put("code", code);
        if (data != null) {
            reply.put("data", data);
        }
        return reply.toString();
    }
}
