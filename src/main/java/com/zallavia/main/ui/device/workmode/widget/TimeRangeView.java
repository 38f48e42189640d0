/*
 * Draws a horizontal 24-hour timeline. It shows a base line, hour ticks labelled every two hours,
 * a full-width grey bar and coloured bars for the spans passed to setTimeRangeList.
 * setTimeRangeList turns each "H:MM" start and end into a fraction of the day and stores it, so
 * onDraw only scales those fractions by the current width. Colour fields hold resource ids that
 * are resolved each time a bar is drawn. Paint colours and text size are set in onSizeChanged, so
 * they take effect once the view has been given a size.
 */
package com.zallavia.main.ui.device.workmode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.demo.R;
import com.zallavia.main.ui.device.workmode.bean.TimeRangeBean;

import java.util.ArrayList;

/**
 * Describe: 作息时间图表组件
 */
public class TimeRangeView extends View {

    /**
     * Indexed by time type: type 0 takes the first colour and type 1 the second; any other type
     * falls back to defaultRectColor in setTimeRangeList.
     */
    public static int[] defaultColors = new int[]{R.color.kh_sub_color_yellow_f4d264, R.color.kh_sub_color_green_38dab8};

    private Paint mLinePaint = new Paint();
    private Paint mTextPaint = new Paint();
    private Paint mRectPaint = new Paint();
    private Paint mBgPaint = new Paint();

    /**
     * 25 nodes give 24 equal gaps, one per hour, with tick labels running from 0 to 24.
     */
    private int nodeNumber = 25;

    //颜色资源id，绘制时再解析
    private int defaultRectColor = R.color.kh_neutral_color_black_909cbe;

    private ArrayList<TimeRangeBean> timeRange = new ArrayList<>();
    private ArrayList<String> descArray = new ArrayList<>();
    private boolean isDesc = false;

    /**
     * (25 - 1) * 60 = 1440, the minutes in a day; setTimeRangeList divides minute counts by it.
     */
    private float lineMaxLength = (nodeNumber - 1) * 60;

    /**
     * Vertical layout from the top: label baseline at 22 dp, ticks from 25 dp down to the base
     * line at 30 dp, and bars from 35 dp to 55 dp. SizeUtils turns these dp values into pixels
     * once, when the view is created.
     */
    private float lineY = SizeUtils.dp2px(30);
    private float lineDotY = SizeUtils.dp2px(25);
    private float lineText = lineDotY - SizeUtils.dp2px(3);
    private float rectY = lineY + SizeUtils.dp2px(5);
    private float rectHeight = SizeUtils.dp2px(20);
    /**
     * Horizontal inset in pixels on both sides; ticks, background and bars all run from 15 to
     * width - 15.
     */
    float lineoffset = 15;

    public TimeRangeView(Context context) {
        super(context);
    }

    public TimeRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mLinePaint.setColor(getContext().getResources().getColor(R.color.text_color_black_dfe5ee));
        mTextPaint.setTextSize(SizeUtils.sp2px(8));
        mTextPaint.setColor(getContext().getResources().getColor(R.color.kh_neutral_color_black_3c445e));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        //最下层的线
        canvas.drawLine(0, lineY, getWidth(), lineY, mLinePaint);

        // The background bar goes first so the range bars from drawRect cover it.
        drawBg(canvas);

        //画刻度线和刻度数字
        drawTimeLine(canvas);

        //两条线之间要互相触碰的长条形
        drawRect(canvas);

        invalidate();
    }

    private void drawBg(Canvas canvas) {
        //等间距的长条形，不做区分白天和黑夜
        mBgPaint.setColor(getContext().getResources().getColor(R.color.text_color_black_dfe5ee));
        canvas.drawRect(0 + lineoffset, rectY, getWidth() - lineoffset, rectY + rectHeight, mBgPaint);
    }

    //画时间轴
    private void drawTimeLine(Canvas canvas) {
        // The inner width is split into 24 steps. For example, a 500 px view gives (500 - 30) / 24
        // ≈ 19.58 px, so tick 2 sits at 15 + 39.17 ≈ 54.17 px.
        float width = (getWidth() - lineoffset * 2) / (nodeNumber - 1);
        // Custom labels are used only when there is exactly one per node. Otherwise the flag is
        // cleared and index numbers are shown, which keeps descArray.get(i) inside the list.
        if (isDesc && nodeNumber != descArray.size()) {
            isDesc = false;
        }

        String text;
        for (int i = 0; i < nodeNumber; i++) {
            //间隔画
            if (i % 2 == 0) {
                // Only even nodes get a tick and a label, so ticks appear at hours 0, 2, 4 and so
                // on up to 24.
                float tempX = i * width + lineoffset;
                canvas.drawLine(tempX, lineY, tempX, lineDotY, mLinePaint);

                text = i + "";
                if (isDesc) {
                    text = descArray.get(i);
                }

                // Half the text width is subtracted so each label is centred on its tick.
                canvas.drawText(text, tempX - (mTextPaint.measureText(text) / 2), lineText, mTextPaint);
            }
        }
    }

    private void drawRect(Canvas canvas) {
        // Spans are drawn in list order, so a later span paints over an earlier one where they
        // overlap.
        if (timeRange.size() > 0) {
            for (int i = 0; i < timeRange.size(); i++) {
                TimeRangeBean beanData = timeRange.get(i);
                // Start and end hold fractions of the day computed in setTimeRangeList, not clock
                // text; they are scaled by the current inner width and offset by the inset here.
                float tempX = Float.parseFloat(beanData.getStartTime()) * (getWidth() - lineoffset * 2) + lineoffset;
                float tempEndX = Float.parseFloat(beanData.getEndTime()) * (getWidth() - lineoffset * 2) + lineoffset;
                int color = beanData.getColor();
                // The stored colour is a resource id, resolved here on every draw.
                mRectPaint.setColor(getResources().getColor(color));
                canvas.drawRect(tempX, rectY, tempEndX, rectY + rectHeight, mRectPaint);
            }
        } else {//画一个灰色的
            mRectPaint.setColor(getContext().getResources().getColor(R.color.text_color_black_dfe5ee));
            canvas.drawRect(lineoffset, rectY, getWidth() - lineoffset, rectY + rectHeight, mRectPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        int widthModeSpec = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpec = MeasureSpec.getSize(heightMeasureSpec);
        int heightModeSpec = MeasureSpec.getMode(heightMeasureSpec);
        // An AT_MOST spec (for example wrap_content) gets a fixed 120 px width and/or 180 px
        // height, in raw pixels. An EXACTLY or UNSPECIFIED spec in both directions keeps the size
        // super.onMeasure chose.
        if (widthModeSpec == MeasureSpec.AT_MOST && heightModeSpec == MeasureSpec.AT_MOST) {
            setMeasuredDimension(120, 180);
        } else if (widthModeSpec == MeasureSpec.AT_MOST) {
            setMeasuredDimension(120, heightSpec);
        } else if (heightModeSpec == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpec, 180);
        }
    }

    /**
     * Replaces the drawn spans with the given list and redraws. Each entry needs start and end as
     * "hours:minutes", and entries with either missing are skipped. The input beans are not
     * changed; new beans hold the converted values.
     */
    public void setTimeRangeList(ArrayList<TimeRangeBean> timeList) {
        if (timeRange != null) {
            timeRange.clear();
        }

        if (timeList.size() > 0) {
            for (int i = 0; i < timeList.size(); i++) {
                TimeRangeBean tempData = timeList.get(i);
                if (tempData.getStartTime() == null || tempData.getEndTime() == null) {
                    continue;
                }

                TimeRangeBean beanData = new TimeRangeBean();

                //开始时间
                String[] startTime = tempData.getStartTime().split(":");
                // Converted to a fraction of the day before storing, e.g. 06:30 is 390 / 1440;
                // drawRect scales it by the inner width at draw time.
                String startX = "" + (Integer.parseInt(startTime[0]) * 60 + Integer.parseInt(startTime[1])) / lineMaxLength;
                beanData.setStartTime(startX);

                //结束时间
                String[] endTime = tempData.getEndTime().split(":");
                // End uses the same scale; for example, 18:00 gives 1080 / 1440 = 0.75.
                String endX = "" + (Integer.parseInt(endTime[0]) * 60 + Integer.parseInt(endTime[1])) / lineMaxLength;
                beanData.setEndTime(endX);

                //颜色
                int type = tempData.getTimeType();
                // Only the type decides the colour; any colour already set on the input bean is
                // ignored.
                if (type < defaultColors.length) {
                    beanData.setColor(defaultColors[type]);
                } else {
                    beanData.setColor(defaultRectColor);
                }

                beanData.setTimeType(tempData.getTimeType());

                timeRange.add(beanData);
            }
        } else {
            // An empty input leaves no spans, so drawRect falls back to the grey placeholder bar.
            timeRange = new ArrayList<>();
        }

        invalidate();
    }
}
