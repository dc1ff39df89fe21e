/*
 * Loads an RSA public key from PEM text and encrypts or decrypts byte arrays with it. Both
 * operations go through doFinal, which builds a fresh cipher for each call and turns any failure
 * into an empty array instead of an exception.
 */
package com.zennovex.peng.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加解密（激活码请求与结果），RSA/ECB/PKCS1Padding
 */
public class RSAUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 读取 PEM 格式的公钥
     */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Header and footer lines start with five dashes and are skipped. The remaining base64
            // lines are joined with their surrounding whitespace removed.
            if (!line.startsWith("-----")) {
                sb.append(line.trim());
            }
        }
        // Closing the reader also closes the caller's stream.
        reader.close();
        // The decoded bytes must form an X.509 public key structure, otherwise generatePublic
        // throws to the caller.
        byte[] der = Base64.decode(sb.toString(), Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /**
     * 加密失败（如没有公钥）时返回空数组
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) {
        return doFinal(Cipher.ENCRYPT_MODE, data, publicKey);
    }

    /**
     * 用公钥解密服务器私钥加密的数据，失败时返回空数组
     */
    public static byte[] decryptData(byte[] data, PublicKey publicKey) {
        return doFinal(Cipher.DECRYPT_MODE, data, publicKey);
    }

    private static byte[] doFinal(int mode, byte[] data, PublicKey publicKey) {
        try {
            // A new Cipher is made for each call, so no instance is shared between calls.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            // No exception escapes, so callers must treat a zero-length result as failure.
            return new byte[0];
        }
    }
}
