/*
 * A text view that sets itself GONE whenever it has no text and no compound drawable, and VISIBLE
 * again as soon as either appears. Every path that changes text or drawables ends in
 * refreshVisibility, which also runs once after inflation. An external setVisibility call
 * therefore holds only until the next such change.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *    desc   : 没有文字也没有图标时自动隐藏，设置了文字后重新显示的 TextView
 */
public class SmartTextView extends AppCompatTextView {

    public SmartTextView(Context context) {
        this(context, null);
    }

    public SmartTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SmartTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshVisibility();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The other setText overloads end in this one, so text set any way is checked.
        super.setText(text, type);
        refreshVisibility();
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        refreshVisibility();
    }

    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        refreshVisibility();
    }

    private void refreshVisibility() {
        boolean hasDrawable = false;
        // Both arrays are read because drawables may have been set through either the absolute or
        // the relative setter.
        for (android.graphics.drawable.Drawable drawable : getCompoundDrawables()) {
            hasDrawable |= drawable != null;
        }
        for (android.graphics.drawable.Drawable drawable : getCompoundDrawablesRelative()) {
            hasDrawable |= drawable != null;
        }
        CharSequence text = getText();
        if ((text == null || text.length() == 0) && !hasDrawable) {
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
        } else if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }
}
