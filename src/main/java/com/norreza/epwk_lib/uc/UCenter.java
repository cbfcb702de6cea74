/*
 * encode builds the plain bytes from a ten-digit expiry, a 16-character check and the UTF-8 text,
 * runs them through crypt with a key made for that call, and returns the clear salt followed by
 * unpadded Base64. decode undoes each step with the same key derivation and returns "" on any
 * mismatch or error. Both read the static authCodeKey at call time.
 */
package com.norreza.epwk_lib.uc;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

/**
 * Encodes text for the UCenter-style auth code the server reads (passwords, security codes,
 * login payloads): an expiry stamp and a check sum are put before the text, the whole is
 * stream-enciphered with a key derived from {@link #authCodeKey} and a random salt, and sent as
 * salt + Base64. The expiry counts from the server's time the callers pass.
 */
public class UCenter {

    /** the shared key, set per environment (ServerConfig / SettingUtil) */
    public static String authCodeKey = "";

    private static final int SALT_LENGTH = 4;
    private static UCenter instance;

    private UCenter() {
    }

    public static synchronized UCenter getInstance(Context context) {
        if (instance == null) {
            instance = new UCenter();
        }
        return instance;
    }

    /**
     * @param text   the text to send
     * @param expiry seconds the code stays valid (0: no limit)
     * @param time   the server's time in seconds
     */
    public String encode(String text, int expiry, long time) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return authcodeEncode(text, authCodeKey, expiry, time);
    }

    /** encodes a value the app stores on the device (no expiry); {@link #decode(String)} reads it back */
    public String encode(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return authcodeEncode(text, authCodeKey, 0, 0);
    }

    /**
     * Reads back a value written by {@link #encode(String)}: "" when the check sum does not match
     * or the code has expired.
     */
    public String decode(String code) {
        try {
            // A code of four characters or fewer has no body and reads as "".
            if (code == null || code.length() <= SALT_LENGTH) return "";
            String k = md5(authCodeKey == null ? "" : authCodeKey);
            String keyA = md5(k.substring(0, 16));
            String keyB = md5(k.substring(16, 32));
            // The salt travels in clear as the first four characters; combined with keyA, it
            // rebuilds the cipher key.
            String salt = code.substring(0, SALT_LENGTH);
            String cryptKey = keyA + md5(keyA + salt);
            String body = code.substring(SALT_LENGTH);
            while (body.length() % 4 != 0) body += "=";
            byte[] plain = crypt(Base64.decode(body, Base64.NO_WRAP), cryptKey.getBytes("UTF-8"));
            // 26 is the 10-digit expiry plus the 16-character check, so anything shorter cannot be
            // valid.
            if (plain.length < 26) return "";
            long expiryAt = Long.parseLong(new String(plain, 0, 10, "UTF-8"));
            String check = new String(plain, 10, 16, "UTF-8");
            byte[] textBytes = new byte[plain.length - 26];
            System.arraycopy(plain, 26, textBytes, 0, textBytes.length);
            // An expiry of 0 never expires; any other value is compared with the device clock in
            // seconds.
            if (expiryAt != 0 && expiryAt < System.currentTimeMillis() / 1000) return "";
            // Recomputes the check from the decrypted text and keyB; a wrong key or a damaged code
            // fails here.
            if (!check.equals(md5(concat(textBytes, keyB.getBytes("UTF-8"))).substring(0, 16))) return "";
            return new String(textBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String authcodeEncode(String text, String key, int expiry, long time)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // k is the 32-hex-digit MD5 of the key; its two halves give keyA, for the cipher key, and
        // keyB, for the check, and decode derives both the same way.
        String k = md5(key == null ? "" : key);
        String keyA = md5(k.substring(0, 16));
        String keyB = md5(k.substring(16, 32));
        // Takes the last four hex digits of an MD5 over the time and a random int, so encoding the
        // same text twice gives different output.
        String salt = md5(String.valueOf(System.nanoTime() + new Random().nextInt())).substring(32 - SALT_LENGTH);
        String cryptKey = keyA + md5(keyA + salt);

        // For example, expiry 300 at time 1000 stores 1300; a zero or negative expiry stores 0,
        // which decode treats as no limit.
        long expiryAt = expiry > 0 ? expiry + time : 0;
        // Zero-padded to ten digits, the fixed width decode slices; the layout holds only while
        // the value fits in ten digits.
        String head = String.format(Locale.US, "%010d", expiryAt);
        byte[] textBytes = (text == null ? "" : text).getBytes("UTF-8");
        String check = md5(concat(textBytes, keyB.getBytes("UTF-8"))).substring(0, 16);
        byte[] plain = concat((head + check).getBytes("UTF-8"), textBytes);

        byte[] cipher = crypt(plain, cryptKey.getBytes("UTF-8"));
        String body = Base64.encodeToString(cipher, Base64.NO_WRAP).replace("=", "");
        return salt + body;
    }

    /** the key-scheduled stream cipher over a 256-entry box */
    private static byte[] crypt(byte[] data, byte[] key) {
        // box starts as 0 to 255 and is then shuffled under the key bytes, which repeat cyclically
        // across the 256 slots.
        int[] box = new int[256];
        int[] rndKey = new int[256];
        for (int i = 0; i < 256; i++) {
            box[i] = i;
            rndKey[i] = key[i % key.length] & 0xff;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + rndKey[i]) % 256;
            int tmp = box[i];
            box[i] = box[j];
            box[j] = tmp;
        }
        byte[] out = new byte[data.length];
        // Each output byte is an input byte XOR one keystream byte, so running the same key over
        // the output restores the input; decode relies on this.
        for (int a = 0, j = 0, i = 0; i < data.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int tmp = box[a];
            box[a] = box[j];
            box[j] = tmp;
            out[i] = (byte) ((data[i] & 0xff) ^ box[(box[a] + box[j]) % 256]);
        }
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    static String md5(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return md5(s.getBytes("UTF-8"));
    }

    static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] d = md.digest(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            // Two lowercase hex digits per byte make 32 characters for the 16-byte digest.
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
