// Stand-in for TitleBar (com.hjq.bar): a bar with a left view (back icon and text), a centred
// title and a right view (text and icon), styled by the default ITitleBarStyle; XML attributes
// tbar_title, tbar_leftTitle, tbar_rightTitle, tbar_leftIcon, tbar_rightIcon
// (stubs/, not the real library).
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.demo.R;

/**
 * Frame layout holding three click-routed text views (left, centred title, right), styled from the
 * static default style when the bar is constructed and filled from five XML attributes. Its height
 * is forced to the style's height plus vertical padding unless the parent measures it exactly.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {
    private static ITitleBarStyle sDefaultStyle = new ITitleBarStyle() {};

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private final int mHeight;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ITitleBarStyle style = sDefaultStyle;
        mHeight = style.getTitleBarHeight(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mLeftView = child(Gravity.START | Gravity.CENTER_VERTICAL, style.getChildTitleColor(context), style.getChildTitleSize(context), padding);
        mTitleView = child(Gravity.CENTER, style.getTitleColor(context), style.getTitleSize(context), padding);
        mRightView = child(Gravity.END | Gravity.CENTER_VERTICAL, style.getChildTitleColor(context), style.getChildTitleSize(context), padding);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mLeftView.setCompoundDrawablePadding(padding / 2);
        mRightView.setCompoundDrawablePadding(padding / 2);
        Drawable background = style.getTitleBarBackground(context);
        if (background != null && getBackground() == null) setBackground(background);
        setLeftIcon(style.getBackButtonDrawable(context));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        if (a.hasValue(R.styleable.TitleBar_tbar_title)) setTitle(a.getText(R.styleable.TitleBar_tbar_title));
        if (a.hasValue(R.styleable.TitleBar_tbar_leftTitle)) setLeftTitle(a.getText(R.styleable.TitleBar_tbar_leftTitle));
        if (a.hasValue(R.styleable.TitleBar_tbar_rightTitle)) setRightTitle(a.getText(R.styleable.TitleBar_tbar_rightTitle));
        if (a.hasValue(R.styleable.TitleBar_tbar_leftIcon)) setLeftIcon(a.getDrawable(R.styleable.TitleBar_tbar_leftIcon));
        if (a.hasValue(R.styleable.TitleBar_tbar_rightIcon)) setRightIcon(a.getDrawable(R.styleable.TitleBar_tbar_rightIcon));
        a.recycle();
    }

    private TextView child(int gravity, int color, float size, int padding) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    /** The style of every TitleBar made after this call. */
    public static void setDefaultStyle(ITitleBarStyle style) {
        sDefaultStyle = style;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) return;
        if (v == mLeftView) mListener.onLeftClick(v);
        else if (v == mTitleView) mListener.onTitleClick(v);
        else mListener.onRightClick(v);
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(int id) {
        setTitle(getResources().getText(id));
    }

    public void setTitle(CharSequence text) {
        mTitleView.setText(text);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setLeftTitle(int id) {
        setLeftTitle(getResources().getText(id));
    }

    public void setLeftTitle(CharSequence text) {
        mLeftView.setText(text);
    }

    public CharSequence getLeftTitle() {
        return mLeftView.getText();
    }

    public void setRightTitle(int id) {
        setRightTitle(getResources().getText(id));
    }

    public void setRightTitle(CharSequence text) {
        mRightView.setText(text);
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    /** 0 clears the icon. */
    public void setLeftIcon(int id) {
        setLeftIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public void setLeftIcon(Drawable drawable) {
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setRightIcon(int id) {
        setRightIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    public void setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
