/*
 * Static facade that forwards each conversion unchanged to the single INSTANCE of the other
 * ByteUtils, so callers in this module can use plain static calls. No method here adds checks or
 * changes the result: behaviour on null, short or odd-length input is whatever the delegate does.
 */
package calremex.zallavia.com.module_local.util;

/**
 * Byte conversions of the device's replies (big-endian); the local mode's ByteUtils does them.
 */
public class ByteUtils {
    /**
     * Captured once when the class loads. The fully qualified name is needed because both classes
     * are named ByteUtils.
     */
    private static final com.zallavia.local.util.ByteUtils BYTES = com.zallavia.local.util.ByteUtils.INSTANCE;

    private ByteUtils() {
    }

    public static int bytes2Int(byte[] bytes) {
        return BYTES.bytes2Int(bytes);
    }

    public static long bytes2Long(byte[] bytes) {
        return BYTES.bytes2Long(bytes);
    }

    public static int bytes2SignedInt(byte[] bytes) {
        return BYTES.bytes2SignedInt(bytes);
    }

    public static long bytes2SignedLong(byte[] bytes) {
        return BYTES.bytes2SignedLong(bytes);
    }

    public static String bytes2String(byte[] bytes) {
        return BYTES.bytes2String(bytes);
    }

    public static String str2HexStr(String str) {
        return BYTES.str2HexStr(str);
    }

    public static byte[] subArray(byte[] bytes, int start) {
        return BYTES.subArray(bytes, start);
    }
}
