/*
 * Attaches two input filters to a password EditText, appending them after any filters the field
 * already has. The first filter drops an insertion whose text is exactly a space or a backslash.
 * The second filter strips the pattern's matches from the inserted text and drops the insertion if
 * stripping and trimming change nothing. In both filters, returning "" discards the inserted text
 * and returning null keeps it as typed.
 */
package com.zallavia.main.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

public class DeviceInfoUtils {
    //密码输入设置
    public static void setPwdInputRule(EditText et) {
        InputFilter filter0 = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")||source.equals("\\")) {
                    return "";
                }
                return null;
            }
        };
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //输入框过滤中文输入
                String editable = source.toString();
                // For a deletion the source is empty, so both strings are equal and "" is
                // returned, which leaves the deletion unchanged.
                String str = Pattern.compile("[^[\u4E00-\u9FA5]]").matcher(editable).replaceAll("").trim();
                if (editable.equals(str)) {
                    return "";
                } else {
                    return null;
                }
            }
        };

        // Copies the existing filters first, so limits already set on the field stay in force and
        // run before the new filters.
        InputFilter[] filters = et.getFilters();
        if (filters != null && filters.length > 0) {
            InputFilter[] destFilters = new InputFilter[filters.length + 2];
            int i;
            for (i = 0; i < filters.length; i++) {
                destFilters[i] = filters[i];
            }
            destFilters[filters.length] = filter0;
            destFilters[filters.length + 1] = filter;
            et.setFilters(destFilters);
        } else {
            et.setFilters(new InputFilter[]{filter0,filter});
        }
    }
}
