/*
 * Buckets a signal value into levels 0 to 4: below -89 gives 0, each 8-wide band above it adds
 * one, and -65 or higher gives 4.
 */
package calremex.zallavia.com.module_local.util;

public class LoggerUtils {

    public static int signLevel(int signVal) {
        if(signVal < -89)
        {
            return 0;
        }
        else if(signVal < -81)
        {
            return 1;
        }
        else if(signVal < -73)
        {
            return 2;
        }
        else if(signVal < -65)
        {
            return 3;
        }
        else
        {
            return 4;
        }
    }
}
