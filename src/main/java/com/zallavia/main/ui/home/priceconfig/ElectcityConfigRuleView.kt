/*
 * Draws a horizontal ruler: a baseline across the screen width, ruleScale + 1 evenly spaced
 * vertical ticks, and a text label under each tick taken from ruleValueList. All x positions come
 * from the screen width rather than the view's measured width; onMeasure's AT_MOST branch sizes
 * the width to the screen as well, so both agree. The setters do not invalidate, so after changing
 * ruleScale or ruleValueList the view must be redrawn for the change to show.
 */
package com.zallavia.main.ui.home.priceconfig

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.demo.R
import kotlin.math.max

class ElectcityConfigRuleView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * A gray 2 px stroke shared by the baseline and every tick.
     */
    private val rulePaint = Paint().apply {
        // 设置线宽
        color = Color.GRAY
        strokeWidth = 2f
        style = Paint.Style.STROKE
    }

    /**
     * textSize is in raw pixels, so labels do not scale with screen density.
     */
    private val textPaint = Paint().apply {
        color = Color.BLACK
        textSize = 20f
        style = Paint.Style.FILL
    }

    //刻度尺大格数量
    var ruleScale = 12

    //刻度尺文本数据源
    var ruleValueList: MutableList<String> = mutableListOf()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawLine(0F, 0F, ScreenUtils.getScreenWidth().toFloat(), 0F, rulePaint)
        // A negative scale draws only the baseline.
        if(ruleScale < 0) return
        // The loop draws ruleScale + 1 ticks, one label per entry of ruleValueList; ticks past the
        // end of the list get no label. For example 12 scales take 13 labels.
        for (i in 0..ruleScale) {
            // x is computed in integer arithmetic before the conversion to float. With a 1080 px
            // screen and 12 scales, tick 5 sits at 1080 * 5 / 12 = 450. Each tick runs from y 0 to
            // 50, and its label starts at the tick's x with its baseline at y 100.
            canvas?.drawLine(
                (ScreenUtils.getScreenWidth() * i / ruleScale).toFloat(),
                0F,
                (ScreenUtils.getScreenWidth() * i / ruleScale).toFloat(), 50F, rulePaint
            )
            canvas?.drawText(
                ruleValueList.getOrNull(i) ?: "",
                (ScreenUtils.getScreenWidth() * i / ruleScale).toFloat(),
                100F, textPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The suggested minimums are the defaults; only the UNSPECIFIED branch falls back on them.
        var dWidth = suggestedMinimumWidth
        var dHeight = suggestedMinimumHeight
        val width = measureWidth(dWidth, widthMeasureSpec)
        val height = measureHeight(dHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }


    private fun measureWidth(defaultWidth: Int, measureSpec: Int): Int {
        var result = defaultWidth
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            // UNSPECIFIED takes the larger of the minimum and the passed size. AT_MOST
            // (wrap_content) ignores the offered limit and uses the screen width, matching
            // onDraw's coordinates.
            MeasureSpec.UNSPECIFIED -> result = max(defaultWidth, specSize)
            /**
             * 通过measure方法传入的模式，精确尺寸
             *
             * MATCH_PARENT,精确尺寸
             * 具体的尺寸数值
             */
            MeasureSpec.EXACTLY -> result = specSize

            /**
             * 通过measure方法传入的模式，最大尺寸
             *
             * WRAP_CONTENT，表示自己需要多大就是多大
             */
            MeasureSpec.AT_MOST -> result = ScreenUtils.getScreenWidth()
        }
        return result
    }

    private fun measureHeight(defaultHeight: Int, measureSpec: Int): Int {
        var result = defaultHeight
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            // For height, AT_MOST uses the dp_200 dimension resource converted to pixels instead
            // of the offered limit.
            MeasureSpec.UNSPECIFIED -> result = max(defaultHeight, specSize)
            /**
             * 通过measure方法传入的模式，精确尺寸
             *
             * MATCH_PARENT,精确尺寸
             * 具体的尺寸数值
             */
            MeasureSpec.EXACTLY -> result = specSize

            /**
             * 通过measure方法传入的模式，最大尺寸
             *
             * WRAP_CONTENT，表示自己需要多大就是多大
             */
            MeasureSpec.AT_MOST -> result = getDp(R.dimen.dp_200).toInt()
        }
        return result
    }


    /**
     * Takes a dimension resource id and returns its value in pixels as a float.
     */
    private fun getDp(dp: Int) :Float{
        return context.resources.getDimension(dp)
    }
}
