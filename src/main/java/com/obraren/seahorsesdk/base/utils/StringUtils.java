/*
 * Small helpers: a digits-only check, gzip decompression to UTF-8 text, and a merge that copies
 * one JSONObject's keys into another, replacing keys that differ only in case.
 */
package com.obraren.seahorsesdk.base.utils;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * String and JSON helpers.
 */
public class StringUtils {

    /**
     * True for a non-empty string of the digits 0 to 9 only.
     */
    public static boolean isDigitString(String value) {
        // Null and "" fail the first test and give false; "007" passes, while "-1" and "1.5" fail.
        return !TextUtils.isEmpty(value) && value.matches("[0-9]+");
    }

    /**
     * Unpacks gzip data as UTF-8 text. Null for null input or data that is not gzip.
     */
    public static String getUnZipString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // try-with-resources closes the stream. A header that isn't gzip or data that ends early
        // throws IOException here or while reading, and either case gives null.
        try (GZIPInputStream input = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Reads 4 KB at a time until -1 and decodes once at the end, so a multi-byte character
            // split across two reads stays whole.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 合并 JSONObject，忽略大小写覆盖同名 key
     */
    public static void mergeJSONObject(final JSONObject source, JSONObject dest) {
        // An exception from source.get or put ends the merge early without any error, and dest
        // keeps whatever was merged before it.
        try {
            Iterator<String> superPropertiesIterator = source.keys();
            while (superPropertiesIterator.hasNext()) {
                String key = superPropertiesIterator.next();
                Iterator<String> destPropertiesIterator = dest.keys();
                while (destPropertiesIterator.hasNext()) {
                    String originKey = destPropertiesIterator.next();
                    // An empty source key never matches, so it is put without removing anything.
                    // Only the first key that matches ignoring case is removed, so if dest holds
                    // both "a" and "A", one of them stays.
                    if (!TextUtils.isEmpty(key) && key.toLowerCase().equals(originKey.toLowerCase())) {
                        // Breaking straight after remove means the dest iterator is not used once
                        // the object has changed. For example, source {"Name":1} merged into dest
                        // {"name":0} leaves {"Name":1}.
                        dest.remove(originKey);
                        break;
                    }
                }
                dest.put(key, source.get(key));
            }
        } catch (Exception ex) {
        }
    }
}
