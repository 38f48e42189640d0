/*
 * Lets a ViewPager inside a vertically scrolling parent keep horizontal swipes. dispatchTouchEvent
 * remembers where a touch went down. On each move that has gone farther sideways than vertically,
 * it asks the parent to stop intercepting. Every event still continues to the normal ViewPager
 * handling.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 *    desc   : 放在纵向滚动布局（NestedScrollView、刷新布局）里的 ViewPager：横向拖动开始后，父布局不再拦截
 */
public class NestedViewPager extends ViewPager {

    private float downX;
    private float downY;

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Equal distances do not count: dx 30 and dy 10 claims the gesture, while dx 10
                // and dy 10 leaves it to the parent. Once claimed, later vertical moves never hand
                // it back, since nothing here requests false.
                if (parent != null && dx > dy) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
