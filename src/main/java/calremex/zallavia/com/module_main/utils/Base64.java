/*
 * Static wrapper over java.util.Base64's basic encoder and decoder; decode throws
 * IllegalArgumentException on characters outside the alphabet or bad padding.
 */
package calremex.zallavia.com.module_main.utils;

/**
 * Base64 text of bytes and back (the standard alphabet, with padding).
 */
public class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
