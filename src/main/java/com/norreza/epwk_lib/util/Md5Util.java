/*
 * Computes MD5 digests as 32-character lowercase hex, either of a string's bytes or of a file read
 * in 1 KB chunks.
 */
package com.norreza.epwk_lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {

    /**
     * 将字符串转为MD5并转为字符串
     */
    public final static String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // 一个字节需要8位二进制进行表示，则用2个字符来表示，因此需要32个字符表示
        try {
            // getBytes without a charset uses the platform default, so the same text hashes
            // differently if that default differs; a null s or any other failure is caught and
            // yields null.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 完成哈希计算(摘要),返回的是字节数组
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                // The byte is sign-extended to int before the shift, and & 0xf keeps only one
                // nibble. For example, byte -1 becomes 0xFFFFFFFF, >>> 4 gives 0x0FFFFFFF, and &
                // 0xf gives 15, so both characters are 'f'.
                byte byte0 = md[i];
                // 字节中的高4位
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                // 取低位，取低4位数据
                // 0xf => 0000 0000 0000 0000 0000 0000 0000 1111
                // 5 & 0xf => 0000 0000 0000 0000 0000 0000 0000 0101
                str[k++] = hexDigits[byte0 & 0xf];
                // 7 => 0000 0000 0000 0000 0000 0000 0000 0111：与0xf与，其结果的前28位都是0
            }

            // 比如字节为：1110 1110，那么用16进制表示为EE
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Like MD5(), this keeps leading zeros and returns 32 characters.
     */
    public static String getFileMD5(File file) throws Exception {
        // Directories and missing paths return an empty string instead of a hash; read errors
        // propagate to the caller.
        if ((!file.isFile())) {
            return "";
        }

        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        digest = MessageDigest.getInstance("MD5");
        in = new FileInputStream(file);
        while ((len = in.read(buffer, 0, 1024)) != -1) {
            digest.update(buffer, 0, len);
        }
        in.close();

        // Signum 1 keeps the digest positive. A digest that begins with byte 0x00 loses that byte
        // in the BigInteger, and %032x puts the two zeros back.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }
}
