/*
 * Encrypts and decrypts protocol text with one fixed AES key and IV. encrypt turns UTF-8 text into
 * Base64 ciphertext and decrypt does the reverse; each builds a fresh Cipher through cipher(mode).
 * Any cipher, padding or Base64 error is thrown on to the caller.
 */
package com.obraren.sceneadsdk.encode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the request protocol: request bodies and replies of encrypted requests travel as the
 * Base64 text of AES/CBC/PKCS5Padding over their UTF-8 JSON.
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * The key's byte length sets the AES key size; init rejects any length other than 16, 24 or 32
     * bytes.
     */
    private static final byte[] KEY = "ShSdkBodyKey2021".getBytes(StandardCharsets.UTF_8);

    /**
     * CBC needs a 16-byte IV, or init throws.
     */
    private static final byte[] IV = "ShSdkBodyIv00000".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String plainText) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    /**
     * Takes the Base64 text that encrypt gives; surrounding white space is ignored.
     */
    public static String decrypt(String cipherText) throws Exception {
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(cipherText.trim()));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /**
     * A Cipher object holds state, so a new one is built for each call instead of one being shared
     * across threads.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
