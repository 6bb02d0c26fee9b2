package com.tencent.ysdk.shell.module.hades.impl.request;

import com.tencent.ysdk.shell.libware.file.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * A dex is kept encrypted with AES; its key is the MD5 of the name of its main class.
 */
public class AESHelper {

    /**
     * Encrypts or decrypts (mode) in into out; false, and no out, when that fails.
     */
    public boolean aesCipher(int mode, File in, File out, String keyName) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(keyName.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            InputStream input = new FileInputStream(in);
            OutputStream output = new CipherOutputStream(new FileOutputStream(out), cipher);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                output.write(buffer, 0, n);
            }
            input.close();
            output.close();
            return true;
        } catch (Exception e) {
            Logger.e("Hades", e);
            out.delete();
            return false;
        }
    }
}
