/*
 * Builds a settings row entirely in code: a FrameLayout holding a LinearLayout with the title
 * group and the content text, plus a divider pinned to the bottom. The constructor first builds
 * the views with fixed defaults, then reads the SettingBar XML attributes and overrides only what
 * they set. isNewLine, queried during construction, chooses between a single-row layout and a
 * stacked one; subclasses such as NewLineSettingBar switch it. After that, every setter writes
 * straight to the child views, which hold all state except rightDrawableId.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.demo.R;

/**
 *    desc   : 设置条：左边标题（可带红色星号表示必填），右边内容，底部分割线
 */
public class SettingBar extends FrameLayout {

    /**
     * Hidden until asked for; it sits before the title in the same horizontal group.
     */
    private final TextView asteriskView;
    private final TextView leftView;
    private final TextView rightView;
    private final View lineView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All sizes are dp values multiplied by density and truncated: at density 2.75, 15dp is 41.25
     * and becomes 41 pixels.
     */
    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);

        // Vertical padding is 12dp and horizontal padding is 15dp. The same 15dp is used for the
        // divider's margins, so the line aligns with the text.
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainLayout.setPadding(padding, (int) (12 * density), padding, (int) (12 * density));

        LinearLayout leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        asteriskView = new TextView(context);
        asteriskView.setText("*");
        asteriskView.setTextColor(Color.RED);
        asteriskView.setVisibility(GONE);
        leftView = new TextView(context);
        leftView.setTextColor(0xFF333333);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftLayout.addView(asteriskView);
        leftLayout.addView(leftView);

        rightView = new TextView(context);
        rightView.setTextColor(0xFF999999);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setCompoundDrawablePadding((int) (5 * density));

        // Called from the constructor, so an override runs before the subclass's own fields are
        // set and must not rely on them.
        if (isNewLine()) {
            // 内容另起一行，在标题下面
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setGravity(Gravity.START);
            mainLayout.addView(leftLayout);
            // In stacked mode the content takes the full width under the title, with a 6dp gap
            // above it.
            rightView.setPadding(0, (int) (6 * density), 0, 0);
            mainLayout.addView(rightView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            mainLayout.addView(leftLayout);
            // Side by side, the content gets weight 1 and zero width so it fills whatever the
            // title leaves. It is right-aligned and kept 15dp away from the title.
            rightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            rightView.setPadding(padding, 0, 0, 0);
            mainLayout.addView(rightView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        lineView = new View(context);
        lineView.setBackgroundColor(0xFFECECEC);
        // Half a dp, but at least one pixel: density 1.5 gives 0.75, truncated to 0 and raised to
        // 1, while density 3 gives 1.5, truncated to 1.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density)), Gravity.BOTTOM);
        lineParams.leftMargin = padding;
        lineParams.rightMargin = padding;
        addView(lineView, lineParams);

        // Attributes are applied after the defaults above, so each one that is present overrides
        // them. A bar created in code with null attrs keeps the defaults.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        setLeftText(array.getString(R.styleable.SettingBar_bar_leftText));
        setRightText(array.getString(R.styleable.SettingBar_bar_rightText));
        rightView.setHint(array.getString(R.styleable.SettingBar_bar_rightHint));
        // Colors and sizes are touched only when present, since the fallback of 0 would otherwise
        // blank the color or collapse the text.
        if (array.hasValue(R.styleable.SettingBar_bar_leftTextColor)) {
            leftView.setTextColor(array.getColor(R.styleable.SettingBar_bar_leftTextColor, 0));
        }
        if (array.hasValue(R.styleable.SettingBar_bar_rightTextColor)) {
            rightView.setTextColor(array.getColor(R.styleable.SettingBar_bar_rightTextColor, 0));
        }
        if (array.hasValue(R.styleable.SettingBar_bar_leftTextSize)) {
            // Attribute sizes come back already in pixels, hence COMPLEX_UNIT_PX rather than SP.
            leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(R.styleable.SettingBar_bar_leftTextSize, 0));
        }
        if (array.hasValue(R.styleable.SettingBar_bar_rightTextSize)) {
            rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(R.styleable.SettingBar_bar_rightTextSize, 0));
        }
        Drawable leftDrawable = array.getDrawable(R.styleable.SettingBar_bar_leftDrawable);
        Drawable rightDrawable = array.getDrawable(R.styleable.SettingBar_bar_rightDrawable);
        // A missing drawable comes back null, which clears that side. The left one goes before the
        // title and the right one after the content.
        leftView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        setAsteriskVisible(array.getBoolean(R.styleable.SettingBar_bar_asteriskVisible, false));
        // The divider shows unless the attribute says false.
        lineView.setVisibility(array.getBoolean(R.styleable.SettingBar_bar_lineVisible, true) ? VISIBLE : GONE);
        if (array.hasValue(R.styleable.SettingBar_bar_lineColor)) {
            lineView.setBackgroundColor(array.getColor(R.styleable.SettingBar_bar_lineColor, 0));
        }
        // The TypedArray must not be read after recycle, so every attribute read comes before it.
        array.recycle();
    }

    /** 内容是否另起一行显示 */
    protected boolean isNewLine() {
        return false;
    }

    public SettingBar setLeftText(@StringRes int id) {
        return setLeftText(getResources().getString(id));
    }

    public SettingBar setLeftText(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public CharSequence getLeftText() {
        return leftView.getText();
    }

    public SettingBar setRightText(@StringRes int id) {
        return setRightText(getResources().getString(id));
    }

    public SettingBar setRightText(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return rightView.getText();
    }

    /** 标题前的红色星号（必填项） */
    public SettingBar setAsteriskVisible(boolean visible) {
        asteriskView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * These give direct access to the child views. Changes made through them skip this class,
     * which keeps no copy of text, color or size.
     */
    public TextView getLeftView() {
        return leftView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public View getLineView() {
        return lineView;
    }

    /** 标题文字，bold 为 true 时加粗 */
    public SettingBar setLeftText(CharSequence text, boolean bold) {
        // The paint flag stays set for later plain setLeftText calls until this is called again
        // with false.
        leftView.getPaint().setFakeBoldText(bold);
        return setLeftText(text);
    }

    /** 内容文字，bold 为 true 时加粗 */
    public SettingBar setRightText(CharSequence text, boolean bold) {
        // As with the title, the flag persists across later plain setRightText calls.
        rightView.getPaint().setFakeBoldText(bold);
        return setRightText(text);
    }

    public int getLeftTextColor() { return leftView.getCurrentTextColor(); }
    public void setLeftTextColor(int color) { leftView.setTextColor(color); }
    public int getRightTextColor() { return rightView.getCurrentTextColor(); }
    public void setRightTextColor(int color) { rightView.setTextColor(color); }

    /**
     * unit is a TypedValue unit such as COMPLEX_UNIT_SP, and size is measured in that unit.
     */
    public void setLeftTextSize(int unit, int size) { leftView.setTextSize(unit, size); }
    public void setRightTextSize(int unit, int size) { rightView.setTextSize(unit, size); }

    public int getLeftDrawablePadding() { return leftView.getCompoundDrawablePadding(); }
    public void setLeftDrawablePadding(int padding) { leftView.setCompoundDrawablePadding(padding); }
    public int getRightDrawablePadding() { return rightView.getCompoundDrawablePadding(); }
    public void setRightDrawablePadding(int padding) { rightView.setCompoundDrawablePadding(padding); }

    /** 最多显示的行数，超出的换行 */
    public int getLeftTextLines() { return leftView.getMaxLines(); }
    public void setLeftTextLines(int lines) { leftView.setMaxLines(lines); }
    public int getRightTextLines() { return rightView.getMaxLines(); }
    public void setRightTextLines(int lines) { rightView.setMaxLines(lines); }

    /**
     * Only setRightDrawable writes this, so a drawable set through the bar_rightDrawable attribute
     * or through getRightView leaves it at 0.
     */
    private int rightDrawableId;

    /** 右边图标的资源 id，0 表示没有 */
    public int getRightDrawable() { return rightDrawableId; }
    public void setRightDrawable(int id) {
        rightDrawableId = id;
        // An id of 0 removes the right drawable. The other three sides are always set to none,
        // which also drops any start, top or bottom drawable on rightView.
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
    }
}
