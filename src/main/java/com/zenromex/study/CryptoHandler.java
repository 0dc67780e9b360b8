/*
 * Turns strings into Base64 AES ciphertext and back, with one cipher setup shared by both
 * directions, so text decrypts only with the same constants it was encrypted with. encrypt and
 * decrypt are inverses: decrypt(encrypt(s)) gives back s, since both sides use UTF-8 and NO_WRAP
 * Base64.
 */
package com.zenromex.study;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with this project's own key, in Base64 text: encrypt makes the tn header that the config
 * server checks, decrypt reads the config path kept in R.string.my_url.
 */
public class CryptoHandler {
    private static final String KEY = "zenromex.study.k";
    private static final String IV = "zenromex.study.v";
    private static CryptoHandler mInstance;

    /**
     * Lazily made shared instance; the object keeps no state of its own.
     */
    public static CryptoHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CryptoHandler();
        }
        return mInstance;
    }

    public String encrypt(String plain, Context context) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException {
        // The UTF-8 bytes are padded to whole AES blocks before encryption, and NO_WRAP keeps the
        // Base64 on one line so it can be sent as a single header value.
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public String decrypt(String encrypted, Context context) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException, UnsupportedEncodingException {
        // Input that encrypt did not produce fails here, either in Base64.decode with an
        // IllegalArgumentException or in doFinal with a padding or block-size exception.
        byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        return new String(plain, "UTF-8");
    }

    private Cipher cipher(int mode) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
        // A new Cipher is made on each call, because a Cipher carries state from init to doFinal
        // and is not meant to be shared between threads.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV.getBytes("UTF-8")));
        return cipher;
    }
}
