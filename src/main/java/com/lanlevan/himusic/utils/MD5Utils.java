/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or an
 * empty string if MD5 is unavailable.
 */
package com.lanlevan.himusic.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    /** MD5加密*/
    public static String getMD5(String content) {
        String result = "";
        byte[] digests = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            // Uses the platform default charset, so non-ASCII text may hash differently across
            // machines; null content throws an uncaught NullPointerException.
            md.update(content.getBytes());
            digests = md.digest();//返回字节数组
            StringBuilder sb = new StringBuilder();
            for (byte b : digests) {
                // Masking keeps the value in 0..255, so byte -1 becomes 255 and gives "ff" rather
                // than "ffffffff".
                int a = b & 0xff;
                String hex = Integer.toHexString(a);
                // For example, 10 gives "a", which is written as "0a".
                if (hex.length() == 1) { //转换成16进制时 如果没有两位，前面加上0占位
                    sb.append("0");
                }
                sb.append(hex);
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
