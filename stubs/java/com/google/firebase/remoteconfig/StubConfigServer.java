// Stand-in for the Firebase Remote Config server: test control of what it publishes.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The values the config server publishes; a fetch brings all of them. Nothing is published
 * unless a test calls {@link #publish(String, String)}.
 */
public final class StubConfigServer {

    static final Map<String, String> PUBLISHED = new HashMap<>();

    private StubConfigServer() {
    }

    /**
     * A test's own call: the server publishes this value under the key from now on.
     */
    public static void publish(String key, String value) {
        PUBLISHED.put(key, value);
    }
}
