// Stand-in for EasyPopup (com.zyyoona7.popup): a PopupWindow built from a layout, shown next to an
// anchor view, optionally dimming the activity behind it (stubs/, not the real library).
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private Context context;
    private View contentView;
    private View anchorView;
    private PopupWindow popup;
    private boolean focusAndOutside = true;
    private boolean dimEnable;
    private float dimValue = 0.7f;
    private ColorDrawable dim;
    private OnViewListener onViewListener;

    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        return this;
    }

    /** Focusable, and a tap outside dismisses it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        this.focusAndOutside = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        this.dimEnable = enable;
        return this;
    }

    /** Darkness of the dim, 0 to 1. */
    public EasyPopup setDimValue(float value) {
        this.dimValue = value;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        this.onViewListener = listener;
        return this;
    }

    public EasyPopup setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    /** Builds the window; needed once before showing. */
    public EasyPopup apply() {
        if (popup != null) return this;
        // The window always wraps its content and has no animation style, where the library lets
        // width, height and animation be set.
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(focusAndOutside);
        popup.setOutsideTouchable(focusAndOutside);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(this::removeDim);
        if (onViewListener != null) onViewListener.initViews(contentView, this);
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popup;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /** At the anchor set before, or in the middle of the activity without one. */
    public void showAtAnchorView() {
        if (anchorView != null) {
            showAtAnchorView(anchorView, 2, 0, 0, 0);
        } else if (context instanceof Activity) {
            apply();
            addDim();
            popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * yGravity: 0 centre, 1 above, 2 below, 3 top edges aligned, 4 bottom edges aligned;
     * xGravity: 0 centre, 1 left of, 2 right of, 3 left edges aligned, 4 right edges aligned;
     * then moved by x and y pixels.
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        apply();
        anchorView = anchor;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        int[] xs = {at[0] + (anchor.getWidth() - w) / 2, at[0] - w, at[0] + anchor.getWidth(), at[0], at[0] + anchor.getWidth() - w};
        int[] ys = {at[1] + (anchor.getHeight() - h) / 2, at[1] - h, at[1] + anchor.getHeight(), at[1], at[1] + anchor.getHeight() - h};
        addDim();
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, xs[Math.max(0, Math.min(xGravity, 4))] + x, ys[Math.max(0, Math.min(yGravity, 4))] + y);
    }

    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        showAtAnchorView(anchor, yGravity, xGravity, 0, 0);
    }

    public void dismiss() {
        if (popup != null) popup.dismiss();
    }

    private void addDim() {
        // Only an activity's root view can be dimmed, and only in black, where the library also
        // lets a dim colour and a view to dim be chosen.
        if (!dimEnable || dim != null || !(context instanceof Activity)) return;
        ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, root.getWidth(), root.getHeight());
        dim.setAlpha((int) (255 * dimValue));
        root.getOverlay().add(dim);
    }

    private void removeDim() {
        if (dim == null || !(context instanceof Activity)) return;
        ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).getOverlay().remove(dim);
        dim = null;
    }
}
