/*
 * Converts a signal strength in dBm to a 0–4 level in 8 dB bands with exclusive bounds, so -81
 * gives 2 and -82 gives 1.
 */
package calremex.zallavia.com.module_main.utils;

public class CollectorUtils {
    public static int signLevel(int dBm) {
        int level = 0;
        if (dBm < -89) {
            level = 0;
        } else if (dBm < -81) {
            level = 1;
        } else if (dBm < -73) {
            level = 2;
        } else if (dBm < -65) {
            level = 3;
        } else {
            level = 4;
        }
        return level;
    }
}
