package com.zallavia.main.util;

/**
 * Standard Base64 text of bytes (no line breaks), as AESUtil hands out its cipher text.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
