/*
 * Builds the whole text that the edit would produce and judges it. It returns null to accept the
 * edit as typed, "" to drop it, or a replacement for a leading point.
 */
package calremex.zallavia.com.module_common.model.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only a decimal number with at most the given digits after the point: one point,
 * an optional leading minus; "." typed first becomes "0.". A count of 0 allows no point.
 */
public class CashierInputFilter implements InputFilter {
    private static final String POINT = ".";
    private final int mDigits;

    public CashierInputFilter(int digits) {
        this.mDigits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // Splices the input into the old text; dest "12.3" with "4" typed at 4 gives "12.34".
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        // An empty result or a lone minus is allowed, so the field can be cleared or a negative
        // number started.
        if (result.isEmpty() || "-".equals(result)) {
            return null;
        }
        // Only for a point typed at position 0 with no point yet: into an empty field this gives
        // "0.", and before "5" it gives "0.5".
        if (POINT.equals(input) && dstart == 0 && mDigits > 0 && !dest.toString().contains(POINT)) {
            return "0.";
        }
        String number = result.startsWith("-") ? result.substring(1) : result;
        int point = number.indexOf(POINT);
        // Digits, at most one point, then digits; "1.2.3" or "1a" fail and the edit is dropped.
        if (!number.matches("[0-9]*\\.?[0-9]*")) {
            return "";
        }
        // Counts characters after the point: "1.234" has the point at 1, so 5 - 1 - 1 = 3
        // decimals, which is refused when mDigits is 2.
        if (point >= 0 && (mDigits <= 0 || number.length() - point - 1 > mDigits)) {
            return "";
        }
        return null;
    }
}
