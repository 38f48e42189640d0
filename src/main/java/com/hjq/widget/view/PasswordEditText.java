/*
 * An edit box built on RegexEditText that switches between hidden and shown password text using
 * the icon in its end compound-drawable slot. The constructor replaces any input type
 * RegexEditText chose with a password variation. setPasswordVisible swaps both the input type and
 * the icon, and a release on the icon calls it with the opposite state.
 */
package com.hjq.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.hjq.demo.R;

/**
 *    desc   : 密码输入框：右边的图标切换密码明文和密文显示
 */
public class PasswordEditText extends RegexEditText {

    private final Drawable hiddenDrawable;
    private final Drawable visibleDrawable;
    private boolean passwordVisible;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hiddenDrawable = bounded(ContextCompat.getDrawable(context, R.drawable.widget_password_hidden));
        visibleDrawable = bounded(ContextCompat.getDrawable(context, R.drawable.widget_password_visible));
        setPasswordVisible(false);
    }

    /**
     * setCompoundDrawablesRelative draws a drawable at its existing bounds, so without this the
     * icons would have empty bounds.
     */
    private static Drawable bounded(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public boolean isPasswordVisible() {
        return passwordVisible;
    }

    /** 明文或密文显示，光标留在末尾 */
    public void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        // setInputType can move the cursor, so the old selection end is read first and put back
        // when it still fits the text.
        int selection = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? visibleDrawable : hiddenDrawable, drawables[3]);
        if (selection >= 0 && getText() != null && selection <= getText().length()) {
            setSelection(selection);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example, left to right: width 300, end padding 16 and an icon 48 wide give a hit zone
        // from x 236 to the right edge. In right to left the zone runs from x 0 to 64.
        Drawable icon = getCompoundDrawablesRelative()[2];
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        if (icon != null && (rtl ? event.getX() <= getPaddingEnd() + icon.getIntrinsicWidth()
                : event.getX() >= getWidth() - getPaddingEnd() - icon.getIntrinsicWidth())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setPasswordVisible(!passwordVisible);
            }
            // Every event in the zone is consumed so the cursor does not move. The state flips
            // only on the release.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
