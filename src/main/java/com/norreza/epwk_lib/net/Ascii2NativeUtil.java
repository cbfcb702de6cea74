/*
 * Copies the text in one left-to-right pass, replacing each valid escape with a single char and
 * keeping everything else as it is, broken escapes included.
 */
package com.norreza.epwk_lib.net;

/**
 * Turns the \\uXXXX escapes of a server reply into the characters they stand for.
 */
public class Ascii2NativeUtil {

    public static String ascii2Native(String str) {
        if (str == null) return null;
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        int len = str.length();
        while (i < len) {
            char c = str.charAt(i);
            if (c == '\\' && i + 6 <= len && str.charAt(i + 1) == 'u') {
                String hex = str.substring(i + 2, i + 6);
                try {
                    sb.append((char) Integer.parseInt(hex, 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                    // not an escape: kept as it is
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
