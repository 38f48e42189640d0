/*
 * An edit box that adds a clear icon to RegexEditText's pattern filtering. The icon sits in the
 * end compound-drawable slot and shows only while the view is focused and holds text. The
 * constructor registers the view itself as its own touch and focus listener and adds a text
 * watcher, so these three keep the icon in step. The public touch and focus setters only store the
 * caller's listener, which this class calls after its own work. A release on the icon empties the
 * text and then tells the OnClearListener.
 */
package com.hjq.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hjq.demo.R;

/**
 *    desc   : 带清除按钮的正则输入框：有焦点且有内容时在右边显示清除图标，点击清空内容
 */
public class ClearEditText extends RegexEditText implements View.OnTouchListener, View.OnFocusChangeListener {

    /**
     * Bounds are set once in the constructor because setCompoundDrawablesRelative draws a drawable
     * at its existing bounds. The same instance goes in and out of the end slot and is compared by
     * identity.
     */
    private final Drawable clearDrawable;

    private OnTouchListener touchListener;
    private OnFocusChangeListener focusChangeListener;
    private OnClearListener clearListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.widget_input_clear);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setDrawableVisible(false);
        // Calling super here matters: this class's own setOnTouchListener and
        // setOnFocusChangeListener only store a listener, so going through them would never
        // register this view with the platform.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs only while focused, so text set in code on an unfocused view leaves
                // the icon hidden. The setText("") in onTouch reaches here with length 0 and hides
                // the icon.
                if (isFocused()) {
                    setDrawableVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Replaces only the end slot (index 2 of the relative array) and keeps the start, top and
     * bottom drawables.
     */
    private void setDrawableVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    private boolean isDrawableVisible() {
        // The comparison is by identity, so some other drawable placed in the end slot does not
        // count as the clear icon.
        return getCompoundDrawablesRelative()[2] == clearDrawable;
    }

    public void setOnClearListener(OnClearListener listener) {
        clearListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    @Override
    public OnFocusChangeListener getOnFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        setDrawableVisible(hasFocus && getText() != null && getText().length() > 0);
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(view, hasFocus);
        }
    }

    /** 抬起手指的位置落在清除图标上时清空 */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (isDrawableVisible()) {
            // Example, left to right: width 300, end padding 20 and an icon 40 wide give a hit
            // zone from x 240 to the right edge.
            int x = (int) event.getX();
            boolean onIcon = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                    ? x <= getPaddingStart() + clearDrawable.getIntrinsicWidth()
                    : x >= getWidth() - getPaddingEnd() - clearDrawable.getIntrinsicWidth();
            // Every event on the icon is consumed, including the press, so the text cursor does
            // not move. The text is cleared only on the release.
            if (onIcon) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                    if (clearListener != null) {
                        clearListener.onClear();
                    }
                }
                return true;
            }
        }
        // Outside the icon the caller's listener decides. With no listener this returns false,
        // which lets the normal EditText touch handling run.
        return touchListener != null && touchListener.onTouch(view, event);
    }

    public interface OnClearListener {
        void onClear();
    }
}
