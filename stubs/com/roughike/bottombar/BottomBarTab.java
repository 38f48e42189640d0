// Stand-in for BottomBar (com.roughike.bottombar): one tab, an icon over a title, coloured by its
// state (stubs/, not the real library).
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {
    private final ImageView mIcon;
    private final TextView mTitle;
    private final int mActiveColor;
    private final int mInActiveColor;

    BottomBarTab(Context context, int id, Drawable icon, CharSequence title, int activeColor, int inActiveColor) {
        super(context);
        setId(id);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mActiveColor = activeColor;
        mInActiveColor = inActiveColor;
        mIcon = new ImageView(context);
        mIcon.setImageDrawable(icon);
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        addView(mIcon, new LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSelected(false);
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = selected ? mActiveColor : mInActiveColor;
        mTitle.setTextColor(color);
        mIcon.setColorFilter(color);
    }
}
