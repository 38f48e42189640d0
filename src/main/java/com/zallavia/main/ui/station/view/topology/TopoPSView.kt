/*
 * Draws an energy-flow diagram with five nodes: a centre node at (w/2, h/3), two side nodes level
 * with it at 1/8 and 7/8 of the width (PV, grid), and two lower nodes at 2/3 of the height plus
 * 32dp (battery, load). Each node is a gradient circle with an icon and a title/value text pair.
 * onSizeChanged fixes the node positions, rebuilds the radial shaders and builds four paths from
 * the outer nodes to the centre circle; onDraw then paints circles, icons, texts, the battery SOC
 * arc, the paths and one dot per path. start*LineMove gives a path a gradient and a looping
 * ValueAnimator that walks its dot along the path with PathMeasure, and stop*LineMove clears both.
 * set*Run separately posts a 100 ms Runnable chain that pulses an outer paint's alpha, while the
 * show flags gate every drawing step of their node.
 */
package com.zallavia.main.ui.station.view.topology

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import kotlin.math.max

class TopoPSView : View {

    constructor (context: Context) : super(context)

    constructor (context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Direction flags for the pulse Runnables: false while the alpha climbs, true while it falls.
     * Only the Runnables flip them; set*Run(false) resets the alpha but leaves these flags as they
     * were.
     */
    var PVrevert = false
    var Gridrevert = false
    var Batteryrevert = false
    var Loadrevert = false
    var CenterRevert = false
    /**
     * Current pulse alpha of each outer paint, copied into that paint on every tick and set back
     * to 0 when the pulse is stopped.
     */
    var PVOuterAlpha = 0
    var GridOuterAlpha = 0
    var BatteryOuterAlpha = 0
    var LoadOuterAlpha = 0
    var centerOuterAlpha = 0
    /**
     * Read by the matching Runnable on each tick; once false, the next tick ends the chain instead
     * of posting itself again.
     */
    var isPVPlay = false
    var isGridPlay = false
    var isBatteryPlay = false
    var isLoadPlay = false
    var isCenterPlay = false

    /**
     * When false, onDraw skips this node's circle, icon, texts, path and dot, and setLtRun will
     * not start its pulse. The setter invalidates, so the change shows on the next frame.
     */
    var PVShow = true
        set(value) {
            field = value
            invalidate()
        }

    var GirdShow = true
        set(value) {
            field = value
            invalidate()
        }

    var BatteryShow = true
        set(value) {
            field = value
            invalidate()
        }

    var LoadShow = true
        set(value) {
            field = value
            invalidate()
        }

    // Pulses the outer ring alpha between 0 and 150 every 100 ms while playing
    private val mLTRunnable = object : Runnable {
        // Trace from alpha 0 going up: nine ticks give 17, 34, … 153, and at 153 the flag flips;
        // nine more ticks bring it back to 0, where it flips again. One full cycle is 18 ticks,
        // about 1.8 s, and the peak is 153 rather than exactly 150.
        override fun run() {
            if (isPVPlay) {
                if (!PVrevert) {
                    PVOuterAlpha += 17
                } else {
                    PVOuterAlpha -= 17
                }

                if (PVOuterAlpha >= 150) {
                    PVrevert = true
                }

                if (PVOuterAlpha <= 0) {
                    PVrevert = false
                }
                mPVOuterPaint.alpha = PVOuterAlpha
                invalidate()
                // The chain lives only through this re-post; each tick schedules the next one 100
                // ms later.
                this@TopoPSView.postDelayed(this, 100)
            } else {
                // Drops any tick still queued for this Runnable once playing has been switched
                // off.
                this@TopoPSView.removeCallbacks(this)
            }
        }
    }

    /**
     * Same tick logic as mLTRunnable, driven by isGridPlay and Gridrevert and written into
     * mGridOuterPaint.
     */
    private val mRTRunnable = object : Runnable {
        override fun run() {
            if (isGridPlay) {
                if (!Gridrevert) {
                    GridOuterAlpha += 17
                } else {
                    GridOuterAlpha -= 17
                }

                if (GridOuterAlpha >= 150) {
                    Gridrevert = true
                }

                if (GridOuterAlpha <= 0) {
                    Gridrevert = false
                }
                mGridOuterPaint.alpha = GridOuterAlpha
                invalidate()
                this@TopoPSView.postDelayed(this, 100)
            } else {
                this@TopoPSView.removeCallbacks(this)
            }
        }
    }

    /**
     * Same tick logic for the battery node, written into mBatteryOuterPaint.
     */
    private val mLBRunnable = object : Runnable {
        override fun run() {
            if (isBatteryPlay) {
                if (!Batteryrevert) {
                    BatteryOuterAlpha += 17
                } else {
                    BatteryOuterAlpha -= 17
                }

                if (BatteryOuterAlpha >= 150) {
                    Batteryrevert = true
                }

                if (BatteryOuterAlpha <= 0) {
                    Batteryrevert = false
                }
                mBatteryOuterPaint.alpha = BatteryOuterAlpha
                invalidate()
                this@TopoPSView.postDelayed(this, 100)
            } else {
                this@TopoPSView.removeCallbacks(this)
            }
        }
    }

    /**
     * Same tick logic for the load node, written into mLoadOuterPaint.
     */
    private val mRBRunnable = object : Runnable {
        override fun run() {
            if (isLoadPlay) {
                if (!Loadrevert) {
                    LoadOuterAlpha += 17
                } else {
                    LoadOuterAlpha -= 17
                }

                if (LoadOuterAlpha >= 150) {
                    Loadrevert = true
                }

                if (LoadOuterAlpha <= 0) {
                    Loadrevert = false
                }
                mLoadOuterPaint.alpha = LoadOuterAlpha
                invalidate()
                this@TopoPSView.postDelayed(this, 100)
            } else {
                this@TopoPSView.removeCallbacks(this)
            }
        }
    }

    /**
     * Value strings drawn under each title, set through the set*Text methods. BatterySocValue is
     * never drawn as text; drawBatteryCircle parses it to get the length of the SOC arc.
     */
    var PVValue = "0.000"
    var GridValue = "0.000"
    var BatteryValue = "0.000"
    var BatterySocValue = "0.000"
    var LoadValue = "0.000"
    /**
     * Default titles: a localised string resource followed by "(kW)". The set*Title methods
     * replace them.
     */
    var PVOutValue = context.resources.getString(R.string.流图_光伏) + "(kW)"
    var GridOutValue = context.resources.getString(R.string.流图_电网) + "(kW)"
    var BatteryOutValue = context.resources.getString(R.string.流图_电池) + "(kW)"
    var LoadOutValue = context.resources.getString(R.string.流图_负载) + "(kW)"


    /**
     * Every text setter only stores the string and invalidates. No relayout is requested, because
     * the measured size never depends on the text.
     */
    fun setPVText(text: String) {
        PVValue = text
        invalidate()
    }

    fun setPvTitle(text: String) {
        PVOutValue = text
        invalidate()
    }

    fun setGridTitle(text: String) {
        GridOutValue = text
        invalidate()
    }

    fun setGridText(text: String) {
        GridValue = text
        invalidate()
    }

    fun setBatteryTitle(text: String) {
        BatteryOutValue = text
        invalidate()
    }

    fun setBatteryText(text: String) {
        BatteryValue = text
        invalidate()
    }

    fun setLoadTitle(text: String) {
        LoadOutValue = text
        invalidate()
    }

    fun setLoadText(text: String) {
        LoadValue = text
        invalidate()
    }

    /**
     * The inner radius is 22dp. The outer radius adds 10 raw pixels rather than dp, so the ring
     * around a node is 10 px wide at any density.
     */
    private val circleRadioInner = SizeUtils.dp2px(22f).toFloat()
    private val circleRadioOuter = SizeUtils.dp2px(22f).toFloat() + 10f
    internal val circleInnerWidth = SizeUtils.dp2px(1f).toFloat()
    /**
     * Stroke width shared by all four flow paths: 1dp plus 15 raw pixels.
     */
    internal val circleOuterWidth = SizeUtils.dp2px(1f).toFloat() + 15f

    /**
     * Painted under each node's radial gradient, so the gradient fades to white instead of to
     * whatever lies behind the view.
     */
    private val mWhiteCirclePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
        }
    }

    private val mIconPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            reset()
        }

    }

    /**
     * Each drawable is turned into a bitmap once, when the view is constructed; its size then
     * drives the icon offsets.
     */
    private val PVBitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(resources, R.drawable.img_tupuq_fadiangonglv, null))
    /**
     * Computed from the node centre, and again on every size change. The bitmap's height is
     * subtracted from x and its width from y, each divided by 3 in integer arithmetic.
     */
    private val PVIconPosition by lazy {
        val bitmapW = PVBitmap.width
        val bitmapH = PVBitmap.height
        floatArrayOf(mPVPosition[0] - bitmapH / 3, mPVPosition[1] - bitmapW / 3)
    }

    private val GridBitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(resources, R.drawable.img_tupuq_dianwang, null))
    /**
     * Grid icon offset, built the same way as PVIconPosition. Example: a node at (945, 320) with a
     * 60×60 bitmap gives (925, 300), because 60 / 3 = 20.
     */
    private val rtIconPosition by lazy {
        val bitmapW = GridBitmap.width
        val bitmapH = GridBitmap.height
        floatArrayOf(mGridPosition[0] - bitmapH / 3, mGridPosition[1] - bitmapW / 3)
    }

    private val BatteryBitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(resources, R.drawable.img_tupuq_dianchi_topo, null))
    /**
     * Battery icon offset, built with the same integer-divided rule from mBatteryPosition.
     */
    private val BatteryIconPosition by lazy {
        val bitmapW = BatteryBitmap.width
        val bitmapH = BatteryBitmap.height
        floatArrayOf(mBatteryPosition[0] - bitmapH / 3, mBatteryPosition[1] - bitmapW / 3)
    }

    internal val LoadBitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(resources, R.drawable.img_tupuq_fuzai, null))
    private val LoadIconPosition by lazy {
        val bitmapW = LoadBitmap.width
        val bitmapH = LoadBitmap.height
        floatArrayOf(mLoadPosition[0] - bitmapH / 3, mLoadPosition[1] - bitmapW / 3)
    }

    internal val centerBitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(resources, R.drawable.img_tupuq_shebei, null))
    /**
     * Centre icon offset, built from mCenterPosition by the same rule. onSizeChanged rewrites it
     * in place.
     */
    private val centerIconPosition by lazy {
        val bitmapW = centerBitmap.width
        val bitmapH = centerBitmap.height
        floatArrayOf(mCenterPosition[0] - bitmapH / 3, mCenterPosition[1] - bitmapW / 3)
    }


    /**
     * Every node position is a lazy value, computed from width and height the first time it is
     * read. onSizeChanged writes the new size's values into the same arrays and sets the radial
     * shaders built from them again.
     */
    val mCenterPosition by lazy { floatArrayOf(width / 2f, height.toFloat() / 3) }
    /**
     * Radial gradient from the blue colour at the node centre to transparent at the inner radius;
     * CLAMP keeps everything beyond that radius transparent. The shader's centre is fixed, so it
     * has to be rebuilt whenever the node moves, which onSizeChanged does.
     */
    private val mCenterInnerPaint by lazy {
        Paint().apply {
            setShader(RadialGradient(mCenterPosition[0], mCenterPosition[1], circleRadioInner, ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_805dbdff, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        }
    }
    /**
     * Same gradient spread over the outer radius. mCenterRunnable pulses this paint's alpha, and
     * onDraw draws it on every frame.
     */
    private val mCenterOuterPaint by lazy {
        Paint().apply {
            setShader(RadialGradient(mCenterPosition[0], mCenterPosition[1], circleRadioOuter, ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_805dbdff, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        }
    }

    /**
     * Example on a 1080×960 view: PV at (135, 320), grid at (945, 320), centre at (540, 320). Both
     * top nodes share the centre's y, and the path builders rely on that.
     */
    internal val mPVPosition by lazy { floatArrayOf(width / 8f, height.toFloat() / 3f) }
    private val mPVInnerPaint by lazy {
        Paint().apply {
            setShader(RadialGradient(mPVPosition[0], mPVPosition[1], circleRadioInner, ResourcesCompat.getColor(resources, R.color.kh_topo_color_yellow_fbba7a, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        }
    }
    private val mPVOuterPaint by lazy {
        Paint().apply {
            setShader(RadialGradient(mPVPosition[0], mPVPosition[1], circleRadioOuter, ResourcesCompat.getColor(resources, R.color.kh_topo_color_yellow_fbba7a, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        }
    }

    /**
     * Grid node mirrors PV across the vertical centre line: x is 7/8 of the width, y is a third of
     * the height.
     */
    internal val mGridPosition by lazy { floatArrayOf((width * 7) / 8f, height.toFloat() / 3f) }
    private val mGridInnerPaint by lazy {
        Paint().apply {
            setShader(RadialGradient(mGridPosition[0], mGridPosition[1], circleRadioInner, ResourcesCompat.getColor(resources, R.color.kh_topo_color_purple_a273ff, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        }
    }
    private val mGridOuterPaint by lazy {
        Paint().apply {
            setShader(RadialGradient(mGridPosition[0], mGridPosition[1], circleRadioOuter, ResourcesCompat.getColor(resources, R.color.kh_topo_color_purple_a273ff, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        }
    }

    /**
     * The lower nodes sit at 2/3 of the height plus 32dp. Example at density 3 on a 960 px tall
     * view: y = 640 + 96 = 736.
     */
    internal val mBatteryPosition by lazy { floatArrayOf(width / 8f, (height * 2) / 3f + SizeUtils.dp2px(32f)) }
    private val mBatteryInnerPaint by lazy {
        Paint().apply {
            setShader(RadialGradient(mBatteryPosition[0], mBatteryPosition[1], circleRadioInner, ResourcesCompat.getColor(resources, R.color.kh_topo_color_orange_ffa16e, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        }
    }
    private val mBatteryOuterPaint by lazy {
        Paint().apply {
            setShader(RadialGradient(mBatteryPosition[0], mBatteryPosition[1], circleRadioOuter, ResourcesCompat.getColor(resources, R.color.kh_topo_color_orange_ffa16e, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        }
    }

    /**
     * Load node mirrors the battery node: x is 7/8 of the width, at the same lower y.
     */
    internal val mLoadPosition by lazy { floatArrayOf((width * 7) / 8f, (height * 2) / 3f + SizeUtils.dp2px(32f)) }
    private val mLoadInnerPaint by lazy {
        Paint().apply {
            setShader(RadialGradient(mLoadPosition[0], mLoadPosition[1], circleRadioInner, ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_68b1df, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        }
    }
    private val mLoadOuterPaint by lazy {
        Paint().apply {
            setShader(RadialGradient(mLoadPosition[0], mLoadPosition[1], circleRadioOuter, ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_68b1df, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        }
    }

    /**
     * Bold paint for the value line under each title. onDraw also measures the battery title with
     * it when it sets isLeftShow.
     */
    private val mTextValuePaint by lazy {
        Paint().apply {
            textAlign = Paint.Align.LEFT
            //抗锯齿
            isAntiAlias = true
            strokeWidth = 2f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = resources.getDimension(R.dimen.sp_16)
            color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_30384a, null)
        }
    }

    private val mSocGreenPaint by lazy {
        Paint().apply {
            textAlign = Paint.Align.LEFT
            //抗锯齿
            isAntiAlias = true
            strokeWidth = 2f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = resources.getDimension(R.dimen.sp_13)
            color = ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_31d9b7, null)
        }
    }

    /**
     * Smaller, lighter paint for the title line drawn above each value.
     */
    private val mTextTitlePaint by lazy {
        Paint().apply {
            textAlign = Paint.Align.LEFT
            //抗锯齿
            isAntiAlias = true
            strokeWidth = 1f
            textSize = resources.getDimension(R.dimen.sp_10)
            color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        }
    }

    /**
     * Each path paint starts as a plain grey stroke. start*LineMove sets a LinearGradient and
     * stop*LineMove clears it, and onSizeChanged reads a non-null shader as "this line is
     * running".
     */
    private val mPVLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleOuterWidth
            color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        }
    }

    private val mBatteryLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleOuterWidth
            color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        }
    }

    private val mGridLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleOuterWidth
            color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        }
    }
    /**
     * Load path paint. start/stopRightBottomLineMove set and clear its shader.
     */
    private val mFZLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleOuterWidth
            color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        }
    }


    /**
     * init*Path rebuilds these paths in place with reset(), so every PathMeasure built on them has
     * to be made again afterwards; reset*Animation does that.
     */
    val PVLinePath = Path()

    val GridLinePath = Path()

    val BatteryLinePath = Path()

    val LoadLinePath = Path()


    /**
     * Placeholder animators with no listener until reset*Animation replaces them. They are set to
     * null on detach and recreated on attach.
     */
    private var mPVLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    private var mGridLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    private var mBatteryLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    private var mLoadLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    // The direction each line was last started with, for starting it again after a size change.
    private var PVLineDirection = true
    private var GridLineDirection = true
    private var BatteryLineDirection = true
    private var LoadLineDirection = true


    /**
     * Assigned in reset*Animation, which always runs before the animator whose listener reads it
     * is started.
     */
    private lateinit var PVLinePathMeasure: PathMeasure
    /**
     * getPosTan writes the dot centre here on every animator frame, and onDraw reads it. It stays
     * (0, 0) until the first frame, while the dot is still hidden at alpha 0.
     */
    private var mCurrentPVPosition = floatArrayOf(0f, 0f)

    private lateinit var GridLinePathMeasure: PathMeasure
    private var mCurrentGridPosition = floatArrayOf(0f, 0f)


    private lateinit var BatteryLinePathMeasure: PathMeasure
    private var mCurrentBatteryPosition = floatArrayOf(0f, 0f)

    private lateinit var LoadLinePathMeasure: PathMeasure
    private var mCurrentLoadPosition = floatArrayOf(0f, 0f)


    /**
     * Alpha 0 keeps the dot invisible until start*LineMove sets it to 255; stop*LineMove sets it
     * back to 0. onDraw replaces the shader on every draw.
     */
    private var mPVDotPaint = Paint().apply {
        isAntiAlias = true
        alpha = 0
    }
    private var mGridDotPaint = Paint().apply {
        isAntiAlias = true
        alpha = 0
    }
    private var mBatteryDotPaint = Paint().apply {
        isAntiAlias = true
        alpha = 0
    }
    private var mLoadDotPaint = Paint().apply {
        isAntiAlias = true
        alpha = 0
    }

    /**
     * Lines reach the centre 8dp above or below its centre y. The corner arcs have radius r − 8dp,
     * which is 14dp with a 22dp inner radius.
     */
    val lineOffset = SizeUtils.dp2px(8f).toFloat()

    /**
     * Tripled where it is used, so the line ends sit 1.5dp inside the centre circle's edge.
     */
    val lineCenterShortOffset = SizeUtils.dp2px(0.5f).toFloat()

    /**
     * Draw order sets the stacking: circles, then icons, then texts and the SOC arc, then paths,
     * then dots on top. The centre node is always drawn; an outer node is drawn only while its
     * show flag is true.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // White first, the gradient over it, then the outer ring whose alpha the centre pulse
        // controls.
        canvas?.drawCircle(mCenterPosition[0], mCenterPosition[1], circleRadioInner, mWhiteCirclePaint)
        canvas?.drawCircle(mCenterPosition[0], mCenterPosition[1], circleRadioInner, mCenterInnerPaint)
        canvas?.drawCircle(mCenterPosition[0], mCenterPosition[1], circleRadioOuter, mCenterOuterPaint)

        if (PVShow) {
            canvas?.drawCircle(mPVPosition[0], mPVPosition[1], circleRadioInner, mWhiteCirclePaint)
            canvas?.drawCircle(mPVPosition[0], mPVPosition[1], circleRadioInner, mPVInnerPaint)
        }
        if (GirdShow) {
            canvas?.drawCircle(mGridPosition[0], mGridPosition[1], circleRadioInner, mWhiteCirclePaint)
            canvas?.drawCircle(mGridPosition[0], mGridPosition[1], circleRadioInner, mGridInnerPaint)

        }
        if (BatteryShow) {
            canvas?.drawCircle(mBatteryPosition[0], mBatteryPosition[1], circleRadioInner, mWhiteCirclePaint)
            canvas?.drawCircle(mBatteryPosition[0], mBatteryPosition[1], circleRadioInner, mBatteryInnerPaint)
        }
        if (LoadShow) {
            canvas?.drawCircle(mLoadPosition[0], mLoadPosition[1], circleRadioInner, mWhiteCirclePaint)
            canvas?.drawCircle(mLoadPosition[0], mLoadPosition[1], circleRadioInner, mLoadInnerPaint)
        }

        // Icons go after all the circles, so no later circle covers them.
        if (PVShow) {
            canvas?.drawBitmap(PVBitmap, PVIconPosition[0], PVIconPosition[1], mIconPaint)
        }

        if (GirdShow) {
            canvas?.drawBitmap(GridBitmap, rtIconPosition[0], rtIconPosition[1], mIconPaint)
        }

        if (BatteryShow) {
            canvas?.drawBitmap(BatteryBitmap, BatteryIconPosition[0], BatteryIconPosition[1], mIconPaint)
        }

        if (LoadShow) {
            canvas?.drawBitmap(LoadBitmap, LoadIconPosition[0], LoadIconPosition[1], mIconPaint)
        }

        canvas?.drawBitmap(centerBitmap, centerIconPosition[0], centerIconPosition[1], mIconPaint)

        var textV = mTextValuePaint

        var textVHalf = textV.measureText(PVValue)
        var textVVHalf = Math.abs(textV.ascent() + textV.descent())
        var textT = mTextTitlePaint
        // PV text starts dp_10 to the right of the circle edge. The title baseline is dp_5 above
        // the node's centre line and the value baseline dp_15 below it.
        if (PVShow) {
            var textTHalf = textV.measureText(PVOutValue)
            canvas?.drawText(PVOutValue, mPVPosition[0] + circleRadioInner + resources.getDimension(R.dimen.dp_10), mPVPosition[1] - resources.getDimension(R.dimen.dp_5), mTextTitlePaint)
            canvas?.drawText(PVValue, mPVPosition[0] + circleRadioInner + resources.getDimension(R.dimen.dp_10), mPVPosition[1] + resources.getDimension(R.dimen.dp_15), mTextValuePaint)
        }

        // Grid text sits left of its node, and both lines start at the same x, set by the wider
        // string. Example: value 60 px and title 80 px give x = gx − r − 80 − dp_10, so the title
        // ends dp_10 before the circle edge.
        if (GirdShow) {
            var gridValueHalf = textV.measureText(GridValue)
            var gridTitleHalf = textT.measureText(GridOutValue)
            var gridValue = if (gridValueHalf > gridTitleHalf) gridValueHalf else gridTitleHalf

            canvas?.drawText(GridValue, mGridPosition[0] - circleRadioInner - gridValue - resources.getDimension(R.dimen.dp_10), mGridPosition[1] + resources.getDimension(R.dimen.dp_15), mTextValuePaint)
            canvas?.drawText(GridOutValue, mGridPosition[0] - circleRadioInner - gridValue - resources.getDimension(R.dimen.dp_10), mGridPosition[1] - resources.getDimension(R.dimen.dp_5), mTextTitlePaint)
        }

        var isLeftShow = false
        if (BatteryShow) {
            // True when the battery title, measured with the value paint and placed like the PV
            // text, would reach past the centre's x. The load block reads it to keep the two texts
            // apart.
            isLeftShow = (mBatteryPosition[0] + circleRadioInner + resources.getDimension(R.dimen.dp_10) + mTextValuePaint.measureText(BatteryOutValue)) > mCenterPosition[0]
            canvas?.drawText(BatteryOutValue, mBatteryPosition[0] + circleRadioInner + resources.getDimension(R.dimen.dp_10), mBatteryPosition[1] - resources.getDimension(R.dimen.dp_5), mTextTitlePaint)
            // Battery text uses the same offsets as the PV text. The SOC ring is drawn inside the
            // node right after it.
            canvas?.drawText(BatteryValue, mBatteryPosition[0] + circleRadioInner + resources.getDimension(R.dimen.dp_10), mBatteryPosition[1] + resources.getDimension(R.dimen.dp_15), mTextValuePaint)
            //画进度条
            drawBatteryCircle(canvas)
        }

        if (LoadShow) {
            var gridValueHalf = textV.measureText(LoadValue)
            var gridTitleHalf = textT.measureText(LoadOutValue)
            var gridValue = if (gridValueHalf > gridTitleHalf) gridValueHalf else gridTitleHalf
            // True when the load text's left edge, with a dp_13 gap, would fall left of the
            // centre's x. The two load lines move down by dp_16 only when this and isLeftShow are
            // both true.
            var isLeftShowTemp = (mLoadPosition[0] - circleRadioInner - gridValue - resources.getDimension(R.dimen.dp_13)) < mCenterPosition[0]
            if (!isLeftShow || !isLeftShowTemp) {
                canvas?.drawText(LoadOutValue, mLoadPosition[0] - circleRadioInner - gridValue - resources.getDimension(R.dimen.dp_10), mLoadPosition[1] - resources.getDimension(R.dimen.dp_5), mTextTitlePaint)

                canvas?.drawText(LoadValue, mLoadPosition[0] - circleRadioInner - gridValue - resources.getDimension(R.dimen.dp_10), mLoadPosition[1] + resources.getDimension(R.dimen.dp_15), mTextValuePaint)
            } else {
                // Shifted placement: both baselines move down by dp_16, and x is the same as in
                // the normal case.
                canvas?.drawText(LoadOutValue, mLoadPosition[0] - circleRadioInner - gridValue - resources.getDimension(R.dimen.dp_10), mLoadPosition[1] - resources.getDimension(R.dimen.dp_5) + resources.getDimension(R.dimen.dp_16), mTextTitlePaint)

                canvas?.drawText(LoadValue, mLoadPosition[0] - circleRadioInner - gridValue - resources.getDimension(R.dimen.dp_10), mLoadPosition[1] + resources.getDimension(R.dimen.dp_15) + resources.getDimension(R.dimen.dp_16), mTextValuePaint)
            }
        }

        // Paths are drawn after the texts, so a line crossing a text covers it.
        if (PVShow) {
            canvas!!.drawPath(PVLinePath, mPVLinePaint)
        }

        if (GirdShow) {
            canvas!!.drawPath(GridLinePath, mGridLinePaint)
        }

        if (BatteryShow) {
            canvas!!.drawPath(BatteryLinePath, mBatteryLinePaint)

        }

        if (LoadShow) {
            canvas!!.drawPath(LoadLinePath, mFZLinePaint)
        }




        if (PVShow) {
            // A RadialGradient's centre is fixed, so a new shader is made at the dot's current
            // position on each draw. Its 6dp radius inside a 7dp circle leaves the outer 1dp
            // transparent.
            mPVDotPaint.setShader(RadialGradient(mCurrentPVPosition[0], mCurrentPVPosition[1], SizeUtils.dp2px(6f).toFloat(), ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_38dab8, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
            canvas!!.drawCircle(mCurrentPVPosition[0], mCurrentPVPosition[1], SizeUtils.dp2px(7f).toFloat(), mPVDotPaint)
        }

        if (GirdShow) {
            mGridDotPaint.setShader(RadialGradient(mCurrentGridPosition[0], mCurrentGridPosition[1], SizeUtils.dp2px(6f).toFloat(), ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_38dab8, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
            canvas!!.drawCircle(mCurrentGridPosition[0], mCurrentGridPosition[1], SizeUtils.dp2px(7f).toFloat(), mGridDotPaint)
        }

        if (BatteryShow) {
            mBatteryDotPaint.setShader(RadialGradient(mCurrentBatteryPosition[0], mCurrentBatteryPosition[1], SizeUtils.dp2px(6f).toFloat(), ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_38dab8, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
            canvas!!.drawCircle(mCurrentBatteryPosition[0], mCurrentBatteryPosition[1], SizeUtils.dp2px(7f).toFloat(), mBatteryDotPaint)
        }

        if (LoadShow) {
            mLoadDotPaint.setShader(RadialGradient(mCurrentLoadPosition[0], mCurrentLoadPosition[1], SizeUtils.dp2px(6f).toFloat(), ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_38dab8, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
            canvas!!.drawCircle(mCurrentLoadPosition[0], mCurrentLoadPosition[1], SizeUtils.dp2px(7f).toFloat(), mLoadDotPaint)
        }
    }

    /**
     * Draws the battery SOC ring inside the battery node: a grey track with a green arc over it.
     * Both paints are created on every call.
     */
    private fun drawBatteryCircle(canvas: Canvas?) {
        var paint = Paint()
        paint.color = resources.getColor(R.color.kh_topo_color_gray_bcc6d6)
        paint.let {
            it.style = Paint.Style.STROKE
            //设置画笔的宽度
            it.strokeWidth = resources.getDimension(R.dimen.dp_3)
            //设置画笔抗锯齿
            it.isAntiAlias = true
            it.strokeCap = Paint.Cap.ROUND
        }

        // Square inset by dp_6 from the inner circle's bounds on every side, so the ring stays
        // inside the node.
        var rectF = RectF(mBatteryPosition[0] - circleRadioInner + resources.getDimension(R.dimen.dp_6), mBatteryPosition[1] - circleRadioInner + resources.getDimension(R.dimen.dp_6), mBatteryPosition[0] + circleRadioInner - resources.getDimension(R.dimen.dp_6), mBatteryPosition[1] + circleRadioInner - resources.getDimension(R.dimen.dp_6))
        // Starts at −80°, 10° clockwise past twelve o'clock, and sweeps 340° clockwise to −100°.
        // That leaves a 20° gap at the top.
        canvas?.drawArc(rectF, -80f, 340f, false, paint)

        var max = 340
        var floatSoc = NumberUtil.parseFloat(BatterySocValue)
        // Maps a percent onto the 340° sweep and caps it at 340. Example: "50" gives 170°, "120"
        // gives 408, which is capped to 340, and the default "0.000" gives an empty arc.
        var progress = floatSoc * max / 100
        progress = if (progress > max) max.toFloat() else progress
        var paint2 = Paint()
        paint2.color = resources.getColor(R.color.kh_topo_color_green_31d9b7);
        paint2.let {
            it.style = Paint.Style.STROKE
            //设置画笔的宽度
            it.strokeWidth = resources.getDimension(R.dimen.dp_3)
            //设置画笔抗锯齿
            it.isAntiAlias = true
            it.strokeCap = Paint.Cap.ROUND
        }
        // Drawn over the track from the same start angle, so the green part grows clockwise from
        // the gap.
        canvas?.drawArc(rectF, -80f, progress, false, paint2);
    }

    /**
     * Paths and the centre tap area are built here because they need the laid-out width and
     * height. Lazy values are computed only once, so the positions, icon positions and radial
     * shaders are refreshed here on every size change, and a line already started (even before
     * the first layout) is started again on its new path in its last direction.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Written into the existing lazy arrays rather than new ones, so every reader, including
        // the icon and shader builders, sees the new values.
        mCenterPosition[0] = w / 2f
        mCenterPosition[1] = h.toFloat() / 3
        mPVPosition[0] = w / 8f
        mPVPosition[1] = h.toFloat() / 3f
        mGridPosition[0] = (w * 7) / 8f
        mGridPosition[1] = h.toFloat() / 3f
        mBatteryPosition[0] = w / 8f
        // Same formula as the lazy battery position, recomputed from the new height.
        mBatteryPosition[1] = (h * 2) / 3f + SizeUtils.dp2px(32f)
        mLoadPosition[0] = (w * 7) / 8f
        mLoadPosition[1] = (h * 2) / 3f + SizeUtils.dp2px(32f)
        // Same integer-divided offsets as the lazy icon positions, recomputed for the new node
        // centres.
        PVIconPosition[0] = mPVPosition[0] - PVBitmap.height / 3
        PVIconPosition[1] = mPVPosition[1] - PVBitmap.width / 3
        rtIconPosition[0] = mGridPosition[0] - GridBitmap.height / 3
        rtIconPosition[1] = mGridPosition[1] - GridBitmap.width / 3
        BatteryIconPosition[0] = mBatteryPosition[0] - BatteryBitmap.height / 3
        BatteryIconPosition[1] = mBatteryPosition[1] - BatteryBitmap.width / 3
        LoadIconPosition[0] = mLoadPosition[0] - LoadBitmap.height / 3
        LoadIconPosition[1] = mLoadPosition[1] - LoadBitmap.width / 3
        centerIconPosition[0] = mCenterPosition[0] - centerBitmap.height / 3
        centerIconPosition[1] = mCenterPosition[1] - centerBitmap.width / 3
        // New shaders centred on the new positions. Replacing a shader leaves the paint's alpha
        // alone, so a pulse already running carries on.
        mCenterInnerPaint.setShader(RadialGradient(mCenterPosition[0], mCenterPosition[1], circleRadioInner, ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_805dbdff, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        mCenterOuterPaint.setShader(RadialGradient(mCenterPosition[0], mCenterPosition[1], circleRadioOuter, ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_805dbdff, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        mPVInnerPaint.setShader(RadialGradient(mPVPosition[0], mPVPosition[1], circleRadioInner, ResourcesCompat.getColor(resources, R.color.kh_topo_color_yellow_fbba7a, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        mPVOuterPaint.setShader(RadialGradient(mPVPosition[0], mPVPosition[1], circleRadioOuter, ResourcesCompat.getColor(resources, R.color.kh_topo_color_yellow_fbba7a, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        mGridInnerPaint.setShader(RadialGradient(mGridPosition[0], mGridPosition[1], circleRadioInner, ResourcesCompat.getColor(resources, R.color.kh_topo_color_purple_a273ff, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        mGridOuterPaint.setShader(RadialGradient(mGridPosition[0], mGridPosition[1], circleRadioOuter, ResourcesCompat.getColor(resources, R.color.kh_topo_color_purple_a273ff, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        mBatteryInnerPaint.setShader(RadialGradient(mBatteryPosition[0], mBatteryPosition[1], circleRadioInner, ResourcesCompat.getColor(resources, R.color.kh_topo_color_orange_ffa16e, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        mBatteryOuterPaint.setShader(RadialGradient(mBatteryPosition[0], mBatteryPosition[1], circleRadioOuter, ResourcesCompat.getColor(resources, R.color.kh_topo_color_orange_ffa16e, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        mLoadInnerPaint.setShader(RadialGradient(mLoadPosition[0], mLoadPosition[1], circleRadioInner, ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_68b1df, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        mLoadOuterPaint.setShader(RadialGradient(mLoadPosition[0], mLoadPosition[1], circleRadioOuter, ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_68b1df, null), ResourcesCompat.getColor(resources, R.color.transparent, null), Shader.TileMode.CLAMP))
        // initPath also rebuilds every animator as a stopped placeholder and cancels any that was
        // running. That is why running lines are started again just below.
        initPath()
        // A started line's paint has a gradient; stop*LineMove clears it.
        if (mPVLinePaint.shader != null) startLeftTopLineMove(PVLineDirection)
        if (mGridLinePaint.shader != null) startRightTopLineMove(GridLineDirection)
        if (mBatteryLinePaint.shader != null) startLeftBottomLineMove(BatteryLineDirection)
        if (mFZLinePaint.shader != null) startRightBottomLineMove(LoadLineDirection)
        // Tap target for the centre node. It is the square around the inner circle, so its corners
        // outside the circle also count.
        mCenterRect = RectF(mCenterPosition[0] - circleRadioInner, mCenterPosition[1] - circleRadioInner, mCenterPosition[0] + circleRadioInner, mCenterPosition[1] + circleRadioInner)
    }

    /**
     * Each builder also calls its reset*Animation, so afterwards all four animators are fresh and
     * stopped.
     */
    private fun initPath() {
        initLeftTopPath()
        initRightTopPath()
        initLeftBottomPath()
        initRightBottomPath()
    }

    /**
     * Traced with PV and the centre sharing y = cy: the path starts on PV's lower edge (cy + r)
     * and runs straight up to (px, cy − r). It then turns through a quarter arc of radius r −
     * lineOffset to (px + r − lineOffset, cy − lineOffset) and runs horizontally to just inside
     * the centre circle's left edge.
     */
    private fun initLeftTopPath() {
        val bLen = circleRadioInner - lineOffset
        PVLinePath.reset()
        PVLinePath.moveTo(mPVPosition[0], mPVPosition[1] + circleRadioInner)
        PVLinePath.lineTo(mPVPosition[0], mCenterPosition[1] - circleRadioInner)

        val rectF2 = RectF(mPVPosition[0], mCenterPosition[1] - circleRadioInner - bLen, mPVPosition[0] + bLen * 2, mCenterPosition[1] - lineOffset)
        // The 180° start is the rect's left point, which is the current point. Sweeping −90° turns
        // counter-clockwise to the rect's bottom point.
        PVLinePath.arcTo(rectF2, 180f, -90f)
        PVLinePath.lineTo(mCenterPosition[0] - circleRadioInner + lineCenterShortOffset * 3, mCenterPosition[1] - circleRadioInner + bLen)

        // Starts a second, empty contour. PathMeasure measures the first contour, so the dot's
        // route and length stay the same.
        PVLinePath.moveTo(mCenterPosition[0] - circleRadioInner + lineCenterShortOffset * 3, mCenterPosition[1] - circleRadioInner + bLen)
        // Rebuilds the measure on the new path and leaves a stopped reverse animator, which start*
        // later replaces with the chosen direction.
        resetLeftTopAnimation(true)
    }

    private fun resetLeftTopAnimation(isRevert: Boolean) {
        if (mPVLineAnimation == null) {
            return
        }
        // The old animator is cancelled and loses its listeners before being replaced, so it no
        // longer moves the dot or triggers redraws.
        mPVLineAnimation!!.cancel()
        mPVLineAnimation!!.removeAllUpdateListeners()
        // Has to follow any path rebuild; a PathMeasure made on the old shape would keep the old
        // length.
        PVLinePathMeasure = PathMeasure(PVLinePath, false)
        // true animates from the full length down to 0, so the dot travels from the centre end
        // back to the node; false runs from node to centre. Example: a 300 px path over 3000 ms
        // moves at 100 px/s.
        if (isRevert) {
            mPVLineAnimation = ValueAnimator.ofFloat(PVLinePathMeasure.length, 0f)
        } else {
            mPVLineAnimation = ValueAnimator.ofFloat(0f, PVLinePathMeasure.length)
        }
        mPVLineAnimation!!.duration = 3000
        mPVLineAnimation!!.interpolator = LinearInterpolator()
        // INFINITE repeats with the default restart mode, so after each pass the dot jumps back to
        // its start point.
        mPVLineAnimation!!.repeatCount = ValueAnimator.INFINITE
        mPVLineAnimation!!.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            PVLinePathMeasure.getPosTan(value, mCurrentPVPosition, null)
            invalidate()
        }
    }

    /**
     * The gradient runs horizontally from PV's right edge to the centre's left edge; CLAMP holds
     * the end colours outside that span. The node paints switch to the same yellow. The direction
     * is stored before the reset so onSizeChanged can start the line again the same way.
     */
    fun startLeftTopLineMove(direction: Boolean) {
        mPVLinePaint.setShader(LinearGradient(mPVPosition[0] + circleRadioInner, mCenterPosition[1], mCenterPosition[0] - circleRadioInner, mCenterPosition[1], ResourcesCompat.getColor(resources, R.color.kh_topo_color_yellow_ffe86d, null), ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_40a4d6, null), Shader.TileMode.CLAMP));
        mPVInnerPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_topo_color_yellow_ffe86d, null));
        mPVOuterPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_topo_color_yellow_ffe86d, null));
        PVLineDirection = direction
        resetLeftTopAnimation(direction)
        // Makes the dot visible. It stays hidden from a stop until this runs again.
        mPVDotPaint.alpha = 255
        if (mPVLineAnimation!!.isRunning) {
            mPVLineAnimation!!.cancel()
            mPVLineAnimation!!.start()
        } else {
            mPVLineAnimation!!.start()
        }
    }

    /**
     * Clearing the shader also marks the line as stopped for onSizeChanged. The animator is
     * cancelled, not dropped, so the last dot position is kept, but alpha 0 hides it.
     */
    fun stopLeftTopLineMove() {
        mPVLinePaint.setShader(null);
        mPVLinePaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null));
        mPVInnerPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null));
        mPVOuterPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null));

        mPVDotPaint.alpha = 0
        mPVLineAnimation!!.cancel()
        invalidate()
    }

    /**
     * removeCallbacks before post keeps a single tick chain; without it, a second call would run
     * two chains and double the pulse speed. A node hidden by its show flag is never pulsed.
     * Stopping sets alpha 0 at once instead of waiting for the chain to wind down.
     */
    fun setLtRun(run: Boolean) {
        if (run && PVShow) {
            isPVPlay = true
            removeCallbacks(mLTRunnable)
            post(mLTRunnable)
        } else {
            isPVPlay = false
            PVOuterAlpha = 0
            mPVOuterPaint.alpha = PVOuterAlpha
            invalidate()
            removeCallbacks(mLTRunnable)
        }
    }

    /**
     * Mirror of the PV path. It runs up from the grid node's lower edge, takes a clockwise quarter
     * arc from the rect's right point to its bottom point at (gx − sRadius, cy − lineOffset), then
     * runs left to 1.5dp inside the centre circle's right edge.
     */
    private fun initRightTopPath() {
        val sRadius = circleRadioInner - lineOffset

        GridLinePath.reset()
        GridLinePath.moveTo(mGridPosition[0], mGridPosition[1] + circleRadioInner)
        GridLinePath.lineTo(mGridPosition[0], mCenterPosition[1] - circleRadioInner)

        val rectF2 = RectF(mGridPosition[0] - sRadius * 2, mCenterPosition[1] - circleRadioInner - sRadius, mGridPosition[0], mCenterPosition[1] - circleRadioInner + sRadius)
        GridLinePath.arcTo(rectF2, 0f, 90f)

        GridLinePath.lineTo(mCenterPosition[0] + circleRadioInner - (lineCenterShortOffset * 3), mCenterPosition[1] - circleRadioInner + sRadius)
        resetRightTopAnimation(true)
    }

    private fun resetRightTopAnimation(isRevert: Boolean) {
        if (mGridLineAnimation == null) {
            return
        }
        // Cancelled and cleared of listeners before replacement, as in resetLeftTopAnimation.
        mGridLineAnimation!!.cancel()
        mGridLineAnimation!!.removeAllUpdateListeners()
        GridLinePathMeasure = PathMeasure(GridLinePath, false)
        if (isRevert) {
            mGridLineAnimation = ValueAnimator.ofFloat(GridLinePathMeasure.length, 0f)
        } else {
            mGridLineAnimation = ValueAnimator.ofFloat(0f, GridLinePathMeasure.length)
        }
        mGridLineAnimation!!.duration = 3000
        mGridLineAnimation!!.interpolator = LinearInterpolator()
        mGridLineAnimation!!.repeatCount = ValueAnimator.INFINITE
        mGridLineAnimation!!.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            GridLinePathMeasure.getPosTan(value, mCurrentGridPosition, null)
            invalidate()
        }
    }

    /**
     * Same steps as startLeftTopLineMove. This gradient runs from gx + r to cx − r, and the grid
     * node takes the purple colour.
     */
    fun startRightTopLineMove(direction: Boolean) {
        mGridLinePaint.setShader(LinearGradient(mGridPosition[0] + circleRadioInner, mCenterPosition[1], mCenterPosition[0] - circleRadioInner, mCenterPosition[1], ResourcesCompat.getColor(resources, R.color.kh_topo_color_purple_7a68ff, null), ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_40a4d6, null), Shader.TileMode.CLAMP));
        mGridInnerPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_topo_color_purple_7a68ff, null));
        mGridOuterPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_topo_color_purple_7a68ff, null));
        GridLineDirection = direction
        resetRightTopAnimation(direction)
        mGridDotPaint.alpha = 255
        if (mGridLineAnimation!!.isRunning) {
            mGridLineAnimation!!.cancel()
            mGridLineAnimation!!.start()
        } else {
            mGridLineAnimation!!.start()
        }
    }

    fun stopRightTopLineMove() {
        mGridLinePaint.setShader(null);
        // Back to the neutral grey, for the line and for both node paints.
        mGridLinePaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null));
        mGridInnerPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null));
        mGridOuterPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null));

        mGridDotPaint.alpha = 0
        mGridLineAnimation!!.cancel()
        invalidate()
    }

    fun setRtRun(run: Boolean) {
        if (run && GirdShow) {
            isGridPlay = true
            removeCallbacks(mRTRunnable)
            post(mRTRunnable)
        } else {
            isGridPlay = false
            GridOuterAlpha = 0
            mGridOuterPaint.alpha = GridOuterAlpha
            invalidate()
            removeCallbacks(mRTRunnable)
        }
    }


    /**
     * Runs from the battery node's upper edge up to (bx, cy + r). It then takes a clockwise
     * quarter arc from the rect's left point up to its top point at (bx + bLen, cy + lineOffset)
     * and runs right to 1.5dp inside the centre circle's left edge.
     */
    private fun initLeftBottomPath() {
        val bLen = circleRadioInner - lineOffset

        BatteryLinePath.reset()
        BatteryLinePath.moveTo(mBatteryPosition[0], mBatteryPosition[1] - circleRadioInner)
        BatteryLinePath.lineTo(mBatteryPosition[0], mCenterPosition[1] + circleRadioInner)

        val rectF2 = RectF(mBatteryPosition[0], mCenterPosition[1] + lineOffset, mBatteryPosition[0] + bLen * 2, mCenterPosition[1] + bLen * 2 + lineOffset)
        BatteryLinePath.arcTo(rectF2, 180f, 90f)
        BatteryLinePath.lineTo(mCenterPosition[0] - circleRadioInner + lineCenterShortOffset * 3, mCenterPosition[1] + lineOffset)
        resetLeftBottomAnimation(true)
    }

    private fun resetLeftBottomAnimation(isRevert: Boolean) {
        if (mBatteryLineAnimation == null) {
            return
        }
        mBatteryLineAnimation!!.cancel()
        mBatteryLineAnimation!!.removeAllUpdateListeners()
        BatteryLinePathMeasure = PathMeasure(BatteryLinePath, false)
        if (isRevert) {
            mBatteryLineAnimation = ValueAnimator.ofFloat(BatteryLinePathMeasure.length, 0f)
        } else {
            mBatteryLineAnimation = ValueAnimator.ofFloat(0f, BatteryLinePathMeasure.length)
        }
        mBatteryLineAnimation!!.duration = 3000
        mBatteryLineAnimation!!.interpolator = LinearInterpolator()
        mBatteryLineAnimation!!.repeatCount = ValueAnimator.INFINITE
        mBatteryLineAnimation!!.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            BatteryLinePathMeasure.getPosTan(value, mCurrentBatteryPosition, null)
            invalidate()
        }
    }

    fun startLeftBottomLineMove(direction: Boolean) {
        mBatteryLinePaint.setShader(LinearGradient(mCenterPosition[0], mCenterPosition[1], mBatteryPosition[0], mBatteryPosition[0], ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_40a4d6, null), ResourcesCompat.getColor(resources, R.color.kh_sub_color_yellow_f09660, null)

                , Shader.TileMode.CLAMP));
        mBatteryInnerPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_sub_color_yellow_f09660, null));
        mBatteryOuterPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_sub_color_yellow_f09660, null));

        // Stored for the restart in onSizeChanged, as for the other lines.
        BatteryLineDirection = direction
        resetLeftBottomAnimation(direction)
        mBatteryDotPaint.alpha = 255
        if (mBatteryLineAnimation!!.isRunning) {
            mBatteryLineAnimation!!.cancel()
            mBatteryLineAnimation!!.start()
        } else {
            mBatteryLineAnimation!!.start()
        }
    }

    fun stopLeftBottomLineMove() {
        mBatteryLinePaint.setShader(null);
        mBatteryLinePaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null));
        mBatteryInnerPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null));
        mBatteryOuterPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null));

        mBatteryDotPaint.alpha = 0
        mBatteryLineAnimation!!.cancel()
        invalidate()
    }

    /**
     * drawBatteryCircle parses this as a percent for the SOC arc; it is never shown as text.
     */
    fun setBatterySocText(text: String) {
        BatterySocValue = text
        invalidate()
    }

    /**
     * Battery pulse, started only while BatteryShow is true. It follows the same rules as
     * setLtRun.
     */
    fun setLbRun(run: Boolean) {
        if (run && BatteryShow) {
            isBatteryPlay = true
            removeCallbacks(mLBRunnable)
            post(mLBRunnable)
        } else {
            isBatteryPlay = false
            BatteryOuterAlpha = 0
            mBatteryOuterPaint.alpha = BatteryOuterAlpha
            invalidate()
            removeCallbacks(mLBRunnable)
        }
    }

    /**
     * Mirror of the battery path on the right. It runs up to (lx, cy + r), takes a
     * counter-clockwise quarter arc from the rect's right point to its top point, then runs left
     * to just inside the centre circle's right edge.
     */
    private fun initRightBottomPath() {
        val bLen = circleRadioInner - lineOffset

        LoadLinePath.reset()
        LoadLinePath.moveTo(mLoadPosition[0], mLoadPosition[1] - circleRadioInner)
        LoadLinePath.lineTo(mLoadPosition[0], mCenterPosition[1] + circleRadioInner)

        val rectF2 = RectF(mLoadPosition[0] - bLen * 2, mCenterPosition[1] + lineOffset, mLoadPosition[0], mCenterPosition[1] + bLen * 2 + lineOffset)
        LoadLinePath.arcTo(rectF2, 0f, -90f)

        // Ends at cy + lineOffset, the same height as the battery line's end on the other side.
        LoadLinePath.lineTo(mCenterPosition[0] + circleRadioInner - lineCenterShortOffset * 3, mCenterPosition[1] + lineOffset)

        resetRightBottomAnimation(true)
    }

    private fun resetRightBottomAnimation(isRevert: Boolean) {
        if (mLoadLineAnimation == null) {
            return
        }
        mLoadLineAnimation!!.cancel()
        mLoadLineAnimation!!.removeAllUpdateListeners()
        LoadLinePathMeasure = PathMeasure(LoadLinePath, false)
        if (isRevert) {
            mLoadLineAnimation = ValueAnimator.ofFloat(LoadLinePathMeasure.length, 0f)
        } else {
            mLoadLineAnimation = ValueAnimator.ofFloat(0f, LoadLinePathMeasure.length)
        }
        mLoadLineAnimation!!.duration = 3000
        mLoadLineAnimation!!.interpolator = LinearInterpolator()
        mLoadLineAnimation!!.repeatCount = ValueAnimator.INFINITE
        mLoadLineAnimation!!.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            LoadLinePathMeasure.getPosTan(value, mCurrentLoadPosition, null)
            invalidate()
        }
    }

    fun startRightBottomLineMove(direction: Boolean) {
        // Diagonal gradient from the centre's right edge to a point r below the load node's
        // centre.
        mFZLinePaint.setShader(LinearGradient(mCenterPosition[0] + circleRadioInner, mCenterPosition[1], mLoadPosition[0], mLoadPosition[1] + circleRadioInner, ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_40a4d6, null), ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_5382f6, null), Shader.TileMode.CLAMP));
        mLoadInnerPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_5382f6, null));
        mLoadOuterPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_5382f6, null));

        LoadLineDirection = direction
        // Stored before the reset so onSizeChanged can start the line again in this direction.
        resetRightBottomAnimation(direction)
        mLoadDotPaint.alpha = 255
        if (mLoadLineAnimation!!.isRunning) {
            mLoadLineAnimation!!.cancel()
            mLoadLineAnimation!!.start()
        } else {
            mLoadLineAnimation!!.start()
        }
    }

    fun stopRightBottomLineMove() {
        mFZLinePaint.setShader(null);
        mFZLinePaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null));
        mLoadInnerPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null));
        mLoadOuterPaint.setColor(ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null));
        mLoadDotPaint.alpha = 0
        mLoadLineAnimation!!.cancel()
        invalidate()
    }

    fun setRbRun(run: Boolean) {
        if (run && LoadShow) {
            isLoadPlay = true
            removeCallbacks(mRBRunnable)
            post(mRBRunnable)
        } else {
            isLoadPlay = false
            LoadOuterAlpha = 0
            mLoadOuterPaint.alpha = LoadOuterAlpha
            invalidate()
            removeCallbacks(mRBRunnable)
        }
    }


    /**
     * Unlike the outer nodes, the centre pulse is not gated by any show flag.
     */
    fun setCenterRun(run: Boolean) {
        if (run) {
            isCenterPlay = true
            removeCallbacks(mCenterRunnable)
            post(mCenterRunnable)
        } else {
            isCenterPlay = false
            centerOuterAlpha = 0;
            mCenterOuterPaint.alpha = centerOuterAlpha
            invalidate()
            removeCallbacks(mCenterRunnable)

        }
    }

    /**
     * Same tick logic as the other pulses. mCenterOuterPaint is drawn at the outer radius on every
     * frame, so this alpha sets how strongly the ring around the centre shows.
     */
    private val mCenterRunnable = object : Runnable {
        override fun run() {
            if (isCenterPlay) {
                if (!CenterRevert) {
                    centerOuterAlpha += 17
                } else {
                    centerOuterAlpha -= 17
                }

                if (centerOuterAlpha >= 150) {
                    CenterRevert = true
                }

                if (centerOuterAlpha <= 0) {
                    CenterRevert = false
                }
                mCenterOuterPaint.alpha = centerOuterAlpha
                invalidate()
                this@TopoPSView.postDelayed(this, 100)
            } else {
                this@TopoPSView.removeCallbacks(this)
            }
        }
    }

    /**
     * Starts or stops all five pulses. An outer node whose show flag is false takes the stop
     * branch even when run is true.
     */
    fun setAllRun(run: Boolean) {
        setLtRun(run)
        setRtRun(run)
        setLbRun(run)
        setRbRun(run)
        setCenterRun(run)
    }

    /**
     * suggestedMinimumWidth and suggestedMinimumHeight come from the minimum size or the
     * background, and serve as the defaults passed to the helpers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mWidth = suggestedMinimumWidth
        val mHeight = suggestedMinimumHeight
        val width = measureWidth(mWidth, widthMeasureSpec)
        val height = measureHeight(mHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    /**
     * EXACTLY takes the given size. AT_MOST, as with wrap_content, takes the full screen width
     * whatever size the parent offers. UNSPECIFIED takes the larger of the minimum and the spec
     * size.
     */
    private fun measureWidth(defaultWidth: Int, measureSpec: Int): Int {
        var result = defaultWidth
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.EXACTLY -> {
                result = specSize
            }
            MeasureSpec.AT_MOST -> result = ScreenUtils.getScreenWidth()
            MeasureSpec.UNSPECIFIED -> result = max(defaultWidth, specSize)

            else -> {
            }
        }
        return result
    }

    /**
     * Same rules for the height, except that AT_MOST gives a fixed 320dp, for example 960 px at
     * density 3.
     */
    private fun measureHeight(defaultHeight: Int, measureSpec: Int): Int {
        var result = defaultHeight
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.EXACTLY -> {
                result = specSize
            }
            MeasureSpec.AT_MOST -> result = SizeUtils.dp2px(320f)
            MeasureSpec.UNSPECIFIED -> result = max(defaultHeight, specSize)

            else -> {
            }
        }
        return result
    }

    /**
     * Recreates placeholder animators dropped by a previous detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mPVLineAnimation == null) mPVLineAnimation = ValueAnimator.ofFloat(1f, 0f)
        if (mGridLineAnimation == null) mGridLineAnimation = ValueAnimator.ofFloat(1f, 0f)
        if (mBatteryLineAnimation == null) mBatteryLineAnimation = ValueAnimator.ofFloat(1f, 0f)
        if (mLoadLineAnimation == null) mLoadLineAnimation = ValueAnimator.ofFloat(1f, 0f)
    }

    /**
     * Removes all pulse ticks and cancels the animators before dropping them. Until the view is
     * attached again, start*LineMove and onDetachedFromWindow would fail on the null animators.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes queued pulse ticks so no Runnable posts itself again on a detached view. The
        // is*Play flags keep their values.
        removeCallbacks(mLTRunnable)
        removeCallbacks(mRTRunnable)
        removeCallbacks(mLBRunnable)
        removeCallbacks(mRBRunnable)
        removeCallbacks(mCenterRunnable)
        mPVLineAnimation!!.cancel()
        mPVLineAnimation = null
        mGridLineAnimation!!.cancel()
        mGridLineAnimation = null
        mBatteryLineAnimation!!.cancel()
        mBatteryLineAnimation = null
        mLoadLineAnimation!!.cancel()
        mLoadLineAnimation = null
    }

    var hideBattery = false
    /**
     * Sets BatteryShow, which hides or shows the battery circle, icon, texts, SOC arc, path and
     * dot.
     */
    fun showBattery(show: Boolean) {
        BatteryShow = show
        invalidate()
    }

    /**
     * Empty until the first onSizeChanged, so taps before layout never match.
     */
    var mCenterRect = RectF()
    var mOnCenterClickListener: OnCenterClickListener? = null
    fun setOnCenterClickListener(onCenterClickListener: OnCenterClickListener) {
        mOnCenterClickListener = onCenterClickListener
    }

    /**
     * Callback fired on a touch down inside mCenterRect.
     */
    interface OnCenterClickListener {
        fun onCenterClick()
    }

    /**
     * Fires on ACTION_DOWN, without waiting for the finger to lift. Returning true for every event
     * makes the view keep the whole gesture, wherever it lands.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (mCenterRect.contains(event.x, event.y)) {
                if (mOnCenterClickListener != null) {
                    mOnCenterClickListener!!.onCenterClick()
                }

            }

        }
        return true
    }

    /**
     * 电池图标绘制位置（左上角）
     */
    private class BatteryIconPositionProvider(private val topoView: TopoPSView) : () -> FloatArray {
        /**
         * Top-left corner that centres the battery bitmap on its node, raised by dp_1. The halves
         * use integer division: a 45 px wide bitmap gives an offset of 22, not 22.5.
         */
        override fun invoke(): FloatArray {
            return floatArrayOf(
                topoView.mBatteryPosition[0] - topoView.BatteryBitmap.width / 2,
                topoView.mBatteryPosition[1] - topoView.BatteryBitmap.height / 2 - topoView.context.resources
                    .getDimension(R.dimen.dp_1)
            )
        }
    }

    private class BatteryPositionProvider(private val topoView: TopoPSView) : () -> FloatArray {
        /**
         * A fixed x of 61dp and a y 52dp below the centre node's y, independent of the view's
         * width.
         */
        override fun invoke(): FloatArray {
            return floatArrayOf(
                SizeUtils.dp2px(61f).toFloat(), topoView.mCenterPosition[1] + SizeUtils.dp2px(52f)
            )
        }
    }

    /**
     * PV图标绘制位置（左上角）
     */
    private class PVIconPositionProvider(private val topoView: TopoPSView) : () -> FloatArray {
        /**
         * Top-left corner that centres the PV bitmap on its node, using integer halves of its
         * width and height.
         */
        override fun invoke(): FloatArray {
            return floatArrayOf(
                topoView.mPVPosition[0] - topoView.PVBitmap.width / 2,
                topoView.mPVPosition[1] - topoView.PVBitmap.height / 2
            )
        }
    }
}
