// Stand-in for FastBle (com.clj.fastble): a plain Bluetooth LE host whose devices are the
// in-process stand-ins registered with com.clj.fastble.host.BleHost (stubs/, not the real library).
package com.clj.fastble.utils;

public class HexUtil {
    private HexUtil() {
    }

    /** Bytes as upper-case hex pairs ("0A 1B" with addSpace, "0A1B" without); null gives "". */
    public static String formatHexString(byte[] data, boolean addSpace) {
        // FastBle returns null for null or empty data; this stub returns an empty string.
        if (data == null) return "";
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (addSpace && i > 0) sb.append(' ');
            sb.append(Character.toUpperCase(Character.forDigit((data[i] >> 4) & 0xF, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(data[i] & 0xF, 16)));
        }
        return sb.toString();
    }
}
