/*
 * Draws a power-flow diagram: a center node and four corner nodes, each a filled circle with an
 * icon, a value string and a label taken from string resources, joined to the center by bent
 * stroked paths along which glowing dots travel. Every coordinate comes from lazy properties built
 * from the screen width and fixed dp offsets, so each is computed once, on the first size change
 * or draw, and the shapes assume the view spans the screen width from x = 0. onSizeChanged builds
 * the four paths and their looping ValueAnimators; each animator frame writes a PathMeasure
 * position into an mCurrent*Position array that onDraw reads. Separately, five Runnables posted on
 * the view every 100 ms step the alpha of the outer ring paints so the rings pulse. Callers drive
 * it through the show flags, set*Text, set*Run and start/stop*LineMove, and onDetachedFromWindow
 * cancels the timers and animators.
 */
package com.zallavia.main.ui.station.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

import timber.log.Timber

import kotlin.math.abs
import kotlin.math.max

class StationTopologyPSView : View {
    /**
     * Shared by all five bitmaps; only anti-aliasing is set, so the bitmaps draw at their own
     * opacity.
     */
    private val mIconPaint: Paint by lazy {
        //图标画笔
        Paint().apply {
            isAntiAlias = true
        }
    }

    //左上角图标
    internal val ltBitmap: Bitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            this.context.resources,
            R.drawable.img_tupuq_fadiangonglv,
            null
        )
    )

    /**
     * Top-left corner for ltBitmap. IconOffset is 37dp - 11dp - 1dp - 8dp = 17dp, so the corner
     * sits 17dp left of and above the node center. The lazy delegate matters: circleRadioInner,
     * lineCenterShortOffset and lineOffset are declared further down, and an eager initializer
     * here would read them as 0 before they are set; with lazy they are first read in onDraw.
     */
    private val ltIconPosition by lazy {
        //左上角图标坐标
        //这里因为所有的图标都是等于 22dp * 22dp的
        val IconOffset =
            circleRadioInner - SizeUtils.dp2px(11.0f) - lineCenterShortOffset - lineOffset
        floatArrayOf(mLtPosition[0] - IconOffset, mLtPosition[1] - IconOffset)
    }

    /**
     * Hides or shows the whole top-left node: circles, icon, both texts, path and dot. The setter
     * only redraws; a running pulse or dot animator keeps ticking while hidden, but setLtRun(true)
     * takes its stop branch while this is false.
     */
    var ltShow = true
        set(value) {
            field = value
            invalidate()
        }
    var rtShow = true
        set(value) {
            field = value
            invalidate()
        }
    var lbShow = true
        set(value) {
            field = value
            invalidate()
        }
    var rbShow = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Value texts drawn inside the nodes. Assigning them directly does not redraw; setLtText and
     * its siblings assign and invalidate.
     */
    var ltValue = "0.00kw"
    var rtValue = "0.00kw"
    var lbValue = "0.00kw"
    var rbValue = "0.00kw"

    /**
     * Labels drawn outside the nodes, below the circle for the top pair and above it for the
     * bottom pair; they have no initializer, so the init block below must assign all four.
     */
    var ltOutValue: String
    var rtOutValue: String
    var lbOutValue: String
    var rbOutValue: String

    /**
     * State of the center pulse: centerOuterAlpha is the current outer-ring alpha and CenterRevert
     * is true while mCenterRunnable is lowering it.
     */
    var CenterRevert = false
    var centerOuterAlpha = 0

    /**
     * Runs in declaration order with the property initializers, after ltBitmap exists and before
     * rtBitmap is created.
     */
    init {
        ltOutValue = getResources().getString(R.string.流图_PV功率)
        rtOutValue = getResources().getString(R.string.流图_电网功率)
        lbOutValue = getResources().getString(R.string.流图_电池功率)
        rbOutValue = getResources().getString(R.string.流图_负载功率)
    }

    //右上角图标
    internal val rtBitmap: Bitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            this.context.resources,
            R.drawable.img_tupuq_dianwang,
            null
        )
    )

    /**
     * Mirror of ltIconPosition to the right: 17dp right of and 17dp above the node center; the
     * bitmap then extends right and down from this corner.
     */
    private val rtIconPosition by lazy {
        //右上角图标坐标
        val IconOffset =
            circleRadioInner - SizeUtils.dp2px(11.0f) - lineCenterShortOffset - lineOffset
        floatArrayOf(mRtPosition[0] + IconOffset, mRtPosition[1] - IconOffset)
    }

    //左下角图标
    internal val lbBitmap: Bitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            this.context.resources,
            R.drawable.img_tupuq_dianchi,
            null
        )
    )

    /**
     * 17dp left of and 17dp below the node center; the bitmap extends right and down from there.
     */
    private val lbIconPosition by lazy {
        //左下角图标坐标
        val IconOffset =
            circleRadioInner - SizeUtils.dp2px(11.0f) - lineCenterShortOffset - lineOffset
        floatArrayOf(mLbPosition[0] - IconOffset, mLbPosition[1] + IconOffset)
    }

    //右下角图标
    internal val rbBitmap: Bitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            this.context.resources,
            R.drawable.img_tupuq_fuzai,
            null
        )
    )

    /**
     * 17dp right of and 17dp below the node center.
     */
    private val rbIconPosition by lazy {
        //右下角图标坐标
        val IconOffset =
            circleRadioInner - SizeUtils.dp2px(11.0f) - lineCenterShortOffset - lineOffset
        floatArrayOf(mRbPosition[0] + IconOffset, mRbPosition[1] + IconOffset)
    }

    //中心点图标
    internal val centerBitmap: Bitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            this.context.resources,
            R.drawable.img_tupuq_shebei,
            null
        )
    )

    /**
     * Moves the top-left corner back by half of the icon size named in the comment above, so the
     * bitmap is centered on mCenterPosition.
     */
    private val centerIconPosition by lazy {
        //中心点图标坐标
        //这里因为所有的图标都是等于 22dp * 22dp的
        floatArrayOf(
            mCenterPosition[0] - SizeUtils.dp2px(11f),
            mCenterPosition[1] - SizeUtils.dp2px(11f)
        )
    }

    /****切角组件坐标/画笔************************************************************************************ */
    //中心点坐标
    val mCenterPosition by lazy {
        // Horizontal middle of the screen, 160dp down; on a 1080 px wide screen x is 540. Every
        // node position and path point is derived from this value.
        floatArrayOf(ScreenUtils.getScreenWidth() / 2f, SizeUtils.dp2px(160f).toFloat())
    }

    // 中心点内层
    private val mCenterInnerPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(
                this@StationTopologyPSView.resources,
                R.color.kh_sub_color_green_3cf77c,
                null
            )
        }
    }

    // 中心点外层
    private val mCenterOuterPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(
                this@StationTopologyPSView.resources,
                R.color.kh_sub_color_green_3cf77c,
                null
            )
            // Alpha is set after color because Paint.setColor also replaces the alpha; in the
            // other order the ring would be opaque. Starting at 0 keeps the outer ring invisible
            // until setCenterRun(true) starts the pulse.
            alpha = 0
        }
    }

    internal//Icon坐标
    /**
     * Top-left node center: a quarter of the screen width left of the center, 60dp down.
     * getScreenWidth() / 4 is integer division, so for 1080 px x is 540 - 270 = 270.
     */
    val mLtPosition by lazy {
        floatArrayOf(mCenterPosition[0] - ScreenUtils.getScreenWidth() / 4, SizeUtils.dp2px(60f).toFloat())
    }

    // 左上角点内层
    private val mLtInnerPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(
                this@StationTopologyPSView.resources,
                R.color.kh_sub_color_apple_yellow,
                null
            )
        }
    }

    // 左上角点外层
    private val mLtOuterPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(
                this@StationTopologyPSView.resources,
                R.color.kh_sub_color_apple_yellow,
                null
            )
            // Same color-then-alpha order as the center ring; each corner ring stays invisible
            // until its set*Run pulse starts.
            alpha = 0
        }
    }

    internal//Icon坐标
    val mRtPosition by lazy {
        // Same height as the top-left node, a quarter screen width right of the center; for 1080
        // px x is 810.
        floatArrayOf(mCenterPosition[0] + ScreenUtils.getScreenWidth() / 4, mLtPosition[1])
    }

    // 右上角点内层
    private val mRtInnerPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(
                this@StationTopologyPSView.resources,
                R.color.kh_sub_color_sky_blue,
                null
            )
        }
    }

    // 右上角点外层
    private val mRtOuterPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(
                this@StationTopologyPSView.resources,
                R.color.kh_sub_color_sky_blue,
                null
            )
            alpha = 0
        }
    }

    internal//Icon坐标
    val mLbPosition by lazy {
        // y mirrors the top row about the center: 2 * 160dp - 60dp = 260dp, so the top and bottom
        // rows sit 100dp above and below the center node.
        floatArrayOf(mCenterPosition[0] - ScreenUtils.getScreenWidth() / 4, mCenterPosition[1] * 2 - mLtPosition[1])
    }

    // 左下角点内层
    private val mLbInnerPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(
                this@StationTopologyPSView.resources,
                R.color.kh_sub_color_green_3cf77c,
                null
            )
        }
    }

    // 左下角点外层
    private val mLbOuterPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(
                this@StationTopologyPSView.resources,
                R.color.kh_sub_color_green_3cf77c,
                null
            )
            alpha = 0
        }
    }

    internal//Icon坐标
    val mRbPosition by lazy {
        // Same x as the top-right node and same y as the bottom-left node.
        floatArrayOf(mCenterPosition[0] + ScreenUtils.getScreenWidth() / 4, mCenterPosition[1] * 2 - mLtPosition[1])
    }

    // 右下角点内层
    private val mRbInnerPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(
                this@StationTopologyPSView.resources,
                R.color.kh_sub_color_tangerine_orange,
                null
            )
        }
    }

    // 右下角点外层
    private val mRbOuterPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(
                this@StationTopologyPSView.resources,
                R.color.kh_sub_color_tangerine_orange,
                null
            )
            alpha = 0
        }
    }

    private val mTextInnerPaint by lazy {
        //内部字体颜色
        Paint().apply {
            isAntiAlias = true
            // 10dp bold, left-aligned; onDraw centers each string itself by subtracting half its
            // measured width from x.
            textSize = SizeUtils.dp2px(10f).toFloat()
            color = ResourcesCompat.getColor(
                this@StationTopologyPSView.resources,
                R.color.kh_tx_color_white_FFFFFF,
                null
            )
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT_BOLD
        }
    }

    private val mTextOuterPaint by lazy {
        //外部字体颜色
        Paint().apply {
            isAntiAlias = true
            // 12dp label text, also left-aligned and centered by hand in onDraw.
            textSize = SizeUtils.dp2px(12f).toFloat()
            color = ResourcesCompat.getColor(
                this@StationTopologyPSView.resources,
                R.color.kh_tx_color_dark_gray_666666,
                null
            )
            textAlign = Paint.Align.LEFT
        }
    }

    /**
     * Fades a moving dot by its distance from the center node. The Manhattan distance |dx| + |dy|
     * is rescaled to a 720-unit reference width. Below 98 units alpha is (d - 88) * 25.5, from 0
     * at 88 to 255 at 98; from 338 on it is (348 - d) * 25.5, reaching 0 at 348; between them it
     * is 255. Example: 138 px on a 1080 px screen gives d = 92 and alpha 102. The result is
     * clamped to 1..255, so a running dot never reaches alpha 0.
     */
    private fun dealDotAlpha(rbPosition: FloatArray): Int {
        val width = ScreenUtils.getScreenWidth()
        val distance =
            ((Math.abs(rbPosition[0] - mCenterPosition[0]) +
                    Math.abs(rbPosition[1] - mCenterPosition[1])) * 720 / width).toFloat()
        val alpha = if (distance < 88 + 10) {
            ((distance - 88) * 25.5).toInt()
        } else if (distance >= 348 - 10) {
            ((348 - distance) * 25.5).toInt()
        } else {
            255
        }
        return alpha.coerceAtLeast(1).coerceAtMost(255)
    }

    /**
     * 1dp stroke used for all four paths, not only the top-left one.
     */
    private val mLeftTopLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = ResourcesCompat.getColor(
                this@StationTopologyPSView.resources,
                R.color.kh_divider_color_1affffff,
                null
            )
            strokeWidth = SizeUtils.dp2px(1f).toFloat()
            style = Paint.Style.STROKE
        }
    }

    /**
     * 37dp radius of the filled node circles; path ends and icon offsets use it minus
     * lineCenterShortOffset, that is 36dp.
     */
    internal val circleRadioInner = SizeUtils.dp2px(37f).toFloat() // 内层圆的半径

    /**
     * Larger by 10 pixels, not 10dp; that difference is the width of the pulsing ring seen around
     * each node.
     */
    private val circleRadioOuter = circleRadioInner + 10 // 外层圆的半径

    internal val circleInnerWidth = SizeUtils.dp2px(2f).toFloat()

    internal val circleOuterWidth = SizeUtils.dp2px(2f).toFloat() + 15

    // 向外延申的path
    val leftTopLinePath = Path()
    /**
     * The four paths are reset and refilled by initPath on every size change and stroked by
     * onDraw.
     */
    val rightTopLinePath = Path()
    val leftBottomLinePath = Path()
    val rightBottomLinePath = Path()

    /**
     * Assigned only inside the reset*Animation methods, before the update listener is attached;
     * the listener reads the field on each frame, so it always measures the latest path.
     */
    private lateinit var leftTopLinePathMeasure: PathMeasure
    private lateinit var rightTopLinePathMeasure: PathMeasure
    private lateinit var leftBottomLinePathMeasure: PathMeasure
    private lateinit var rightBottomLinePathMeasure: PathMeasure

    /**
     * Placeholders until the first reset*Animation replaces each one; every start call goes
     * through reset*Animation first, so these initial 1f..0f animators are never started by the
     * shown code.
     */
    private var mLeftTopLineAnimation = ValueAnimator.ofFloat(1f, 0f)
    private var mRightTopLineAnimation = ValueAnimator.ofFloat(1f, 0f)
    private var mLeftBottomLineAnimation = ValueAnimator.ofFloat(1f, 0f)
    private var mRightBottomLineAnimation = ValueAnimator.ofFloat(1f, 0f)
    /**
     * Direction kept for rebuilds: true moves the dot from the center end of the path back to the
     * corner node (length down to 0), false from the node to the center. initPath passes it back
     * in so a size change keeps the direction.
     */
    private var mLeftTopIsRevert = true
    private var mRightTopIsRevert = true
    private var mLeftBottomIsRevert = true
    private var mRightBottomIsRevert = true

    /**
     * Dot positions written by the animator listeners through PathMeasure.getPosTan and read by
     * onDraw; they start at (0, 0), where an alpha-0 dot is drawn until its animator moves it.
     */
    private var mCurrentLTPosition = floatArrayOf(0f, 0f)
    private var mCurrentRTPosition = floatArrayOf(0f, 0f)
    private var mCurrentLBPosition = floatArrayOf(0f, 0f)
    private var mCurrentRBPosition = floatArrayOf(0f, 0f)

    /**
     * No color is set: the RadialGradient assigned in onDraw supplies the color and this alpha
     * scales it. Alpha 0 keeps the dot invisible until a start*LineMove call sets 255.
     */
    private val mLeftTopDoptPaint = Paint().apply {
        isAntiAlias = true
        alpha = 0
    }

    private val mRightTopDoptPaint = Paint().apply {
        isAntiAlias = true
        alpha = 0
    }

    private val mLeftBottomDoptPaint = Paint().apply {
        isAntiAlias = true
        alpha = 0
    }

    private val mRightBottomDoptPaint = Paint().apply {
        isAntiAlias = true
        alpha = 0
    }

    /**
     * Current alpha of each corner ring, stepped by its Runnable between 0 and 153 and set back to
     * 0 when its pulse stops.
     */
    var LTOuterAlpha = 0
    var RTOuterAlpha = 0
    var LBOuterAlpha = 0
    var RBOuterAlpha = 0

    /**
     * True while the matching Runnable is lowering the ring alpha, false while raising it.
     */
    var LTrevert = false
    var RTrevert = false
    var LBrevert = false
    var RBrevert = false

    /**
     * 8dp: paths run 8dp below the top row's node centers or above the bottom row's, and enter the
     * center node 8dp left or right of its vertical midline, so both left paths end at center x -
     * 8dp and both right paths at center x + 8dp.
     */
    val lineOffset = SizeUtils.dp2px(8f).toFloat()

    /**
     * Pulls path ends 1dp inside the circle radius, so they land 36dp from a node center, just
     * within the 37dp filled circle.
     */
    val lineCenterShortOffset = SizeUtils.dp2px(1f).toFloat()

    constructor(context: Context) : super(context)

    /**
     * Neither constructor reads attributes; every size and color comes from fixed dp values and
     * resources.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Paints in a fixed order, each layer over the last: center circles, corner circles, icons,
     * value texts, labels, paths, then moving dots, so paths and dots lie on top of icons and
     * text. Every part of a corner is gated by its show flag; the center node is always drawn.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //画圆
        //中心点
        canvas?.drawCircle(
            mCenterPosition[0],
            mCenterPosition[1],
            circleRadioInner,
            mCenterInnerPaint
        )
        // The outer circle is a filled disc 10 px wider than the inner one, drawn over it; with
        // the pulse alpha at most 153 it tints the inner disc and shows as a ring around it.
        canvas?.drawCircle(
            mCenterPosition[0],
            mCenterPosition[1],
            circleRadioOuter,
            mCenterOuterPaint
        )

        if (ltShow) {

            //左上角点内层
            canvas?.drawCircle(mLtPosition[0], mLtPosition[1], circleRadioInner, mLtInnerPaint)
            //左上角点外层
            canvas?.drawCircle(mLtPosition[0], mLtPosition[1], circleRadioOuter, mLtOuterPaint)
        }
        if (rtShow) {

            //右上角点内层
            canvas?.drawCircle(mRtPosition[0], mRtPosition[1], circleRadioInner, mRtInnerPaint)
            //右上角点外层
            canvas?.drawCircle(mRtPosition[0], mRtPosition[1], circleRadioOuter, mRtOuterPaint)
        }
        if (lbShow) {

            //左下角点内层
            canvas?.drawCircle(mLbPosition[0], mLbPosition[1], circleRadioInner, mLbInnerPaint)
            //左下角点外层
            canvas?.drawCircle(mLbPosition[0], mLbPosition[1], circleRadioOuter, mLbOuterPaint)
        }
        // Here the outer disc is drawn before the inner one, so the inner disc covers it and only
        // the 10 px rim pulses; the other corners draw it on top.
        if (rbShow) {


            //右下角点外层
            canvas?.drawCircle(mRbPosition[0], mRbPosition[1], circleRadioOuter, mRbOuterPaint)

            //右下角点内层
            canvas?.drawCircle(mRbPosition[0], mRbPosition[1], circleRadioInner, mRbInnerPaint)
        }
        //显示图标
        if (ltShow) {

            //左上角图标
            canvas?.drawBitmap(
                ltBitmap, ltIconPosition[0], ltIconPosition[1], mIconPaint
            )
        }
        if (rtShow) {

            //右上角图标
            canvas?.drawBitmap(
                rtBitmap, rtIconPosition[0], rtIconPosition[1], mIconPaint
            )
        }
        if (lbShow) {

            //左下角图标
            canvas?.drawBitmap(
                lbBitmap, lbIconPosition[0], lbIconPosition[1], mIconPaint
            )
        }
        if (rbShow) {

            //右下角图标
            canvas?.drawBitmap(
                rbBitmap, rbIconPosition[0], rbIconPosition[1], mIconPaint
            )
        }

        //中心点图标
        canvas?.drawBitmap(
            centerBitmap, centerIconPosition[0], centerIconPosition[1], mIconPaint
        )

        //内容文字
        val width = mTextInnerPaint.measureText(ltValue)
        // ascent() is negative and descent() positive, so half the magnitude of their sum is how
        // far the baseline must drop for the glyphs to sit centered on a y; the value text is
        // centered 14dp below the node center.
        val height = abs(mTextInnerPaint.ascent() + mTextInnerPaint.descent()) / 2
        //左上角图标
        if (ltShow) {
            // x starts half the text width left of the node center, which centers the left-aligned
            // text.
            canvas?.drawText(
                ltValue,
                mLtPosition[0] + -width / 2f,
                mLtPosition[1] + height + SizeUtils.dp2px(14f),
                mTextInnerPaint
            )
        }

        //右上角图标
        if (rtShow) {
            val width = mTextInnerPaint.measureText(rtValue)
            canvas?.drawText(
                rtValue,
                mRtPosition[0] + -width / 2f,
                mRtPosition[1] + height + SizeUtils.dp2px(14f),
                mTextInnerPaint
            )
        }
        //左下角图标
        if (lbShow) {
            val width = mTextInnerPaint.measureText(lbValue)
            canvas?.drawText(
                lbValue,
                mLbPosition[0] + -width / 2f,
                mLbPosition[1] + height + SizeUtils.dp2px(14f),
                mTextInnerPaint
            )
        }
        //右下角图标
        if (rbShow) {
            val width = mTextInnerPaint.measureText(rbValue)
            canvas?.drawText(
                rbValue,
                mRbPosition[0] + -width / 2f,
                mRbPosition[1] + height + SizeUtils.dp2px(14f),
                mTextInnerPaint
            )
        }

        //外部文字
        //左上角图标
        if (ltShow) {
            // Top labels go below the circle: baseline at the node center plus 37dp, 20dp and the
            // half height, about 117dp down for a node at 60dp.
            val width = mTextInnerPaint.measureText(ltOutValue)
            canvas?.drawText(
                ltOutValue,
                mLtPosition[0] - width / 2f,
                mLtPosition[1] + height + circleRadioInner + SizeUtils.dp2px(20f),
                mTextOuterPaint
            )
        }

        //右上角图标
        if (rtShow) {
            val width = mTextInnerPaint.measureText(rtOutValue)
            canvas?.drawText(
                rtOutValue,
                mRtPosition[0] - width / 2f,
                mRtPosition[1] + height + circleRadioInner + SizeUtils.dp2px(20f),
                mTextOuterPaint
            )
        }

        //左下角图标
        if (lbShow) {
            // Bottom labels mirror this above the circle: 57dp plus the half height above a node
            // at 260dp, about 203dp down.
            val width = mTextInnerPaint.measureText(lbOutValue)
            canvas?.drawText(
                lbOutValue,
                mLbPosition[0] - width / 2f,
                mLbPosition[1] - height - circleRadioInner - SizeUtils.dp2px(20f),
                mTextOuterPaint
            )
        }

        //右下角图标
        if (rbShow) {
            val width = mTextInnerPaint.measureText(rbOutValue)
            canvas?.drawText(
                rbOutValue,
                mRbPosition[0] - width / 2f,
                mRbPosition[1] - height - circleRadioInner - SizeUtils.dp2px(20f),
                mTextOuterPaint
            )
        }

        //分割线
        if (ltShow) {
            canvas!!.drawPath(leftTopLinePath, mLeftTopLinePaint)
        }
        if (rtShow) {
            canvas!!.drawPath(rightTopLinePath, mLeftTopLinePaint)
        }
        if (lbShow) {
            canvas!!.drawPath(leftBottomLinePath, mLeftTopLinePaint)
        }
        if (rbShow) {
            canvas!!.drawPath(rightBottomLinePath, mLeftTopLinePaint)
        }

        //获取当前点的颜色
        if (ltShow) {
            // A new gradient is built on every draw because a RadialGradient is fixed to one
            // center and the dot moves. It fades from the green resource color to transparent over
            // 6dp, and the 5dp dot covers its inner five sixths. All four dots use this same
            // green.
            mLeftTopDoptPaint.shader = RadialGradient(
                mCurrentLTPosition[0],
                mCurrentLTPosition[1],
                SizeUtils.dp2px(6f).toFloat(),
                ResourcesCompat.getColor(
                    resources,
                    R.color.kh_sub_color_green_3cf77c,
                    null
                ),
                ResourcesCompat.getColor(
                    resources,
                    R.color.transparent,
                    null
                ),
                Shader.TileMode.CLAMP
            )

            // Alpha follows distance only while the animator runs; after stopLeftTopLineMove the
            // paint keeps alpha 0, so the dot stays hidden at its last position.
            val rb = dealDotAlpha(mCurrentLTPosition)

            // Logs the computed alpha on every draw of the top-left dot.
            Timber.tag("History_Data").d("记录：$rb")
            if (mLeftTopLineAnimation.isRunning) mLeftTopDoptPaint.alpha = rb

            canvas!!.drawCircle(
                mCurrentLTPosition[0],
                mCurrentLTPosition[1],
                SizeUtils.dp2px(5f).toFloat(),
                mLeftTopDoptPaint
            )
        }
        if (rtShow) {
            mRightTopDoptPaint.shader = RadialGradient(
                mCurrentRTPosition[0],
                mCurrentRTPosition[1],
                SizeUtils.dp2px(6f).toFloat(),
                ResourcesCompat.getColor(
                    resources,
                    R.color.kh_sub_color_green_3cf77c,
                    null
                ),
                ResourcesCompat.getColor(
                    resources,
                    R.color.transparent,
                    null
                ),
                Shader.TileMode.CLAMP
            )
            val rb = dealDotAlpha(mCurrentRTPosition)
            if (mRightTopLineAnimation.isRunning) mRightTopDoptPaint.alpha = rb
            canvas!!.drawCircle(
                mCurrentRTPosition[0],
                mCurrentRTPosition[1],
                SizeUtils.dp2px(5f).toFloat(),
                mRightTopDoptPaint
            )
        }
        if (lbShow) {
            mLeftBottomDoptPaint.shader = RadialGradient(
                mCurrentLBPosition[0],
                mCurrentLBPosition[1],
                SizeUtils.dp2px(6f).toFloat(),
                ResourcesCompat.getColor(
                    resources,
                    R.color.kh_sub_color_green_3cf77c,
                    null
                ),
                ResourcesCompat.getColor(
                    resources,
                    R.color.transparent,
                    null
                ),
                Shader.TileMode.CLAMP
            )
            val rb = dealDotAlpha(mCurrentLBPosition)

            if (mLeftBottomLineAnimation.isRunning) mLeftBottomDoptPaint.alpha = rb
            canvas!!.drawCircle(
                mCurrentLBPosition[0],
                mCurrentLBPosition[1],
                SizeUtils.dp2px(5f).toFloat(),
                mLeftBottomDoptPaint
            )
        }
        if (rbShow) {
            mRightBottomDoptPaint.shader = RadialGradient(
                mCurrentRBPosition[0],
                mCurrentRBPosition[1],
                SizeUtils.dp2px(6f).toFloat(),
                ResourcesCompat.getColor(
                    resources,
                    R.color.kh_sub_color_green_3cf77c,
                    null
                ),
                ResourcesCompat.getColor(
                    resources,
                    R.color.transparent,
                    null
                ),
                Shader.TileMode.CLAMP
            )
            val rb = dealDotAlpha(mCurrentRBPosition)
            if (mRightBottomLineAnimation.isRunning) mRightBottomDoptPaint.alpha = rb
            canvas!!.drawCircle(
                mCurrentRBPosition[0],
                mCurrentRBPosition[1],
                SizeUtils.dp2px(5f).toFloat(),
                mRightBottomDoptPaint
            )
        }
    }

    /**
     * Paths and their animators are built here, so the dots can only move once the view has a
     * size. The paths are reset first so a later size change rebuilds a single contour, and the
     * animators are rebuilt with their last direction and keep running if a start call (even one
     * before the first layout) started them.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        initPath()
    }

    /**
     * Rebuilds all four paths, hidden ones included; each builder ends with its animator rebuild,
     * so every animator's range matches its current path length.
     */
    private fun initPath() {
        //左上角
        initLeftTopPath()
        //右上角
        initRightTopPath()
        //左下角
        initLeftBottomPath()
        //右下角
        initRightBottomPath()
    }

    /**
     * Bottom-left route: from 36dp right of the node center and 8dp above it, right to 44dp left
     * of the center node, then a quarter arc of radius 36dp in a 72dp square, then up to 36dp
     * below the center node's middle, 8dp left of its midline. Start angle 90° is the oval's
     * bottom point, equal to the end of the straight run, so arcTo adds no joining line; the -90°
     * sweep turns counter-clockwise to the oval's right point, 44dp above the node row.
     */
    private fun initLeftBottomPath() {
        val startPointX = mLbPosition[0] + circleRadioInner - lineCenterShortOffset
        val startPointY = mLbPosition[1] - lineOffset
        val lineToX = mCenterPosition[0] - circleRadioInner + lineCenterShortOffset - lineOffset
        val lineToY = mLbPosition[1] - lineOffset
        val centerLineToX = mCenterPosition[0] - lineOffset
        val centerLineToY = mCenterPosition[1] + circleRadioInner - lineCenterShortOffset
        val architecture = RectF(
            mCenterPosition[0] - (circleRadioInner - lineCenterShortOffset) * 2 - lineOffset, //左
            mLbPosition[1] - (circleRadioInner - lineCenterShortOffset) * 2 - lineOffset,
            mCenterPosition[0] - lineOffset, //右
            mLbPosition[1] - lineOffset
        )

        //左下角线
        leftBottomLinePath.reset()
        leftBottomLinePath.moveTo(startPointX, startPointY)
        leftBottomLinePath.lineTo(lineToX, lineToY)
        leftBottomLinePath.arcTo(architecture, 90f, -90f)
        leftBottomLinePath.lineTo(centerLineToX, centerLineToY)
        // Rebuilds with the last requested direction and restarts the animator if it was running.
        resetLeftBottomAnimation(mLeftBottomIsRevert)
    }

    /**
     * direction true sends the dot from the center end toward the node, false from the node toward
     * the center. The reset may already restart the new animator; the isRunning branch then
     * cancels and starts it again, so either way the loop begins at its first value. Alpha 255 is
     * set before the first frame; onDraw then replaces it with dealDotAlpha while running.
     */
    fun startLeftBottomLineMove(direction: Boolean) { //左下角
        resetLeftBottomAnimation(direction)
        mLeftBottomDoptPaint.alpha = 255
        if (mLeftBottomLineAnimation.isRunning) {
            mLeftBottomLineAnimation.cancel()
            mLeftBottomLineAnimation.start()
        } else {
            mLeftBottomLineAnimation.start()
        }
    }

    /**
     * Reports on the current animator, which each reset replaces, so the answer follows the latest
     * start or stop call.
     */
    fun isRunningLeftBottomLine(): Boolean { //左下角
        return mLeftBottomLineAnimation.isRunning
    }

    /**
     * Alpha 0 hides the dot; because onDraw sets alpha only while the animator runs, the dot stays
     * hidden at its last position until the next start call.
     */
    fun stopLeftBottomLineMove() { //左下角
        mLeftBottomDoptPaint.alpha = 0
        mLeftBottomLineAnimation.cancel()
        invalidate()
    }

    /**
     * Listeners come off and the old animator is cancelled before it is replaced, so no stale
     * listener writes mCurrentLBPosition afterwards. wasRunning is read before cancel, which
     * clears isRunning. The new PathMeasure measures the current path unclosed, and a 3000 ms
     * linear endless loop covers its full length, each frame writing the position at that distance
     * and redrawing.
     */
    private fun resetLeftBottomAnimation(isRevert: Boolean) {
        if (mLeftBottomLineAnimation == null) return
        mLeftBottomLineAnimation.removeAllUpdateListeners()
        val wasRunning = mLeftBottomLineAnimation.isRunning
        mLeftBottomLineAnimation.cancel()
        mLeftBottomIsRevert = isRevert
        leftBottomLinePathMeasure = PathMeasure(leftBottomLinePath, false)
        if (isRevert) {
            mLeftBottomLineAnimation = ValueAnimator.ofFloat(leftBottomLinePathMeasure.length, 0f)
        } else {
            mLeftBottomLineAnimation = ValueAnimator.ofFloat(0f, leftBottomLinePathMeasure.length)
        }
        mLeftBottomLineAnimation.duration = 3000L
        mLeftBottomLineAnimation.interpolator = LinearInterpolator()
        mLeftBottomLineAnimation.repeatCount = ValueAnimator.INFINITE
        mLeftBottomLineAnimation.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            leftBottomLinePathMeasure.getPosTan(animatedValue, mCurrentLBPosition, null)
            invalidate()
        }
        if (wasRunning) mLeftBottomLineAnimation.start()
    }

    /**
     * Mirror of the bottom-left route: from 36dp left of the node center and 8dp above it, left to
     * 44dp right of the center node, then an arc on the oval from center x + 8dp to + 80dp,
     * sweeping +90° clockwise from its bottom point to its left point, then up to 36dp below the
     * center node, 8dp right of its midline.
     */
    private fun initRightBottomPath() {
        val startPointX = mRbPosition[0] - circleRadioInner + lineCenterShortOffset
        val startPointY = mRbPosition[1] - lineOffset
        val lineToX = mCenterPosition[0] + circleRadioInner - lineCenterShortOffset + lineOffset
        val lineToY = mRbPosition[1] + -lineOffset
        val centerLineToX = mCenterPosition[0] + lineOffset
        val centerLineToY = mCenterPosition[1] + circleRadioInner - lineCenterShortOffset
        val architecture = RectF(
            mCenterPosition[0] + lineOffset, //左
            mRbPosition[1] - (circleRadioInner - lineCenterShortOffset) * 2 - lineOffset,
            mCenterPosition[0] + (circleRadioInner - lineCenterShortOffset) * 2 + lineOffset, //右
            mRbPosition[1] - lineOffset
        )

        //右下角线
        rightBottomLinePath.reset()
        rightBottomLinePath.moveTo(startPointX, startPointY)
        rightBottomLinePath.lineTo(lineToX, lineToY)
        rightBottomLinePath.arcTo(architecture, 90f, 90f)
        rightBottomLinePath.lineTo(centerLineToX, centerLineToY)
        resetRightBottomAnimation(mRightBottomIsRevert)
    }

    /**
     * Same rebuild sequence as resetLeftBottomAnimation, writing into mCurrentRBPosition.
     */
    private fun resetRightBottomAnimation(isRevert: Boolean) {
        if (mRightBottomLineAnimation == null) return
        mRightBottomLineAnimation.removeAllUpdateListeners()
        val wasRunning = mRightBottomLineAnimation.isRunning
        mRightBottomLineAnimation.cancel()
        mRightBottomIsRevert = isRevert
        rightBottomLinePathMeasure = PathMeasure(rightBottomLinePath, false)
        if (isRevert) {
            mRightBottomLineAnimation = ValueAnimator.ofFloat(rightBottomLinePathMeasure.length, 0f)
        } else {
            mRightBottomLineAnimation = ValueAnimator.ofFloat(0f, rightBottomLinePathMeasure.length)
        }
        mRightBottomLineAnimation.duration = 3000L
        mRightBottomLineAnimation.interpolator = LinearInterpolator()
        mRightBottomLineAnimation.repeatCount = ValueAnimator.INFINITE
        mRightBottomLineAnimation.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            rightBottomLinePathMeasure.getPosTan(animatedValue, mCurrentRBPosition, null)
            invalidate()
        }
        if (wasRunning) mRightBottomLineAnimation.start()
    }

    /**
     * Same contract as startLeftBottomLineMove, for the bottom-right dot.
     */
    fun startRightBottomLineMove(direction: Boolean) { //右下角
        resetRightBottomAnimation(direction)
        mRightBottomDoptPaint.alpha = 255
        if (mRightBottomLineAnimation.isRunning) {
            mRightBottomLineAnimation.cancel()
            mRightBottomLineAnimation.start()
        } else {
            mRightBottomLineAnimation.start()
        }
    }

    fun isRunningRightBottomLine(): Boolean { //右下角
        return mRightBottomLineAnimation.isRunning
    }

    /**
     * Same as stopLeftBottomLineMove, for the bottom-right dot.
     */
    fun stopRightBottomLineMove() { //右下角
        mRightBottomDoptPaint.alpha = 0
        mRightBottomLineAnimation.cancel()
        invalidate()
    }

    /**
     * Top-right route: from 36dp left of the node center and 8dp below it, left to 44dp right of
     * the center node, then an arc on the oval from center x + 8dp to + 80dp and node y + 8dp to +
     * 80dp, starting at its top point (-90°) and sweeping 90° counter-clockwise to its left point,
     * then down to 36dp above the center node's middle.
     */
    private fun initRightTopPath() {
        val startPointX = mRtPosition[0] - circleRadioInner + lineCenterShortOffset
        val startPointY = mRtPosition[1]   + lineOffset
        val lineToX = mCenterPosition[0] + circleRadioInner - lineCenterShortOffset +lineOffset
        val lineToY = mRtPosition[1]  + lineOffset
        val centerLineToX = mCenterPosition[0]  + lineOffset
        val centerLineToY = mCenterPosition[1]  - circleRadioInner + lineCenterShortOffset
        val architecture = RectF(
            mCenterPosition[0]  + lineOffset,//左
            mRtPosition[1] + lineOffset,
            mCenterPosition[0]  + (circleRadioInner - lineCenterShortOffset) * 2+lineOffset,//右
            mRtPosition[1] + (circleRadioInner - lineCenterShortOffset) * 2+lineOffset
        )

        //右上角线
        rightTopLinePath.reset()
        rightTopLinePath.moveTo(startPointX, startPointY)
        rightTopLinePath.lineTo(lineToX, lineToY)
        rightTopLinePath.arcTo(architecture,-90f,-90f)
        rightTopLinePath.lineTo(centerLineToX, centerLineToY)
        resetRightTopAnimation(mRightTopIsRevert)
    }

    /**
     * Same rebuild sequence as resetLeftBottomAnimation, writing into mCurrentRTPosition.
     */
    private fun resetRightTopAnimation(isRevert: Boolean) {
        if (mRightTopLineAnimation == null) return
        mRightTopLineAnimation.removeAllUpdateListeners()
        val wasRunning = mRightTopLineAnimation.isRunning
        mRightTopLineAnimation.cancel()
        mRightTopIsRevert = isRevert
        rightTopLinePathMeasure = PathMeasure(rightTopLinePath, false)
        if (isRevert) {
            mRightTopLineAnimation = ValueAnimator.ofFloat(rightTopLinePathMeasure.length, 0f)
        } else {
            mRightTopLineAnimation = ValueAnimator.ofFloat(0f, rightTopLinePathMeasure.length)
        }
        mRightTopLineAnimation.duration = 3000L
        mRightTopLineAnimation.interpolator = LinearInterpolator()
        mRightTopLineAnimation.repeatCount = ValueAnimator.INFINITE
        mRightTopLineAnimation.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            rightTopLinePathMeasure.getPosTan(animatedValue, mCurrentRTPosition, null)
            invalidate()
        }
        if (wasRunning) mRightTopLineAnimation.start()
    }


    /**
     * Same contract as startLeftBottomLineMove, for the top-right dot.
     */
    fun startRightTopLineMove(direction: Boolean) { //右上角
        resetRightTopAnimation(direction)
        mRightTopDoptPaint.alpha = 255
        if (mRightTopLineAnimation.isRunning) {
            mRightTopLineAnimation.cancel()
            mRightTopLineAnimation.start()
        } else {
            mRightTopLineAnimation.start()
        }
    }

    fun isRunningRightTopLine(): Boolean { //右上角
        return mRightTopLineAnimation.isRunning
    }

    /**
     * Same as stopLeftBottomLineMove, for the top-right dot.
     */
    fun stopRightTopLineMove() { //右上角
        mRightTopDoptPaint.alpha = 0
        mRightTopLineAnimation.cancel()
        invalidate()
    }

    /**
     * Top-left route: from 36dp right of the node center and 8dp below it, right to 44dp left of
     * the center node, an arc from the oval's top (270°) clockwise by 90° to its right point at
     * center x - 8dp, node y + 44dp, then down to center y - 36dp. The straight run is a quarter
     * screen width minus 80dp: on a 1080 px screen at 3 px per dp, 270 - 240 = 30 px.
     */
    private fun initLeftTopPath() {
        val startPointX = mLtPosition[0] + circleRadioInner - lineCenterShortOffset
        val startPointY = mLtPosition[1] + lineOffset
        val lineToX = mCenterPosition[0] - circleRadioInner + lineCenterShortOffset - lineOffset
        val lineToY = mLtPosition[1] + lineOffset
        val centerLineToX = mCenterPosition[0] - lineOffset
        val centerLineToY = mCenterPosition[1] - circleRadioInner + lineCenterShortOffset
        val architecture = RectF(
            mCenterPosition[0] - (circleRadioInner - lineCenterShortOffset) * 2 - lineOffset,//左
            mLtPosition[1] + lineOffset,
            mCenterPosition[0] - lineOffset,//右
            mLtPosition[1] + (circleRadioInner - lineCenterShortOffset) * 2 + lineOffset
        )

        //左上角线
        leftTopLinePath.reset()
        leftTopLinePath.moveTo(startPointX, startPointY)
        leftTopLinePath.lineTo(lineToX, lineToY)
        leftTopLinePath.arcTo(architecture,270f,90f)
        leftTopLinePath.lineTo(centerLineToX,centerLineToY)
        // This moveTo opens an empty second contour; PathMeasure measures only the first contour,
        // so the animated length is unchanged.
        leftTopLinePath.moveTo(centerLineToX, centerLineToY)

        resetLeftTopAnimation(mLeftTopIsRevert)
    }

    /**
     * Same rebuild sequence as resetLeftBottomAnimation, writing into mCurrentLTPosition.
     */
    private fun resetLeftTopAnimation(isRevert: Boolean) {
        if (mLeftTopLineAnimation == null) return
        mLeftTopLineAnimation.removeAllUpdateListeners()
        val wasRunning = mLeftTopLineAnimation.isRunning
        mLeftTopLineAnimation.cancel()
        mLeftTopIsRevert = isRevert
        leftTopLinePathMeasure = PathMeasure(leftTopLinePath, false)
        if (isRevert) {
            mLeftTopLineAnimation = ValueAnimator.ofFloat(leftTopLinePathMeasure.length, 0f)
        } else {
            mLeftTopLineAnimation = ValueAnimator.ofFloat(0f, leftTopLinePathMeasure.length)
        }
        mLeftTopLineAnimation.duration = 3000L
        mLeftTopLineAnimation.interpolator = LinearInterpolator()
        mLeftTopLineAnimation.repeatCount = ValueAnimator.INFINITE
        mLeftTopLineAnimation.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            leftTopLinePathMeasure.getPosTan(animatedValue, mCurrentLTPosition, null)
            invalidate()
        }
        if (wasRunning) mLeftTopLineAnimation.start()
    }

    /**
     * Same contract as startLeftBottomLineMove, for the top-left dot; this one also logs the
     * direction.
     */
    fun startLeftTopLineMove(direction: Boolean) { //左上角
        Log.d("本地模式", "startLeftTopLineMove: 流向：$direction")
        resetLeftTopAnimation(direction)
        mLeftTopDoptPaint.alpha = 255
        if (mLeftTopLineAnimation.isRunning) {
            mLeftTopLineAnimation.cancel()
            mLeftTopLineAnimation.start()
        } else {
            mLeftTopLineAnimation.start()
        }
    }

    fun isRunningLeftTopLine(): Boolean { //左上角
        return mLeftTopLineAnimation.isRunning
    }

    /**
     * Same as stopLeftBottomLineMove, for the top-left dot.
     */
    fun stopLeftTopLineMove() { //左上角
        mLeftTopDoptPaint.alpha = 0
        mLeftTopLineAnimation.cancel()
        invalidate()
    }

    /******************左上角点************************************************************************************ */
    @Synchronized
    fun setLtRun(run: Boolean) {
        // Starting needs both run and ltShow; any other combination takes the stop branch. The
        // isLTPlay guard keeps a repeated call from posting a second copy of the runnable, which
        // would run two chains and double the step rate. Stopping clears the flag, zeroes the ring
        // alpha, redraws and drops queued posts.
        if (run && ltShow) {
            if (!isLTPlay) {
                isLTPlay = true
                post(mLTRunnable)
            }
        } else {
            isLTPlay = false
            LTOuterAlpha = 0
            mLtOuterPaint.alpha = LTOuterAlpha
            invalidate()
            removeCallbacks(mLTRunnable)
        }
    }

    /**
     * Read by mLTRunnable on each tick; clearing it ends the chain at the next tick even if a post
     * is still queued.
     */
    var isLTPlay = false
    /**
     * Each tick, 100 ms apart, moves the ring alpha by 17: up from 0 and, once it reaches 153 (the
     * first multiple of 17 at or above 150), back down; at 0 it turns up again. One up-and-down
     * cycle is 18 ticks, about 1.8 s. It reposts itself until isLTPlay is false.
     */
    private val mLTRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isLTPlay) {
                if (!LTrevert)
                    LTOuterAlpha += 17
                else
                    LTOuterAlpha -= 17
                if (LTOuterAlpha >= 255 - 105) {
                    LTrevert = true
                }
                if (LTOuterAlpha <= 0) {
                    LTrevert = false
                }
                mLtOuterPaint.alpha = LTOuterAlpha
                invalidate()
                postDelayed(this, 100L)
            } else {
                removeCallbacks(this)
            }
        }
    }

    /**
     * 设置文本框内容
     */
    fun setLtText(text: String) {
        // Replaces only the inner value text; the outer label keeps its resource string.
        ltValue = text
        invalidate()
    }

    /******************右上角点************************************************************************************ */
    @Synchronized
    fun setRtRun(run: Boolean) {
        // Same start and stop rules as setLtRun, for the top-right ring.
        if (run && rtShow) {
            if (!isRTPlay) {
                isRTPlay = true
                post(mRTRunnable)
            }
        } else {
            isRTPlay = false
            RTOuterAlpha = 0
            mRtOuterPaint.alpha = RTOuterAlpha
            invalidate()
            removeCallbacks(mRTRunnable)
        }
    }

    var isRTPlay = false
    /**
     * Same 0..153 cycle in steps of 17 as mLTRunnable.
     */
    private val mRTRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isRTPlay) {
                if (!RTrevert)
                    RTOuterAlpha += 17
                else
                    RTOuterAlpha -= 17
                if (RTOuterAlpha >= 255 - 105) {
                    RTrevert = true
                }
                if (RTOuterAlpha <= 0) {
                    RTrevert = false
                }
                mRtOuterPaint.alpha = RTOuterAlpha
                invalidate()
                postDelayed(this, 100L)
            } else {
                removeCallbacks(this)
            }
        }
    }

    /**
     * 设置文本框内容
     */
    fun setRtText(text: String) {
        rtValue = text
        invalidate()
    }

    /******************左下角点************************************************************************************ */
    @Synchronized
    fun setLbRun(run: Boolean) {
        // Same start and stop rules as setLtRun, for the bottom-left ring.
        if (run && lbShow) {
            if (!isLBPlay) {
                isLBPlay = true
                post(mLBRunnable)
            }
        } else {
            isLBPlay = false
            LBOuterAlpha = 0
            mLbOuterPaint.alpha = LBOuterAlpha
            invalidate()
            removeCallbacks(mLBRunnable)
        }
    }

    var isLBPlay = false
    /**
     * Same 0..153 cycle in steps of 17 as mLTRunnable.
     */
    private val mLBRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isLBPlay) {
                if (!LBrevert)
                    LBOuterAlpha += 17
                else
                    LBOuterAlpha -= 17
                if (LBOuterAlpha >= 255 - 105) {
                    LBrevert = true
                }
                if (LBOuterAlpha <= 0) {
                    LBrevert = false
                }
                mLbOuterPaint.alpha = LBOuterAlpha
                invalidate()
                postDelayed(this, 100L)
            } else {
                removeCallbacks(this)
            }
        }
    }

    /**
     * 设置文本框内容
     */
    fun setLbText(text: String) {
        lbValue = text
        invalidate()
    }

    /******************右下角点************************************************************************************ */
    @Synchronized
    fun setRbRun(run: Boolean) {
        // Same start and stop rules as setLtRun, for the bottom-right ring.
        if (run && rbShow) {
            if (!isRBPlay) {
                isRBPlay = true
                post(mRBRunnable)
            }
        } else {
            isRBPlay = false
            RBOuterAlpha = 0
            mRbOuterPaint.alpha = RBOuterAlpha
            invalidate()
            removeCallbacks(mRBRunnable)
        }
    }

    var isRBPlay = false
    /**
     * Same 0..153 cycle in steps of 17 as mLTRunnable.
     */
    private val mRBRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isRBPlay) {
                if (!RBrevert) RBOuterAlpha += 17 else RBOuterAlpha -= 17
                if (RBOuterAlpha >= 255 - 105) {
                    RBrevert = true
                }
                if (RBOuterAlpha <= 0) {
                    RBrevert = false
                }
                mRbOuterPaint.alpha = RBOuterAlpha
                invalidate()
                postDelayed(this, 100L)
            } else {
                removeCallbacks(this)
            }
        }
    }

    /**
     * 设置文本框内容
     */
    fun setRbText(text: String) {
        rbValue = text
        invalidate()
    }

    var isCenterPlay = false
    /**
     * Center pulse with the same 0..153 cycle, stepping mCenterOuterPaint.
     */
    private val mCenterRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isCenterPlay) {
                if (!CenterRevert)
                    centerOuterAlpha += 17
                else
                    centerOuterAlpha -= 17
                if (centerOuterAlpha >= 255 - 105) {
                    CenterRevert = true
                }
                if (centerOuterAlpha <= 0) {
                    CenterRevert = false
                }
                mCenterOuterPaint.alpha = centerOuterAlpha
                invalidate()
                postDelayed(this, 100L)
            } else {
                removeCallbacks(this)
            }
        }
    }

    /**
     * 全部开启或关闭
     */
    @Synchronized
    fun setAllRun(run: Boolean) {
        // Applies one flag to all five pulses; a corner still needs its show flag to start, so
        // hidden corners are stopped even when run is true. The dot animators are not touched.
        setLtRun(run)
        setRtRun(run)
        setLbRun(run)
        setRbRun(run)
        setCenterRun(run)
    }

    @Synchronized
    fun setCenterRun(run: Boolean) {
        // No show check here: the center pulses whenever run is true.
        if (run) {
            if (!isCenterPlay) {
                isCenterPlay = true
                post(mCenterRunnable)
            }
        } else {
            isCenterPlay = false
            centerOuterAlpha = 0
            mCenterOuterPaint.alpha = centerOuterAlpha
            invalidate()
            removeCallbacks(mCenterRunnable)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The suggested minimums only act as a floor in the UNSPECIFIED case; the super call's
        // result is replaced by setMeasuredDimension.
        var width = suggestedMinimumWidth
        var heigth = suggestedMinimumHeight
        val measureWidth = measureWidth(width, widthMeasureSpec)
        val measureHeight = measureHeight(heigth, heightMeasureSpec)
        setMeasuredDimension(measureWidth, measureHeight)
    }

    /**
     * 获取View宽
     */
    private fun measureWidth(defaultWidth: Int, widthMeasureSpec: Int): Int {
        var result = defaultWidth
        val specMode = MeasureSpec.getMode(widthMeasureSpec)
        val specSize = MeasureSpec.getSize(widthMeasureSpec)
        // AT_MOST returns the full screen width even if the parent offers less, matching the
        // screen-based geometry; EXACTLY takes the given size; UNSPECIFIED takes the larger of
        // minimum and spec size.
        result = when (specMode) {
            MeasureSpec.AT_MOST -> ScreenUtils.getScreenWidth()
            MeasureSpec.EXACTLY -> specSize
            else -> {
                max(defaultWidth, specSize)
            }
        }
        return result
    }

    /**
     * 获取View高
     */
    private fun measureHeight(defaultHeight: Int, heightMeasureSpec: Int): Int {
        var result = defaultHeight
        val specMode = MeasureSpec.getMode(heightMeasureSpec)
        val specSize = MeasureSpec.getSize(heightMeasureSpec)
        result = when (specMode) {
            // 320dp is twice the center's 160dp y, so the center node sits midway; bottom nodes at
            // 260dp with their 37dp circles and 10 px ring end near 297dp plus 10 px, inside this
            // height.
            MeasureSpec.AT_MOST -> SizeUtils.dp2px(320f)
            MeasureSpec.EXACTLY ->
                specSize
            else -> {
                max(defaultHeight, specSize)
            }
        }
        return result
    }

    /**
     * Removes every queued pulse tick and cancels the four dot animators; play flags, revert flags
     * and paint alphas keep their values.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(mLTRunnable)
        removeCallbacks(mRTRunnable)
        removeCallbacks(mLBRunnable)
        removeCallbacks(mRBRunnable)
        removeCallbacks(mCenterRunnable)
        mLeftTopLineAnimation!!.cancel()
        mRightTopLineAnimation!!.cancel()
        mLeftBottomLineAnimation!!.cancel()
        mRightBottomLineAnimation!!.cancel()
    }
}
