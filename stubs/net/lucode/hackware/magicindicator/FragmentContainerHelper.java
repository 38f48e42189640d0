// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): drives attached indicators when
// the app switches fragments itself, with or without a short slide (stubs/, not the real library).
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;
    private final List<MagicIndicator> mIndicators = new ArrayList<>();
    private ValueAnimator mAnimator;
    private int mLastIndex = -1;
    private int mDuration = 150;

    public FragmentContainerHelper() {
    }

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        attachMagicIndicator(magicIndicator);
    }

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        if (magicIndicator != null && !mIndicators.contains(magicIndicator)) mIndicators.add(magicIndicator);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    public void handlePageSelected(final int selectedIndex, boolean smooth) {
        if (mLastIndex == selectedIndex) return;
        ValueAnimator running = mAnimator;
        mAnimator = null;
        if (running != null) running.cancel();
        int from = mLastIndex;
        mLastIndex = selectedIndex;
        if (!smooth || from < 0) {
            for (MagicIndicator mi : mIndicators) {
                mi.onPageSelected(selectedIndex);
                mi.onPageScrolled(selectedIndex, 0f, 0);
                mi.onPageScrollStateChanged(SCROLL_STATE_IDLE);
            }
            return;
        }
        for (MagicIndicator mi : mIndicators) {
            mi.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
            mi.onPageSelected(selectedIndex);
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(from, selectedIndex);
        animator.setDuration(mDuration);
        // The interpolator is fixed here, where the library's helper lets one be set.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> {
            if (mAnimator != animator) return;
            float p = (float) a.getAnimatedValue();
            int pos = (int) Math.floor(p);
            for (MagicIndicator mi : mIndicators) mi.onPageScrolled(pos, p - pos, 0);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator != animator) return;
                mAnimator = null;
                for (MagicIndicator mi : mIndicators) {
                    mi.onPageScrolled(selectedIndex, 0f, 0);
                    mi.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }
}
