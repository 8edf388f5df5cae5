/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using a key and an IV
 * that are both fixed constants. Base64 without line breaks is the external form, so decrypt needs
 * nothing but the string itself. Empty or null input returns unchanged, and any exception is
 * logged and yields null.
 */
package com.cyvario.library.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import com.cyvario.library.utils.logger.Logger;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加解密（DES/CBC/PKCS5Padding，结果为Base64字符串）
 */
public final class DES {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";
    /**
     * DES reads an 8-byte key and CBC needs an IV of one 8-byte block. Encrypt and decrypt must
     * share both values to round-trip.
     */
    private static final byte[] KEY = "cyvario.".getBytes(UTF8);
    private static final byte[] IV = "01020304".getBytes(UTF8);

    private DES() {
    }

    /**
     * 加密，空串原样返回，失败返回null
     */
    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return plain;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"), new IvParameterSpec(IV));
            // Padding always adds at least one byte up to a whole block: 5 UTF-8 bytes pad to 8,
            // which Base64 turns into 12 characters.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    /**
     * 解密，空串原样返回，密文无效或密钥不符时返回null
     */
    public static String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return cipherText;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DES"), new IvParameterSpec(IV));
            // Invalid Base64, a length that isn't a multiple of 8, or padding that doesn't check
            // out all throw here and end in null.
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }
}
