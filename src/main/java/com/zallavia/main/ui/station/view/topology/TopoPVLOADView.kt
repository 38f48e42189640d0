/*
 * Draws an animated energy-flow diagram: a central device node and three optional nodes (PV, grid,
 * load), each drawn as a disc with a bitmap icon, a title and a value text, joined to the centre
 * by straight lines. onSizeChanged builds the four line paths, icon corners and the centre touch
 * rect from the position arrays, so those arrays need their coordinates by then. Each path has its
 * own looping ValueAnimator whose updates move a glowing dot along it through PathMeasure and
 * request a redraw. Callers use start/stop pairs to colour a line and set its flow direction,
 * set*Run calls to pulse outer-ring alpha from 100 ms runnables, and text setters, while onDraw
 * paints everything from this shared state.
 */
package com.zallavia.main.ui.station.view.topology

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

class TopoPVLOADView : View {

    constructor(context: Context) : super(context)

    /**
     * Two constructors cover creation from code and from XML inflation; nothing is read from the
     * AttributeSet.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    // 原点位置
    val mCenterPosition: FloatArray by lazy {
        // Index 0 is x and index 1 is y, as in every position array here; lazy only delays
        // allocation, so the values stay 0,0 until something writes into the array, and onDraw,
        // the paths, the icon corners and mCenterRect all read it.
        floatArrayOf(
            0F, 0F
        )
    }

    // 画笔 - 光伏
    private val mPVInnerPaint by lazy {
        // Fill for the PV disc; startLeftTopLineMove and stopLeftTopLineMove switch its colour
        // between the active and the neutral colour resource.
        Paint()
    }
    private val mPVOuterPaint by lazy {
        Paint()
    }

    // 画笔 - 电网
    private val mGridInnerPaint by lazy {
        Paint()
    }
    private val mGridOuterPaint by lazy {
        Paint()
    }

    // 原点画笔
    private val mCenterInnerPaint by lazy {
        Paint()
    }
    private val mCenterOuterPaint by lazy {
        Paint()
    }

    /**
     * Radius of every node disc, 22dp in pixels; line ends are pulled to disc edges by this amount
     * and mCenterRect is sized from it.
     */
    private val circleRadioInner = SizeUtils.dp2px(22F).toFloat()
    /**
     * The +10 is raw pixels, not dp: at density 3 this is 66 + 10 = 76 px. The text rows above and
     * below each node are offset from this radius, and only the centre node draws a ring with it.
     */
    internal val circleRadioOuter = SizeUtils.dp2px(22F).toFloat() + 10

    internal val circleInnerWidth = SizeUtils.dp2px(1F).toFloat()
    internal val circleOuterWidth = SizeUtils.dp2px(1F).toFloat() + 15

    // 光伏位置
    internal val mPVPosition: FloatArray by lazy {
        floatArrayOf(
            0F, 0F
        )
    }

    // 负载位置
    internal val mLoadPosition: FloatArray by lazy {
        floatArrayOf(
            0F, 0F
        )
    }

    // 电网位置
    internal val mGridPosition: FloatArray by lazy {
        floatArrayOf(
            0F, 0F
        )
    }

    // 电池位置
    private val mBatteryPosition: FloatArray by lazy {
        floatArrayOf(
            0F,
            0F
        )
    }

    /**
     * Painted first at each node, at the same radius and under that node's inner paint.
     */
    private val mWhiteCirclePaint by lazy {
        Paint()
    }

    // 图标画笔
    private val mIconPaint by lazy {
        Paint()
    }

    // 光伏
    internal val PVBitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.img_tupuq_fadiangonglv,
            null
        )
    )
    /**
     * Top-left corner for PVBitmap, set in onSizeChanged so the bitmap is centred on mPVPosition;
     * it stays 0,0 until the first size change.
     */
    private val PVIconPosition: FloatArray by lazy {
        floatArrayOf(
            0F, 0F
        )
    }

    // 电网
    internal val GridBitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.img_tupuq_dianwang,
            null
        )
    )
    /**
     * Top-left corner for GridBitmap, derived the same way from mGridPosition.
     */
    private val rtIconPosition: FloatArray by lazy {
        floatArrayOf(
            0F, 0F
        )
    }

    // 负载
    internal val LoadBitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.img_tupuq_fuzai,
            null
        )
    )
    /**
     * Top-left corner for LoadBitmap, derived from mLoadPosition.
     */
    private val LoadIconPosition: FloatArray by lazy {
        floatArrayOf(
            0F, 0F
        )
    }

    // 设备
    internal val centerBitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.img_tupuq_shebei,
            null
        )
    )
    /**
     * Top-left corner for centerBitmap, derived from mCenterPosition.
     */
    private val centerIconPosition: FloatArray by lazy {
        floatArrayOf(
            0F, 0F
        )
    }

    /**
     * PV 是否显示
     */
    var PVShow = true
        set(value) {
            // A visibility flag only changes what onDraw paints; the line animator and pulse
            // runnable for that node keep running while it is hidden.
            field = value
            invalidate()
        }

    /**
     * Gird 是否显示
     */
    var GirdShow = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * LOAD 是否显示
     */
    var LoadShow = true
        set(value) {
            field = value
            invalidate()
        }

    // 画笔 负载
    private val mLoadInnerPaint by lazy {
        Paint()
    }
    private val mLoadOuterPaint by lazy {
        Paint()
    }

    private val mTextValuePaint by lazy {
        Paint()
    }

    private val mTextTitlePaint by lazy {
        Paint()
    }

    /**
     * These strings are drawn verbatim with no formatting or unit added; the unit is part of the
     * titles.
     */
    var PVValue = "0.000"
    var GridValue = "0.000"
    var LoadValue = "0.000"
    var INVValue = "0.000"

    /**
     * PV层
     */

    private val mPVLinePaint by lazy {
        // Stroke width is left at the default 0, which Android draws as a one-pixel hairline
        // whatever the scale.
        Paint().apply { style = Paint.Style.STROKE }
    }

    /**
     * Rebuilt by initPVPath; a new PathMeasure is taken from it on each rebuild so the animator
     * range matches its current length.
     */
    val PVLinePath = Path()

    /**
     * 中心层
     */
    private val mCenterToDotLinePaint by lazy {
        Paint().apply { style = Paint.Style.STROKE }
    }

    val CenterToDotLinePath = Path()

    /**
     * Grid层
     */
    private val mDotToGridLinePaint by lazy {
        Paint().apply { style = Paint.Style.STROKE }
    }

    val DotToGridLinePath = Path()

    /**
     * Load层
     */
    private val mLoadToDotLinePaint by lazy {
        Paint().apply { style = Paint.Style.STROKE }
    }

    val LoadToDotLinePath = Path()

    /**
     * Placeholders with no update listener; every start method calls its reset*Animation first,
     * which replaces them with a path-length animator, and onDetachedFromWindow sets them to null.
     */
    private var mPVLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    private var mCenterToDotLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    private var mLoadToDotLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    private var mDotToGridLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)

    // The direction each line last ran in, so a size change rebuilds it the same way.
    private var mPVIsRevert = true
    private var mCenterToDotIsRevert = true
    private var mDotToGridIsRevert = true
    private var mLoadToDotIsRevert = true

    /**
     * Assigned in the reset*Animation methods before the animator that reads them is created, so a
     * running animator always has its measure.
     */
    private lateinit var PVLinePathMeasure: PathMeasure
    private lateinit var CenterToDotLinePathMeasure: PathMeasure
    private lateinit var LoadToDotLinePathMeasure: PathMeasure
    private lateinit var DotToGridLinePathMeasure: PathMeasure

    /**
     * Written in place by getPosTan on every animator frame and read by onDraw as the dot centre.
     * After cancel they keep the last point, which stays hidden because the stop methods set the
     * dot alpha to 0.
     */
    private var mCurrentPVPosition = floatArrayOf(0f, 0f)
    private var mCurrentCenterToDotPosition = floatArrayOf(0f, 0f)
    private var mCurrentDotToGridPosition = floatArrayOf(0f, 0f)
    private var mCurrentLoadToDotPosition = floatArrayOf(0f, 0f)

    /**
     * Alpha 0 keeps each dot invisible until its start method sets 255; paint alpha also scales
     * the shader colours onDraw attaches.
     */
    private val mPVDotPaint = Paint().apply {
        isAntiAlias = true
        alpha = 0
    }
    private val mCenterToDotDotPaint = Paint().apply {
        isAntiAlias = true
        alpha = 0
    }
    private val mDotToGridDotPaint = Paint().apply {
        isAntiAlias = true
        alpha = 0
    }
    private val mBatteryDotPaint = Paint().apply {
        isAntiAlias = true
        alpha = 0
    }
    private val mLoadDotPaint = Paint().apply {
        isAntiAlias = true
        alpha = 0
    }

    val lineOffset = SizeUtils.dp2px(8F).toFloat()
    /**
     * Half a dp by which the PV line reaches inside both disc edges, so its ends meet the circles
     * without a visible gap.
     */
    val lineCenterShortOffset = SizeUtils.dp2px(.5F).toFloat()


    /**
     * Paints in a fixed order: discs, icons, texts, lines, then moving dots, so dots sit above
     * lines and lines above anything drawn earlier where they overlap. Each optional node checks
     * its show flag, while the centre node is drawn on every frame.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // 设备特效
        canvas?.drawCircle(
            mCenterPosition[0],
            mCenterPosition[1],
            circleRadioInner,
            mWhiteCirclePaint
        )
        // Same radius as the disc under it, so the inner paint covers that base disc exactly.
        canvas?.drawCircle(
            mCenterPosition[0],
            mCenterPosition[1],
            circleRadioInner,
            mCenterInnerPaint
        )
        // The centre is the only node whose outer ring is drawn; its alpha is what mCenterRunnable
        // pulses.
        canvas?.drawCircle(
            mCenterPosition[0],
            mCenterPosition[1],
            circleRadioOuter,
            mCenterOuterPaint
        )

        // 光伏特效
        if (PVShow) {
            // PV disc: base disc first, then the inner paint carrying the active or neutral
            // colour.
            canvas?.drawCircle(
                mPVPosition[0],
                mPVPosition[1],
                circleRadioInner,
                mWhiteCirclePaint
            )
            canvas?.drawCircle(
                mPVPosition[0],
                mPVPosition[1],
                circleRadioInner,
                mPVInnerPaint
            )
        }

        // 电网特效
        if (GirdShow) {
            canvas?.drawCircle(
                mGridPosition[0],
                mGridPosition[1],
                circleRadioInner,
                mWhiteCirclePaint
            )
            canvas?.drawCircle(
                mGridPosition[0],
                mGridPosition[1],
                circleRadioInner,
                mGridInnerPaint
            )
        }

        // 负载特效
        if (LoadShow) {
            canvas?.drawCircle(
                mLoadPosition[0],
                mLoadPosition[1],
                circleRadioInner,
                mWhiteCirclePaint
            )
            canvas?.drawCircle(
                mLoadPosition[0],
                mLoadPosition[1],
                circleRadioInner,
                mLoadInnerPaint
            )
        }

        // 光伏图标
        if (PVShow) {
            // Bitmaps are drawn from the corners precomputed in onSizeChanged, not from the node
            // centres.
            canvas?.drawBitmap(
                PVBitmap,
                PVIconPosition[0],
                PVIconPosition[1],
                mIconPaint
            )
        }

        // 电网图标
        if (GirdShow) {
            canvas?.drawBitmap(
                GridBitmap,
                rtIconPosition[0],
                rtIconPosition[1],
                mIconPaint
            )
        }

        //负载图标
        if (LoadShow) {
            canvas?.drawBitmap(
                LoadBitmap,
                LoadIconPosition[0],
                LoadIconPosition[1],
                mIconPaint
            )
        }

        // 设备图标
        canvas?.drawBitmap(
            centerBitmap,
            centerIconPosition[0],
            centerIconPosition[1],
            mIconPaint
        )

        // 绘制中心点文字 - INV
        var textWidth = mTextValuePaint.measureText(INVValue)
        // The INV value is centred on the centre node with its baseline dp_5 above the outer
        // radius; the title is centred dp_24 above, so it sits over the value.
        var textTitleWidth = mTextTitlePaint.measureText(INVTitle)
        canvas?.drawText(
            INVValue, mCenterPosition[0] - textWidth / 2,
            (mCenterPosition[1] - circleRadioOuter - resources.getDimension(R.dimen.dp_5)),
            mTextValuePaint
        )
        canvas?.drawText(
            INVTitle, mCenterPosition[0] - textTitleWidth / 2,
            (mCenterPosition[1] - circleRadioOuter - resources.getDimension(R.dimen.dp_24)),
            mTextTitlePaint
        )

        // 绘制光伏、电网、负载文字
        textWidth = mTextValuePaint.measureText(PVValue)
        val textHeight = Math.abs(mTextValuePaint.ascent() + mTextValuePaint.descent())
        if (PVShow) {
            // PV texts are left-aligned to the disc's left edge: x = PV x − radius.
            canvas?.drawText(
                PVValue, mPVPosition[0] - circleRadioInner,
                (mPVPosition[1] - circleRadioOuter - resources.getDimension(R.dimen.dp_5)),
                mTextValuePaint
            )
            textTitleWidth = mTextTitlePaint.measureText(PVTitle)
            canvas?.drawText(
                PVTitle, mPVPosition[0] - circleRadioInner,
                (mPVPosition[1] - circleRadioOuter - resources.getDimension(R.dimen.dp_24)),
                mTextTitlePaint
            )
        }
        if (GirdShow) {
            textWidth = mTextValuePaint.measureText(GridValue)
            textTitleWidth = mTextTitlePaint.measureText(GridTitle)
            // Right-aligned to the grid disc's right edge: x = grid x + radius − width, e.g. grid
            // x 600, radius 66, text width 80 gives x 586.
            canvas?.drawText(
                GridValue, mGridPosition[0] + circleRadioInner - textWidth,
                (mGridPosition[1] - circleRadioOuter - resources.getDimension(R.dimen.dp_5)),
                mTextValuePaint
            )
            canvas?.drawText(
                GridTitle, mGridPosition[0] + circleRadioInner - textTitleWidth,
                (mGridPosition[1] - circleRadioOuter - resources.getDimension(R.dimen.dp_24)),
                mTextTitlePaint
            )
        }

        if (LoadShow) {
            textWidth = mTextValuePaint.measureText(LoadValue)
            textTitleWidth = mTextTitlePaint.measureText(LoadTitle)
            // Load texts go below the node, both centred: title baseline dp_15 past the outer
            // radius, value dp_34 past it, so the title comes first.
            canvas?.drawText(
                LoadTitle, mLoadPosition[0] - textTitleWidth / 2,
                (mLoadPosition[1] + circleRadioOuter + resources.getDimension(R.dimen.dp_15)),
                mTextTitlePaint
            )
            canvas?.drawText(
                LoadValue, mLoadPosition[0] - textWidth / 2,
                (mLoadPosition[1] + circleRadioOuter + resources.getDimension(R.dimen.dp_34)),
                mTextValuePaint
            )
        }


        // 左上角线条
        if (PVShow)
            canvas!!.drawPath(PVLinePath, mPVLinePaint)

        // 中心点到点线条
        if (GirdShow) {
            // The grid flag covers both segments, centre-to-junction and junction-to-grid, and
            // both of their dots below.
            canvas!!.drawPath(CenterToDotLinePath, mCenterToDotLinePaint)
            canvas.drawPath(DotToGridLinePath, mDotToGridLinePaint)
        }

        // 负载到点线条
        if (LoadShow)
            canvas!!.drawPath(LoadToDotLinePath, mLoadToDotLinePaint)

        // 左上角动点
        if (PVShow) {
            // Rebuilt every frame because a RadialGradient's centre is fixed when created and has
            // to follow the moving dot. Colour fades from the green resource at the centre to
            // transparent at 6dp; the circle is 7dp, and CLAMP keeps that last 1dp ring
            // transparent.
            mPVDotPaint.shader = RadialGradient(
                mCurrentPVPosition[0],
                mCurrentPVPosition[1],
                SizeUtils.dp2px(6F).toFloat(),
                ResourcesCompat.getColor(
                    resources,
                    R.color.kh_sub_color_green_38dab8,
                    null
                ),
                ResourcesCompat.getColor(
                    resources,
                    R.color.transparent,
                    null
                ),
                Shader.TileMode.CLAMP
            )
            canvas!!.drawCircle(
                mCurrentPVPosition[0],
                mCurrentPVPosition[1],
                SizeUtils.dp2px(7F).toFloat(),
                mPVDotPaint
            )
        }
        // 电网动点
        if (GirdShow) {
            // Same per-frame gradient for the centre-to-junction dot, followed by the
            // junction-to-grid dot.
            mCenterToDotDotPaint.shader =
                RadialGradient(
                    mCurrentCenterToDotPosition[0],
                    mCurrentCenterToDotPosition[1],
                    SizeUtils.dp2px(6F).toFloat(),
                    ResourcesCompat.getColor(
                        resources,
                        R.color.kh_sub_color_green_38dab8,
                        null
                    ),
                    ResourcesCompat.getColor(resources, R.color.transparent, null),
                    Shader.TileMode.CLAMP
                )
            canvas!!.drawCircle(
                mCurrentCenterToDotPosition[0],
                mCurrentCenterToDotPosition[1],
                SizeUtils.dp2px(7F).toFloat(),
                mCenterToDotDotPaint
            )
            mDotToGridDotPaint.shader = RadialGradient(
                mCurrentDotToGridPosition[0],
                mCurrentDotToGridPosition[1],
                SizeUtils.dp2px(6F).toFloat(),
                ResourcesCompat.getColor(
                    resources,
                    R.color.kh_sub_color_green_38dab8,
                    null
                ),
                ResourcesCompat.getColor(resources, R.color.transparent, null),
                Shader.TileMode.CLAMP
            )
            canvas.drawCircle(
                mCurrentDotToGridPosition[0],
                mCurrentDotToGridPosition[1],
                SizeUtils.dp2px(7F).toFloat(),
                mDotToGridDotPaint
            )
        }
        // 负载动点
        if (LoadShow) {
            mLoadDotPaint.shader =
                RadialGradient(
                    mCurrentLoadToDotPosition[0],
                    mCurrentLoadToDotPosition[1],
                    SizeUtils.dp2px(6F).toFloat(),
                    ResourcesCompat.getColor(
                        resources,
                        R.color.kh_sub_color_green_38dab8,
                        null
                    ),
                    ResourcesCompat.getColor(resources, R.color.transparent, null),
                    Shader.TileMode.CLAMP
                )
            canvas!!.drawCircle(
                mCurrentLoadToDotPosition[0],
                mCurrentLoadToDotPosition[1],
                SizeUtils.dp2px(7F).toFloat(),
                mLoadDotPaint
            )
        }
    }

    /**
     * Each helper rebuilds one path and its animator on its own, so their order does not change
     * the result.
     */
    private fun initPath() {
        initPVPath()
        initCenterToDotPath()
        initDotToGridPath()
        initLoadToDotPath()
    }

    /**
     * Derives everything geometric from the position arrays; each icon corner is the node centre
     * minus half the bitmap size, e.g. a 90×90 bitmap at (100, 200) is drawn from (55, 155).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        initPath()
        PVIconPosition[0] = mPVPosition[0] - PVBitmap.width / 2f
        PVIconPosition[1] = mPVPosition[1] - PVBitmap.height / 2f
        rtIconPosition[0] = mGridPosition[0] - GridBitmap.width / 2f
        rtIconPosition[1] = mGridPosition[1] - GridBitmap.height / 2f
        LoadIconPosition[0] = mLoadPosition[0] - LoadBitmap.width / 2f
        LoadIconPosition[1] = mLoadPosition[1] - LoadBitmap.height / 2f
        centerIconPosition[0] = mCenterPosition[0] - centerBitmap.width / 2f
        centerIconPosition[1] = mCenterPosition[1] - centerBitmap.height / 2f
        // Square bounding the centre disc; onTouchEvent tests touch-down points against it, so the
        // corners outside the circle count as hits too.
        mCenterRect = RectF(
            mCenterPosition[0] - circleRadioInner, mCenterPosition[1] - circleRadioInner,
            mCenterPosition[0] + circleRadioInner, mCenterPosition[1] + circleRadioInner
        )
    }

    // 初始化光伏线条路径
    private fun initPVPath() {
        // Worked example: PV at (100, 200), centre at (400, 200), radius 66 and offset 1.5 give a
        // segment from x 164.5 to x 335.5, length 171, which the animator crosses in 3 s at 57
        // px/s.
        val pvLineStartX = (mPVPosition[0] + (circleRadioInner) - lineCenterShortOffset)
        val pvLineStartY = mPVPosition[1]
        val pvLineEndX = (mCenterPosition[0] - (circleRadioInner) + lineCenterShortOffset)
        val pvLineEndY = mCenterPosition[1]
        PVLinePath.reset()
        PVLinePath.moveTo(pvLineStartX, pvLineStartY)
        PVLinePath.lineTo(pvLineEndX, pvLineEndY)
        resetPvAnimation(mPVIsRevert)
    }

    /**
     * Rebuilds the PV animator for the current path and a given direction: isRevert true runs
     * distance from length to 0, false from 0 to length.
     */
    private fun resetPvAnimation(isRevert: Boolean) {
        mPVIsRevert = isRevert
        // Read before cancel, because cancel makes isRunning false; the new animator is started
        // again only when the old one was running.
        val wasRunning = mPVLineAnimation?.isRunning == true
        mPVLineAnimation?.cancel()
        // The old listeners are dropped so the replaced animator can no longer write into
        // mCurrentPVPosition.
        mPVLineAnimation?.removeAllUpdateListeners()
        PVLinePathMeasure = PathMeasure(PVLinePath, false)
        mPVLineAnimation = when {
            isRevert -> {
                ValueAnimator.ofFloat(PVLinePathMeasure.length, 0f)
            }
            else -> {
                ValueAnimator.ofFloat(0f, PVLinePathMeasure.length)
            }
        }.apply {
            duration = 3 * 1000L
            interpolator = LinearInterpolator()
            // The dot loops until cancel() is called.
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                // Distance 0 is the path start, so an animator from 0 to length moves the dot from
                // the PV side toward the centre.
                PVLinePathMeasure.getPosTan(it.animatedValue as Float, mCurrentPVPosition, null)
                invalidate()
            }
        }
        if (wasRunning) mPVLineAnimation?.start()
    }

    /**
     * 左上角方向
     * true -> 光伏流向中心点
     * false -> 中心点流向光伏
     */
    fun startLeftTopLineMove(direction: Boolean) {
        // 默认从中心点向左上角动画, 逆过来为正向(true) -> 即为从左上角向中心点动画
        mPVLinePaint.shader =
            LinearGradient(
                mPVPosition[0] + (circleRadioInner),
                mCenterPosition[1],
                mCenterPosition[0] - (circleRadioInner),
                mCenterPosition[1],
                ResourcesCompat.getColor(resources, R.color.kh_topo_color_yellow_ffe86d, null),
                ResourcesCompat.getColor(
                    resources,
                    R.color.kh_primary_color_blue_40a4d6, null
                ),
                Shader.TileMode.CLAMP
            )
        // The line gradient set just above spans horizontally from the PV disc's right edge to the
        // centre disc's left edge; both PV disc paints take the active colour too.
        mPVInnerPaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_topo_color_yellow_ffe86d, null)
        mPVOuterPaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_topo_color_yellow_ffe86d, null)
        // The direction is negated: true gives isRevert false and an animator from 0 to length, so
        // the dot flows from PV toward the centre; false flows the other way.
        resetPvAnimation(!direction)
        mPVDotPaint.alpha = 255
        // A running animator was already restarted inside the reset, so cancel then start resets
        // it to its first value; a stopped one is simply started.
        if (mPVLineAnimation?.isRunning != true) {
            mPVLineAnimation?.start()
        } else {
            mPVLineAnimation?.cancel()
            mPVLineAnimation?.start()

        }
    }

    /**
     * Clears the gradient so the plain neutral colour shows, hides the dot and cancels the
     * animator; the next start rebuilds the animator anyway.
     */
    fun stopLeftTopLineMove() {
        mPVLinePaint.shader = null
        mPVLinePaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mPVInnerPaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mPVOuterPaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mPVDotPaint.alpha = 0
        mPVLineAnimation?.cancel()
        invalidate()
    }


    var isPVPlay = false
    /**
     * Removing a queued mLTRunnable before posting keeps one chain alive; two chains would step
     * the alpha twice per 100 ms. Turning off, or calling with PVShow false, resets the alpha to 0
     * and drops the chain.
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
     * 外圈透明度往复变化，每 100ms 刷新一次
     */
    private val mLTRunnable: Runnable = object : Runnable {
        override fun run() {

            // Steps alpha by 17 per tick: 0, 17, … 153 flips the flag on the ninth step, then it
            // falls back to 0 and rises again, a cycle of 18 ticks, about 1.8 s.
            if (isPVPlay) {
                if (!PVrevert)
                    PVOuterAlpha += 17
                else
                    PVOuterAlpha -= 17
                // The check runs after the step, so the peak overshoots 150 and reaches 153.
                if (PVOuterAlpha >= 150)
                    PVrevert = true
                if (PVOuterAlpha <= 0)
                    PVrevert = false
                mPVOuterPaint.alpha = PVOuterAlpha
                invalidate()
                postDelayed(this, 100L)
            } else
                removeCallbacks(this)
        }
    }

    /**
     * Shared by setLtRun and mLTRunnable; PVrevert records whether the pulse is currently falling.
     */
    var PVOuterAlpha = 0
    var PVrevert = false

    /**
     * 修改 PV 值
     */
    fun setPVText(text: String) {
        PVValue = text
        invalidate()
    }

    /**
     * Starts at (load x, grid y) and ends at the centre disc's right edge on the centre row, so
     * distance 0 is the junction end.
     */
    private fun initCenterToDotPath() {
        val centerToDotLineStartX = mLoadPosition[0]
        val centerToDotLineStartY = mGridPosition[1]
        val centerToDotLineEndX = mCenterPosition[0] + (circleRadioInner)
        val centerToDotLineEndY = mCenterPosition[1]
        CenterToDotLinePath.reset()
        CenterToDotLinePath.moveTo(centerToDotLineStartX, centerToDotLineStartY)
        CenterToDotLinePath.lineTo(centerToDotLineEndX, centerToDotLineEndY)
        resetCenterToDotAnimation(mCenterToDotIsRevert)
    }

    /**
     * Same rebuild steps as resetPvAnimation, applied to the centre-to-junction path and its dot
     * position.
     */
    private fun resetCenterToDotAnimation(isRevert: Boolean) {
        mCenterToDotIsRevert = isRevert
        val wasRunning = mCenterToDotLineAnimation?.isRunning == true
        mCenterToDotLineAnimation?.cancel()
        mCenterToDotLineAnimation?.removeAllUpdateListeners()
        CenterToDotLinePathMeasure = PathMeasure(CenterToDotLinePath, false)
        mCenterToDotLineAnimation = when {
            isRevert -> {
                ValueAnimator.ofFloat(CenterToDotLinePathMeasure.length, 0f)
            }
            else -> {
                ValueAnimator.ofFloat(0f, CenterToDotLinePathMeasure.length)
            }
        }.apply {
            duration = 3 * 1000L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                CenterToDotLinePathMeasure.getPosTan(
                    it.animatedValue as Float, mCurrentCenterToDotPosition, null
                )
                invalidate()
            }
        }
        if (wasRunning) mCenterToDotLineAnimation?.start()
    }

    /**
     * 中心 -> 点
     * 即正向为从中心往点动画
     * 方向为 false 时 -> 从点往中心点动画
     */
    fun startCenterToDotLineMove(direction: Boolean) {
        // Gradient from (grid x, grid y + radius) to (centre x + radius, grid y); this start
        // method recolours only the line, not any disc.
        mCenterToDotLinePaint.shader = LinearGradient(
            mGridPosition[0],
            mGridPosition[1] + circleRadioInner,
            mCenterPosition[0] + circleRadioInner,
            mGridPosition[1],
            ResourcesCompat.getColor(
                resources,
                R.color.kh_topo_color_purple_7a68ff,
                null
            ),
            ResourcesCompat.getColor(
                resources,
                R.color.kh_primary_color_blue_40a4d6,
                null
            ),
            Shader.TileMode.CLAMP
        )
        // Here the direction is passed unchanged: true means isRevert, an animator from length to
        // 0, so the dot moves from the centre end toward the junction.
        resetCenterToDotAnimation(direction)
        mCenterToDotDotPaint.alpha = 255
        if (mCenterToDotLineAnimation?.isRunning != true) {
            mCenterToDotLineAnimation?.start()
        } else {
            mCenterToDotLineAnimation?.cancel()
            mCenterToDotLineAnimation?.start()
        }
    }

    /**
     * Clears the gradient, sets the neutral colour, hides the dot and cancels; no disc colour is
     * touched, matching the start method.
     */
    fun stopCenterToDotLineMove() {
        mCenterToDotLinePaint.shader = null
        mCenterToDotLinePaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mCenterToDotDotPaint.alpha = 0
        mCenterToDotLineAnimation?.cancel()
        invalidate()
    }

    // 从点 -> 电网
    fun initDotToGridPath() {
        // Public, so a caller can rebuild this one path; it runs from the junction (load x, centre
        // y) to the grid disc's left edge and keeps the last direction.
        val dotToBatteryLineStartX = mLoadPosition[0]
        val dotToBatteryLineStartY = mCenterPosition[1]
        val dotToBatteryLineEndX = mGridPosition[0] - (circleRadioInner)
        val dotToBatteryLineEndY = mGridPosition[1]
        DotToGridLinePath.reset()
        DotToGridLinePath.moveTo(dotToBatteryLineStartX, dotToBatteryLineStartY)
        DotToGridLinePath.lineTo(dotToBatteryLineEndX, dotToBatteryLineEndY)
        resetDotToGridAnimation(mDotToGridIsRevert)
    }

    /**
     * Same rebuild steps as resetPvAnimation for the junction-to-grid path; also public.
     */
    fun resetDotToGridAnimation(isRevert: Boolean) {
        mDotToGridIsRevert = isRevert
        val wasRunning = mDotToGridLineAnimation?.isRunning == true
        mDotToGridLineAnimation?.cancel()
        mDotToGridLineAnimation?.removeAllUpdateListeners()
        DotToGridLinePathMeasure = PathMeasure(DotToGridLinePath, false)
        mDotToGridLineAnimation = when {
            isRevert -> {
                ValueAnimator.ofFloat(DotToGridLinePathMeasure.length, 0f)
            }
            else -> {
                ValueAnimator.ofFloat(0f, DotToGridLinePathMeasure.length)
            }
        }.apply {
            duration = 3 * 1000L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                DotToGridLinePathMeasure.getPosTan(
                    it.animatedValue as Float, mCurrentDotToGridPosition, null
                )
                invalidate()
            }
        }
        if (wasRunning) mDotToGridLineAnimation?.start()
    }

    /**
     * 动点 -> 电网
     * 即正向为从点往电网动画
     * 方向为 false 时 -> 从电网往点处动画
     */
    fun startDotToGridLineMove(direction: Boolean) {
        // Gradient from the centre point to (grid x, grid y − radius); both grid disc paints take
        // the active colour as well.
        val temp = LinearGradient(
            mCenterPosition[0], mCenterPosition[1], mGridPosition[0],
            mGridPosition[1] - circleRadioInner,
            ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_40a4d6, null),
            ResourcesCompat.getColor(resources, R.color.kh_topo_color_purple_7a68ff, null),
            Shader.TileMode.CLAMP
        )
        mDotToGridLinePaint.shader = temp
        mGridInnerPaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_topo_color_purple_7a68ff, null)
        mGridOuterPaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_topo_color_purple_7a68ff, null)
        // Negated like the PV line: true gives an animator from 0 to length, so the dot flows from
        // the junction toward the grid.
        resetDotToGridAnimation(!direction)
        mDotToGridDotPaint.alpha = 255
        if (mDotToGridLineAnimation?.isRunning != true) {
            mDotToGridLineAnimation?.start()
        } else {
            mDotToGridLineAnimation?.cancel()
            mDotToGridLineAnimation?.start()
        }
    }

    /**
     * Restores the neutral colour on the line and both grid disc paints, hides the dot and cancels
     * its animator.
     */
    fun stopDotToGridLineMove() {
        mDotToGridLinePaint.shader = null
        mDotToGridLinePaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mGridInnerPaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mGridOuterPaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mDotToGridDotPaint.alpha = 0
        mDotToGridLineAnimation?.cancel()
        invalidate()
    }

    /**
     * 修改电网值
     */
    fun setGridText(text: String) {
        GridValue = text
        invalidate()
    }

    /**
     * 电网刷新
     */
    var isGridPlay = false
    /**
     * Same single-chain guard as setLtRun, gated on GirdShow and driving mGridOuterPaint.
     */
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
     * 外圈透明度往复变化，每 100ms 刷新一次
     */
    private val mRTRunnable: Runnable = object : Runnable {
        // Same 17-per-tick rise and fall as mLTRunnable, using GridOuterAlpha and Gridrevert.
        override fun run() {
            if (isGridPlay) {
                if (!Gridrevert)
                    GridOuterAlpha += 17
                else
                    GridOuterAlpha -= 17
                if (GridOuterAlpha >= 150)
                    Gridrevert = true
                if (GridOuterAlpha <= 0)
                    Gridrevert = false
                mGridOuterPaint.alpha = GridOuterAlpha
                invalidate()
                postDelayed(this, 100L)
            } else
                removeCallbacks(this)

        }
    }

    /**
     * Shared by setRtRun and mRTRunnable; Gridrevert marks the falling half of the pulse.
     */
    var GridOuterAlpha = 0
    var Gridrevert = false

    // 负载到点初始化路径
    private fun initLoadToDotPath() {
        // Vertical segment on load x from the load disc's top edge to the centre row, ending at
        // the junction point that initDotToGridPath starts from.
        val loadToDotLineStartX = mLoadPosition[0]
        val loadToDotLineStartY = mLoadPosition[1] - circleRadioInner
        val loadToDotLineEndX = mLoadPosition[0]
        val loadToDotLineEndY = mCenterPosition[1]
        LoadToDotLinePath.reset()
        LoadToDotLinePath.moveTo(loadToDotLineStartX, loadToDotLineStartY)
        LoadToDotLinePath.lineTo(loadToDotLineEndX, loadToDotLineEndY)
        resetLoadToDotAnimation(mLoadToDotIsRevert)
    }

    /**
     * Same rebuild steps as resetPvAnimation for the load path; distance 0 is the load disc edge.
     */
    private fun resetLoadToDotAnimation(isRevert: Boolean) {
        mLoadToDotIsRevert = isRevert
        val wasRunning = mLoadToDotLineAnimation?.isRunning == true
        mLoadToDotLineAnimation?.cancel()
        mLoadToDotLineAnimation?.removeAllUpdateListeners()
        LoadToDotLinePathMeasure = PathMeasure(LoadToDotLinePath, false)
        mLoadToDotLineAnimation = when {
            isRevert -> {
                ValueAnimator.ofFloat(LoadToDotLinePathMeasure.length, 0f)
            }
            else -> {
                ValueAnimator.ofFloat(0f, LoadToDotLinePathMeasure.length)
            }
        }.apply {
            duration = 3 * 1000L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                LoadToDotLinePathMeasure.getPosTan(
                    it.animatedValue as Float, mCurrentLoadToDotPosition, null
                )
                invalidate()
            }
        }
        if (wasRunning) mLoadToDotLineAnimation?.start()
    }

    /**
     * 负载 -> 点
     * 即正向为从负载往点处动画
     * 方向为 false 时 -> 从点往负载动画
     */
    fun startLoadToDotLineMove(direction: Boolean) {
        // Gradient from the centre point to the load node; both load disc paints take the active
        // colour.
        mLoadToDotLinePaint.shader = LinearGradient(
            mCenterPosition[0], mCenterPosition[1], mLoadPosition[0],
            mLoadPosition[1],
            ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_40a4d6, null),
            ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_5382f6, null),
            Shader.TileMode.CLAMP
        )
        mLoadInnerPaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_5382f6, null)
        mLoadOuterPaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_5382f6, null)
        // Negated: true gives an animator from 0 to length, so the dot flows from the load disc
        // toward the junction.
        resetLoadToDotAnimation(!direction)
        mLoadDotPaint.alpha = 255
        if (mLoadToDotLineAnimation?.isRunning != true) {
            mLoadToDotLineAnimation?.start()
        } else {
            mLoadToDotLineAnimation?.cancel()
            mLoadToDotLineAnimation?.start()
        }
    }

    /**
     * Stops the load line: neutral colour on line and discs, dot hidden, animator cancelled.
     */
    fun stopRightBottomLineMove() {
        mLoadToDotLinePaint.shader = null
        mLoadToDotLinePaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mLoadInnerPaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mLoadOuterPaint.color =
            ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mLoadDotPaint.alpha = 0
        mLoadToDotLineAnimation?.cancel()
        invalidate()
    }

    /**
     * 修改负载值
     */
    fun setLoadText(text: String) {
        LoadValue = text
        invalidate()
    }

    /**
     * 负载刷新
     */
    var isLoadPlay = false
    /**
     * Same single-chain guard as setLtRun, gated on LoadShow and driving mLoadOuterPaint.
     */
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
     * 外圈透明度往复变化，每 100ms 刷新一次
     */
    private val mRBRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isLoadPlay) {
                if (!Loadrevert)
                    LoadOuterAlpha += 17
                else
                    LoadOuterAlpha -= 17
                if (LoadOuterAlpha >= 150)
                    Loadrevert = true
                if (LoadOuterAlpha <= 0)
                    Loadrevert = false
                mLoadOuterPaint.alpha = LoadOuterAlpha
                invalidate()
                postDelayed(this, 100L)
            } else
                removeCallbacks(this)
        }
    }

    var LoadOuterAlpha = 0
    var Loadrevert = false

    /**
     * 中心点刷新
     */
    var isCenterPlay = false
    /**
     * Unlike the other three, no visibility flag is checked, since the centre node is drawn on
     * every frame.
     */
    fun setCenterRun(run: Boolean) {
        if (run) {
            isCenterPlay = true
            removeCallbacks(mCenterRunnable)
            post(mCenterRunnable)
        } else {
            isCenterPlay = false
            centerOuterAlpha = 0
            mCenterOuterPaint.alpha = centerOuterAlpha
            invalidate()
            removeCallbacks(mCenterRunnable)
        }
    }

    /**
     * 外圈透明度往复变化，每 100ms 刷新一次
     */
    private val mCenterRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isCenterPlay) {
                if (!CenterRevert)
                    centerOuterAlpha += 17
                else
                    centerOuterAlpha -= 17
                if (centerOuterAlpha >= 150)
                    CenterRevert = true
                if (centerOuterAlpha <= 0)
                    CenterRevert = false
                mCenterOuterPaint.alpha = centerOuterAlpha
                invalidate()
                postDelayed(this, 100L)
            } else
                removeCallbacks(this)
        }
    }

    var centerOuterAlpha = 0
    var CenterRevert = false

    /**
     * 光伏/电网/负载/逆变器 标题
     */
    var PVTitle: String = context.resources.getString(R.string.流图_光伏) + "(kW)"
    /**
     * Titles are built once at construction with the unit appended; the title setters replace the
     * whole text, so a caller must supply any unit.
     */
    var GridTitle: String = context.resources.getString(R.string.流图_电网) + "(kW)"
    var LoadTitle: String = context.resources.getString(R.string.流图_负载) + "(kW)"
    var INVTitle: String = context.resources.getString(R.string.逆变器) + "(kW)"

    // 界面触发模式
    fun setAllRun(run: Boolean) {
        // The PV, grid and load pulses still start only when their show flags are true.
        setLtRun(run)
        setRtRun(run)
        setRbRun(run)
        setCenterRun(run)
    }

    /**
     * Called from onTouchEvent on a touch-down inside mCenterRect; when null the touch is still
     * consumed.
     */
    var mOnCenterClickListener: OnCenterClickListener? = null

    fun setOnCenterClickListener(onCenterClickListener: OnCenterClickListener) {
        mOnCenterClickListener = onCenterClickListener
    }

    /**
     * Empty until the first onSizeChanged, so touches before layout never reach the listener.
     */
    var mCenterRect: RectF = RectF()

    /**
     * The size from super.onMeasure is replaced by setMeasuredDimension with the helper results.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val defaultWidth = suggestedMinimumWidth
        val defaultHeight = suggestedMinimumHeight
        val finalWidth = measureWidth(defaultWidth, widthMeasureSpec)
        val finalHeight = measureHeight(defaultHeight, heightMeasureSpec)
        setMeasuredDimension(finalWidth, finalHeight)
    }

    /**
     * EXACTLY takes the given size; UNSPECIFIED takes the larger of the minimum and the hint.
     */
    private fun measureWidth(defaultWidth: Int, measureSpec: Int): Int {
        var result = defaultWidth
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.EXACTLY -> result = specSize
            // Uses the full screen width whatever limit is offered: wrap_content in a 300 px
            // parent on a 1080 px wide screen measures 1080.
            MeasureSpec.AT_MOST -> result = ScreenUtils.getScreenWidth()
            MeasureSpec.UNSPECIFIED -> result = defaultWidth.coerceAtLeast(specSize)
        }
        return result
    }

    /**
     * Same modes as measureWidth; EXACTLY and UNSPECIFIED behave the same way.
     */
    private fun measureHeight(defaultHeight: Int, measureSpec: Int): Int {
        var result = defaultHeight
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.EXACTLY -> result = specSize
            // Uses the dp_320 dimension whatever limit is offered.
            MeasureSpec.AT_MOST -> result = resources.getDimension(R.dimen.dp_320).toInt()
            MeasureSpec.UNSPECIFIED -> result = defaultHeight.coerceAtLeast(specSize)
        }
        return result
    }

    /**
     * Stops all four pulse chains and cancels and nulls the animators, so nothing keeps
     * invalidating a detached view. The play flags and dot alphas keep their values; after
     * reattach a start method builds a fresh animator, since the reset sees null and treats it as
     * not running, and set*Run must be called again to pulse.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(mLTRunnable)
        removeCallbacks(mRTRunnable)
        removeCallbacks(mRBRunnable)
        removeCallbacks(mCenterRunnable)

        mPVLineAnimation?.cancel()
        mPVLineAnimation = null

        mCenterToDotLineAnimation?.cancel()
        mCenterToDotLineAnimation = null

        mLoadToDotLineAnimation?.cancel()
        mLoadToDotLineAnimation = null

        mDotToGridLineAnimation?.cancel()
        mDotToGridLineAnimation = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The callback fires on touch-down, not on release, and only when the point lies
                // inside mCenterRect.
                if (mCenterRect.contains(event.x, event.y))
                    mOnCenterClickListener?.onCenterClick()
            }
            else -> {
            }
        }
        // Returning true for every event makes this view consume each gesture that starts on it,
        // so touches do not pass to views beneath.
        return true
    }

    /**
     * These setters replace one text and redraw; no formatting or unit is applied.
     */
    fun setPvTitle(text: String) {
        PVTitle = text
        invalidate()
    }

    fun setGridTitle1(text: String) {
        GridTitle = text
        invalidate()
    }

    fun setLoadTitle1(text: String) {
        LoadTitle = text
        invalidate()
    }

    fun setINVTitle1(text: String) {
        INVTitle = text
        invalidate()
    }

    fun setINVValue1(text: String) {
        INVValue = text
        invalidate()
    }

    /**
     * Implemented by callers that react to a touch on the centre node.
     */
    interface OnCenterClickListener {
        fun onCenterClick()
    }
}
