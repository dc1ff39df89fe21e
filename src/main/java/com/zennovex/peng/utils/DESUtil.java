/*
 * Encrypts and decrypts strings with a fixed DES key and IV. A new Cipher is built for each call,
 * so instances share no cipher state.
 */
package com.zennovex.peng.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 与服务器约定的加解密：DES/CBC/PKCS5Padding，UTF-8 明文，Base64(NO_WRAP) 密文。
 * 密钥和向量只在此处定义，服务端使用同一个类。
 */
public class DESUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "Zp8Ng3Qe".getBytes(UTF_8);
    /**
     * Eight bytes, the DES block size that CBC needs for its IV.
     */
    private static final byte[] IV = "Lt6Vw2Rk".getBytes(UTF_8);

    public String encrypt(String plain) throws Exception {
        // PKCS5 padding means even an empty string encrypts to one 8-byte block before Base64.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String encrypted) throws Exception {
        // Malformed Base64 or bad padding after decryption throws an exception, which is passed to
        // the caller.
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF_8);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)), new IvParameterSpec(IV));
        return cipher;
    }
}
