// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): wraps a title and places a badge
// view by its x and y rules; the badge may go away once the title is selected
// (stubs/, not the real library).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView mInner;
    private View mBadgeView;
    private BadgeRule mXBadgeRule;
    private BadgeRule mYBadgeRule;
    private boolean mAutoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!(mInner instanceof View) || mBadgeView == null) return;
        View inner = (View) mInner;
        if (mXBadgeRule != null) {
            int x = edge(inner, mXBadgeRule.getAnchor()) + mXBadgeRule.getOffset();
            mBadgeView.offsetLeftAndRight(x - mBadgeView.getLeft());
        }
        if (mYBadgeRule != null) {
            int y = edge(inner, mYBadgeRule.getAnchor()) + mYBadgeRule.getOffset();
            mBadgeView.offsetTopAndBottom(y - mBadgeView.getTop());
        }
    }

    /** The anchor's position in this view's coordinates. */
    private int edge(View inner, BadgeAnchor anchor) {
        IMeasurablePagerTitleView m = mInner instanceof IMeasurablePagerTitleView ? (IMeasurablePagerTitleView) mInner : null;
        switch (anchor) {
            case LEFT: return inner.getLeft();
            case TOP: return inner.getTop();
            case RIGHT: return inner.getRight();
            case BOTTOM: return inner.getBottom();
            case CONTENT_LEFT: return m != null ? m.getContentLeft() : inner.getLeft();
            case CONTENT_TOP: return m != null ? m.getContentTop() : inner.getTop();
            case CONTENT_RIGHT: return m != null ? m.getContentRight() : inner.getRight();
            case CONTENT_BOTTOM: return m != null ? m.getContentBottom() : inner.getBottom();
            case CENTER_X: return (inner.getLeft() + inner.getRight()) / 2;
            default: return (inner.getTop() + inner.getBottom()) / 2;
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInner != null) mInner.onSelected(index, totalCount);
        if (mAutoCancelBadge) setBadgeView(null);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInner != null) mInner.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInner != null) mInner.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInner != null) mInner.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public int getContentLeft() {
        return mInner instanceof IMeasurablePagerTitleView ? getLeft() + ((IMeasurablePagerTitleView) mInner).getContentLeft() : getLeft();
    }

    @Override
    public int getContentTop() {
        return mInner instanceof IMeasurablePagerTitleView ? getTop() + ((IMeasurablePagerTitleView) mInner).getContentTop() : getTop();
    }

    @Override
    public int getContentRight() {
        return mInner instanceof IMeasurablePagerTitleView ? getLeft() + ((IMeasurablePagerTitleView) mInner).getContentRight() : getRight();
    }

    @Override
    public int getContentBottom() {
        return mInner instanceof IMeasurablePagerTitleView ? getTop() + ((IMeasurablePagerTitleView) mInner).getContentBottom() : getBottom();
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return mInner;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (mInner == innerPagerTitleView) return;
        if (mInner instanceof View) removeView((View) mInner);
        mInner = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getBadgeView() {
        return mBadgeView;
    }

    public void setBadgeView(View badgeView) {
        if (mBadgeView == badgeView) return;
        if (mBadgeView != null) removeView(mBadgeView);
        mBadgeView = badgeView;
        if (badgeView != null) addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public BadgeRule getXBadgeRule() {
        return mXBadgeRule;
    }

    public void setXBadgeRule(BadgeRule rule) {
        // MagicIndicator throws IllegalArgumentException here when the rule's anchor is not a
        // horizontal one (such as TOP or CENTER_Y). This stub takes any anchor, and onLayout then
        // uses that vertical edge as an x position.
        mXBadgeRule = rule;
        requestLayout();
    }

    public BadgeRule getYBadgeRule() {
        return mYBadgeRule;
    }

    public void setYBadgeRule(BadgeRule rule) {
        // There is no check here either, while MagicIndicator rejects an anchor that is not a
        // vertical one with IllegalArgumentException.
        mYBadgeRule = rule;
        requestLayout();
    }

    public boolean isAutoCancelBadge() {
        return mAutoCancelBadge;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }
}
