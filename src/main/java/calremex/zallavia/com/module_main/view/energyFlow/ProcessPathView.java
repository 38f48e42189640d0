/*
 * Moves four fading chevrons along a path as a looping trail. setPath samples the path into
 * Keyframes. start runs a repeating 0-to-1 animator, and each update turns that progress into a
 * sample index for each chevron, places the chevron on that point by margins and rotates it to the
 * tangent. setPath must be called before start, because the update listener reads the samples.
 */
package calremex.zallavia.com.module_main.view.energyFlow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ProcessPathView extends RelativeLayout {
    // 图形
    private List<ProcessItemView> mItemViewList = new ArrayList<>();
    /**
     * Chevrons are laid out at this size in pixels. The width also sets the trail spacing and how
     * far start runs past the path's end.
     */
    private int mItemWidth; // 图形宽度
    private int mItemHeight; // 图形高度

    // 动画
    private ValueAnimator mValueAnimator;
    private long mAnimationDuration; // 动画时间
    private volatile boolean isStopped;

    // 数据关键帧
    private Keyframes mKeyframes;

    public ProcessPathView(Context context) {
        this(context, null);
    }

    public ProcessPathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
        initView();
    }

    public ProcessPathView setPath(Path path) {
        mKeyframes = new Keyframes(path);
        return this;
    }

    public ProcessPathView setPath(Path path, float missPreRatio, float missLastRatio) {
        mKeyframes = new Keyframes(path, missPreRatio, missLastRatio);
        return this;
    }

    public ProcessPathView setDuration(long duration) {
        mAnimationDuration = duration;
        return this;
    }

    private void init() {
        mItemWidth = 40;
        mItemHeight = 25;

        mAnimationDuration = 5000L;
    }

    private void initView() {
        // The same blue with alpha stepping down from opaque to about a fifth, so the trailing
        // chevrons look fainter.
        ProcessItemView item = getItemView(Color.parseColor("#FF2797F6"));
        addView(item);
        mItemViewList.add(item);

        item = getItemView(Color.parseColor("#B32797F6"));
        addView(item);
        mItemViewList.add(item);

        item = getItemView(Color.parseColor("#662797F6"));
        addView(item);
        mItemViewList.add(item);

        item = getItemView(Color.parseColor("#332797F6"));
        addView(item);
        mItemViewList.add(item);

        mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private ProcessItemView getItemView(int color) {
        ProcessItemView item = new ProcessItemView(getContext());
        item.setColor(color);
        item.setVisibility(INVISIBLE);
        return item;
    }

    public synchronized void start() {
        if (mValueAnimator == null) {
            return;
        }

        mValueAnimator.setDuration(mAnimationDuration);
        // Clearing old listeners stops repeated start calls from stacking several updaters on one
        // animator.
        mValueAnimator.removeAllUpdateListeners();
        mValueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // last usable frame index
            int maxIndex = (int) Math.floor((mKeyframes.numPoints - 1) / 3);
            // The lead index runs three chevron widths past maxIndex so the trailing chevrons can
            // also leave the path before the loop restarts. For example, a 100-pixel path gives
            // maxIndex 100, start runs from 0 to 220, and the four offsets of 0, 26, 53 and 80 all
            // end beyond 100.
            int start = (int) ((3 * mItemWidth + maxIndex) * value);

            for (int i = 0; i < mItemViewList.size(); i++) {
                ProcessItemView itemView = mItemViewList.get(i);
                int index = start - mItemWidth * i * 2 / 3;

                // Offsets grow with i, so once one chevron has not yet entered the path, none of
                // the later ones have either.
                if (index < 0) {
                    break;
                }

                // Past the last sample the chevron is hidden rather than clamped. The loop
                // continues because later chevrons may still be on the path.
                if (index > maxIndex) {
                    if (itemView.getVisibility() == VISIBLE) {
                        itemView.setVisibility(INVISIBLE);
                    }
                    continue;
                }

                int xCenter = (int) mKeyframes.mData[3 * index];
                int yCenter = (int) mKeyframes.mData[3 * index + 1];

                float angle = mKeyframes.mData[3 * index + 2];

                LayoutParams params = (LayoutParams) itemView.getLayoutParams();
                // Margins on all four sides leave a box exactly mItemWidth by mItemHeight,
                // centered on the sample point.
                params.setMargins(xCenter - mItemWidth / 2,
                        yCenter - mItemHeight / 2,
                        getWidth() - xCenter - mItemWidth / 2,
                        getHeight() - yCenter - mItemHeight / 2);
                itemView.setLayoutParams(params);

                itemView.setRotation(angle);

                if (itemView.getVisibility() == INVISIBLE || itemView.getVisibility() == GONE) {
                    itemView.setVisibility(VISIBLE);
                }
            }
        });

        mValueAnimator.start();
    }

    public synchronized void release() {
        mValueAnimator.cancel();
        mValueAnimator = null;
        mItemViewList = null;
        if (mKeyframes != null) {
            mKeyframes.release();
        }
    }

    public synchronized void stop() {
        mValueAnimator.cancel();

        for (int i = 0; i < mItemViewList.size(); i++) {
            ProcessItemView itemView = mItemViewList.get(i);
            itemView.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Samples a path once at one-pixel steps into a flat array of x, y and
     * tangent-angle-in-degrees triples, optionally skipping a share of the path at each end.
     */
    private static class Keyframes {
        static final float PRECISION = 1f;
        float mMissPreRatio = 0; // 丢弃路径头的比例
        float mMissLastRatio = 0; // 丢弃路径尾的比例
        float[] mData; // 数据帧
        int numPoints; // 数据帧数量

        Keyframes(Path path) {
            init(path);
        }

        Keyframes(Path path, float missPreRatio, float missLastRatio) {
            mMissPreRatio = missPreRatio;
            mMissLastRatio = missLastRatio;
            init(path);
        }

        void init(Path path) {
            PathMeasure pathMeasure = new PathMeasure(path, false);

            final float pathLength = pathMeasure.getLength();
            numPoints = (int) (pathLength / PRECISION) + 1;

            // With a length of 100, numPoints is 101. A head share of 0.1 and a tail share of 0.2
            // then keep (int)(101 * 0.7) = 70 samples.
            int newLen = (int) (numPoints * (1 - mMissPreRatio - mMissLastRatio));
            mData = new float[newLen * 3];

            float[] position = new float[2];
            float[] tangent = new float[2];

            int offset = 0;
            for (int i = 0; i < newLen; i++) {
                // Distance along the path advances one pixel per sample and is shifted by the
                // skipped head length, so the example above reads distances 10 to 79.
                float value = i * pathLength / (numPoints - 1) + mMissPreRatio * pathLength;
                pathMeasure.getPosTan(value, position, tangent);

                mData[offset++] = position[0];
                mData[offset++] = position[1];
                mData[offset++] = (float) (Math.atan2(tangent[1], tangent[0]) * 180.0 / Math.PI);
            }

            // From here numPoints holds the array length, three values per sample, which is why
            // start divides numPoints - 1 by three to get the last sample index.
            numPoints = mData.length;
        }

        void release() {
            mData = null;
        }
    }
}
