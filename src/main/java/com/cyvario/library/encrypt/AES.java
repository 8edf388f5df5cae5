/*
 * Encrypts and decrypts strings with AES in GCM mode under one class-level key, and uses Base64
 * text without line breaks as the external form. encrypt draws a fresh random IV for each call,
 * puts it in front of the ciphertext and tag, and encodes the whole. decrypt reverses that layout
 * and reads the leading bytes back as the IV. Both methods return empty or null input unchanged,
 * and turn any exception into a logged null.
 */
package com.cyvario.library.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import com.cyvario.library.utils.logger.Logger;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密（AES/GCM，随机IV放在密文前，结果为Base64字符串）
 */
public final class AES {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * Both methods build the key from these bytes. Their length decides which AES key size the
     * cipher uses, so changing them makes all earlier ciphertext undecryptable.
     */
    private static final byte[] KEY = "cyvario.library.".getBytes(UTF8);
    /**
     * The output is IV plus ciphertext plus a 128-bit tag: a 5-byte plaintext becomes 12 + 5 + 16
     * = 33 bytes before Base64.
     */
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private AES() {
    }

    /**
     * 加密，空串原样返回，失败返回null
     */
    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return plain;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(UTF8));
            // The order is IV first, then what doFinal returned (ciphertext with the tag
            // appended). decrypt depends on exactly this order.
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    /**
     * 解密，空串原样返回，密文无效、被改动或密钥不符时返回null
     */
    public static String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return cipherText;
        }
        try {
            byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                    new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF8);
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }
}
