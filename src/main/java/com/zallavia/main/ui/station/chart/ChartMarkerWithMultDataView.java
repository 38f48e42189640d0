/*
 * Shows a multi-series tooltip for an MPAndroidChart chart. The marker inflates a rounded layout
 * that holds a header text and eight fixed rows, each with a colour dot, a name label and a value
 * label. setData stores the per-series point lists and shows one row per series, hiding the rest.
 * The chart then calls refreshContent for each highlighted entry, which fills every visible row
 * from the same x index of each series and writes the highlighted bean's time into the header,
 * hiding the whole box when that time is empty. getOffset places the finished marker above the
 * touched point.
 */
package com.zallavia.main.ui.station.chart;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.flyco.roundview.RoundLinearLayout;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.hjq.demo.R;
import com.hjq.shape.view.ShapeView;
import com.zallavia.main.ui.station.bean.ChartDataBean;

import java.util.ArrayList;

/**
 * Rows are addressed through parallel numbered fields (LLn, tvContentn, vRoundn, tvNoten), so row
 * n always corresponds to series n-1 in dataList. A ninth series would need a ninth set of views
 * in the layout and a new branch in both setData and refreshContent.
 */
public class ChartMarkerWithMultDataView extends MarkerView {

    /**
     * Value labels for rows 1 to 8. Each one receives the series value at the highlighted index,
     * turned into text by string concatenation.
     */
    private final TextView tvContent1;
    private final TextView tvContent2;
    private final TextView tvContent3;
    private final TextView tvContent4;
    private final TextView tvContent5;
    private final TextView tvContent6;
    private final TextView tvContent7;
    private final TextView tvContent8;
    /**
     * Row containers whose visibility alone decides how many rows appear. Both setData and
     * refreshContent set all eight each time, so a shorter series list hides rows that a longer
     * one left visible.
     */
    private LinearLayout LL1;
    private LinearLayout LL2;
    private LinearLayout LL3;
    private LinearLayout LL4;
    private LinearLayout LL5;
    private LinearLayout LL6;
    private LinearLayout LL7;
    private LinearLayout LL8;

    /**
     * Colour dots whose background is rebuilt on every refresh with the bean's colour, which is
     * looked up as a colour resource id.
     */
    private ShapeView vRound1;
    private ShapeView vRound2;
    private ShapeView vRound3;
    private ShapeView vRound4;
    private ShapeView vRound5;
    private ShapeView vRound6;
    private ShapeView vRound7;
    private ShapeView vRound8;

    /**
     * Name labels that start with the constructor's note and are overwritten by each bean's own
     * note once refreshContent fills the row.
     */
    private TextView tvNote1;
    private TextView tvNote2;
    private TextView tvNote3;
    private TextView tvNote4;
    private TextView tvNote5;
    private TextView tvNote6;
    private TextView tvNote7;
    private TextView tvNote8;
    private String unit;
    /**
     * Root rounded box of the marker; refreshContent hides it when the highlighted bean carries no
     * time text.
     */
    private RoundLinearLayout rl_mark;
    /**
     * Series list set by setData: the outer index is the series (and so the row), and the inner
     * index is the point position matched against the entry's x value. While this is null,
     * refreshContent leaves the rows untouched.
     */
    private ArrayList<ArrayList<ChartDataBean>> dataList;

    private String xUnit = "";
    private boolean custom = false;
    private boolean showX = false;
    /**
     * Header text that receives the highlighted bean's time.
     */
    private AppCompatTextView tvTotal;

    /**
     * Convenience constructor that defaults the unit to "kW".
     */
    public ChartMarkerWithMultDataView(Context context, String note) {
        this(context, note, "kW");
    }
/**
 * unifiedDescription: note 为数据名字，初始显示在各行
 */
    public ChartMarkerWithMultDataView(Context context, String note, String unit) {
        // The inflated layout must contain every id looked up below. A missing id leaves its field
        // null, and the setText calls further down would then throw NullPointerException during
        // construction.
        super(context, R.layout.custom_marker_view_round);


        this.unit = unit;
        rl_mark = findViewById(R.id.rl_mark);

        LL1 = findViewById(R.id.ll_mark_view_1);
        LL2 = findViewById(R.id.ll_mark_view_2);
        LL3 = findViewById(R.id.ll_mark_view_3);
        LL4 = findViewById(R.id.ll_mark_view_4);
        LL5 =findViewById(R.id.ll_mark_view_5);
        LL6 =findViewById(R.id.ll_mark_view_6);
        LL7 =findViewById(R.id.ll_mark_view_7);
        LL8 =findViewById(R.id.ll_mark_view_8);

        tvContent1 = findViewById(R.id.tvContent_1);
        tvContent2 = findViewById(R.id.tvContent_2);
        tvContent3 = findViewById(R.id.tvContent_3);
        tvContent4 = findViewById(R.id.tvContent_4);
        tvContent5 = findViewById(R.id.tvContent_5);
        tvContent6 = findViewById(R.id.tvContent_6);
        tvContent7 = findViewById(R.id.tvContent_7);
        tvContent8 = findViewById(R.id.tvContent_8);

        vRound1 = findViewById(R.id.v_mark_view_1);
        vRound2 = findViewById(R.id.v_mark_view_2);
        vRound3 = findViewById(R.id.v_mark_view_3);
        vRound4 = findViewById(R.id.v_mark_view_4);
        vRound5 = findViewById(R.id.v_mark_view_5);
        vRound6 = findViewById(R.id.v_mark_view_6);
        vRound7 = findViewById(R.id.v_mark_view_7);
        vRound8 = findViewById(R.id.v_mark_view_8);

        tvNote1 = findViewById(R.id.tv_mark_note_1);
        tvNote2 = findViewById(R.id.tv_mark_note_2);
        tvNote3 = findViewById(R.id.tv_mark_note_3);
        tvNote4 = findViewById(R.id.tv_mark_note_4);
        tvNote5 = findViewById(R.id.tv_mark_note_5);
        tvNote6 = findViewById(R.id.tv_mark_note_6);
        tvNote7 = findViewById(R.id.tv_mark_note_7);
        tvNote8 = findViewById(R.id.tv_mark_note_8);

        // The header is looked up here but stays empty until the first refreshContent.
        tvTotal = findViewById(R.id.tv_mark_note_total);
        // Every row starts with the same caller-given name, so rows shown before any entry is
        // highlighted still carry a label. refreshContent replaces these with per-series notes.
        tvNote1.setText(note);
        tvNote2.setText(note);
        tvNote3.setText(note);
        tvNote4.setText(note);
        tvNote5.setText(note);
        tvNote6.setText(note);
        tvNote7.setText(note);
        tvNote8.setText(note);

    }

    public void setShowX(boolean showX) {
        this.showX = showX;
    }

    /**
     * The chart calls this each time an entry is highlighted, before the marker is drawn. It first
     * toggles the box based on the bean's time. For non-candle entries it then writes the header,
     * derives the row index from the entry's x, and fills the rows from dataList. Everything runs
     * inside one try, so a class cast, a short series or a bad colour id is printed, and the
     * marker still lays itself out through super.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        try {
            // This check runs for every entry type, including candle entries, but only when the
            // attached data is a ChartDataBean. For any other payload the box keeps whatever
            // visibility it had after the last refresh.
            if (e.getData() instanceof ChartDataBean) {
                String xTime = ((ChartDataBean) (e.getData())).getTime();
                // TextUtils.isEmpty treats both null and "" as empty, so either one hides the
                // whole box, rows included.
                if (TextUtils.isEmpty(xTime)) {
                    rl_mark.setVisibility(GONE);
                } else {
                    rl_mark.setVisibility(VISIBLE);
                }
            }
            // K 线图的 CandleEntry 不在此处理
            if (!(e instanceof CandleEntry)) {
                // The payload is read again here. An entry without a ChartDataBean leaves the
                // header unchanged but still goes on to fill the rows.
                Object data = e.getData();
                if (data instanceof ChartDataBean) {
                    ChartDataBean bean = (ChartDataBean) (data);

                    // The header shows the same time string that decided the box visibility above.
                    tvTotal.setText(bean.getTime());


                }

                // The x value is used as a list index: it is truncated toward zero, and negatives
                // clamp to 0, so x = 3.7 reads index 3 and x = -2.0 reads index 0. This requires
                // every series to be indexed from x = 0 in steps of 1. If i is not smaller than a
                // series' size, get throws IndexOutOfBoundsException, which the outer catch takes.
                int i = e.getX() > 0 ? (int)e.getX() : 0;

                // An empty or unset list skips the row update, so only the header and box
                // visibility change. More than eight series matches no branch below, which
                // likewise leaves the rows as they were.
                if (dataList != null && dataList.size() > 0) {
                    int num = dataList.size();
                    // Each branch first reapplies the row visibility that setData uses for this
                    // count, then fetches all beans before writing any row. An index failure
                    // therefore changes visibility but leaves every row's text and colour from the
                    // previous highlight.
                    if (num == 1) {

                        LL1.setVisibility(VISIBLE);
                        LL2.setVisibility(GONE);
                        LL3.setVisibility(GONE);
                        LL4.setVisibility(GONE);
                        LL5.setVisibility(GONE);
                        LL6.setVisibility(GONE);
                        LL7.setVisibility(GONE);
                        LL8.setVisibility(GONE);

                        // With one series, for example dataList = [[a, b, c]] and x = 1, row 1
                        // shows b's note, value and colour.
                        ChartDataBean bean1 = dataList.get(0).get(i);
                        tvNote1.setText(bean1.getNote());
                        tvContent1.setText(bean1.getValue() + "");

                        // getColor receives the bean's colour as a resource id. A raw ARGB value
                        // in its place would throw Resources.NotFoundException and end this
                        // refresh through the catch.
                        vRound1.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean1.getColor())).intoBackground();
                    } else if (num == 2) {

                        LL1.setVisibility(VISIBLE);
                        LL2.setVisibility(VISIBLE);
                        LL3.setVisibility(GONE);
                        LL4.setVisibility(GONE);
                        LL5.setVisibility(GONE);
                        LL6.setVisibility(GONE);
                        LL7.setVisibility(GONE);
                        LL8.setVisibility(GONE);

                        // Both series are read at the same index i, so they must line up point for
                        // point with the highlighted data set.
                        ChartDataBean bean1 = dataList.get(0).get(i);
                        ChartDataBean bean2 = dataList.get(1).get(i);

                        tvNote1.setText(bean1.getNote());
                        tvContent1.setText(bean1.getValue() + "");
                        vRound1.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean1.getColor())).intoBackground();

                        tvNote2.setText(bean2.getNote());
                        tvContent2.setText(bean2.getValue() + "");
                        vRound2.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean2.getColor())).intoBackground();
                    } else if (num == 3) {

                        LL1.setVisibility(VISIBLE);
                        LL2.setVisibility(VISIBLE);
                        LL3.setVisibility(VISIBLE);
                        LL4.setVisibility(GONE);
                        LL5.setVisibility(GONE);
                        LL6.setVisibility(GONE);
                        LL7.setVisibility(GONE);
                        LL8.setVisibility(GONE);

                        // From here each branch adds one more series and one more row, in order;
                        // series k always goes to row k+1.
                        ChartDataBean bean1 = dataList.get(0).get(i);
                        ChartDataBean bean2 = dataList.get(1).get(i);
                        ChartDataBean bean3 = dataList.get(2).get(i);

                        tvNote1.setText(bean1.getNote());
                        tvContent1.setText(bean1.getValue() + "");
                        vRound1.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean1.getColor())).intoBackground();

                        tvNote2.setText(bean2.getNote());
                        tvContent2.setText(bean2.getValue() + "");
                        vRound2.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean2.getColor())).intoBackground();

                        tvNote3.setText(bean3.getNote());
                        tvContent3.setText(bean3.getValue() + "");
                        vRound3.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean3.getColor())).intoBackground();
                    } else if (num == 4) {

                        LL1.setVisibility(VISIBLE);
                        LL2.setVisibility(VISIBLE);
                        LL3.setVisibility(VISIBLE);
                        LL4.setVisibility(VISIBLE);
                        LL5.setVisibility(GONE);
                        LL6.setVisibility(GONE);
                        LL7.setVisibility(GONE);
                        LL8.setVisibility(GONE);

                        ChartDataBean bean1 = dataList.get(0).get(i);
                        ChartDataBean bean2 = dataList.get(1).get(i);
                        ChartDataBean bean3 = dataList.get(2).get(i);
                        ChartDataBean bean4 = dataList.get(3).get(i);

                        tvNote1.setText(bean1.getNote());
                        tvContent1.setText(bean1.getValue() + "");
                        vRound1.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean1.getColor())).intoBackground();

                        tvNote2.setText(bean2.getNote());
                        tvContent2.setText(bean2.getValue() + "");
                        vRound2.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean2.getColor())).intoBackground();

                        tvNote3.setText(bean3.getNote());
                        tvContent3.setText(bean3.getValue() + "");
                        vRound3.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean3.getColor())).intoBackground();

                        tvNote4.setText(bean4.getNote());
                        tvContent4.setText(bean4.getValue() + "");
                        vRound4.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean4.getColor())).intoBackground();
                    } else if (num == 5) {

                        LL1.setVisibility(VISIBLE);
                        LL2.setVisibility(VISIBLE);
                        LL3.setVisibility(VISIBLE);
                        LL4.setVisibility(VISIBLE);
                        LL5.setVisibility(VISIBLE);
                        LL6.setVisibility(GONE);
                        LL7.setVisibility(GONE);
                        LL8.setVisibility(GONE);

                        // For five series, rows 6 to 8 are removed from the layout, and beans 1 to
                        // 5 are read before any label changes.
                        ChartDataBean bean1 = dataList.get(0).get(i);
                        ChartDataBean bean2 = dataList.get(1).get(i);
                        ChartDataBean bean3 = dataList.get(2).get(i);
                        ChartDataBean bean4 = dataList.get(3).get(i);
                        ChartDataBean bean5 = dataList.get(4).get(i);

                        tvNote1.setText(bean1.getNote());
                        tvContent1.setText(bean1.getValue() + "");
                        vRound1.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean1.getColor())).intoBackground();

                        tvNote2.setText(bean2.getNote());
                        tvContent2.setText(bean2.getValue() + "");
                        vRound2.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean2.getColor())).intoBackground();

                        tvNote3.setText(bean3.getNote());
                        tvContent3.setText(bean3.getValue() + "");
                        vRound3.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean3.getColor())).intoBackground();

                        tvNote4.setText(bean4.getNote());
                        tvContent4.setText(bean4.getValue() + "");
                        vRound4.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean4.getColor())).intoBackground();

                        tvNote5.setText(bean5.getNote());
                        tvContent5.setText(bean5.getValue() + "");
                        vRound5.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean5.getColor())).intoBackground();
                    } else if (num == 6) {

                        LL1.setVisibility(VISIBLE);
                        LL2.setVisibility(VISIBLE);
                        LL3.setVisibility(VISIBLE);
                        LL4.setVisibility(VISIBLE);
                        LL5.setVisibility(VISIBLE);
                        LL6.setVisibility(VISIBLE);
                        LL7.setVisibility(GONE);
                        LL8.setVisibility(GONE);

                        ChartDataBean bean1 = dataList.get(0).get(i);
                        ChartDataBean bean2 = dataList.get(1).get(i);
                        ChartDataBean bean3 = dataList.get(2).get(i);
                        ChartDataBean bean4 = dataList.get(3).get(i);
                        ChartDataBean bean5 = dataList.get(4).get(i);
                        ChartDataBean bean6 = dataList.get(5).get(i);

                        tvNote1.setText(bean1.getNote());
                        tvContent1.setText(bean1.getValue() + "");
                        vRound1.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean1.getColor())).intoBackground();

                        tvNote2.setText(bean2.getNote());
                        tvContent2.setText(bean2.getValue() + "");
                        vRound2.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean2.getColor())).intoBackground();

                        tvNote3.setText(bean3.getNote());
                        tvContent3.setText(bean3.getValue() + "");
                        vRound3.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean3.getColor())).intoBackground();

                        tvNote4.setText(bean4.getNote());
                        tvContent4.setText(bean4.getValue() + "");
                        vRound4.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean4.getColor())).intoBackground();

                        tvNote5.setText(bean5.getNote());
                        tvContent5.setText(bean5.getValue() + "");
                        vRound5.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean5.getColor())).intoBackground();

                        tvNote6.setText(bean6.getNote());
                        tvContent6.setText(bean6.getValue() + "");
                        vRound6.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean6.getColor())).intoBackground();
                    } else if (num == 7) {

                        LL1.setVisibility(VISIBLE);
                        LL2.setVisibility(VISIBLE);
                        LL3.setVisibility(VISIBLE);
                        LL4.setVisibility(VISIBLE);
                        LL5.setVisibility(VISIBLE);
                        LL6.setVisibility(VISIBLE);
                        LL7.setVisibility(VISIBLE);
                        LL8.setVisibility(GONE);

                        ChartDataBean bean1 = dataList.get(0).get(i);
                        ChartDataBean bean2 = dataList.get(1).get(i);
                        ChartDataBean bean3 = dataList.get(2).get(i);
                        ChartDataBean bean4 = dataList.get(3).get(i);
                        ChartDataBean bean5 = dataList.get(4).get(i);
                        ChartDataBean bean6 = dataList.get(5).get(i);
                        ChartDataBean bean7 = dataList.get(6).get(i);

                        tvNote1.setText(bean1.getNote());
                        tvContent1.setText(bean1.getValue() + "");
                        vRound1.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean1.getColor())).intoBackground();

                        tvNote2.setText(bean2.getNote());
                        tvContent2.setText(bean2.getValue() + "");
                        vRound2.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean2.getColor())).intoBackground();

                        tvNote3.setText(bean3.getNote());
                        tvContent3.setText(bean3.getValue() + "");
                        vRound3.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean3.getColor())).intoBackground();

                        tvNote4.setText(bean4.getNote());
                        tvContent4.setText(bean4.getValue() + "");
                        vRound4.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean4.getColor())).intoBackground();

                        tvNote5.setText(bean5.getNote());
                        tvContent5.setText(bean5.getValue() + "");
                        vRound5.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean5.getColor())).intoBackground();

                        tvNote6.setText(bean6.getNote());
                        tvContent6.setText(bean6.getValue() + "");
                        vRound6.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean6.getColor())).intoBackground();

                        tvNote7.setText(bean7.getNote());
                        tvContent7.setText(bean7.getValue() + "");
                        vRound7.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean7.getColor())).intoBackground();
                    } else if (num == 8) {

                        LL1.setVisibility(VISIBLE);
                        LL2.setVisibility(VISIBLE);
                        LL3.setVisibility(VISIBLE);
                        LL4.setVisibility(VISIBLE);
                        LL5.setVisibility(VISIBLE);
                        LL6.setVisibility(VISIBLE);
                        LL7.setVisibility(VISIBLE);
                        LL8.setVisibility(VISIBLE);

                        // Eight is the largest count handled: all rows are shown, and every series
                        // must have an element at i.
                        ChartDataBean bean1 = dataList.get(0).get(i);
                        ChartDataBean bean2 = dataList.get(1).get(i);
                        ChartDataBean bean3 = dataList.get(2).get(i);
                        ChartDataBean bean4 = dataList.get(3).get(i);
                        ChartDataBean bean5 = dataList.get(4).get(i);
                        ChartDataBean bean6 = dataList.get(5).get(i);
                        ChartDataBean bean7 = dataList.get(6).get(i);
                        ChartDataBean bean8 = dataList.get(7).get(i);

                        tvNote1.setText(bean1.getNote());
                        tvContent1.setText(bean1.getValue() + "");
                        vRound1.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean1.getColor())).intoBackground();

                        tvNote2.setText(bean2.getNote());
                        tvContent2.setText(bean2.getValue() + "");
                        vRound2.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean2.getColor())).intoBackground();

                        tvNote3.setText(bean3.getNote());
                        tvContent3.setText(bean3.getValue() + "");
                        vRound3.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean3.getColor())).intoBackground();

                        tvNote4.setText(bean4.getNote());
                        tvContent4.setText(bean4.getValue() + "");
                        vRound4.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean4.getColor())).intoBackground();

                        tvNote5.setText(bean5.getNote());
                        tvContent5.setText(bean5.getValue() + "");
                        vRound5.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean5.getColor())).intoBackground();

                        tvNote6.setText(bean6.getNote());
                        tvContent6.setText(bean6.getValue() + "");
                        vRound6.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean6.getColor())).intoBackground();

                        tvNote7.setText(bean7.getNote());
                        tvContent7.setText(bean7.getValue() + "");
                        vRound7.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean7.getColor())).intoBackground();

                        tvNote8.setText(bean8.getNote());
                        tvContent8.setText(bean8.getValue() + "");
                        vRound8.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(bean8.getColor())).intoBackground();
                    }
                }
            }
        } catch (Exception exception) {
            // Failures are only logged. The marker still draws with whatever text, colours and
            // visibility the views currently hold.
            exception.printStackTrace();
        }
        // This is called last so the superclass measures and lays out the marker after the texts
        // and visibilities above are in place. That way getOffset sees the updated width and
        // height.
        super.refreshContent(e, highlight);
    }


    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setxUnit(String unit) {
        this.xUnit = unit;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    /**
     * The chart adds this offset to the touched point's screen position when it draws the marker.
     */
    @Override
    public MPPointF getOffset() {
        // The negative height puts the box's bottom edge at the point so the box sits above it,
        // and the positive eighth of the width shifts it right. For example, a 240 by 120 px
        // marker is drawn 30 px right of and 120 px above the point.
        return new MPPointF(getWidth() / 8.0f, -getHeight());
    }

    /**
     * Converts density-independent pixels to whole pixels for the given context's display.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. At
        // density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so 28 px, where plain truncation would give
        // 27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * unifiedDescription: 添加数据
     */
    public void setData(ArrayList<ArrayList<ChartDataBean>> list) {
        // The list is kept by reference, so later changes the caller makes to it show up on the
        // next refreshContent without another setData call. A null list is stored, and the size
        // call below then throws.
        this.dataList = list;
        // Only the number of series matters here; the beans themselves are read later, in
        // refreshContent.
        int num = list.size();

        // With no series, the rows keep their current visibility and refreshContent will skip row
        // filling.
        if (num == 0) {
            return;
        } else if (num == 1) {

            // One row per series: the first num rows become visible and the rest are gone, so the
            // rounded box shrinks to fit. For example, num = 3 shows rows 1 to 3 and removes rows
            // 4 to 8 from the layout.
            LL1.setVisibility(VISIBLE);
            LL2.setVisibility(GONE);
            LL3.setVisibility(GONE);
            LL4.setVisibility(GONE);
            LL5.setVisibility(GONE);
            LL6.setVisibility(GONE);
            LL7.setVisibility(GONE);
            LL8.setVisibility(GONE);
        } else if (num == 2) {

            LL1.setVisibility(VISIBLE);
            LL2.setVisibility(VISIBLE);
            LL3.setVisibility(GONE);
            LL4.setVisibility(GONE);
            LL5.setVisibility(GONE);
            LL6.setVisibility(GONE);
            LL7.setVisibility(GONE);
            LL8.setVisibility(GONE);
        } else if (num == 3) {

            LL1.setVisibility(VISIBLE);
            LL2.setVisibility(VISIBLE);
            LL3.setVisibility(VISIBLE);
            LL4.setVisibility(GONE);
            LL5.setVisibility(GONE);
            LL6.setVisibility(GONE);
            LL7.setVisibility(GONE);
            LL8.setVisibility(GONE);
        } else if (num == 4) {

            LL1.setVisibility(VISIBLE);
            LL2.setVisibility(VISIBLE);
            LL3.setVisibility(VISIBLE);
            LL4.setVisibility(VISIBLE);
            LL5.setVisibility(GONE);
            LL6.setVisibility(GONE);
            LL7.setVisibility(GONE);
            LL8.setVisibility(GONE);
        } else if (num == 5) {

            LL1.setVisibility(VISIBLE);
            LL2.setVisibility(VISIBLE);
            LL3.setVisibility(VISIBLE);
            LL4.setVisibility(VISIBLE);
            LL5.setVisibility(VISIBLE);
            LL6.setVisibility(GONE);
            LL7.setVisibility(GONE);
            LL8.setVisibility(GONE);
        } else if (num == 6) {

            LL1.setVisibility(VISIBLE);
            LL2.setVisibility(VISIBLE);
            LL3.setVisibility(VISIBLE);
            LL4.setVisibility(VISIBLE);
            LL5.setVisibility(VISIBLE);
            LL6.setVisibility(VISIBLE);
            LL7.setVisibility(GONE);
            LL8.setVisibility(GONE);
        } else if (num == 7) {

            LL1.setVisibility(VISIBLE);
            LL2.setVisibility(VISIBLE);
            LL3.setVisibility(VISIBLE);
            LL4.setVisibility(VISIBLE);
            LL5.setVisibility(VISIBLE);
            LL6.setVisibility(VISIBLE);
            LL7.setVisibility(VISIBLE);
            LL8.setVisibility(GONE);
        } else if (num == 8) {

            // Eight series fill every row. A list longer than eight matches no branch and leaves
            // the rows as they were before.
            LL1.setVisibility(VISIBLE);
            LL2.setVisibility(VISIBLE);
            LL3.setVisibility(VISIBLE);
            LL4.setVisibility(VISIBLE);
            LL5.setVisibility(VISIBLE);
            LL6.setVisibility(VISIBLE);
            LL7.setVisibility(VISIBLE);
            LL8.setVisibility(VISIBLE);
        }
    }
}
