/*
 * Draws a horizontal axis with tick labels, a grey band beneath it, and coloured rectangles for
 * time or value ranges on that band. In time mode it labels every second tick, using either the
 * tick number or the matching description; in step mode it draws five ticks over 70% of the width,
 * with labels derived from the last description. Ranges go in through setTimeRangeList, which
 * takes HHMM strings, or setStepRangeList, which takes numbers. Both store copies whose start and
 * end are fractions of lineMaxLength, and onDraw scales those by the current width. Because that
 * conversion reads lineMaxLength, setNodeData must be called before the range setters.
 */
package com.zallavia.main.ui.home.priceconfig.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.demo.R;
import com.zallavia.main.ui.device.workmode.bean.TimeRangeBean;

import java.util.ArrayList;

public class ElectTimeRangeView extends View {

    private Paint mLinePaint = new Paint();
    private Paint mTextPaint = new Paint();
    private Paint mRectPaint = new Paint();
    private Paint mBgPaint = new Paint();

    /**
     * Also sets lineMaxLength, and must equal descArray's size for description labels to be used.
     */
    private int nodeNumber = 25;//默认24间隔
    private int defaultRectColor = getContext().getResources().getColor(R.color.kh_neutral_color_black_909cbe);

    /**
     * Holds converted copies, not the caller's beans: start and end are fractions of the line
     * length stored as strings.
     */
    private ArrayList<TimeRangeBean> timeRange = new ArrayList<>();
    private ArrayList<String> descArray = new ArrayList<>();
    /**
     * Once drawTimeLine clears this for a size mismatch, it stays false until setNodeData sets it
     * again.
     */
    private boolean isDesc = false;

    /**
     * These are colour resource ids, not colour values; they need resolving through resources
     * before use as paint colours.
     */
    public static int[] defaultColors = new int[]{
            R.color.kh_sub_color_yellow_f4d264, R.color.kh_sub_color_green_38dab8
    };

    private float lineMaxLength = (nodeNumber - 1) * 60;    //时间轴总单元长度（默认1440分钟）；时间轴总长度为view的宽度-2*lineoffset

    private float lineY = getDp(R.dimen.dp_30);                    //时间轴距离画布上端的距离
    private float lineDotY = getDp(R.dimen.dp_25);                //时间轴刻度点的Y坐标
    private float lineText = lineDotY - getDp(R.dimen.dp_3);        //时间轴刻度点上的文字Y坐标
    private float rectY = lineY + getDp(R.dimen.dp_5);                //时间片长方形距离上方时间轴的距离
    private float rectHeight = getDp(R.dimen.dp_20);                //时间片长方形的高度

    /**
     * Horizontal inset on both ends of the ticks and band; setNodeData shrinks it in step mode and
     * never restores it.
     */
    float lineoffset = getDp(R.dimen.dp_5);

    boolean isTime = true;//显示刻度是否是时间刻度，否者为步长刻度

    public ElectTimeRangeView(Context context) {
        super(context);
    }

    public ElectTimeRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Paint colours and text size are resolved on every size change rather than in the
     * constructors.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mLinePaint.setColor(getContext().getResources().getColor(R.color.text_color_black_dfe5ee));
        mTextPaint.setTextSize(SizeUtils.sp2px(10));
        mTextPaint.setColor(getContext().getResources().getColor(R.color.kh_neutral_color_black_3c445e));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order matters: the range rectangles are painted after the grey band so they cover
        // it.
        super.onDraw(canvas);
        //画时间轴
        canvas.drawLine(0, lineY, getWidth(), lineY, mLinePaint);

        //画背景
        drawBg(canvas);
        //画时间刻度
        drawTimeLine(canvas);

        //画时间片 长方形颜色，如果没有时间片，绘制白色背景
        drawRect(canvas);
    }

    /**
     * 画背景
     *
     * @param canvas
     */
    private void drawBg(Canvas canvas) {
        mBgPaint.setColor(getContext().getResources().getColor(R.color.text_color_black_dfe5ee));
        canvas.drawRect(lineoffset, rectY, getWidth() - lineoffset, rectY + rectHeight, mBgPaint);
    }

    /**
     * 画时间刻度
     *
     * @param canvas
     */
    private void drawTimeLine(Canvas canvas) {
        // Example: width 300 px with a 10 px inset gives 280; with 25 nodes each gap is 280 / 24,
        // about 11.67 px.
        float linelength = getWidth() - lineoffset * 2;
        //每个间隔刻度长度
        float index = linelength / (nodeNumber - 1);
        //描述数量与刻度数量不一致时，不使用描述文字
        if (isDesc) {
            if (nodeNumber != descArray.size()) {
                isDesc = false;
            }
        }

        if (isTime) {
            for (int i = 0; i < nodeNumber; i++) {
                // Only even ticks are drawn, so 25 nodes give 13 ticks labelled 0, 2, ... 24.
                if (i % 2 == 0) {
                    float x = index * i + lineoffset;
                    canvas.drawLine(x, lineY, x, lineDotY, mLinePaint);
                    String describe = "" + i;
                    //有描述时显示描述文字
                    if (isDesc) {
                        // Descriptions are indexed by tick number, so the list needs one entry per
                        // node, including the unlabelled odd ones.
                        describe = descArray.get(i);
                    }
                    canvas.drawText(describe, x - mTextPaint.measureText(describe) / 2, lineText, mTextPaint);
                }
            }
        } else {
            // An empty description list leaves step mode with no ticks at all.
            if (descArray.size()==0){return;}
            //最后一项为刻度最大值
            String num = descArray.get(descArray.size() - 1);
            // Any non-numeric last entry makes parseInt throw NumberFormatException; an empty one
            // gives 0.
            int value = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);

            //总共步长5个
            int stepNum = 5;
            // This works out to value / 4, up to float rounding; for example, 200 gives labels 0,
            // 50, 100, 150 and 200.
            Float increment = (float) value / 100 * 100 / 4;
            //步长范围在(0-70%区间)
            float step = (getWidth() * 0.7f) / (stepNum - 1);
            for (int i = 0; i < stepNum; i++) {
                float x = step * i + lineoffset;
                canvas.drawLine(x, lineY, x, lineDotY, mLinePaint);
                String describe = "" + (int) (increment * i);

                canvas.drawText(describe, x - mTextPaint.measureText(describe) / 2, lineText, mTextPaint);

            }
        }
    }

    /**
     * 画时间片 长方形颜色
     * 由于时间和长方形长度是一一对应的。这里通过等比例换算
     * 时间轴总共分为 lineMaxLength 个单元长度。时间轴总长度为view的宽度-2*lineoffset
     *
     * @param canvas
     */
    private void drawRect(Canvas canvas) {
        if (timeRange.size() > 0) {
            for (int i = 0; i < timeRange.size(); i++) {
                TimeRangeBean bean = timeRange.get(i);
                // These are fractions of the line already converted by setTimeRangeList or
                // setStepRangeList, not times; they are scaled by the current line length here.
                float startX = Float.parseFloat(bean.getStartTime()) * (getWidth() - 2 * lineoffset) + lineoffset;
                float endX = Float.parseFloat(bean.getEndTime()) * (getWidth() - 2 * lineoffset) + lineoffset;
                // The bean's colour is used directly as an ARGB int, not as a resource id.
                int color = bean.getColor();
                mRectPaint.setColor(color);
                canvas.drawRect(startX, rectY, endX, rectY + rectHeight, mRectPaint);
            }
        } else {
            // With no ranges, a white band is drawn over the grey background.
            mRectPaint.setColor(getContext().getResources().getColor(R.color.white));

            canvas.drawRect(lineoffset, rectY, getWidth() - lineoffset, rectY + rectHeight, mRectPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取高和宽的规格和大小
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpeSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // 如果布局中宽度或高度值为wrap_content
        if ((widthSpecMode == MeasureSpec.AT_MOST) && (heightSpecMode == MeasureSpec.AT_MOST)) {
            setMeasuredDimension(120, 180);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(120, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpeSize, 180);
        }
    }

    /**
     * @param timeList 设置时间片段，便于绘制颜色
     */
    public void setTimeRangeList(ArrayList<TimeRangeBean> timeList) {

        //清空所有的时间片段，重新赋值
        if (timeRange != null) {
            timeRange.clear();
        }
        // A null list throws NullPointerException here; an empty one leaves no rectangles, so
        // drawRect paints the white band.
        if (timeList.size() > 0) {
            for (int i = 0; i < timeList.size(); i++) {
                TimeRangeBean oldbean = timeList.get(i);
                // Entries missing a start or an end are skipped rather than rejected.
                if (oldbean.getStartTime() == null || oldbean.getEndTime() == null) {
                    continue;
                }
                TimeRangeBean newbean = new TimeRangeBean();

                String[] times = new String[2];
                // Only four-character HHMM strings are split; any other length leaves the parts
                // null, and parseInt then throws NumberFormatException.
                if (oldbean.getStartTime().length() == 4) {
                    times[0] = oldbean.getStartTime().substring(0, 2);
                    times[1] = oldbean.getStartTime().substring(2, 4);
                }
                // Converts minutes to a fraction of the line. For example, "0830" gives
                // 510 / 1440; drawRect scales it by the line length at draw time.
                String startT = "" + (Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1])) / lineMaxLength;
                newbean.setStartTime(startT);

                String[] times2 = new String[2];
                if (oldbean.getEndTime().length() == 4) {
                    times2[0] = oldbean.getEndTime().substring(0, 2);
                    times2[1] = oldbean.getEndTime().substring(2, 4);
                }
                // For example, "2400" gives 1440 / 1440 = 1.0, the right end of the line.
                String endT = "" + (Integer.parseInt(times2[0]) * 60 + Integer.parseInt(times2[1])) / lineMaxLength;
                newbean.setEndTime(endT);

                newbean.setColor(oldbean.getColor());
                newbean.setTimeType(oldbean.getTimeType());
                timeRange.add(newbean);
            }
        } else {
            //不显示颜色
            timeRange = new ArrayList<>();
        }
        invalidate();    //重绘
    }

    /**
     * Treats start and end as plain numbers measured against lineMaxLength, and scales them into
     * the 70% region where step mode draws its ticks.
     */
    public void setStepRangeList(ArrayList<TimeRangeBean> timeList) {
        //清空所有的时间片段，重新赋值
        if (timeRange != null) {
            timeRange.clear();
        }
        if (timeList.size() > 0) {
            for (int i = 0; i < timeList.size(); i++) {
                TimeRangeBean oldbean = timeList.get(i);
                if (oldbean.getStartTime() == null || oldbean.getEndTime() == null) {
                    continue;
                }

                TimeRangeBean newbean = new TimeRangeBean();

                // The cast applies before the division, so "12.9" becomes 12; with lineMaxLength
                // 100, 25 gives 25 / 100 * 0.7 = 0.175.
                String startT = "" + (int)Float.parseFloat(oldbean.getStartTime())/ lineMaxLength * 0.7f;

                newbean.setStartTime(startT);


                int endX = (int)Float.parseFloat(oldbean.getEndTime());
                /*timeType 为 999 时按整条时间轴换算，其余按70%区间换算*/

                String endT = "" + (oldbean.getTimeType()==999 ? endX/ lineMaxLength : 0.7f * (endX/ lineMaxLength));

                newbean.setEndTime(endT);

                newbean.setColor(oldbean.getColor());
                newbean.setTimeType(oldbean.getTimeType());
                timeRange.add(newbean);
            }
        } else {
            //不显示颜色
            timeRange = new ArrayList<>();
        }
        invalidate();    //重绘
    }
    /**
     * 怎样展示横坐标
     *
     * @param nodeNumber 需要显示数字的数量
     * @param describe   描述
     * @param isTime     刻度是否为时间
     */
    public void setNodeData(int nodeNumber, ArrayList<String> describe, boolean isTime) {
        // In time mode the line length is counted in minutes: 25 nodes give (25 - 1) * 60 = 1440.
        if (isTime) {
            this.nodeNumber = nodeNumber;
            this.lineMaxLength = (nodeNumber - 1) * 60;
            // The caller's list is kept by reference, so later changes to it appear on the next
            // draw.
            this.descArray = describe;
            this.isDesc = true;
        } else {
            lineoffset = getDp(R.dimen.dp_3);
            this.nodeNumber = nodeNumber;
            // In step mode the line length equals the node count, so step ranges are read in those
            // units.
            this.lineMaxLength = (nodeNumber) ;
            this.descArray = describe;
            this.isDesc = true;
        }
        this.isTime = isTime;
        // This only redraws; ranges already converted keep their old fractions until a range
        // setter is called again.
        invalidate();
    }

    /**
     * Returns pixels as a boxed Float, and is safe to call from field initializers because those
     * run after View's constructor has set the context.
     */
    private Float getDp(int size) {
        return getContext().getResources().getDimension(size);
    }

}
