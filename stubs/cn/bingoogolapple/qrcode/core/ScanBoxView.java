// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode): the scan frame drawn over the camera
// preview: a box with corner marks, the area outside it dimmed, a tip text under it (stubs/, not
// the real library).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ScanBoxView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBox = new Rect();
    private int mRectWidth;
    private int mRectHeight;
    private String mTipText = "";

    public ScanBoxView(Context context) {
        super(context);
        mRectWidth = mRectHeight = dp(200);
        mPaint.setTextSize(dp(14));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setRectWidth(int width) {
        mRectWidth = width;
        invalidate();
    }

    public void setRectHeight(int height) {
        mRectHeight = height;
        invalidate();
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String tipText) {
        mTipText = tipText == null ? "" : tipText;
        invalidate();
    }

    /** The box in this view's coordinates. */
    public Rect getBox() {
        int w = Math.min(mRectWidth, getWidth()), h = Math.min(mRectHeight, getHeight());
        int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        mBox.set(left, top, left + w, top + h);
        return mBox;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect box = getBox();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x66000000);
        canvas.drawRect(0, 0, getWidth(), box.top, mPaint);
        canvas.drawRect(0, box.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, mPaint);
        canvas.drawRect(box.right, box.top, getWidth(), box.bottom, mPaint);
        int corner = dp(20), thick = dp(3);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(box.left, box.top, box.left + corner, box.top + thick, mPaint);
        canvas.drawRect(box.left, box.top, box.left + thick, box.top + corner, mPaint);
        canvas.drawRect(box.right - corner, box.top, box.right, box.top + thick, mPaint);
        canvas.drawRect(box.right - thick, box.top, box.right, box.top + corner, mPaint);
        canvas.drawRect(box.left, box.bottom - thick, box.left + corner, box.bottom, mPaint);
        canvas.drawRect(box.left, box.bottom - corner, box.left + thick, box.bottom, mPaint);
        canvas.drawRect(box.right - corner, box.bottom - thick, box.right, box.bottom, mPaint);
        canvas.drawRect(box.right - thick, box.bottom - corner, box.right, box.bottom, mPaint);
        if (!mTipText.isEmpty()) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mTipText, getWidth() / 2f, box.bottom + dp(30), mPaint);
        }
    }
}
