/*
 * Computes an HMAC-SHA256 of the data with the given key, which gives a 32-byte result.
 */
package com.tencent.ysdk.shell.libware.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {
    private static final String HMAC_SHA256 = "HmacSHA256";

    public static byte[] hmacSha256(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA256);
            // A key that SecretKeySpec rejects, such as an empty one, also ends here and is
            // rethrown unchecked.
            mac.init(new SecretKeySpec(key, HMAC_SHA256));
            return mac.doFinal(data);
        } catch (Exception e) {
            // every Java runtime has HmacSHA256
            throw new IllegalStateException(e);
        }
    }
}
