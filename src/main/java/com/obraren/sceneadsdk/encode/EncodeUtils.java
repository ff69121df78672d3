/*
 * Builds the request protocol's signature and Authorization header. generateSign hashes the sorted
 * parameters plus a secret through getMD5, and encryptAuthorization reuses AESUtils, so the header
 * is encrypted the same way as request bodies. getMD5 also works on its own as a hex digest
 * helper.
 */
package com.obraren.sceneadsdk.encode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signature, digest and header encoding of the request protocol.
 */
public class EncodeUtils {

    /**
     * Secret that the signature covers after the parameters.
     */
    private static final String SIGN_SECRET = "seahorse-sdk-sign";

    /**
     * The signature of the common parameters: the MD5 of "key=value" pairs, sorted by key and
     * joined with '&', followed by "&secret=" and the secret. A "signature" key already present is
     * left out.
     */
    public static String generateSign(JSONObject params) throws JSONException {
        // The keys are copied out first because JSONObject gives no fixed order; sorting them
        // makes the signature the same whatever order the parameters were put in.
        List<String> keys = new ArrayList<>();
        Iterator<String> iterator = params.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Leaving this key out lets a params object that already carries its signature sign to
            // the same value.
            if (!"signature".equals(key)) {
                keys.add(key);
            }
        }
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            // Each value is written in its string form, so {"b":2,"a":"x"} becomes "a=x&b=2&"
            // before the secret is appended and the whole string is hashed.
            builder.append(key).append('=').append(params.get(key)).append('&');
        }
        builder.append("secret=").append(SIGN_SECRET);
        return getMD5(builder.toString());
    }

    /**
     * The Authorization header: the common parameters' JSON, AES-encrypted as request bodies
     * are. Null when it can't be encrypted.
     */
    public static String encryptAuthorization(String content) {
        try {
            return AESUtils.encrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getMD5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two lower-case hex digits and writes negative bytes
                // unsigned, so the result is always 32 characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
