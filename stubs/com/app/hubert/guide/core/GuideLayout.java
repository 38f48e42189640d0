// Stand-in for NewbieGuide (com.app.hubert.guide): the overlay of one page, a dimmed window with
// the highlights cut out, the page layout and the layouts placed next to each highlight
// (stubs/, not the real library).
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {
    private static final int DIM = 0xb2000000;
    private final GuidePage page;
    private final Controller controller;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
        setOnClickListener(v -> {
            if (page.isEverywhereCancelable()) controller.remove();
        });
    }

    void inflatePage() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (page.getLayoutRes() != 0) {
            View view = inflater.inflate(page.getLayoutRes(), this, false);
            addView(view);
            for (int id : page.getClickToDismissIds()) {
                View target = view.findViewById(id);
                if (target != null) target.setOnClickListener(v -> controller.remove());
            }
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, controller);
            }
        }
        for (HighLight highLight : page.getHighLights()) {
            RelativeGuide guide = highLight.getRelativeGuide();
            if (guide == null) continue;
            View view = inflater.inflate(guide.getLayoutRes(), this, false);
            view.setTag(highLight);
            addView(view);
            guide.onLayoutInflated(view, controller);
        }
    }

    /** The highlight's bounds in this overlay's coordinates. */
    private RectF bounds(HighLight highLight) {
        int[] mine = new int[2];
        getLocationInWindow(mine);
        RectF r = highLight.getRectF(getContext());
        r.offset(-mine[0], -mine[1]);
        return r;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getTag() instanceof HighLight)) continue;
            HighLight highLight = (HighLight) child.getTag();
            RectF r = bounds(highLight);
            int gap = highLight.getRelativeGuide().getPadding();
            int x = (int) r.left;
            int y = (int) r.top;
            switch (highLight.getRelativeGuide().getGravity() & 0x77) {
                case android.view.Gravity.TOP: y = (int) r.top - gap - child.getHeight(); break;
                case android.view.Gravity.BOTTOM: y = (int) r.bottom + gap; break;
                case android.view.Gravity.LEFT: x = (int) r.left - gap - child.getWidth(); break;
                case android.view.Gravity.RIGHT: x = (int) r.right + gap; break;
                default: break;
            }
            child.offsetLeftAndRight(x - child.getLeft());
            child.offsetTopAndBottom(y - child.getTop());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(DIM);
        for (HighLight highLight : page.getHighLights()) {
            RectF r = bounds(highLight);
            float round = highLight.getRound();
            switch (highLight.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2f, clear);
                    break;
                case OVAL:
                    canvas.drawOval(r, clear);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(r, round, round, clear);
                    break;
                default:
                    canvas.drawRect(r, clear);
                    break;
            }
        }
    }
}
