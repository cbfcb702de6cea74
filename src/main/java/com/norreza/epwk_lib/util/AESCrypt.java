/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode and carries the ciphertext as Base64
 * text without line breaks. The constructor derives a key from the SHA-256 digest of a fixed seed
 * and builds one IV. Every encrypt and decrypt call reuses that key and IV on the same Cipher, so
 * decrypt reverses only output made from the same seed.
 */
package com.norreza.epwk_lib.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {

    public final String CHARSET_NAME = "UTF-8";
    public static final String SEED_16_CHARACTER = "YOUR_16_CHAR_KEY";
    /**
     * Matches the 32-byte SHA-256 output, so the whole digest becomes the key and AES runs with a
     * 256-bit key.
     */
    public final int defaultByteSize = 32;

    private final Cipher cipher;
    private final SecretKeySpec key;
    private AlgorithmParameterSpec spec;

    public AESCrypt() throws NoSuchAlgorithmException,
            UnsupportedEncodingException, NoSuchPaddingException {
        // hash the seed with SHA-256 and use the 256-bit output as key
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(SEED_16_CHARACTER.getBytes(CHARSET_NAME));
        byte[] keyBytes = new byte[defaultByteSize];
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        key = new SecretKeySpec(keyBytes, "AES");
        // Must run after cipher is assigned, because getIV reads the cipher's block size.
        spec = getIV();
    }

    public String decrypt(String data) throws Exception {
        // The shared Cipher is re-initialised on every call, so calls on one instance must not
        // overlap across threads. Malformed Base64, or data encrypted with another key, fails in
        // decode or doFinal and is thrown to the caller.
        cipher.init(Cipher.DECRYPT_MODE, key, spec);
        byte[] byte_data = Base64.decode(data, Base64.NO_WRAP);
        byte[] cipherData = cipher.doFinal(byte_data);
        return new String(cipherData, CHARSET_NAME);
    }

    public String encrypt(String data) throws InvalidAlgorithmParameterException, InvalidKeyException, UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        cipher.init(Cipher.ENCRYPT_MODE, key, spec);
        byte[] cipherText = cipher.doFinal(
                data.getBytes(CHARSET_NAME));
        return new String(Base64.encode(cipherText, Base64.NO_WRAP), CHARSET_NAME);
    }

    public AlgorithmParameterSpec getIV() {
        // The array is never written after creation, so every instance builds an identical IV of
        // one block's length.
        byte[] iv = new byte[cipher.getBlockSize()];
        IvParameterSpec ivParameterSpec;
        ivParameterSpec = new IvParameterSpec(iv);
        return ivParameterSpec;
    }
}
