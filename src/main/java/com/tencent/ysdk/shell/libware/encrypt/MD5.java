/*
 * Hashes a file in 8 KB chunks with MessageDigest and renders the 16-byte digest as 32 lower-case
 * hex characters; any failure is logged and yields an empty string.
 */
package com.tencent.ysdk.shell.libware.encrypt;

import com.tencent.ysdk.shell.libware.file.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {

    /**
     * The file's MD5 in lower-case hex, or "" when it can't be read.
     */
    public static String getFileMD5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            in.close();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two zero-padded digits, so 0x0a gives "0a" and a negative byte
                // such as -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.e("MD5", e);
            return "";
        }
    }
}
