/*
 * An edit box that refuses any single edit whose resulting text does not fully match a regular
 * expression. The pattern comes from the inputRegex attribute, from a preset chosen with
 * regexType, or from setInputRegex. The view then installs itself as the last InputFilter, and the
 * setFilters override puts it back whenever callers replace the filter array. For each edit,
 * filter rebuilds the would-be text and either lets the edit through or drops it.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.hjq.demo.R;

import java.util.regex.Pattern;

/**
 *    desc   : 正则输入框：输入后的内容不符合正则时，这次输入不生效
 */
public class RegexEditText extends AppCompatEditText implements InputFilter {

    /** 手机号（只能以 1 开头） */
    public static final String REGEX_MOBILE = "[1]\\d{0,10}";
    /** 中文 */
    public static final String REGEX_CHINESE = "[\\u4e00-\\u9fa5]*";
    /** 英文 */
    public static final String REGEX_ENGLISH = "[a-zA-Z]*";
    /** 计数（非 0 开头的整数） */
    public static final String REGEX_COUNT = "[1-9]\\d*";
    /** 用户名（中文、英文、数字） */
    public static final String REGEX_NAME = "[[\\u4e00-\\u9fa5]|[a-zA-Z]|\\d]*";
    /** 数字（可带负号，最多两位小数） */
    public static final String REGEX_NUMBER = "^-?(\\d+(\\.\\d{0,2})?)?$";
    /** 不能输入空格和换行 */
    public static final String REGEX_NONNULL = "\\S+";

    /**
     * Null means no restriction. filter then passes everything, even though this view may still
     * sit in the filter array.
     */
    private Pattern pattern;

    public RegexEditText(Context context) {
        this(context, null);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RegexEditText);
        // An explicit inputRegex wins over regexType. regexType values outside 1 to 7 leave the
        // view unrestricted, and some presets also pick a matching keyboard input type.
        if (array.hasValue(R.styleable.RegexEditText_inputRegex)) {
            setInputRegex(array.getString(R.styleable.RegexEditText_inputRegex));
        } else if (array.hasValue(R.styleable.RegexEditText_regexType)) {
            switch (array.getInt(R.styleable.RegexEditText_regexType, 0)) {
                case 0x01:
                    setInputRegex(REGEX_MOBILE);
                    setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case 0x02:
                    setInputRegex(REGEX_CHINESE);
                    break;
                case 0x03:
                    setInputRegex(REGEX_ENGLISH);
                    break;
                case 0x04:
                    setInputRegex(REGEX_COUNT);
                    setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 0x05:
                    setInputRegex(REGEX_NAME);
                    break;
                case 0x06:
                    setInputRegex(REGEX_NUMBER);
                    setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case 0x07:
                    setInputRegex(REGEX_NONNULL);
                    break;
                default:
                    break;
            }
        }
        array.recycle();
    }

    public String getInputRegex() {
        return pattern == null ? null : pattern.pattern();
    }

    /** 设置输入正则，null 或空表示不限制 */
    public void setInputRegex(String regex) {
        if (regex == null || regex.isEmpty()) {
            pattern = null;
            return;
        }
        // A malformed expression throws PatternSyntaxException here, including during inflation
        // when it comes from the inputRegex attribute.
        pattern = Pattern.compile(regex);
        addFilters(this);
    }

    /** 在已有的过滤器后加入一个（已在其中的不重复加） */
    public void addFilters(InputFilter filter) {
        InputFilter[] filters = getFilters();
        for (InputFilter f : filters) {
            // This identity check means repeated setInputRegex or setFilters calls add this view
            // only once.
            if (f == filter) {
                return;
            }
        }
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = filter;
        // super is used so the setFilters override below does not run and add this view again.
        super.setFilters(newFilters);
    }

    /** 外部替换过滤器时，正则过滤仍然保留 */
    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(filters);
        if (pattern != null) {
            addFilters(this);
        }
    }

    /**
     * 算出输入后的完整内容，不符合正则就拒绝这次输入（返回空串）；删除和清空不受限制
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (pattern == null) {
            return null;
        }
        // Example with REGEX_MOBILE: typing "3" at the end of "12" gives "123", which matches, so
        // the edit is kept. Typing "2" into empty text gives "2", which fails, so the edit is
        // dropped. With REGEX_NUMBER, "-" and "1." both match, so partial numbers can be typed,
        // but "1.234" is refused.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // A deletion inserts no characters, so it is allowed even when the rest fails the pattern,
        // as when deleting "1" from "13" leaves "3". Empty results pass, which lets setText("")
        // clear the view.
        if (result.isEmpty() || start == end) {
            return null;
        }
        // Returning null keeps the inserted text unchanged, and "" replaces it with nothing.
        // setText also passes through filters, so text set in code that fails the pattern is
        // dropped whole.
        return pattern.matcher(result).matches() ? null : "";
    }
}
