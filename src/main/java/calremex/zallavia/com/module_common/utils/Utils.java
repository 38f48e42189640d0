/*
 * Static helpers: an email check against the shared pattern, two-digit zero padding, and a lenient
 * string-to-float parse that yields 0 instead of throwing.
 */
package calremex.zallavia.com.module_common.utils;

import com.blankj.utilcode.util.StringUtils;

import calremex.zallavia.com.module_common.configuration.CommonConfig;

public class Utils {
    private Utils() {
    }

    public static boolean isEmail(String email) {
        // A null address is rejected before matching, so the regex never sees null.
        return email != null && email.matches(CommonConfig.REGEX_EMAIL);
    }

    /**
     * Two digits at least: 5 gives "05", 12 gives "12".
     */
    public static String startWithZero(int value) {
        // Negative values skip the padding: -3 gives "-3", not "0-3".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * 0 for a blank or unreadable number.
     */
    public static float toFloat(String value) {
        if (StringUtils.isTrimEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
