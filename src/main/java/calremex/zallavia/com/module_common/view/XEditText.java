/*
 * Edit field that draws a clear icon in its end compound-drawable slot whenever it is focused,
 * enabled and non-empty, and empties itself when a tap lifts over that icon. The constructor
 * installs its own TextWatcher and focus listener. Both call updateClearIcon and then forward to
 * the optional X listeners. Callers should therefore register through setOnXTextChangeListener and
 * setOnXFocusChangeListener, because a later plain setOnFocusChangeListener call would replace the
 * focus hook and the icon would stop following focus.
 */
package calremex.zallavia.com.module_common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An input with a clear button at its end, shown while it has focus and text; tapping it empties
 * the field and tells the OnClearListener. Text and focus changes reach their listeners.
 */
public class XEditText extends AppCompatEditText {
    private Drawable mClearDrawable;
    private OnXTextChangeListener mXTextChangeListener;
    private OnXFocusChangeListener mXFocusChangeListener;
    private OnClearListener mClearListener;

    public XEditText(Context context) {
        this(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If the icon cannot be loaded, the end slot is only ever set to null, so no clear area
        // appears and taps fall through to the base class.
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearDrawable != null) {
            // Sized from the text size so the icon scales with the font: at 20px text it is 24px
            // square. Bounds must be set here because setCompoundDrawablesRelative draws with the
            // drawable's existing bounds.
            int size = (int) (getTextSize() * 1.2f);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mXTextChangeListener != null) {
                    mXTextChangeListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshed on every edit so the icon appears with the first character and goes
                // away when the field becomes empty.
                updateClearIcon();
                if (mXTextChangeListener != null) {
                    mXTextChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mXTextChangeListener != null) {
                    mXTextChangeListener.afterTextChanged(s);
                }
            }
        });
        // Takes the view's single focus-listener slot; outside listeners are reached only through
        // mXFocusChangeListener.
        super.setOnFocusChangeListener((v, hasFocus) -> {
            updateClearIcon();
            if (mXFocusChangeListener != null) {
                mXFocusChangeListener.onFocusChange(v, hasFocus);
            }
        });
    }

    private void updateClearIcon() {
        // All three conditions must hold: a disabled or unfocused field hides the icon even when
        // it has text.
        boolean show = hasFocus() && length() > 0 && isEnabled();
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Only the end slot (index 2) is replaced; start, top and bottom drawables set elsewhere
        // are kept.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on a lift while the icon is shown, and only when x lies within the icon width
        // plus end padding of the end edge; in right-to-left layouts that edge is at x = 0, so the
        // test flips. Example: in a left-to-right field 300 wide with end padding 10 and a 24px
        // icon, lifts at x >= 266 clear the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                        ? event.getX() <= getPaddingEnd() + mClearDrawable.getBounds().width()
                        : event.getX() >= getWidth() - getPaddingEnd() - mClearDrawable.getBounds().width())) {
            // setText fires the TextWatcher, which hides the icon and notifies the text listener
            // before the clear listener runs.
            setText("");
            if (mClearListener != null) {
                mClearListener.onEditClear(this);
            }
            // Consumes the lift so the base handler does not also act on it.
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The text as typed.
     */
    public String getTextEx() {
        // Never null: a missing Editable reads as an empty string.
        return getText() == null ? "" : getText().toString();
    }

    /**
     * Trims only the returned copy; the field's content is unchanged.
     */
    public String getTextTrimmed() {
        return getTextEx().trim();
    }

    public void setOnXTextChangeListener(OnXTextChangeListener listener) {
        this.mXTextChangeListener = listener;
    }

    public void setOnXFocusChangeListener(OnXFocusChangeListener listener) {
        this.mXFocusChangeListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        this.mClearListener = listener;
    }

    public interface OnXTextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public interface OnXFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    public interface OnClearListener {
        void onEditClear(View v);
    }
}
