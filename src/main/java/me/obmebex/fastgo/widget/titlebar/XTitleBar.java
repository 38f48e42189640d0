/*
 * Builds its four child views in code instead of inflating a layout. It reads the XTitleBar styled
 * attributes once, in the constructor, to set the first title, the right text or image, and
 * whether the back button shows. The bar is itself the click listener for the three clickable
 * children and turns each click into one of the ACTION_ constants for the registered
 * OnTitleBarListener. Later changes go through the two TextView getters, and nothing else is kept
 * in sync.
 */
package me.obmebex.fastgo.widget.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.obmebex.fastgo.R;

/**
 * Title bar: a back button on the left, a title in the centre, and on the right a text or an
 * image button. Clicks reach the listener with the action of the part clicked.
 */
public class XTitleBar extends RelativeLayout implements View.OnClickListener {
    /**
     * Action codes sent to onClicked; the centre title has no code because it never gets a click
     * listener.
     */
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;

    private final ImageButton mLeftButton;
    private final TextView mCenterText;
    private final TextView mRightText;
    private final ImageButton mRightButton;
    /**
     * Null until setListener is called, so clicks before that are ignored.
     */
    private OnTitleBarListener mListener;

    public XTitleBar(Context context) {
        this(context, null);
    }

    public XTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every attribute below is read from this array, which is recycled only after the last
        // read, near the end of the constructor.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.XTitleBar);
        // Converts 12 dp to pixels for the side padding; at a density of 2.625 that is 31.5, which
        // the cast truncates to 31.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        mLeftButton = new ImageButton(context);
        mLeftButton.setImageResource(R.drawable.xtb_back);
        mLeftButton.setBackgroundColor(Color.TRANSPARENT);
        mLeftButton.setPadding(padding, 0, padding, 0);
        // The back button shows unless xtbShowLeft is set to false.
        mLeftButton.setVisibility(array.getBoolean(R.styleable.XTitleBar_xtbShowLeft, true) ? VISIBLE : GONE);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftButton, left);

        mCenterText = new TextView(context);
        mCenterText.setTextColor(Color.WHITE);
        mCenterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterText.setSingleLine();
        // getString returns null when the attribute is absent, which leaves the title empty.
        mCenterText.setText(array.getString(R.styleable.XTitleBar_xtbCenterText));
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(mCenterText, center);

        mRightText = new TextView(context);
        mRightText.setTextColor(Color.WHITE);
        mRightText.setGravity(Gravity.CENTER);
        mRightText.setPadding(padding, 0, padding, 0);
        String rightText = array.getString(R.styleable.XTitleBar_xtbRightText);
        mRightText.setText(rightText);
        // Visibility depends only on whether the attribute was given. Text set later through
        // getRightTextView does not unhide the view, so the caller must set its visibility too.
        mRightText.setVisibility(rightText == null ? GONE : VISIBLE);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightTextParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightText, rightTextParams);

        mRightButton = new ImageButton(context);
        mRightButton.setBackgroundColor(Color.TRANSPARENT);
        mRightButton.setPadding(padding, 0, padding, 0);
        // 0 is the default meaning no resource, and it keeps the image button GONE.
        int rightImage = array.getResourceId(R.styleable.XTitleBar_xtbRightImage, 0);
        if (rightImage != 0) {
            mRightButton.setImageResource(rightImage);
        }
        mRightButton.setVisibility(rightImage == 0 ? GONE : VISIBLE);
        LayoutParams rightButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightButtonParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightButton, rightButtonParams);
        // The array goes back to the pool here and must not be read afterwards.
        array.recycle();

        // The bar handles all three clicks itself, so onClick can tell them apart by identity.
        mLeftButton.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        // Compares references, not ids, because the children are made in code without ids.
        if (v == mLeftButton) {
            mListener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else if (v == mRightText) {
            mListener.onClicked(v, ACTION_RIGHT_TEXT, null);
        } else if (v == mRightButton) {
            mListener.onClicked(v, ACTION_RIGHT_BUTTON, null);
        }
    }

    /**
     * Passing null turns callbacks off again.
     */
    public void setListener(OnTitleBarListener listener) {
        this.mListener = listener;
    }

    /**
     * Exposed so screens can set the title after construction.
     */
    public TextView getCenterTextView() {
        return mCenterText;
    }

    public TextView getRightTextView() {
        return mRightText;
    }

    public interface OnTitleBarListener {
        /**
         * action is one of the ACTION_ constants, and this class always passes null for extra.
         */
        void onClicked(View v, int action, String extra);
    }
}
