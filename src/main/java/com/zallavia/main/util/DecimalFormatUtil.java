/*
 * Formats doubles as text with java.text formatters. getDecimalFormat builds a DecimalFormat from
 * an optional pattern and always forces '.' as the decimal separator. The format overloads use it
 * and fall back to String.valueOf if formatting throws. formatDouble instead uses a default-locale
 * NumberFormat without grouping, which writes small or large values in plain digits rather than
 * scientific notation.
 */
package com.zallavia.main.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class DecimalFormatUtil {
    /**
     * A null or empty pattern gives the default-locale pattern. The symbols still come from the
     * default locale, with only the decimal separator replaced. For example, 1.5 with "0.00" gives
     * "1.50" even in a comma-decimal locale.
     */
    public static DecimalFormat getDecimalFormat(String pattern){
        DecimalFormat decimalFormat;
        if(TextUtils.isEmpty(pattern)){
            decimalFormat= new DecimalFormat();
        }else {
            decimalFormat = new DecimalFormat(pattern);
        }
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        return decimalFormat;
    }

    /**
     * Unlike format(double), an empty pattern returns null. An invalid pattern makes the
     * DecimalFormat constructor throw, and the result is then String.valueOf(value).
     */
    public static String format(String pattern, double value){
        if(TextUtils.isEmpty(pattern)){
            return null;
        }
        try {
            return getDecimalFormat(pattern).format(value);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(value);
        }
    }

    public static String format(double value){
        try {
            return getDecimalFormat(null).format(value);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(value);
        }
    }

    /**
     * 科学计数法转字符串
     */
    public static String formatDouble(Object d){
        // Keeps at most three fraction digits.
        return formatDouble(d,3);
    }

    /**
     * Rounds half-even to newLength0 fraction digits; 12345.6789 with 3 gives "12345.679". A null
     * or non-Number argument throws and yields "0".
     */
    public static String formatDouble(Object d, int newLength0){
        try{
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(newLength0);
            nf.setGroupingUsed(false);
            return nf.format(d);
        }catch (Exception ignored){
        }
       return "0";
    }
}
