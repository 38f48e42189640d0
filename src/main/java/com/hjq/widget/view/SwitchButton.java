/*
 * A drawn on/off switch with no animation. onMeasure asks for a 48 by 28 dp area plus padding.
 * onDraw paints a pill-shaped track in the checked or unchecked color and a white circle at the
 * matching end, and every state or color change just invalidates to redraw. A click arrives
 * through performClick, which toggles the state, and setChecked tells the OnCheckedChangeListener
 * unless asked not to.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.hjq.demo.R;

/**
 *    desc   : 开关按钮：圆角轨道加白色圆形滑块，选中时滑块在右、轨道为选中颜色；点击切换
 */
public class SwitchButton extends View implements Checkable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /**
     * Read from the sb_checked attribute without calling the listener.
     */
    private boolean checked;
    private int checkedColor = 0xFF40A4D6;
    private int uncheckedColor = 0xFFDDDDDD;

    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        checked = array.getBoolean(R.styleable.SwitchButton_sb_checked, false);
        checkedColor = array.getColor(R.styleable.SwitchButton_sb_checkedColor, checkedColor);
        uncheckedColor = array.getColor(R.styleable.SwitchButton_sb_uncheckedColor, uncheckedColor);
        array.recycle();
        // Without this, touches would not reach performClick, since a plain View is not clickable
        // by default.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the wanted size unless the parent fixes or caps it. With density 2 and
        // no padding, the view asks for 96 by 56 pixels.
        setMeasuredDimension(resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Half the height makes the track ends full semicircles. Example: a track 56 high gives
        // radius 28, an inset of about 4.67 and a thumb of radius about 23.3. The thumb is
        // centered 28 from the left edge when unchecked or from the right edge when checked.
        float radius = rect.height() / 2;
        paint.setColor(checked ? checkedColor : uncheckedColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = rect.height() / 12;
        float cx = checked ? rect.right - radius : rect.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, rect.centerY(), radius - inset, paint);
    }

    @Override
    public boolean performClick() {
        // A disabled view does not toggle, but super still runs so any click listener is told.
        if (isEnabled()) {
            toggle();
        }
        return super.performClick();
    }

    /** 选中和未选中时轨道的颜色 */
    public void setColor(int checkedColor, int uncheckedColor) {
        this.checkedColor = checkedColor;
        this.uncheckedColor = uncheckedColor;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Half opacity marks the disabled state; there is no separate disabled color.
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /**
     * @param callListener 状态改变时是否通知监听器（用数据回填状态时传 false）
     */
    public void setChecked(boolean checked, boolean callListener) {
        // Setting the same state returns early, so neither a redraw nor a listener call happens.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (callListener && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked);
    }
}
