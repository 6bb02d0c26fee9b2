package com.tencent.ysdk.shell.libware.util;

import java.nio.charset.StandardCharsets;

public class YSDKTextUtils {
    /**
     * True for null or "".
     */
    public static boolean ckIsEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The text's UTF-8 bytes; null gives null.
     */
    public static byte[] getBytesUTF8(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The parts with the separator between them; a null part is written as "null".
     */
    public static String join(String separator, String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
