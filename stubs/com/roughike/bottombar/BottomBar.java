// Stand-in for BottomBar (com.roughike.bottombar): a row of tabs read from a tabs XML resource
// (<tabs><tab id="@+id/.." icon="@drawable/.." title=".." activeColor=".." inActiveColor=".."/></tabs>),
// given by setItems or by the bb_tabXmlResource layout attribute (stubs/, not the real library).
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {
    private static final int ACTIVE = 0xFF1E88E5;
    private static final int INACTIVE = 0xFF8A8A8A;

    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private int mCurrent = -1;
    private OnTabSelectListener mListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                    int xml = attrs.getAttributeResourceValue(i, 0);
                    if (xml != 0) setItems(xml);
                }
            }
        }
    }

    /** Replaces the tabs with those of the XML resource and selects the first. */
    public void setItems(int xmlRes) {
        removeAllViews();
        mTabs.clear();
        mCurrent = -1;
        Resources res = getResources();
        try (XmlResourceParser parser = res.getXml(xmlRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Reads only id, icon, title, activeColor and inActiveColor from each tab; other
                // tab attributes the library supports, such as barColorWhenSelected or
                // badgeBackgroundColor, are ignored here.
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) continue;
                int iconRes = parser.getAttributeResourceValue(null, "icon", 0);
                Drawable icon = iconRes == 0 ? null : getContext().getDrawable(iconRes);
                final BottomBarTab tab = new BottomBarTab(getContext(), parser.getAttributeResourceValue(null, "id", View.NO_ID),
                        icon, text(parser, "title"), color(parser, "activeColor", ACTIVE), color(parser, "inActiveColor", INACTIVE));
                final int position = mTabs.size();
                tab.setOnClickListener(v -> selectTabAtPosition(position));
                mTabs.add(tab);
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad tabs XML resource " + xmlRes, e);
        }
        if (!mTabs.isEmpty()) select(0, false);
    }

    private CharSequence text(XmlResourceParser parser, String name) {
        int id = parser.getAttributeResourceValue(null, name, 0);
        return id != 0 ? getResources().getText(id) : parser.getAttributeValue(null, name);
    }

    private int color(XmlResourceParser parser, String name, int fallback) {
        int id = parser.getAttributeResourceValue(null, name, 0);
        if (id != 0) return getContext().getColor(id);
        String value = parser.getAttributeValue(null, name);
        return value == null ? fallback : Color.parseColor(value);
    }

    /** The listener hears the tab selected now (when there is one) and each later change. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
        if (listener != null && mCurrent >= 0) listener.onTabSelected(mTabs.get(mCurrent).getId());
    }

    /** Selects a tab; the listener hears it when the selection changes. */
    public void selectTabAtPosition(int position) {
        if (position < 0 || position >= mTabs.size()) {
            throw new IndexOutOfBoundsException("Can't select tab at position " + position + ": there are " + mTabs.size() + " tabs");
        }
        select(position, true);
    }

    private void select(int position, boolean notify) {
        if (position == mCurrent) return;
        mCurrent = position;
        for (int i = 0; i < mTabs.size(); i++) mTabs.get(i).setSelected(i == position);
        if (notify && mListener != null) mListener.onTabSelected(mTabs.get(position).getId());
    }
}
