package com.zallavia.main.ui.station.view.topology

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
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
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R

/**
 * Both constructors leave startDraw false and every path empty, so an inflated instance draws
 * nothing until one of the switchTo*Mode methods is called.
 */
class TopoMPSView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Lays out the arrangement without PV: PV and the SR node are hidden, and the battery moves up
     * to the center's height. resetAllPosition runs first because it sets PVShow back to true and
     * restores every default position; the flags assigned after it override those defaults. PVShow
     * must already be false when initPath runs, since initLeftBottomPath reads it to pick the
     * straight battery line instead of the cornered one.
     */
    fun switchToNoPVMode() {
        startDraw = false
        resetAllPosition()
        PVShow = false
        SecondRoad = false
        PVBitmap =
            ConvertUtils.drawable2Bitmap(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.img_tupuq_fadiangonglv,
                    null
                )!!
            )
        // 61dp from the left edge at the center's y, so the battery sits level with the center
        // circle and its straight path runs horizontally into the center's left side.
        mBatteryPosition =
            floatArrayOf(SizeUtils.dp2px(61f).toFloat(), mCenterPosition[1])
        // The icon's top-left is the node center minus half the bitmap size, raised by the dp_1
        // dimension. onDraw uses only this array for the bitmap, so it has to be recomputed every
        // time mBatteryPosition changes.
        BatteryIconPosition =
            floatArrayOf(
                mBatteryPosition[0] - BatteryBitmap.width / 2,
                mBatteryPosition[1] - BatteryBitmap.height / 2 - resources.getDimension(R.dimen.dp_1)
            )
        // Paths are built only after all positions are final. Each init*Path also replaces its
        // line animator with a new, unstarted one, so a dot that was moving stops where it is (its
        // paint alpha is unchanged) until the matching start*LineMove is called again.
        initPath()
        invalidate()
        startDraw = true
    }

    /**
     * Default layout: PV top-left, grid top-right, battery bottom-left and load bottom-right, each
     * 70dp above or below the center, and no SR node.
     */
    fun switchToNormalMode() {
        startDraw = false
        resetAllPosition()
        // Clearing this sends setSRTitle, setSecondRoadText and the second-road line calls back to
        // the SR node instead of the PV slot.
        isNoPvSecondRoad = false
        PVShow = true
        SecondRoad = false
        PVBitmap =
            ConvertUtils.drawable2Bitmap(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.img_tupuq_fadiangonglv,
                    null
                )!!
            )
        // Restores the battery to 70dp below the center, mirroring the PV node 70dp above it,
        // which the cornered battery path built by initLeftBottomPath expects.
        mBatteryPosition =
            floatArrayOf(SizeUtils.dp2px(61f).toFloat(), mCenterPosition[1] + SizeUtils.dp2px(70f))
        BatteryIconPosition =
            floatArrayOf(
                mBatteryPosition[0] - BatteryBitmap.width / 2,
                mBatteryPosition[1] - BatteryBitmap.height / 2 - resources.getDimension(R.dimen.dp_1)
            )

        initPath()
        invalidate()
        startDraw = true
    }

    /**
     * Normal layout plus the SR node, drawn 70dp straight below the center and joined to it by a
     * vertical path. The inveter flag picks which of two drawables becomes SRBitmap; the default
     * false takes img_tupuq_chaiyoufadianji. SecondRoad switches several label layouts in onDraw
     * to the stacked form under the battery and load circles.
     */
    fun switchToSecondRoadMode(inveter: Boolean = false) {
        startDraw = false
        isNoPvSecondRoad = false
        resetAllPosition()
        PVShow = true
        SecondRoad = true
        PVBitmap =
            ConvertUtils.drawable2Bitmap(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.img_tupuq_fadiangonglv,
                    null
                )!!
            )
        // Only the bitmap is swapped here; the icon's draw offset comes from SRIconPosition.
        if (inveter) {
            SRBitmap =
                ConvertUtils.drawable2Bitmap(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.img_tupuq_guangfufadianji,
                        null
                    )!!
                )
        } else {
            SRBitmap =
                ConvertUtils.drawable2Bitmap(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.img_tupuq_chaiyoufadianji,
                        null
                    )!!
                )
        }
        mBatteryPosition =
            floatArrayOf(SizeUtils.dp2px(61f).toFloat(), mCenterPosition[1] + SizeUtils.dp2px(70f))
        BatteryIconPosition =
            floatArrayOf(
                mBatteryPosition[0] - BatteryBitmap.width / 2,
                mBatteryPosition[1] - BatteryBitmap.height / 2 - resources.getDimension(R.dimen.dp_1)
            )

        initPath()
        invalidate()
        startDraw = true
    }

    /**
     * Reuses the PV slot for the second-road source: PVShow stays true but PVBitmap becomes one of
     * two drawables chosen by inveter, and SecondRoad stays false, so no separate SR node, path or
     * dot is drawn.
     */
    fun switchToSecondRoadNoPvMode(inveter: Boolean = false) {
        startDraw = false
        // While this is true, setSRTitle, setSecondRoadText, startSecondRoadLineMove and
        // stopSecondRoadLineMove all act on the PV slot instead of the SR node.
        isNoPvSecondRoad = true
        resetAllPosition()
        PVShow = true
        SecondRoad = false
        if (inveter) {
            PVBitmap =
                ConvertUtils.drawable2Bitmap(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.img_tupuq_guangfufadianji,
                        null
                    )!!
                )
        } else {
            PVBitmap =
                ConvertUtils.drawable2Bitmap(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.img_tupuq_chaiyoufadianji,
                        null
                    )!!
                )
        }
        // Recomputed because resetAllPosition, called above, placed the icon using the size of the
        // previous PVBitmap, and the replacement drawable may have a different size.
        PVIconPosition =
            floatArrayOf(
                mPVPosition[0] - PVBitmap.width / 2,
                mPVPosition[1] - PVBitmap.height / 2
            )


        mBatteryPosition =
            floatArrayOf(SizeUtils.dp2px(61f).toFloat(), mCenterPosition[1] + SizeUtils.dp2px(70f))
        BatteryIconPosition =
            floatArrayOf(
                mBatteryPosition[0] - BatteryBitmap.width / 2,
                mBatteryPosition[1] - BatteryBitmap.height / 2 - resources.getDimension(R.dimen.dp_1)
            )
        initPath()
        invalidate()
        startDraw = true
    }

    /**
     * Handles three combinations of the flags. With pvShow false and secondRoad true no branch
     * matches, so only the resetAllPosition defaults and the two flags apply, and initPath is not
     * called, which leaves the paths and animators from the previous mode in place.
     */
    fun switchToNoLoadMode(pvShow: Boolean = true, secondRoad: Boolean = false) {
        startDraw = false
        resetAllPosition()
        PVShow = pvShow
        SecondRoad = secondRoad
        // With secondRoad the load stays visible, because resetAllPosition has set LoadShow true,
        // and the normal cornered paths are rebuilt.
        if (pvShow && secondRoad) {
            initPath()
        } else if (pvShow && !secondRoad) {
            // Without a load, the grid drops to the center's height so that initPath(true) can
            // draw it as a single horizontal line into the center's right edge; onDraw's
            // LoadShow-false branch then puts the grid labels underneath the circle.
            mGridPosition =
                floatArrayOf(
                    ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(61f),
                    mCenterPosition[1]
                )
            // Unlike the default grid icon offset, this one centers the bitmap vertically on the
            // node, as the battery icon does, raised by dp_1.
            mGridIconPosition =
                floatArrayOf(
                    mGridPosition[0] - GridBitmap.width / 2,
                    mGridPosition[1] - GridBitmap.height / 2 - resources.getDimension(R.dimen.dp_1)
                )
            LoadShow = false
            initPath(true)
        } else if (!pvShow && !secondRoad) {
            // Both side nodes are level with the center, battery on the left and grid on the
            // right, each joined by one straight line; PV, load and the SR node are all hidden.
            PVShow = false
            SecondRoad = false
            LoadShow = false
            mGridPosition =
                floatArrayOf(
                    ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(61f),
                    mCenterPosition[1]
                )
            mGridIconPosition =
                floatArrayOf(
                    mGridPosition[0] - GridBitmap.width / 2,
                    mGridPosition[1] - GridBitmap.height / 2 - resources.getDimension(R.dimen.dp_1)
                )
            PVBitmap =
                ConvertUtils.drawable2Bitmap(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.img_tupuq_fadiangonglv,
                        null
                    )!!
                )
            // PVShow was set false above, so initLeftBottomPath will choose the straight battery
            // line that this center-height position needs.
            mBatteryPosition =
                floatArrayOf(SizeUtils.dp2px(61f).toFloat(), mCenterPosition[1])
            BatteryIconPosition =
                floatArrayOf(
                    mBatteryPosition[0] - BatteryBitmap.width / 2,
                    mBatteryPosition[1] - BatteryBitmap.height / 2 - resources.getDimension(R.dimen.dp_1)
                )
            // The true argument is noLoad, which makes initRightTopPath draw the grid path as a
            // straight segment.
            initPath(true)
        }
        invalidate()
        startDraw = true
    }

    /**
     * Drawn at each node's inner radius just before that node's inner paint, giving every circle
     * the same backing disc under its inner color.
     */
    private val mWhiteCirclePaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
            color = resources.getColor(R.color.kh_neutral_color_white)
            isAntiAlias = true
        }
    }
    /**
     * Radius of every node circle and the unit most path corners and label offsets are built from.
     * At density 3 it is 66 px.
     */
    private val circleRadioInner = SizeUtils.dp2px(22f).toFloat()
    /**
     * Center pulse ring radius: the inner radius plus 10 px, not dp, so the ring's width in dp
     * depends on screen density; at density 3 it is 66 + 10 = 76 px.
     */
    private val circleRadioOuter = SizeUtils.dp2px(22f).toFloat() + 10
    internal val circleInnerWidth = SizeUtils.dp2px(1f).toFloat()
    internal val circleOuterWidth = SizeUtils.dp2px(1f).toFloat() + 15

    /**
     * onDraw returns immediately while this is false; within this class only the switchTo*Mode
     * methods set it back to true, each after calling initPath.
     */
    var startDraw = false

    var hideBattery = false

    private val mIconPaint: Paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.kh_g_primary)
            isAntiAlias = true
        }
    }
    /**
     * Mutable because the mode switches swap the drawable; after a swap, PVIconPosition has to be
     * recomputed for the new size or the icon is drawn off-center.
     */
    private var PVBitmap =
        ConvertUtils.drawable2Bitmap(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.img_tupuq_fadiangonglv,
                null
            )!!
        )
    private val GridBitmap =
        ConvertUtils.drawable2Bitmap(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.img_tupuq_dianwang,
                null
            )!!
        )
    /**
     * Visibility flags. Each setter invalidates, and onDraw checks them separately for circles,
     * icons, labels, paths and dots; resetAllPosition sets PVShow, GridShow, BatteryShow and
     * LoadShow back to true.
     */
    var PVShow = true
        set(value) {
            field = value
            invalidate()
        }
    var GridShow = true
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
    /**
     * Controls the SR node's circle, icon, labels, path and dot, and also moves the battery and
     * load labels to the stacked layout under their circles.
     */
    var SecondRoad = false
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Direction of mSecondRunnable's pulse: false while secondRoasAlpha rises, true while it
     * falls.
     */
    var SecondRoadRevert = false
    /**
     * Current alpha of the second-road pulse, kept between 0 and 153 by mSecondRunnable and reset
     * to 0 when setSecondRoadRun(false) stops it.
     */
    var secondRoasAlpha = 0

    //中间设备的位置
    val mCenterPosition: FloatArray by lazy {
        // x is half the screen width and y is half the h_station_mps_site_height dimension, so the
        // layout assumes the view spans the full screen width. Every other position is derived
        // from this point.
        floatArrayOf(
            (ScreenUtils.getScreenWidth() / 2).toFloat(),
            this@TopoMPSView.resources.getDimension(R.dimen.h_station_mps_site_height) / 2
        )
    }

    //PV的位置
    internal var mPVPosition =
        floatArrayOf(
            SizeUtils.dp2px(61f).toFloat(),
            mCenterPosition[1] - SizeUtils.dp2px(70f)
        )
    private var PVIconPosition =
        floatArrayOf(
            mPVPosition[0] - PVBitmap.width / 2,
            mPVPosition[1] - PVBitmap.height / 2
        )

    //电网的位置grid
    internal var mGridPosition =
        floatArrayOf(
            ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(61f),
            mCenterPosition[1] - SizeUtils.dp2px(70f)
        )
    /**
     * The grid icon's top edge is the circle's top plus 15dp rather than being centered on the
     * bitmap height, which differs from the other icons; switchToNoLoadMode replaces it with a
     * height-centered offset when it moves the grid.
     */
    private var mGridIconPosition =
        floatArrayOf(
            mGridPosition[0] - GridBitmap.width / 2,
            mGridPosition[1] - circleRadioInner + SizeUtils.dp2px(15f)
        )

    private val BatteryBitmap =
        ConvertUtils.drawable2Bitmap(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.img_tupuq_dianchi_topo,
                null
            )!!
        )
    private var LoadBitmap =
        ConvertUtils.drawable2Bitmap(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.img_tupuq_fuzai,
                null
            )!!
        )
    internal val centerBitmap =
        ConvertUtils.drawable2Bitmap(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.img_tupuq_shebei,
                null
            )!!
        )

    /**
     * Lazy because it reads the lazy mCenterPosition; the center never moves, so one computation
     * serves every draw.
     */
    private val centerIconPosition by lazy {
        floatArrayOf(
            mCenterPosition[0] - centerBitmap.width / 2,
            mCenterPosition[1] - centerBitmap.height / 2
        )
    }

    /**
     * Replaced by switchToSecondRoadMode according to its inveter argument.
     */
    internal var SRBitmap =
        ConvertUtils.drawable2Bitmap(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.img_tupuq_nibianqifadianji,
                null
            )!!
        )
    /**
     * Fixed on first access: it uses SRBitmap's size at that moment and is not recomputed when
     * switchToSecondRoadMode later replaces SRBitmap.
     */
    private val SRIconPosition by lazy {
        floatArrayOf(
            mCenterPosition[0] - SRBitmap.width / 2,
            mCenterPosition[1] + SizeUtils.dp2px(70f) - SRBitmap.height / 2
        )
    }

    //电池的位置
    internal var mBatteryPosition =
        floatArrayOf(
            SizeUtils.dp2px(61f).toFloat(),
            mCenterPosition[1] + SizeUtils.dp2px(70f)
        )
    private var BatteryIconPosition =
        floatArrayOf(
            mBatteryPosition[0] - BatteryBitmap.width / 2,
            mBatteryPosition[1] - BatteryBitmap.height / 2 - resources.getDimension(R.dimen.dp_1)
        )

    //负载的位置
    internal var mLoadPosition =
        floatArrayOf(
            ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(61f),
            mCenterPosition[1] + SizeUtils.dp2px(70f)
        )
    private var LoadIconPosition =
        floatArrayOf(
            mLoadPosition[0] - LoadBitmap.width / 2,
            mLoadPosition[1] - LoadBitmap.height / 2
        )

    //二发的位置
    internal var mSRPosition =
        floatArrayOf(
            mCenterPosition[0],
            mCenterPosition[1] + SizeUtils.dp2px(70f)
        )

    //中心设备
    private val mCenterInnerPaint: Paint by lazy {
        // Inner fill of the center node; no method in this class changes its color, unlike the
        // side nodes' inner paints.
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_black_909cbe)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }
    private val mCenterOuterPaint: Paint by lazy {
        // Fill paint for the center's outer ring. Alpha starts at 0, so the ring stays invisible
        // until mCenterRunnable raises it.
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_gray_909cbe)
            style = Paint.Style.FILL
            strokeWidth = circleOuterWidth
            alpha = 0
            isAntiAlias = true
        }
    }

    //设备
    private val mPVInnerPaint: Paint by lazy {
        // Recolored by startLeftTopLineMove and restored to the neutral color by
        // stopLeftTopLineMove; the grid, battery, load and SR inner paints below follow the same
        // pattern with their own start and stop methods.
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_black_909cbe)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }
    private val mPVOuterPaint: Paint by lazy {
        // Color follows the PV line start and stop calls, and alpha is driven by mLTRunnable.
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_gray_909cbe)
            style = Paint.Style.FILL
            strokeWidth = circleOuterWidth
            alpha = 0
            isAntiAlias = true
        }
    }

    //电网
    private val mGridInnerPaint: Paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_black_909cbe)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }
    private val mGridOuterPaint: Paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_gray_909cbe)
            style = Paint.Style.FILL
            strokeWidth = circleOuterWidth
            alpha = 0
            isAntiAlias = true
        }
    }

    //电池
    private val mBatteryInnerPaint: Paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_black_909cbe)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }
    private val mBatteryOuterPaint: Paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_gray_909cbe)
            style = Paint.Style.FILL
            strokeWidth = circleOuterWidth
            alpha = 0
            isAntiAlias = true
        }
    }
    private val mLoadInnerPaint: Paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_black_909cbe)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }
    private val mLoadOuterPaint: Paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_gray_909cbe)
            style = Paint.Style.FILL
            strokeWidth = circleOuterWidth
            alpha = 0
            isAntiAlias = true
        }
    }
    private val mSRInnerPaint: Paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_black_909cbe)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }
    private val mSROuterPaint: Paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_gray_909cbe)
            style = Paint.Style.FILL
            strokeWidth = circleOuterWidth
            alpha = 0
            isAntiAlias = true
        }
    }

    /**
     * Replaced through setPVValue, the PVText property, or setSecondRoadText when isNoPvSecondRoad
     * is true.
     */
    private var PVValue = "0.000"
    /**
     * Left-aligned, so every right-aligned value label in onDraw subtracts its measured width from
     * the x where it should end.
     */
    private val mTextValuePaint: Paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_light_5f6d9e)
            textSize = this@TopoMPSView.resources.getDimension(R.dimen.dp_14)
            isAntiAlias = true
            textAlign = Paint.Align.LEFT
        }
    }
    private val mSocGreenPaint: Paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_gray_909cbe)
            textSize = this@TopoMPSView.resources.getDimension(R.dimen.dp_12)
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
    }
    /**
     * Shown under each title. The set*Text methods invalidate after assigning; assigning these
     * public fields directly shows up only on the next redraw.
     */
    var GridValue = "0.000"
    var BatteryValue = "0.000"
    /**
     * Parsed in drawBatteryCircle as a percentage that sets the sweep of the charge arc.
     */
    var BatterySocValue = "0.000"
    var LoadValue = "0.000"
    var SRValue = "0.000"

    /**
     * Titles built from a string resource followed by (kW); the set*Title methods replace them and
     * invalidate.
     */
    var PVOutValue: String = "${context.resources.getString(R.string.流图_光伏)}(kW)"
    var GridOutValue: String = "${context.resources.getString(R.string.流图_电网)}(kW)"
    var BatteryOutValue: String = "${context.resources.getString(R.string.流图_电池)}(kW)"
    var LoadOutValue: String = "${context.resources.getString(R.string.流图_负载)}(kW)"
    var SROutValue: String = "${context.resources.getString(R.string.发电机)}(kW)"

    private val mTextTitlePaint: Paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.kh_neutral_color_deep_5f6d9e)
            textSize = this@TopoMPSView.resources.getDimension(R.dimen.dp_14)
            isAntiAlias = true
            textAlign = Paint.Align.LEFT
        }
    }
    /**
     * 5dp strokes shared by the five paths. The start*LineMove methods give each one a
     * LinearGradient shader, and the stop methods clear it and reset the color.
     */
    private val mPVLinePaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            color = resources.getColor(R.color.kh_neutral_color_black_909cbe)
            strokeWidth = SizeUtils.dp2px(5f).toFloat()
            isAntiAlias = true
        }
    }
    private val mBatteryLinePaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            color = resources.getColor(R.color.kh_neutral_color_black_909cbe)
            strokeWidth = SizeUtils.dp2px(5f).toFloat()
            isAntiAlias = true
        }
    }
    private val mGridLinePaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            color = resources.getColor(R.color.kh_neutral_color_black_909cbe)
            strokeWidth = SizeUtils.dp2px(5f).toFloat()
            isAntiAlias = true
        }
    }
    private val mLoadLinePaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            color = resources.getColor(R.color.kh_neutral_color_black_909cbe)
            strokeWidth = SizeUtils.dp2px(5f).toFloat()
            isAntiAlias = true
        }
    }
    private val mSRLinePaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            color = resources.getColor(R.color.kh_neutral_color_black_909cbe)
            strokeWidth = SizeUtils.dp2px(5f).toFloat()
            isAntiAlias = true
        }
    }

    /**
     * Each path is measured only when its reset*Animation runs, so any edit to a path needs that
     * call afterwards or the dot keeps following the old length.
     */
    val PVLinePath = Path()
    val GridLinePath = Path()
    val BatteryLinePath = Path()
    val LoadLinePath = Path()
    var SRLinePath = Path()
    /**
     * Assigned in reset*Animation right before the update listener that reads it is attached, so
     * no listener runs before its measure exists.
     */
    private lateinit var PVLinePathMeasure: PathMeasure
    private lateinit var GridLinePathMeasure: PathMeasure
    private lateinit var BatteryLinePathMeasure: PathMeasure
    private lateinit var LoadLinePathMeasure: PathMeasure
    private lateinit var SRLinePathMeasure: PathMeasure
    /**
     * Placeholder animators from 1 to 0 with no listener; reset*Animation replaces each one with
     * an animator spanning its path's length. A null value makes the matching reset*Animation
     * return early.
     */
    private var mPVLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    private var mGridLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    private var mBatteryLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    private var mLoadLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    private var mSRLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    /**
     * Reused output arrays: PathMeasure.getPosTan writes the current dot center into them on every
     * animation frame, and onDraw reads them.
     */
    private var mCurrentPVPosition = floatArrayOf(0f, 0f)
    private var mCurrentGridPosition = floatArrayOf(0f, 0f)
    private var mCurrentBatteryPosition = floatArrayOf(0f, 0f)
    private var mCurrentLoadPosition = floatArrayOf(0f, 0f)
    private var mCurrentSRPosition = floatArrayOf(0f, 0f)
    /**
     * The dot paints start transparent (see init below); start*LineMove sets their alpha to 255
     * and stop*LineMove sets it back to 0.
     */
    private var mPVDotPaint: Paint =
        Paint()
    private var mGridDotPaint: Paint = Paint()
    private var mBatteryDotPaint: Paint = Paint()
    private var mLoadDotPaint: Paint = Paint()
    private var mSRDotPaint: Paint =
        Paint()

    init {
        mPVDotPaint.apply {
            isAntiAlias = true
            alpha = 0
        }
        mGridDotPaint.apply {
            isAntiAlias = true
            alpha = 0
        }
        mBatteryDotPaint.apply {
            isAntiAlias = true
            alpha = 0
        }
        mLoadDotPaint.apply {
            isAntiAlias = true
            alpha = 0
        }
        mSRDotPaint.apply {
            isAntiAlias = true
            alpha = 0
        }
    }

    /**
     * Gap between each horizontal path run and the center's y (above it for the PV and grid paths,
     * below it for battery and load). It also sets each corner's radius to circleRadioInner -
     * lineOffset; at density 3 that is 66 - 24 = 42 px.
     */
    val lineOffset = SizeUtils.dp2px(8f).toFloat()
    /**
     * Path ends stop three times this distance inside the center circle's edge; the straight
     * battery line uses it once to begin and end just inside both circles.
     */
    val lineCenterShortOffset = SizeUtils.dp2px(0.5f).toFloat()

    /**
     * Draws in layers: node circles, the center ring, icons, labels, paths and then moving dots,
     * so later layers cover earlier ones where they overlap. Most of the body picks label
     * positions, choosing between labels beside a node and labels stacked under it based on which
     * nodes are shown.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (!startDraw){
            return
        }
        //画白色的
        canvas?.drawCircle(mCenterPosition[0], mCenterPosition[1], circleRadioInner, mWhiteCirclePaint)
        //画圆
        canvas?.drawCircle(mCenterPosition[0], mCenterPosition[1], circleRadioInner, mCenterInnerPaint)
        // Drawn after the center's inner fill at the larger radius, so whenever mCenterRunnable
        // gives it a nonzero alpha it tints the whole center disc, not only the band outside the
        // inner circle.
        canvas?.drawCircle(mCenterPosition[0], mCenterPosition[1], circleRadioOuter, mCenterOuterPaint)
        // Each side node is drawn as two discs of the same radius, the backing disc and then its
        // inner paint.
        if (PVShow) {
            canvas?.drawCircle(mPVPosition[0], mPVPosition[1], circleRadioInner, mWhiteCirclePaint)
            canvas?.drawCircle(mPVPosition[0], mPVPosition[1], circleRadioInner, mPVInnerPaint)
        }
        if (GridShow) {
            canvas?.drawCircle(
                mGridPosition[0],
                mGridPosition[1],
                circleRadioInner,
                mWhiteCirclePaint
            )
            canvas?.drawCircle(mGridPosition[0], mGridPosition[1], circleRadioInner, mGridInnerPaint)
        }
        if (BatteryShow) {
            canvas?.drawCircle(
                mBatteryPosition[0],
                mBatteryPosition[1],
                circleRadioInner,
                mWhiteCirclePaint
            )
            canvas?.drawCircle(
                mBatteryPosition[0],
                mBatteryPosition[1],
                circleRadioInner,
                mBatteryInnerPaint
            )
        }
        if (LoadShow) {
            canvas?.drawCircle(
                mLoadPosition[0],
                mLoadPosition[1],
                circleRadioInner,
                mWhiteCirclePaint
            )
            canvas?.drawCircle(mLoadPosition[0], mLoadPosition[1], circleRadioInner, mLoadInnerPaint)
        }
        if (SecondRoad) {
            canvas?.drawCircle(mSRPosition[0], mSRPosition[1], circleRadioInner, mWhiteCirclePaint)
            canvas?.drawCircle(mSRPosition[0], mSRPosition[1], circleRadioInner, mSRInnerPaint)
        }
        if (PVShow) {
            canvas?.drawBitmap(PVBitmap, PVIconPosition[0], PVIconPosition[1], mIconPaint)
        }
        if (GridShow) {
            canvas?.drawBitmap(
                GridBitmap,
                mGridIconPosition[0],
                mGridIconPosition[1],
                mIconPaint
            )
        }
        if (BatteryShow) {
            canvas?.drawBitmap(BatteryBitmap, BatteryIconPosition[0], BatteryIconPosition[1], mIconPaint)
        }
        if (LoadShow) {
            canvas?.drawBitmap(LoadBitmap, LoadIconPosition[0], LoadIconPosition[1], mIconPaint)
        }
        if (SecondRoad) {
            canvas?.drawBitmap(SRBitmap, SRIconPosition[0], SRIconPosition[1], mIconPaint)
        }

        // The center icon has no visibility flag and is drawn on every frame that passes the
        // startDraw check.
        canvas?.drawBitmap(centerBitmap, centerIconPosition[0], centerIconPosition[1], mIconPaint)

        //画文字和电量
        val valueWidth = mTextValuePaint.measureText(PVValue)
        val valueHeight = Math.abs(mTextValuePaint.ascent() + mTextValuePaint.descent())
        if (PVShow) {
            val titleWidth = mTextValuePaint.measureText(PVOutValue)
            // Title and value both start dp_10 right of the PV circle's edge; the title baseline
            // is dp_5 above the node's y and the value baseline dp_15 below it.
            canvas?.drawText(PVOutValue, mPVPosition[0] + circleRadioInner + resources.getDimension(R.dimen.dp_10), mPVPosition[1] - resources.getDimension(R.dimen.dp_5), mTextTitlePaint)
            canvas?.drawText(
                PVValue,
                mPVPosition[0] + circleRadioInner + resources.getDimension(R.dimen.dp_10),
                mPVPosition[1] + resources.getDimension(R.dimen.dp_15),
                mTextValuePaint
            )
        }
        // With both grid and load shown, the grid labels sit left of the grid circle. The value is
        // right-aligned to end dp_10 before the circle, and the title starts where the wider of
        // the two strings starts, so both labels share a left edge whenever the value is the wider
        // one.
        if (GridShow && LoadShow) {
            val valueWidth = mTextValuePaint.measureText(GridValue)
            val widthTitle = mTextTitlePaint.measureText(GridOutValue)
            val titleWidth = if (valueWidth > widthTitle) valueWidth else widthTitle
            canvas?.drawText(
                GridValue,
                mGridPosition[0] - circleRadioInner - valueWidth - resources.getDimension(R.dimen.dp_10),
                 mGridPosition[1] + resources.getDimension(R.dimen.dp_15),
                mTextValuePaint
            )
            canvas?.drawText(
                GridOutValue,
                mGridPosition[0] - circleRadioInner - titleWidth - resources.getDimension(R.dimen.dp_10),
                mGridPosition[1] - resources.getDimension(R.dimen.dp_5),
                mTextTitlePaint
            )
        }
        // True when the battery title, placed right of the battery circle, would reach past the
        // center's x; the load branch reads it below. Example at density 3 on a 1080 px screen:
        // the battery is at x 183 with radius 66 and the center at 540, so it turns true once
        // dp_10 plus the title width exceeds 291 px.
        var isOverMidBattery = false
        if (BatteryShow) {
            val batteryValueOffset = mBatteryPosition[0] + circleRadioInner + resources.getDimension(R.dimen.dp_10)
            val offsetHeight = mBatteryPosition[1]
            val offset = resources.getDimension(R.dimen.dp_5)
            val batteryTitleWidth = mTextValuePaint.measureText(BatteryOutValue)
            val batteryValueWidth = mTextTitlePaint.measureText(BatteryValue)
            isOverMidBattery = batteryValueOffset + batteryTitleWidth > mCenterPosition[0]
            // With the SR node, or with PV hidden, both battery labels stack under the battery
            // circle, left-aligned with its left edge, at dp_20 and dp_40 below its bottom.
            if (SecondRoad){
                canvas?.drawText(BatteryOutValue,
                    mBatteryPosition[0] - circleRadioInner,
                    mBatteryPosition[1] + circleRadioInner + resources.getDimension(R.dimen.dp_20),
                    mTextTitlePaint)
                canvas?.drawText(BatteryValue,
                    mBatteryPosition[0] - circleRadioInner,
                    mBatteryPosition[1] + circleRadioInner + resources.getDimension(R.dimen.dp_40),
                    mTextValuePaint)
            }else {
                // Only in the default layout do the battery labels go beside the circle, using the
                // same offsets as the PV labels.
                if (PVShow){
                    canvas?.drawText(BatteryOutValue,
                        mBatteryPosition[0] + circleRadioInner + resources.getDimension(R.dimen.dp_10),
                        mBatteryPosition[1] - resources.getDimension(R.dimen.dp_5),
                        mTextTitlePaint)
                    canvas?.drawText(BatteryValue,
                        mBatteryPosition[0] + circleRadioInner + resources.getDimension(R.dimen.dp_10),
                        mBatteryPosition[1] + resources.getDimension(R.dimen.dp_15),
                        mTextValuePaint)
                }else{
                    canvas?.drawText(BatteryOutValue,
                        mBatteryPosition[0] - circleRadioInner,
                        mBatteryPosition[1] + circleRadioInner + resources.getDimension(R.dimen.dp_20),
                        mTextTitlePaint)
                    canvas?.drawText(BatteryValue,
                        mBatteryPosition[0] - circleRadioInner,
                        mBatteryPosition[1] + circleRadioInner + resources.getDimension(R.dimen.dp_40),
                        mTextValuePaint)
                }
            }
            // The charge ring is drawn only while the battery is shown, inside the battery circle
            // and over its icon.
            drawBatteryCircle(canvas)
        }
        // LoadShow decides between the load label layouts and the grid-only layout in the else
        // branch below.
        if (LoadShow) {
            val loadValueWidth = mTextValuePaint.measureText(LoadValue)
            val loadTitleWidth = mTextTitlePaint.measureText(LoadOutValue)
            val loadMaxWidth = if (loadValueWidth > loadTitleWidth) loadValueWidth else loadTitleWidth
            val loadValueOffset =
                mLoadPosition[0] - circleRadioInner - loadMaxWidth - resources.getDimension(R.dimen.dp_13)
            // True when the load labels, placed left of the load circle, would start left of the
            // center's x. Example at density 3 on a 1080 px screen: the load is at x 897 with
            // radius 66, so it is true once the wider label plus dp_13 exceeds 291 px. Forced
            // false when PV is hidden.
            var isOverMidLoad = loadValueOffset < mCenterPosition[0]
            if (!PVShow) {
                isOverMidLoad = false
            }
            // With the SR node, both load labels stack under the load circle, each right-aligned
            // to the circle's right edge.
            if (SecondRoad){
                val loadTitleOffsetWord = mLoadPosition[0] + circleRadioInner  - loadTitleWidth
                val loadValueOffsetWord = mLoadPosition[0] + circleRadioInner  - loadValueWidth
                canvas?.drawText(LoadOutValue,
                    loadTitleOffsetWord,
                    mLoadPosition[1] + circleRadioInner + resources.getDimension(R.dimen.dp_20),
                    mTextTitlePaint)

                canvas?.drawText(LoadValue,
                    loadValueOffsetWord,
                    mLoadPosition[1] + circleRadioInner + resources.getDimension(R.dimen.dp_40),
                    mTextValuePaint)
            }else{
                // Only when both side labels would cross the middle are the load labels moved down
                // by dp_16; in the default layout the battery and load share the same y, so
                // without this shift the two label rows could run into each other.
                if (isOverMidBattery && isOverMidLoad) {
                    canvas?.drawText(LoadOutValue,
                        mLoadPosition[0] - circleRadioInner - loadMaxWidth - resources.getDimension(R.dimen.dp_10),
                        mLoadPosition[1] - resources.getDimension(R.dimen.dp_5) + resources.getDimension(R.dimen.dp_16),
                        mTextTitlePaint)
                    canvas?.drawText(LoadValue,
                        mLoadPosition[0] - circleRadioInner - loadValueWidth - resources.getDimension(R.dimen.dp_10),
                        mLoadPosition[1] + resources.getDimension(R.dimen.dp_15) + resources.getDimension(R.dimen.dp_16),
                        mTextValuePaint)
                } else {
                    canvas?.drawText(LoadOutValue,
                        mLoadPosition[0] - circleRadioInner - loadMaxWidth - resources.getDimension(R.dimen.dp_10),
                        mLoadPosition[1] - resources.getDimension(R.dimen.dp_5),
                        mTextTitlePaint)
                    canvas?.drawText(LoadValue,
                        mLoadPosition[0] - circleRadioInner - loadValueWidth - resources.getDimension(R.dimen.dp_10),
                        mLoadPosition[1] + resources.getDimension(R.dimen.dp_15),
                        mTextValuePaint)
                }
            }
        } else {
            // With the load hidden, the grid labels stack under the grid circle, right-aligned to
            // its right edge. This branch does not check GridShow.
            val gridValueOffset = mGridPosition[0] + circleRadioInner
            val loadValueWidth = mTextValuePaint.measureText(GridValue)
            val loadTitleWidth = mTextTitlePaint.measureText(GridOutValue)
            canvas?.drawText(GridOutValue,gridValueOffset - loadTitleWidth, mGridPosition[1] + circleRadioInner + resources.getDimension(R.dimen.dp_20), mTextTitlePaint)
            canvas?.drawText(GridValue,gridValueOffset - loadValueWidth, mGridPosition[1] + circleRadioInner + resources.getDimension(R.dimen.dp_40), mTextValuePaint)
        }

        // The SR labels are centered horizontally on the SR node, stacked dp_20 and dp_40 below
        // its circle.
        if (SecondRoad) {
            //画二发的文字
            val loadValueWidth = mTextValuePaint.measureText(SRValue)
            val loadTitleWidth = mTextTitlePaint.measureText(SROutValue)
            val loadValueOffset = mSRPosition[0] - loadTitleWidth / 2
            val loadValueOffsetWord = mSRPosition[0] - loadValueWidth / 2
            canvas?.drawText(SROutValue,loadValueOffset, mSRPosition[1] + circleRadioInner + resources.getDimension(R.dimen.dp_20), mTextTitlePaint)
            canvas?.drawText(SRValue,loadValueOffsetWord, mSRPosition[1] + circleRadioInner + resources.getDimension(R.dimen.dp_40), mTextValuePaint)
        }

        //画线
        if (PVShow) {
            // Paths are stroked after the circles, icons and labels, so they cover anything they
            // cross.
            canvas!!.drawPath(PVLinePath, mPVLinePaint)
        }
        if (GridShow) {
            canvas!!.drawPath(GridLinePath, mGridLinePaint)
        }
        if (BatteryShow) {
            canvas!!.drawPath(BatteryLinePath, mBatteryLinePaint)
        }
        if (LoadShow) {
            canvas!!.drawPath(LoadLinePath, mLoadLinePaint)
        }
        if (SecondRoad) {
            canvas!!.drawPath(SRLinePath, mSRLinePaint)
        }
        //画动画

        if (PVShow) {
            // A new RadialGradient is centered on the dot's current point every frame, because a
            // shader's center is fixed in canvas coordinates. It fades from
            // kh_sub_color_green_38dab8 to transparent over 6dp; with CLAMP, the outer 1dp of the
            // 7dp circle takes the transparent end color.
            mPVDotPaint.shader = RadialGradient(mCurrentPVPosition[0],
                mCurrentPVPosition[1],
                SizeUtils.dp2px(6f).toFloat(),
                ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_38dab8, null),
                ResourcesCompat.getColor(resources, R.color.transparent, null),
                Shader.TileMode.CLAMP)

            canvas!!.drawCircle(mCurrentPVPosition[0],mCurrentPVPosition[1],
                SizeUtils.dp2px(7f).toFloat(),mPVDotPaint)
        }
        if (GridShow) {
            mGridDotPaint.shader = RadialGradient(mCurrentGridPosition[0],
                mCurrentGridPosition[1],
                SizeUtils.dp2px(6f).toFloat(),
                ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_38dab8, null),
                ResourcesCompat.getColor(resources, R.color.transparent, null),
                Shader.TileMode.CLAMP)

            canvas!!.drawCircle(mCurrentGridPosition[0],mCurrentGridPosition[1],
                SizeUtils.dp2px(7f).toFloat(),mGridDotPaint)
        }
        if (BatteryShow) {
            mBatteryDotPaint.shader = RadialGradient(mCurrentBatteryPosition[0],
                mCurrentBatteryPosition[1],
                SizeUtils.dp2px(6f).toFloat(),
                ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_38dab8, null),
                ResourcesCompat.getColor(resources, R.color.transparent, null),
                Shader.TileMode.CLAMP)

            canvas!!.drawCircle(mCurrentBatteryPosition[0],mCurrentBatteryPosition[1],
                SizeUtils.dp2px(7f).toFloat(),mBatteryDotPaint)
        }
        if (LoadShow) {
            mLoadDotPaint.shader = RadialGradient(mCurrentLoadPosition[0],
                mCurrentLoadPosition[1],
                SizeUtils.dp2px(6f).toFloat(),
                ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_38dab8, null),
                ResourcesCompat.getColor(resources, R.color.transparent, null),
                Shader.TileMode.CLAMP)

            canvas!!.drawCircle(mCurrentLoadPosition[0],mCurrentLoadPosition[1],
                SizeUtils.dp2px(7f).toFloat(),mLoadDotPaint)
        }
        if (SecondRoad) {
            mSRDotPaint.shader = RadialGradient(mCurrentSRPosition[0],
                mCurrentSRPosition[1],
                SizeUtils.dp2px(6f).toFloat(),
                ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_38dab8, null),
                ResourcesCompat.getColor(resources, R.color.transparent, null),
                Shader.TileMode.CLAMP)

            canvas!!.drawCircle(mCurrentSRPosition[0],mCurrentSRPosition[1],
                SizeUtils.dp2px(7f).toFloat(),mSRDotPaint)
        }
    }

    /**
     * Draws the battery's charge ring: a kh_topo_color_gray_bcc6d6 track of 340 degrees and a
     * kh_topo_color_green_31d9b7 arc over it whose sweep follows BatterySocValue. Both start at
     * -80 degrees and sweep clockwise, so the track ends at -100 and the 20-degree gap is centered
     * on the top of the circle. Two new Paint objects are created on each call.
     */
    private fun drawBatteryCircle(canvas: Canvas?) {
        val circlePaint1 = Paint()
        circlePaint1.color = resources.getColor(R.color.kh_topo_color_gray_bcc6d6)
        circlePaint1.style = Paint.Style.STROKE
        circlePaint1.strokeWidth = resources.getDimension(R.dimen.dp_3)
        circlePaint1.isAntiAlias = true
        circlePaint1.strokeCap = Paint.Cap.ROUND

        // The battery circle's bounds inset by dp_6 on every side, so the ring sits inside the
        // node circle.
        val mOval_one = RectF(
            mBatteryPosition[0] - circleRadioInner + resources.getDimension(R.dimen.dp_6),
            mBatteryPosition[1] - circleRadioInner + resources.getDimension(R.dimen.dp_6),
            mBatteryPosition[0] + circleRadioInner - resources.getDimension(R.dimen.dp_6),
            mBatteryPosition[1] + circleRadioInner - resources.getDimension(R.dimen.dp_6)
        )
        // useCenter false draws an open arc, and the round caps extend each end by half the dp_3
        // stroke width.
        canvas?.drawArc(mOval_one, -80F, 360F - 20F, false, circlePaint1)

        // Maps the percentage to 0 to 340 degrees. Example: "75" gives 340 * 75 / 100 = 255
        // degrees, and "120" gives 408, which the check below caps at 340 so the arc never closes
        // the gap.
        var angle = (360 - 20) * NumberUtil.parseFloat(BatterySocValue) / 100
        if (angle > 360 - 20) {
            angle = 360F - 20F
        }
        val circlePaint2 = Paint()
        circlePaint2.color = resources.getColor(R.color.kh_topo_color_green_31d9b7)
        circlePaint2.style = Paint.Style.STROKE
        circlePaint2.strokeWidth = resources.getDimension(R.dimen.dp_3)
        circlePaint2.isAntiAlias = true
        circlePaint2.strokeCap = Paint.Cap.ROUND
        canvas?.drawArc(mOval_one, -80F, angle, false, circlePaint2)
    }

    var mCenterRect = RectF()
    var mBatteryRect = RectF()
    /**
     * Builds the hit rectangles for onTouchEvent from positions that do not depend on w and h.
     * mBatteryRect is also rebuilt in initPath, because the mode switches move the battery after
     * layout.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mCenterRect = RectF(
            mCenterPosition[0] - circleRadioInner,
            mCenterPosition[1] - circleRadioInner,
            mCenterPosition[0] + circleRadioInner,
            mCenterPosition[1] + circleRadioInner,
        )
        mBatteryRect = RectF(
            mBatteryPosition[0] - circleRadioInner,
            mBatteryPosition[1] - circleRadioInner,
            mBatteryPosition[0] + circleRadioInner,
            mBatteryPosition[1] + circleRadioInner,
        )
    }

    /**
     * Rebuilds all five paths and their animators from the current positions and flags. noLoad
     * makes the grid path straight, and PVShow picks the battery path's shape. Every path is built
     * whatever is shown; onDraw simply skips the hidden ones.
     */
    private fun initPath(noLoad: Boolean = false) {
        //先重置

        resetPath()
        // Every builder appends to its path, so resetPath has to run first; otherwise the old
        // segments would remain and the measured lengths, and with them the dot speeds, would grow
        // with every mode switch.
        initLeftTopPath()
        initRightTopPath(noLoad)
        initLeftBottomPath(PVShow)
        initRightBottomPath()
        initSRPath()

        mBatteryRect = RectF(
            mBatteryPosition[0] - circleRadioInner,
            mBatteryPosition[1] - circleRadioInner,
            mBatteryPosition[0] + circleRadioInner,
            mBatteryPosition[1] + circleRadioInner,
        )
    }

    private fun resetPath() {
        PVLinePath.reset()
        GridLinePath.reset()
        BatteryLinePath.reset()
        LoadLinePath.reset()
        SRLinePath.reset()
    }

    /**
     * PV path: down from the PV circle's bottom to the level of the center circle's top, a
     * 90-degree corner, then right to just inside the center circle's left edge at lineOffset
     * above the center's y. At density 3 on a 1080 px screen the vertical run is at x 183 down to
     * cy - 66, the 42 px corner ends at (225, cy - 24), and the line ends at x 540 - 66 + 3 *
     * lineCenterShortOffset.
     */
    private fun initLeftTopPath() {
        val startX = mPVPosition[0]
        val startY = mPVPosition[1] + circleRadioInner
        val toCircleX = mPVPosition[0]
        val toCircleY =
            mCenterPosition[1] - circleRadioInner

        val arcToRect = RectF(
            toCircleX,
            toCircleY - (circleRadioInner - lineOffset),
            toCircleX + (circleRadioInner - lineOffset) * 2,
            mCenterPosition[1] - lineOffset
        )
        val toX = mCenterPosition[0] - circleRadioInner + lineCenterShortOffset * 3
        val toY =
            toCircleY + (circleRadioInner - lineOffset)

        PVLinePath.moveTo(startX, startY)
        // Ends exactly at the corner oval's leftmost point, so arcTo continues without adding a
        // connecting segment.
        PVLinePath.lineTo(toCircleX, toCircleY)
        // 180 degrees is the oval's left point, and the -90 sweep runs counterclockwise on screen
        // to its bottom point at cy - lineOffset, where the horizontal run starts.
        PVLinePath.arcTo(arcToRect, 180f, -90f)
        PVLinePath.lineTo(toX, toY)
        // Starts a second, empty contour; a PathMeasure on this path reports only the first
        // contour, so the dot's range still covers the full line.
        PVLinePath.moveTo(toX, toY)
        resetLeftTopAnimation(true)
    }

    /**
     * This rebuilds the PV animator from the current PVLinePath length, so it must run after the
     * path is rebuilt. If isRevert is true, the value runs from length to 0 and the dot travels
     * from the path end back to its start. The early return skips the rebuild while the animator is
     * nulled, until the view is attached again.
     */
    private fun resetLeftTopAnimation(isRevert: Boolean) {
        val animation = mPVLineAnimation ?: return
        mPVLineAnimation?.removeAllUpdateListeners()
        // Cancelling before replacing stops the old animator from posting frames; the listener
        // removal above also stops it from writing into mCurrentPVPosition.
        mPVLineAnimation?.cancel()
        PVLinePathMeasure = PathMeasure(PVLinePath, false)
        if (isRevert) {
            mPVLineAnimation = ValueAnimator.ofFloat(PVLinePathMeasure.length, 0f)
        } else {
            mPVLineAnimation = ValueAnimator.ofFloat(0f, PVLinePathMeasure.length)
        }
        // One pass over the whole path takes 3 s at constant speed and repeats without end; with
        // the default RESTART repeat mode the dot jumps back to its starting end on every cycle.
        mPVLineAnimation?.duration = 3000
        mPVLineAnimation?.interpolator = LinearInterpolator()
        mPVLineAnimation?.repeatCount = ValueAnimator.INFINITE
        mPVLineAnimation?.addUpdateListener {
            // getPosTan pins the distance to the range from 0 to the path length and writes the
            // point at that distance into mCurrentPVPosition, which onDraw uses as the dot's
            // center.
            PVLinePathMeasure.getPosTan(
                it.animatedValue as Float,
                mCurrentPVPosition,
                null
            )
            //请求重绘
            invalidate()
        }
    }

    /**
     * Starts the PV flow: colors the path with a horizontal gradient, paints the PV node in the
     * same color, rebuilds the animator for the requested direction, shows the dot and starts it.
     * Because the path is drawn outward from PV, direction false moves the dot from PV toward the
     * center and true moves it from the center back toward PV.
     */
    fun startLeftTopLineMove(direction: Boolean) {
        var colorGreen = ResourcesCompat.getColor(resources, R.color.kh_topo_color_yellow_ffe86d, null)
        // In the PV-slot second-road mode, the slot uses kh_sub_color_green_38dab8 instead of
        // kh_topo_color_yellow_ffe86d, the same color startSecondRoadLineMove gives the SR node.
        if (isNoPvSecondRoad){
            colorGreen = ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_38dab8, null)
        }
        // The gradient spans from the PV circle's right edge to the center circle's left edge
        // along the center's y. CLAMP holds the end colors outside that span, so the vertical part
        // of the path, at the PV node's x, stays fully in the start color.
        mPVLinePaint.shader = LinearGradient(mPVPosition[0] + circleRadioInner, mCenterPosition[1],
            mCenterPosition[0] - circleRadioInner, mCenterPosition[1], colorGreen,
            ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_40a4d6, null), Shader.TileMode.CLAMP)
        mPVInnerPaint.color = colorGreen
        mPVOuterPaint.color = colorGreen
        resetLeftTopAnimation(direction)
        // The dot becomes visible before the animator starts; if the animator is null because the
        // view is detached, the dot stays visible but does not move.
        mPVDotPaint.alpha = 255
        if (mPVLineAnimation?.isRunning == true){
            mPVLineAnimation?.cancel()
            mPVLineAnimation?.start()
        }else{
            mPVLineAnimation?.start()
        }

    }
    /**
     * Reverses startLeftTopLineMove: clears the gradient, returns the path and both PV paints to
     * the neutral color, hides the dot and cancels the animator. The outer alpha pulse is separate
     * and is stopped through setLtRun(false).
     */
    fun stopLeftTopLineMove() {
        mPVLinePaint.shader = null
        mPVLinePaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mPVInnerPaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mPVOuterPaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mPVDotPaint.alpha = 0
        mPVLineAnimation?.cancel()
        invalidate()
    }

    /**
     * Loop flag read by mLTRunnable on every tick; setLtRun sets it.
     */
    var isPVPlay = false

    /**
     * The set*Title methods replace a title string and invalidate so the new text is drawn on the
     * next frame.
     */
    fun setPvTitle(text:String){
        PVOutValue = text
        invalidate()
    }
    fun setGridTitle(text:String){
        GridOutValue = text
        invalidate()
    }
    fun setBatteryTitle(text:String){
        BatteryOutValue = text
        invalidate()
    }
    fun setLoadTitle(text:String){
        LoadOutValue = text
        invalidate()
    }
    /**
     * In the PV-slot second-road mode the second-road source is drawn in the PV slot, so its title
     * replaces PVOutValue instead of SROutValue.
     */
    fun setSRTitle(text:String){
        if (isNoPvSecondRoad){
            PVOutValue = text
        }else{
            SROutValue = text
        }
        invalidate()
    }

    fun setPVValue(text:String){
        PVValue = text
        invalidate()
    }

    var PVrevert = false
    var PVOuterAlpha = 0
    /**
     * Pulses mPVOuterPaint's alpha every 100 ms. Starting from 0 it rises by 17 until it reaches
     * 153 on the ninth tick, where the direction flips, then falls back to 0 in nine more ticks
     * and flips again, so each cycle takes 18 ticks, about 1.8 s. It reposts itself while isPVPlay
     * is true and stops on the first tick after the flag clears.
     */
    private val mLTRunnable: Runnable = object : Runnable {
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
                postDelayed(this, 100)
            } else {
                removeCallbacks(this)
            }
        }
    }
    /**
     * Property form of setPVValue: it reads and writes the same PVValue and invalidates on
     * assignment.
     */
    var PVText: String
        get() = PVValue
        set(value) {
            PVValue = value
            invalidate()
        }

    /**
     * Grid path. With noLoad it is one straight segment from the grid circle's left edge to the
     * center circle's right edge, level only when the grid has been moved to the center's y.
     * Otherwise it mirrors the PV path: down from the grid circle, a corner turning left, then to
     * just inside the center's right edge at lineOffset above the center.
     */
    private fun initRightTopPath(noLoad:Boolean = false) {
        // Both branches start at the grid, so the usual true argument to resetRightTopAnimation
        // makes the animator run from the center end of the path back toward the grid.
        if (noLoad){
            val startX = mGridPosition[0] - circleRadioInner
            val startY = mGridPosition[1]
            val toX = mCenterPosition[0] + circleRadioInner
            val toY = mCenterPosition[1]
            GridLinePath.moveTo(startX, startY)
            GridLinePath.lineTo(toX, toY)
            resetRightTopAnimation(true)
        }else {
            val startX = mGridPosition[0]
            val startY = mGridPosition[1] + circleRadioInner
            val toCircleX = mGridPosition[0]
            val toCircleY =
                mCenterPosition[1] - circleRadioInner
            val arcToRect = RectF(
                toCircleX - (circleRadioInner - lineOffset) * 2,
                toCircleY - (circleRadioInner - lineOffset),
                toCircleX,
                toCircleY + (circleRadioInner - lineOffset)
            )
            val toX = mCenterPosition[0] + circleRadioInner - lineCenterShortOffset * 3
            val toY =
                toCircleY + (circleRadioInner - lineOffset)
            GridLinePath.moveTo(startX, startY)
            GridLinePath.lineTo(toCircleX, toCircleY)
            // 0 degrees is the oval's right point, where the vertical run ends, and the +90 sweep
            // turns clockwise to its bottom point at cy - lineOffset.
            GridLinePath.arcTo(arcToRect, 0f, 90f)
            GridLinePath.lineTo(toX, toY)
            resetRightTopAnimation(true)
        }
    }

    /**
     * Same rebuild as resetLeftTopAnimation, for the grid path and mCurrentGridPosition; true runs
     * the dot from the path's center end back to the grid.
     */
    private fun resetRightTopAnimation(isRevert: Boolean) {
        val animation = mGridLineAnimation ?: return
        mGridLineAnimation?.removeAllUpdateListeners()
        mGridLineAnimation?.cancel()
        GridLinePathMeasure = PathMeasure(GridLinePath, false)
        if (isRevert) {
            mGridLineAnimation = ValueAnimator.ofFloat(GridLinePathMeasure.length, 0f)
        } else {
            mGridLineAnimation = ValueAnimator.ofFloat(0f, GridLinePathMeasure.length)
        }
        mGridLineAnimation?.duration = 3000
        mGridLineAnimation?.interpolator = LinearInterpolator()
        mGridLineAnimation?.repeatCount = ValueAnimator.INFINITE
        mGridLineAnimation?.addUpdateListener {
            GridLinePathMeasure.getPosTan(
                it.animatedValue as Float,
                mCurrentGridPosition,
                null
            )
            //请求重绘
            invalidate()
        }
    }

    /**
     * Grid counterpart of startLeftTopLineMove using kh_topo_color_purple_7a68ff; direction false
     * moves the dot from the grid toward the center.
     */
    fun startRightTopLineMove(direction: Boolean) {
        // The gradient runs from the grid circle's right edge to the center circle's left edge, so
        // along the path it shifts from the purple resource toward kh_primary_color_blue_40a4d6.
        mGridLinePaint.shader = LinearGradient(
            mGridPosition[0] + circleRadioInner, mCenterPosition[1],
            mCenterPosition[0] - circleRadioInner, mCenterPosition[1],
            ResourcesCompat.getColor(resources, R.color.kh_topo_color_purple_7a68ff, null),
            ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_40a4d6, null), Shader.TileMode.CLAMP
        )
        mGridInnerPaint.color = ResourcesCompat.getColor(resources, R.color.kh_topo_color_purple_7a68ff, null)
        mGridOuterPaint.color = ResourcesCompat.getColor(resources, R.color.kh_topo_color_purple_7a68ff, null)
        resetRightTopAnimation(direction)
        mGridDotPaint.alpha = 255
        if (mGridLineAnimation?.isRunning == true){
            mGridLineAnimation?.cancel()
            mGridLineAnimation?.start()
        }else{
            mGridLineAnimation?.start()
        }
    }

    /**
     * Returns the grid path and paints to the neutral color, hides the dot and cancels its
     * animator; the pulse is stopped separately by setRtRun(false).
     */
    fun stopRightTopLineMove() {
        mGridLinePaint.shader = null
        mGridLinePaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mGridInnerPaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mGridOuterPaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mGridDotPaint.alpha = 0
        mGridLineAnimation?.cancel()
        invalidate()
    }
    fun setGridText(text:String){
        GridValue = text
        invalidate()
    }

    /**
     * Starting is refused while the grid is hidden, and in that case the stop branch runs.
     * Stopping zeroes the alpha so the outer paint turns transparent at once, instead of keeping
     * the last pulse value. removeCallbacks before post keeps a single copy of the loop queued if
     * this is called twice.
     */
    fun setRtRun(run: Boolean) {
        if (run && GridShow) {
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

    var Gridrevert = false
    var GridOuterAlpha = 0
    var isGridPlay = false
    /**
     * Same 100 ms, 17-step alpha pulse as mLTRunnable, applied to mGridOuterPaint with
     * GridOuterAlpha and Gridrevert.
     */
    private val mRTRunnable: Runnable = object : Runnable {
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
                postDelayed(this, 100)
            } else {
                removeCallbacks(this)
            }
        }
    }

    /**
     * Battery path. With PV shown it climbs from the battery circle's top to the level of the
     * center circle's bottom, turns right through a corner, and ends just inside the center's left
     * edge at lineOffset below the center's y. Without PV it is a straight segment between points
     * 0.5dp inside each circle's edge, horizontal when switchToNoPVMode has put the battery at the
     * center's y.
     */
    private fun initLeftBottomPath(pvShow:Boolean) {
        if (pvShow){
            val startX = mBatteryPosition[0]
            val startY = mBatteryPosition[1]  - circleRadioInner
            val alongX = mCenterPosition[0]
            val alongY = mCenterPosition[1]+circleRadioInner
            val toCircleX = mBatteryPosition[0]
            val toCircleY =
                mCenterPosition[1] + lineOffset

            val arcToRect = RectF(
                toCircleX,
                toCircleY,
                toCircleX + (circleRadioInner - lineOffset) * 2,
                toCircleY + (circleRadioInner - lineOffset) * 2
                )
            val toX = mCenterPosition[0] - circleRadioInner + lineCenterShortOffset * 3
            val toY =
                mCenterPosition[1] + lineOffset

            BatteryLinePath.moveTo(startX, startY)
            BatteryLinePath.lineTo(startX, alongY)
            // 180 degrees is the oval's left point, where the climb ends at cy + circleRadioInner,
            // and the +90 sweep turns clockwise to its top point at cy + lineOffset, where the
            // horizontal run starts.
            BatteryLinePath.arcTo(arcToRect, 180f, 90f)

            BatteryLinePath.lineTo(toX, toY)
            resetLeftBottomAnimation(true)
        }else{

            // Both ends are inset by lineCenterShortOffset so the line starts and stops just
            // inside the two circles.
            val startX = mBatteryPosition[0] + (circleRadioInner - lineCenterShortOffset)
            val startY = mBatteryPosition[1]
            val toX = mCenterPosition[0] - (circleRadioInner - lineCenterShortOffset)
            val toY =
                mCenterPosition[1]

            BatteryLinePath.moveTo(startX, startY)
            BatteryLinePath.lineTo(toX, toY)
            resetLeftBottomAnimation(true)
        }
    }

    /**
     * Battery counterpart of startLeftTopLineMove using kh_sub_color_yellow_f09660; direction
     * false moves the dot from the battery toward the center.
     */
    fun startLeftBottomLineMove(direction: Boolean) {
        mBatteryLinePaint.shader = LinearGradient(
            mCenterPosition[0], mCenterPosition[1],
            mBatteryPosition[0],
            mBatteryPosition[0],
            ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_40a4d6, null),
            ResourcesCompat.getColor(resources, R.color.kh_sub_color_yellow_f09660, null), Shader.TileMode.CLAMP
        )
        mBatteryInnerPaint.color = ResourcesCompat.getColor(resources, R.color.kh_sub_color_yellow_f09660, null)
        mBatteryOuterPaint.color = ResourcesCompat.getColor(resources, R.color.kh_sub_color_yellow_f09660, null)
        resetLeftBottomAnimation(direction)
        mBatteryDotPaint.alpha = 255
        if (mBatteryLineAnimation?.isRunning == true){
            mBatteryLineAnimation?.cancel()
            mBatteryLineAnimation?.start()
        }else{
            mBatteryLineAnimation?.start()
        }
    }

    /**
     * Returns the battery path and paints to the neutral color, hides the dot and cancels its
     * animator.
     */
    fun stopLeftBottomLineMove() {
        mBatteryLinePaint.shader = null
        mBatteryLinePaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mBatteryInnerPaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mBatteryOuterPaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mBatteryDotPaint.alpha = 0
        mBatteryLineAnimation?.cancel()
        invalidate()
    }

    /**
     * Same rebuild as resetLeftTopAnimation for the battery path; it measures whichever shape
     * initLeftBottomPath last built, cornered or straight.
     */
    private fun resetLeftBottomAnimation(isRevert: Boolean){
        val animation = mBatteryLineAnimation ?: return
        mBatteryLineAnimation?.removeAllUpdateListeners()
        mBatteryLineAnimation?.cancel()
        BatteryLinePathMeasure = PathMeasure(BatteryLinePath, false)
        if (isRevert) {
            mBatteryLineAnimation = ValueAnimator.ofFloat(BatteryLinePathMeasure.length, 0f)
        } else {
            mBatteryLineAnimation = ValueAnimator.ofFloat(0f, BatteryLinePathMeasure.length)
        }
        mBatteryLineAnimation?.duration = 3000
        mBatteryLineAnimation?.interpolator = LinearInterpolator()
        mBatteryLineAnimation?.repeatCount = ValueAnimator.INFINITE
        mBatteryLineAnimation?.addUpdateListener {
            BatteryLinePathMeasure.getPosTan(
                it.animatedValue as Float,
                mCurrentBatteryPosition,
                null
            )
            //请求重绘
            invalidate()
        }
    }

    /**
     * drawBatteryCircle reads this as a percentage on the next draw.
     */
    fun setBatterySocText(text:String){
        BatterySocValue = text
        invalidate()
    }
    fun setBatteryText(text:String){
        BatteryValue = text
        invalidate()
    }

    /**
     * Same rules as setRtRun, gated on BatteryShow and driving mLBRunnable.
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

    var Batteryrevert = false
    var BatteryOuterAlpha = 0
    var isBatteryPlay = false
    /**
     * Same 100 ms, 17-step pulse as mLTRunnable, applied to mBatteryOuterPaint.
     */
    private val mLBRunnable: Runnable = object : Runnable {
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
                postDelayed(this, 100)
            } else {
                removeCallbacks(this)
            }
        }
    }

    /**
     * Load path, the right-hand mirror of the cornered battery path: it climbs from the load
     * circle's top to cy + circleRadioInner, turns left through a corner, and ends just inside the
     * center's right edge at lineOffset below the center. No mode flag changes its shape.
     */
    private fun initRightBottomPath() {
        val startX = mLoadPosition[0]
        val startY = mLoadPosition[1] - circleRadioInner
        val alongY = mCenterPosition[1]+circleRadioInner
        val toCircleX = mLoadPosition[0]
        val toCircleY =
            mCenterPosition[1] + lineOffset

        val arcToRect = RectF(
            toCircleX - (circleRadioInner - lineOffset) * 2,
            toCircleY,
            toCircleX,
            toCircleY + (circleRadioInner - lineOffset) * 2
        )
        val toX = mCenterPosition[0] + circleRadioInner - lineCenterShortOffset * 3
        val toY =
            mCenterPosition[1] + lineOffset

        LoadLinePath.moveTo(startX, startY)
        LoadLinePath.lineTo(startX, alongY)
        // 0 degrees is the oval's right point, where the climb ends, and the -90 sweep runs
        // counterclockwise to 270 degrees, the oval's top point.
        LoadLinePath.arcTo(arcToRect, 0f, -90f)

        LoadLinePath.lineTo(toX, toY)
        resetRightBottomAnimation(true)
    }

    /**
     * Same rebuild as resetLeftTopAnimation for the load path and mCurrentLoadPosition.
     */
    private fun resetRightBottomAnimation(isRevert: Boolean) {
        val animation = mLoadLineAnimation ?: return
        mLoadLineAnimation?.removeAllUpdateListeners()
        mLoadLineAnimation?.cancel()
        LoadLinePathMeasure = PathMeasure(LoadLinePath, false)
        if (isRevert) {
            mLoadLineAnimation = ValueAnimator.ofFloat(LoadLinePathMeasure.length, 0f)
        } else {
            mLoadLineAnimation = ValueAnimator.ofFloat(0f, LoadLinePathMeasure.length)
        }
        mLoadLineAnimation?.duration = 3000
        mLoadLineAnimation?.interpolator = LinearInterpolator()
        mLoadLineAnimation?.repeatCount = ValueAnimator.INFINITE
        mLoadLineAnimation?.addUpdateListener {
            LoadLinePathMeasure.getPosTan(
                it.animatedValue as Float,
                mCurrentLoadPosition,
                null
            )
            //请求重绘
            invalidate()
        }
    }

    /**
     * Load counterpart of startLeftTopLineMove using kh_topo_color_blue_5382f6; direction false
     * moves the dot from the load toward the center.
     */
    fun startRightBottomLineMove(direction: Boolean) {
        // This gradient runs diagonally from the center circle's right edge to the load circle's
        // bottom, unlike the horizontal PV and grid gradients.
        mLoadLinePaint.shader = LinearGradient(
            mCenterPosition[0] + circleRadioInner, mCenterPosition[1],
            mLoadPosition[0],
            mLoadPosition[1] + circleRadioInner,
            ResourcesCompat.getColor(resources, R.color.kh_primary_color_blue_40a4d6, null),
            ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_5382f6, null), Shader.TileMode.CLAMP
        )

        mLoadInnerPaint.color = ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_5382f6, null)
        mLoadOuterPaint.color = ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_5382f6, null)
        resetRightBottomAnimation(direction)
        mLoadDotPaint.alpha = 255
        if (mLoadLineAnimation?.isRunning == true){
            mLoadLineAnimation?.cancel()
            mLoadLineAnimation?.start()
        }else{
            mLoadLineAnimation?.start()
        }
    }

    fun stopRightBottomLineMove() {
        mLoadLinePaint.shader = null
        mLoadLinePaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mLoadInnerPaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mLoadOuterPaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
        mLoadDotPaint.alpha = 0
        mLoadLineAnimation?.cancel()
        invalidate()
    }
    fun setLoadText(text:String){
        LoadValue = text
        invalidate()
    }

    /**
     * Same rules as setRtRun, gated on LoadShow and driving mRBRunnable.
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

    var Loadrevert = false
    var LoadOuterAlpha = 0
    var isLoadPlay = false
    /**
     * Same 100 ms, 17-step pulse as mLTRunnable, applied to mLoadOuterPaint.
     */
    private val mRBRunnable: Runnable = object : Runnable {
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
                postDelayed(this, 100)
            } else {
                removeCallbacks(this)
            }
        }
    }

    /**
     * SR path: one vertical segment from the SR circle's top to the center circle's bottom.
     * Because it starts at the SR node, the usual true argument makes the dot run from the center
     * toward the SR node, and false runs it upward into the center.
     */
    private fun initSRPath() {
        val startX = mCenterPosition[0]
        val startY = mCenterPosition[1] + circleRadioInner
        val toX = mSRPosition[0]
        val toY = mSRPosition[1] - circleRadioInner
        SRLinePath.moveTo(toX, toY)
        SRLinePath.lineTo(startX, startY)
        resetSRAnimation(true)

    }
    /**
     * Same rebuild as resetLeftTopAnimation for the SR path. onDetachedFromWindow only cancels
     * this animator and never nulls it, so the early return here does not apply after detaching.
     */
    private fun resetSRAnimation(isRevert: Boolean) {
        val animation = mSRLineAnimation ?: return
        mSRLineAnimation?.removeAllUpdateListeners()
        mSRLineAnimation?.cancel()
        SRLinePathMeasure = PathMeasure(SRLinePath, false)
        if (isRevert) {
            mSRLineAnimation = ValueAnimator.ofFloat(SRLinePathMeasure.length, 0f)
        } else {
            mSRLineAnimation = ValueAnimator.ofFloat(0f, SRLinePathMeasure.length)
        }
        mSRLineAnimation?.duration = 3000
        mSRLineAnimation?.interpolator = LinearInterpolator()
        mSRLineAnimation?.repeatCount = ValueAnimator.INFINITE
        mSRLineAnimation?.addUpdateListener {
            SRLinePathMeasure.getPosTan(
                it.animatedValue as Float,
                mCurrentSRPosition,
                null
            )
            //请求重绘
            invalidate()
        }
    }
    /**
     * Set by switchToSecondRoadNoPvMode and cleared by switchToNormalMode and
     * switchToSecondRoadMode; switchToNoPVMode and switchToNoLoadMode leave it unchanged.
     */
    var isNoPvSecondRoad = false
    /**
     * In the PV-slot second-road mode this drives the PV path, which startLeftTopLineMove then
     * colors with the green resource. Otherwise the SR path gets a gradient from the center's
     * right edge to the SR circle's top, and the SR node takes the kh_sub_color_green_38dab8
     * color.
     */
    fun startSecondRoadLineMove(direction: Boolean) {
        if (isNoPvSecondRoad){
            startLeftTopLineMove(direction)
        }else {
            mSRLinePaint.shader = LinearGradient(
                mCenterPosition[0] + circleRadioInner, mCenterPosition[1],
                mSRPosition[0],
                mSRPosition[1] - circleRadioInner,
                ResourcesCompat.getColor(resources, R.color.kh_topo_color_blue_5382f6, null),
                ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_38dab8, null), Shader.TileMode.CLAMP
            )
            mSRInnerPaint.color = ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_38dab8, null)
            mSROuterPaint.color = ResourcesCompat.getColor(resources, R.color.kh_sub_color_green_38dab8, null)
            resetSRAnimation(direction)
            mSRDotPaint.alpha = 255
            if (mSRLineAnimation?.isRunning == true) {
                mSRLineAnimation?.cancel()
                mSRLineAnimation?.start()
            } else {
                mSRLineAnimation?.start()
            }
        }
    }
    /**
     * Mirrors startSecondRoadLineMove's routing, so the stop call reaches the same path the start
     * call animated.
     */
    fun stopSecondRoadLineMove() {
        if (isNoPvSecondRoad){
            stopLeftTopLineMove()
        }else {
            mSRLinePaint.shader = null
            mSRLinePaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
            mSROuterPaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
            mSRInnerPaint.color = ResourcesCompat.getColor(resources, R.color.kh_neutral_color_black_909cbe, null)
            mSRDotPaint.alpha = 0
            mSRLineAnimation?.cancel()
            invalidate()
        }
    }


    /**
     * Unlike the other set*Run methods it checks no visibility flag, and setAllRun does not call
     * it.
     */
    fun setSecondRoadRun(run: Boolean){
        if (run) {
            isSecondRoadPlay = true
            removeCallbacks(mSecondRunnable)
            post(mSecondRunnable)
        } else {
            isSecondRoadPlay = false
            secondRoasAlpha = 0
            mSROuterPaint.alpha = secondRoasAlpha
            invalidate()
            removeCallbacks(mSecondRunnable)
        }
    }
     var isSecondRoadPlay = false
    /**
     * Same 100 ms, 17-step pulse as mLTRunnable, applied to mSROuterPaint with secondRoasAlpha and
     * SecondRoadRevert; onAttachedToWindow posts it again when isSecondRoadPlay is still true.
     */
    private val mSecondRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isSecondRoadPlay) {
                if (!SecondRoadRevert) {
                    secondRoasAlpha += 17
                } else {
                    secondRoasAlpha -= 17
                }
                if (secondRoasAlpha >= 150) {
                    SecondRoadRevert = true
                }
                if (secondRoasAlpha <= 0) {
                    SecondRoadRevert = false
                }
                mSROuterPaint.alpha = secondRoasAlpha
                invalidate()
                postDelayed(this, 100)
            } else {
                removeCallbacks(this)
            }
        }
    }

    /**
     * Routes the value like setSRTitle routes the title: to the PV slot in the PV-slot second-road
     * mode, otherwise to the SR node.
     */
    fun setSecondRoadText(text:String){
        if (isNoPvSecondRoad){
            PVValue = text
        }else {
            SRValue = text
        }
        invalidate()
    }
    var centerOuterAlpha = 0

    var CenterRevert = false
    var isCenterPlay = false
    /**
     * Same pulse as mLTRunnable on mCenterOuterPaint. That paint is the ring onDraw draws at
     * circleRadioOuter, so here the pulse shows as a translucent disc over the center whose alpha
     * peaks at 153.
     */
    private val mCenterRunnable: Runnable = object : Runnable {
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
                postDelayed(this, 100)
            } else {
                removeCallbacks(this)
            }
        }
    }

    /**
     * Not gated: the center node has no visibility flag.
     */
    fun setCenterRun(run: Boolean){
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
     * Starts or stops the PV, grid, battery, load and center pulses together. Each side pulse
     * still checks its own visibility flag when starting, and the second-road pulse is left as it
     * is.
     */
    fun setAllRun(run:Boolean){
        setLtRun(run)
        setRtRun(run)
        setLbRun(run)
        setRbRun(run)
        setCenterRun(run)
    }

    /**
     * Same rules as setRtRun, gated on PVShow and driving mLTRunnable.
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
     * Replaces the size super.onMeasure set: an exact spec is used as given, AT_MOST gives the
     * screen width and 320dp of height whatever the parent offered, and UNSPECIFIED takes the
     * larger of the minimum and the spec size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize: Int = measureWidth(suggestedMinimumWidth, widthMeasureSpec)
        val heightSize: Int = measureHeight(suggestedMinimumHeight, heightMeasureSpec)

        setMeasuredDimension(widthSize, heightSize)

    }

    /**
     * In AT_MOST mode specSize is ignored, so the measured width can exceed the space the parent
     * allowed.
     */
    private fun measureWidth(defaultWidth: Int, measureSpec: Int): Int {
        var result = defaultWidth
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.UNSPECIFIED ->     //未指定大小，取默认宽度和指定宽度的最大值
                result = Math.max(defaultWidth, specSize)
            MeasureSpec.EXACTLY ->             //指定大小，宽度为指定的值
                result = specSize
            MeasureSpec.AT_MOST ->             //最大模式，宽度为屏幕宽度
                result = ScreenUtils.getScreenWidth()
        }
        return result
    }

    /**
     * In AT_MOST mode specSize is ignored, so the height is 320dp even when the parent offers
     * less.
     */
    private fun measureHeight(defaultHeight: Int, measureSpec: Int): Int {
        var result = defaultHeight
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.UNSPECIFIED ->     //未指定大小，取默认高度和指定高度的最大值
                result = Math.max(defaultHeight, specSize)
            MeasureSpec.EXACTLY ->             //指定大小，高度为指定的值
                result = specSize
            MeasureSpec.AT_MOST ->             //最大模式，高度为320dp
                result = SizeUtils.dp2px(320f)
        }
        return result
    }

    /**
     * Pending pulse runnables and the four line animators are cleared and then nulled. While
     * nulled, the reset*Animation methods return early; the animators are created again on attach.
     * The second-road runnable and the SR animator are stopped here and resumed on attach.
     */
    override fun onAttachedToWindow() {
        // Only missing animators are recreated, as placeholders from 1 to 0 with no update
        // listener; a line dot moves again only after its start*LineMove rebuilds the animator
        // from the path.
        super.onAttachedToWindow()
        // The PV, grid, battery, load and center pulses are not posted again here, even when their
        // play flags are still true.
        if (mPVLineAnimation == null) mPVLineAnimation = ValueAnimator.ofFloat(1f, 0f)
        if (mGridLineAnimation == null) mGridLineAnimation = ValueAnimator.ofFloat(1f, 0f)
        if (mBatteryLineAnimation == null) mBatteryLineAnimation = ValueAnimator.ofFloat(1f, 0f)
        if (mLoadLineAnimation == null) mLoadLineAnimation = ValueAnimator.ofFloat(1f, 0f)
        if (isSecondRoadPlay) {
            removeCallbacks(mSecondRunnable)
            post(mSecondRunnable)
        }
        // Resumes the SR dot only if it was visible, meaning startSecondRoadLineMove ran without a
        // later stop, and its animator is not already running.
        if (mSRDotPaint.alpha == 255 && mSRLineAnimation?.isRunning == false) {
            mSRLineAnimation?.start()
        }
    }

    /**
     * Play flags such as isPVPlay and the dot paint alphas are left as they are; only queued
     * runnables and animators are dropped.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(mSecondRunnable)
        mSRLineAnimation?.cancel()
        removeCallbacks(mLTRunnable)
        removeCallbacks(mRTRunnable)
        removeCallbacks(mLBRunnable)
        removeCallbacks(mRBRunnable)
        removeCallbacks(mCenterRunnable)
        mPVLineAnimation?.cancel()
        mPVLineAnimation = null
        mGridLineAnimation?.cancel()
        mGridLineAnimation = null
        mBatteryLineAnimation?.cancel()
        mBatteryLineAnimation = null
        mLoadLineAnimation?.cancel()
        mLoadLineAnimation = null
    }

    /**
     * Same as assigning BatteryShow, whose setter already invalidates; it neither stops the
     * battery pulse nor hides the battery line animation's state.
     */
    fun showBattery(show: Boolean) {
        BatteryShow = show
        invalidate()
    }

    /**
     * Reacts on ACTION_DOWN only, and can call both listeners for one touch if the two rectangles
     * overlap. Returning true for every event keeps the whole gesture with this view, so the
     * events do not go on to ancestors' onTouchEvent.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (mCenterRect.contains(event.x, event.y)) {
                mOnCenterClickListener?.onCenterClick()
            }
            // The battery rectangle is checked even when BatteryShow is false.
            if (mBatteryRect.contains(event.x, event.y)) {
                mOnBatteryClickListener?.onBatteryClick()
            }
        }
        return true
    }

    interface OnCenterClickListener {
        fun onCenterClick()
    }

    interface OnBatteryClickListener {
        fun onBatteryClick()
    }

    var mOnCenterClickListener: OnCenterClickListener? = null
    var mOnBatteryClickListener: OnBatteryClickListener? = null

    fun setOnCenterClickListener(onCenterClickListener: OnCenterClickListener) {
        this.mOnCenterClickListener = onCenterClickListener
    }

    fun setOnBatteryClickListener(onBatteryClickListener: OnBatteryClickListener) {
        this.mOnBatteryClickListener = onBatteryClickListener
    }

    /**
     * Restores the default four-corner layout. PVShow, GridShow, BatteryShow and LoadShow become
     * true, each setter queuing a redraw, and the four side nodes and their icons go back to 70dp
     * above or below the center and 61dp in from each screen edge. SecondRoad, isNoPvSecondRoad,
     * mSRPosition, the bitmaps and the paths are left untouched; only initPath rebuilds the paths.
     */
    fun resetAllPosition() {
        PVShow = true
        GridShow = true
        BatteryShow = true
        LoadShow = true
        // Each position is a new array rather than an update of the old one, so anything that
        // still holds a previous array keeps the old values.
        mPVPosition =
            floatArrayOf(SizeUtils.dp2px(61f).toFloat(), mCenterPosition[1] - SizeUtils.dp2px(70f))
        mGridPosition =
            floatArrayOf(
                ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(61f),
                mCenterPosition[1] - SizeUtils.dp2px(70f)
            )
        mBatteryPosition =
            floatArrayOf(SizeUtils.dp2px(61f).toFloat(), mCenterPosition[1] + SizeUtils.dp2px(70f))
        mLoadPosition =
            floatArrayOf(
                ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(61f),
                mCenterPosition[1] + SizeUtils.dp2px(70f)
            )

        PVIconPosition = floatArrayOf(
            mPVPosition[0] - PVBitmap.width / 2,
            mPVPosition[1] - PVBitmap.height / 2
        )
        BatteryIconPosition =
            floatArrayOf(
                mBatteryPosition[0] - BatteryBitmap.width / 2,
                mBatteryPosition[1] - BatteryBitmap.height / 2 - resources.getDimension(R.dimen.dp_1)
            )
        // Sets the grid icon back to the offset below the circle's top used at construction;
        // switchToNoLoadMode replaces it when it moves the grid.
        mGridIconPosition =
            floatArrayOf(
                mGridPosition[0] - GridBitmap.width / 2,
                mGridPosition[1] - circleRadioInner + SizeUtils.dp2px(15f)
            )
        LoadIconPosition =
            floatArrayOf(
                mLoadPosition[0] - LoadBitmap.width / 2,
                mLoadPosition[1] - LoadBitmap.height / 2
            )
    }
}
