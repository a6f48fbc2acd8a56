/*
 * Hex MD5 helper: encode digests the UTF-8 bytes of a string into 32 lowercase hex characters, and
 * sign hashes the uid, the encoded id and the timestamp joined by "|".
 */
package com.common.sns.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device and token digests: encode(raw) is the MD5 of a raw device id, sign(uid, encoded, time) the
 * MD5 of the three joined, which the server recomputes from the Cookie to check the device id.
 */
public class CryptoUtils {
    private static final CryptoUtils instance = new CryptoUtils();

    public static CryptoUtils getInstance() {
        return instance;
    }

    public String encode(String raw) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(raw.getBytes("UTF-8"))) {
                // %02x pads each byte to two digits and prints a negative byte as unsigned; for
                // example, -1 becomes "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java platforms are required to provide MD5 and UTF-8, so this path is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    public String sign(String uid, String encodedDeviceId, String timestamp) {
        // Example: uid 7, id abc and time 100 hash the string "7|abc|100".
        return encode(uid + "|" + encodedDeviceId + "|" + timestamp);
    }
}
