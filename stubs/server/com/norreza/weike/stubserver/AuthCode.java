// Part of the stand-in for the app's API server: reads the auth codes the app seals its request
// paths with (an expiry stamp and a check sum before the text, stream-enciphered with a key derived
// from the shared key and a 4-character salt, sent as salt + Base64), as the real server would.
package com.norreza.weike.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

final class AuthCode {
    private AuthCode() {
    }

    /** The shared key the running app holds in the given class's authCodeKey, or null without the app. */
    static String appKey(String cls) {
        try {
            return (String) Class.forName(cls).getField("authCodeKey").get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The text, or null when the code doesn't check out with this key or has expired. */
    static String decode(String code, String key, long nowSeconds) {
        try {
            if (code == null || code.length() <= 4 || key == null) return null;
            String k = md5(key.getBytes(StandardCharsets.UTF_8));
            String keyA = md5(k.substring(0, 16).getBytes(StandardCharsets.UTF_8));
            String keyB = md5(k.substring(16, 32).getBytes(StandardCharsets.UTF_8));
            String salt = code.substring(0, 4);
            byte[] cryptKey = (keyA + md5((keyA + salt).getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
            StringBuilder body = new StringBuilder(code.substring(4));
            while (body.length() % 4 != 0) body.append('=');
            byte[] plain = crypt(Base64.getDecoder().decode(body.toString()), cryptKey);
            if (plain.length < 26) return null;
            long expiryAt = Long.parseLong(new String(plain, 0, 10, StandardCharsets.UTF_8));
            String check = new String(plain, 10, 16, StandardCharsets.UTF_8);
            byte[] text = Arrays.copyOfRange(plain, 26, plain.length);
            byte[] signed = Arrays.copyOf(text, text.length + keyB.length());
            System.arraycopy(keyB.getBytes(StandardCharsets.UTF_8), 0, signed, text.length, keyB.length());
            if (expiryAt != 0 && expiryAt < nowSeconds) return null;
            if (!check.equals(md5(signed).substring(0, 16))) return null;
            return new String(text, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] crypt(byte[] data, byte[] key) {
        int[] box = new int[256];
        for (int i = 0; i < 256; i++) box[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + box[i] + (key[i % key.length] & 0xff)) % 256;
            int t = box[i]; box[i] = box[j]; box[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int a = 0, j = 0, i = 0; i < data.length; i++) {
            a = (a + 1) % 256;
            j = (j + box[a]) % 256;
            int t = box[a]; box[a] = box[j]; box[j] = t;
            out[i] = (byte) ((data[i] & 0xff) ^ box[(box[a] + box[j]) % 256]);
        }
        return out;
    }

    private static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
