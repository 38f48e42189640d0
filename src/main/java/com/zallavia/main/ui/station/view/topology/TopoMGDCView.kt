/*
 * Draws a station power-flow diagram on a custom view. It has seven device nodes (PV, SPI, PCS,
 * Battery, CF, FZ, DG), each a coloured ring with an icon, a title and a value, and nine circular
 * paths on which a green dot orbits. Node centres and paths are computed lazily from the screen
 * size, not from the view's measured size, and stay fixed once first read. Callers push text
 * through the set...1 methods and start or stop each dot with its start...Move and stop...Move
 * pair; each dot's ValueAnimator writes a point into a shared position array that onDraw reads.
 * setLtRun drives a posted runnable that pulses the PV outer ring, onDetachedFromWindow tears down
 * that runnable and every animator, and a tap on the battery node is reported through
 * OnBatteryClickListener.
 */
package com.zallavia.main.ui.station.view.topology

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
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

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

class TopoMGDCView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    /**
     * Ring geometry shared by all seven nodes, read through getDp so each value is already in
     * pixels. These are eager vals set at construction, and the lazy paths below use
     * circleRadioInner as an offset and as a radius.
     */
    internal val circleRadioInner = getDp(R.dimen.dp_24)  //内圆
    internal val circleRadioOuter = getDp(R.dimen.dp_25)  //外圆外环
    internal val circleInnerWidth = getDp(R.dimen.dp_2)  //内圆画笔宽度
    internal val circleOuterWidth = getDp(R.dimen.dp_3)  //内圆外环

    //光伏
    private val mPVPaintInner by lazy {
        // Inner ring paint for the PV node, stroked at circleInnerWidth. Every node's inner paint
        // follows this pattern with its own colour resource.
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleInnerWidth
            color = context.resources.getColor(R.color.color_0FA4F2)
        }

    }

    /**
     * Centre of the PV node as [x, y] in pixels. The x value is a float division of the screen
     * width: on a 1080 px wide screen, 1080 / 4f + 45 = 315. The lazy value is computed on first
     * read and never recomputed, so rotation or a later size change does not move it.
     */
    val mPVPosition by lazy {
        floatArrayOf(
            ScreenUtils.getScreenWidth() / 4.toFloat() + 45,
            SizeUtils.dp2px(168f) + 20.toFloat()
        )
    }

    //外环
    private val mPVPaintOuter by lazy {
        // Outer ring paint, stroked at circleOuterWidth and drawn at circleRadioOuter. For PV this
        // is the paint whose alpha mLTRunnable and setLtRun change.
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleOuterWidth
            alpha = 0
            color = context.resources.getColor(R.color.color_0FA4F2)
        }

    }

    //功率
    var PVValue = "0.000"
    /**
     * Titles append the unit to a string resource. Title and value are drawn exactly as stored;
     * setPVTitle1 and setPVValue1 replace them and request a redraw.
     */
    var PVTitle = context.resources.getString(R.string.流图_光伏) + "(kW)"

    /**
     * Icon bitmaps are decoded once at construction, one per node. onDraw draws them unscaled, so
     * each bitmap's pixel size is its on-screen size and also feeds the icon offset below.
     */
    internal val PVBitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            context.resources, R.drawable.img_tupuq_fadiangonglv, null
        )
    )

    /**
     * Top-left corner that centres the PV icon on its node. Bitmap width and height are Ints, so
     * halving them truncates: a 45 px wide icon is shifted by 22, not 22.5.
     */
    private val PVIconPosition by lazy {
        floatArrayOf(
            mPVPosition[0] - PVBitmap.width / 2,
            mPVPosition[1] - PVBitmap.height / 2
        )
    }

    private val mSPIPaintInner by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleInnerWidth
            color = context.resources.getColor(R.color.color_18C1C0)
        }

    }

    /**
     * Same x as PV, with y at 448dp instead of 168dp, so SPI sits directly below PV in the same
     * column.
     */
    val mSPIPosition by lazy {
        floatArrayOf(
            ScreenUtils.getScreenWidth() / 4.toFloat() + 45,
            SizeUtils.dp2px(448f) + 20.toFloat()
        )
    }

    //外环
    private val mSPIPaintOuter by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleOuterWidth
            alpha = 0
            color = context.resources.getColor(R.color.color_18C1C0)
        }

    }

    //功率
    var SPIValue = "0.000"
    var SPITitle = context.resources.getString(R.string.SPI) + "(kW)"

    internal val SPIBitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            context.resources, R.drawable.img_tupuq_shebei, null
        )
    )

    /**
     * Centres the SPI icon on its node the same way PV does, with the same truncation of odd
     * bitmap sizes.
     */
    private val SPIIconPosition by lazy {
        floatArrayOf(
            mSPIPosition[0] - SPIBitmap.width / 2,
            mSPIPosition[1] - SPIBitmap.height / 2
        )
    }

    //////////////////////////////////////PCS///////////////
    private val mPCSPaintInner by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleInnerWidth
            color = context.resources.getColor(R.color.color_4E18C1)
        }

    }

    /**
     * Here x is taken from the screen height, not the width: half the height, minus the status bar
     * height from BarUtils, minus 64 px. The y value is 220dp plus 20 px.
     */
    val mPCSPosition by lazy {
        floatArrayOf(
            ScreenUtils.getScreenHeight() / 2.toFloat() - BarUtils.getStatusBarHeight() - 64,
            SizeUtils.dp2px(220f) + 20.toFloat()
        )
    }

    //外环
    private val mPCSPaintOuter by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleOuterWidth
            alpha = 0
            color = context.resources.getColor(R.color.color_4E18C1)
        }

    }

    //功率
    var PCSValue = "0.000"
    var PCSTitle = context.resources.getString(R.string.PCS) + "(kW)"

    internal val PCSBitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            context.resources, R.drawable.img_tupuq_pcs, null
        )
    )

    /**
     * Unlike PV and SPI, the PCS icon is not centred on the node: it is centred horizontally but
     * its bottom edge sits 10 px above the node centre. Battery, FZ and DG place their icons the
     * same way.
     */
    private val PCSIconPosition by lazy {
        floatArrayOf(
            mPCSPosition[0] - PCSBitmap.width / 2,
            mPCSPosition[1] - PCSBitmap.height - 10
        )
    }

    //////////////////////////////////////Battery///////////////
    private val mBatteryPaintInner by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleInnerWidth
            color = context.resources.getColor(R.color.color_6687E4)
        }

    }

    /**
     * Shares the PV and SPI column; y is 626dp plus half of 118dp, so the node sits at the middle
     * of a 118dp band that starts at 626dp.
     */
    val mBatteryPosition by lazy {
        floatArrayOf(
            ScreenUtils.getScreenWidth() / 4.toFloat() + 45,
            SizeUtils.dp2px(626f) + SizeUtils.dp2px(118f) / 2.toFloat()
        )
    }

    //外环
    private val mBatteryPaintOuter by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleOuterWidth
            alpha = 0
            color = context.resources.getColor(R.color.color_6687E4)
        }

    }

    //功率
    var BatteryValue = "0.000"
    /**
     * Unlike the other titles, this one is a fixed literal, not a string resource, so it is not
     * localised until setBatteryTitle1 replaces it.
     */
    var BatteryTitle = "SOC(kW)"
    /**
     * SOC text drawn centred under the battery ring with mSOCPaint.
     */
    var BatterySocValue = "0%"

    internal val BatteryBitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            context.resources, R.drawable.img_tupuq_dianchi_topo, null
        )
    )

    private val BatteryIconPosition by lazy {
        floatArrayOf(
            mBatteryPosition[0] - BatteryBitmap.width / 2,
            mBatteryPosition[1] - BatteryBitmap.height - 10
        )
    }

    //////////////////////////////////////CF///////////////
    private val mCFPaintInner by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleInnerWidth
            color = context.resources.getColor(R.color.color_8DDBF0)
        }

    }

    /**
     * The Int division happens before the multiply: getScreenWidth() / 7 is an Int, then it is
     * multiplied by 2f. On a 1080 px screen this gives 1080 / 7 = 154, 154 * 2 = 308 and 308 + 75
     * = 383.
     */
    val mCFPosition by lazy {
        floatArrayOf(
            ScreenUtils.getScreenWidth() / 7 * 2.toFloat() + 75,
            SizeUtils.dp2px(820f) + 20.toFloat()
        )
    }

    //外环
    private val mCFPaintOuter by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleOuterWidth
            alpha = 0
            color = context.resources.getColor(R.color.color_8DDBF0)
        }

    }

    //功率
    var CFValue = "0.000"
    var CFTitle = context.resources.getString(R.string.流图_柴发) + "(kW)"

    internal val CFBitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            context.resources, R.drawable.img_tupuq_chaifa, null
        )
    )

    private val CFIconPosition by lazy {
        floatArrayOf(
            mCFPosition[0] - CFBitmap.width / 2,
            mCFPosition[1] - CFBitmap.height / 2
        )
    }

    //////////////////////////////////////FZ///////////////
    private val mFZPaintInner by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleInnerWidth
            color = context.resources.getColor(R.color.color_AEC8DC)
        }

    }

    /**
     * Same truncated sevenths as CF: on a 1080 px screen, 154 * 5 - 75 = 695. The y value equals
     * CF's, so CF and FZ sit side by side on one row.
     */
    val mFZPosition by lazy {
        floatArrayOf(
            (ScreenUtils.getScreenWidth() / 7 * 5.toFloat() - 75),
            SizeUtils.dp2px(820f) + 20.toFloat()
        )
    }

    //外环
    private val mFZPaintOuter by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleOuterWidth
            alpha = 0
            color = context.resources.getColor(R.color.color_AEC8DC)
        }

    }

    //功率
    var FZValue = "0.000"
    var FZTitle = context.resources.getString(R.string.流图_负载) + "(kW)"

    internal val FZBitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            context.resources, R.drawable.img_tupuq_fuzai, null
        )
    )

    private val FZIconPosition by lazy {
        floatArrayOf(
            mFZPosition[0] - FZBitmap.width / 2,
            mFZPosition[1] - FZBitmap.height - 10
        )
    }

    //////////////////////////////////////DG///////////////
    private val mDGPaintInner by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleInnerWidth
            color = context.resources.getColor(R.color.color_FF7A1F)
        }

    }

    /**
     * On a 1080 px screen, x is 154 * 6 + 70 = 994. The y value centres the node in a 146dp band
     * that starts at 556dp.
     */
    val mDGPosition by lazy {
        floatArrayOf(
            (ScreenUtils.getScreenWidth() / 7 * 6.toFloat() + 70),
            SizeUtils.dp2px(556f) + SizeUtils.dp2px(146f) / 2.toFloat()
        )
    }

    //外环
    private val mDGPaintOuter by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = circleOuterWidth
            alpha = 0
            color = context.resources.getColor(R.color.color_FF7A1F)
        }

    }

    //功率
    var DGValue = "0.000"
    var DGTitle = context.resources.getString(R.string.流图_电网) + "(kW)"
    /**
     * Extra label drawn below the DG ring. Its x is chosen in onDraw from its measured width, so a
     * longer string shifts further left.
     */
    var DGType: String = context.resources.getString(R.string.流图_离网)

    internal val DGBitmap = ConvertUtils.drawable2Bitmap(
        ResourcesCompat.getDrawable(
            context.resources, R.drawable.img_tupuq_dianwang, null
        )
    )

    private val DGIconPosition by lazy {
        floatArrayOf(
            mDGPosition[0] - DGBitmap.width / 2,
            mDGPosition[1] - DGBitmap.height - 10
        )
    }

    //文字的画笔
    private val mTextValuePaint by lazy {
        // Value text paint. textSize comes from an sp dimension through getDimension, so it
        // follows the user's font scale; its ascent and descent also set the title offset in
        // onDraw.
        Paint().apply {
            isAntiAlias = true
            color = context.resources.getColor(R.color.white)
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            textSize = getDp(R.dimen.sp_12)
        }

    }

    /**
     * Title text paint, also used to measure DGType for placing that label.
     */
    private val mTextTitlePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = context.resources.getColor(R.color.white)
            textSize = getDp(R.dimen.sp_10)
        }

    }

    /**
     * Fill paint for the battery SOC text, also used to measure that text so it can be centred.
     */
    private val mSOCPaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = context.resources.getColor(R.color.color_37A5F8)
            style = Paint.Style.FILL
        }

    }

    //绘制图标的画笔
    private val mIconPaint by lazy {
        // Plain default paint passed to drawBitmap, so icons are drawn as decoded, with no
        // filtering or tint.
        Paint().apply {

        }
    }

    ///////////////////////////////////////////////PV->SPI///////////////////////////////////////////////////////////////////
    var mPV2SPIPos = floatArrayOf(0f, 0f)

    /**
     * Placeholder animator. It is never started, because every start call goes through reset,
     * which cancels and replaces it first; reset only needs it to be non-null, and null means the
     * view was detached. The other eight ...Animation fields follow the same rule.
     */
    private var mPV2SPIAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)

    //设置线的画笔
    private val mPV2SPILinePaint by lazy {
        // Line paint starts white. startPV2SPILineMove turns it green, and stopPV2SPILineMove does
        // not change it back.
        Paint().apply {
            strokeWidth = circleInnerWidth
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.white)
        }

    }

    //线的路径
    private val mPV2SPIPath by lazy {
        // The path is a full circle of radius circleRadioInner around the PV centre, drawn over
        // the PV inner ring, so this dot orbits the PV node itself instead of running between two
        // nodes.
        val path = Path()
        path.addCircle(mPVPosition[0], mPVPosition[1], circleRadioInner, Path.Direction.CCW)
        path
    }

    //原点的画笔
    private val mPV2SPIDotPaint by lazy {
        // Starts at alpha 255. Stop sets 0 to hide the dot and start sets 255 again; onDraw gives
        // it a new radial shader every frame.
        Paint().apply {
            alpha = 255
            style = Paint.Style.FILL
        }

    }

    /**
     * Replaces the animator rather than reusing it. The old one loses its listeners and is
     * cancelled so it can no longer move the dot, then a new one runs over the path length. With
     * isRevert false it runs from length to 0, so the dot moves against the path's drawing
     * direction; with true it moves along it. Example: radius 72 px gives length 2π·72 ≈ 452 px,
     * covered in 3000 ms at a steady ≈151 px/s and repeated forever.
     */
    private fun resetPV2SPIAnimation(isRevert: Boolean) {
        val oldAnimator = mPV2SPIAnimation ?: return
        oldAnimator.removeAllUpdateListeners()
        oldAnimator.cancel()
        // A fresh PathMeasure is made on each reset and captured by the listener, so each animator
        // and its measure are paired and nothing shared is reset under a running animation.
        val mPV2SPILinePathMeasure = PathMeasure(mPV2SPIPath, false)
        val animator = if (!isRevert) {
            ValueAnimator.ofFloat(mPV2SPILinePathMeasure.length, 0f)
        } else {
            ValueAnimator.ofFloat(0f, mPV2SPILinePathMeasure.length)
        }
        mPV2SPIAnimation = animator
        animator.duration = 3000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        // On each frame this writes the point at the animated distance into mPV2SPIPos and
        // requests a draw. The tangent is not needed, so null is passed.
        animator.addUpdateListener { animation ->
            mPV2SPILinePathMeasure.getPosTan(animation.animatedValue as Float, mPV2SPIPos, null)
            invalidate()
        }
    }

    /**
     * The direction flag is passed to reset as isRevert. Reset must run before start so that the
     * previous animator's listener is gone; otherwise two animators would write into the same
     * position array.
     */
    fun startPV2SPILineMove(direction: Boolean) {
        mPV2SPILinePaint.color = ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null)
        resetPV2SPIAnimation(direction)
        mPV2SPIDotPaint.alpha = 255
        if (mPV2SPIAnimation?.isRunning == true) {
            mPV2SPIAnimation?.cancel()
            mPV2SPIAnimation?.start()
        } else {
            mPV2SPIAnimation?.start()
        }
    }

    /**
     * Hides the dot by zeroing its alpha instead of removing it. The position array keeps its last
     * point and the line stays drawn in its last colour.
     */
    fun stopPV2SPILineMove() {
        mPV2SPIDotPaint.alpha = 0
        mPV2SPIAnimation?.cancel()
        invalidate()
    }

    ///////////////////////////////////////////////A->B///////////////////////////////////////////////////////////////////
    var mCenterLinePos = floatArrayOf(0f, 0f)

    /**
     * Placeholder for the centre circle animator; it follows the same rules as mPV2SPIAnimation.
     */
    private var mCenterLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)

    //设置线的画笔
    private val mCenterLinePaint by lazy {
        Paint().apply {
            strokeWidth = circleInnerWidth
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.white)
        }

    }

    /**
     * Centre A has x at three truncated sevenths of the screen width (462 px on a 1080 px screen)
     * and takes its y from the PCS node.
     */
    internal val mCenterAPostion by lazy {
        floatArrayOf(
            ScreenUtils.getScreenWidth() / 7 * 3.toFloat(),
            mPCSPosition[1]
        )
    }
    /**
     * Centre B has x at four truncated sevenths (616 px on a 1080 px screen) and takes its y from
     * the DG node; in the shown code it is not used by any path.
     */
    internal val mCenterBPosition by lazy {
        floatArrayOf(
            ScreenUtils.getScreenWidth() / 7 * 4.toFloat(),
            mDGPosition[1]
        )
    }

    //线的路径
    private val mCenterLinePath by lazy {
        // A circle centred on centre A whose radius is one sixth of the screen height, so its size
        // depends on the height while most other paths depend on the width. On a 2400 px tall
        // screen the radius is 400 px.
        val path = Path()
        path.addCircle(
            mCenterAPostion[0],
            mCenterAPostion[1],
            ScreenUtils.getScreenHeight() / 6.toFloat(),
            Path.Direction.CCW
        )
        path
    }

    //原点的画笔
    private val mCenterLineDotPaint by lazy {
        Paint().apply {
            alpha = 255
            style = Paint.Style.FILL
        }

    }

    /**
     * Same scheme as resetPV2SPIAnimation. With a 400 px radius the length is about 2513 px, so in
     * the same 3000 ms the dot moves at roughly 838 px/s, much faster than on the small circles.
     */
    private fun resetCenterLineAnimation(isRevert: Boolean) {
        val oldAnimator = mCenterLineAnimation ?: return
        oldAnimator.removeAllUpdateListeners()
        oldAnimator.cancel()
        val centerLinePathMeasure = PathMeasure(mCenterLinePath, false)
        val animator = if (!isRevert) {
            ValueAnimator.ofFloat(centerLinePathMeasure.length, 0f)
        } else {
            ValueAnimator.ofFloat(0f, centerLinePathMeasure.length)
        }
        mCenterLineAnimation = animator
        animator.duration = 3000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { animation ->
            centerLinePathMeasure.getPosTan(animation.animatedValue as Float, mCenterLinePos, null)
            invalidate()
        }
    }

    /**
     * Same order as startPV2SPILineMove: colour the line, rebuild the animator, show the dot, then
     * start it.
     */
    fun startCenterLineMove(direction: Boolean) {
        mCenterLinePaint.color = ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null)
        resetCenterLineAnimation(direction)
        mCenterLineDotPaint.alpha = 255
        if (mCenterLineAnimation?.isRunning == true) {
            mCenterLineAnimation?.cancel()
            mCenterLineAnimation?.start()
        } else {
            mCenterLineAnimation?.start()
        }
    }

    /**
     * Hides only the centre-circle dot; the other eight dots keep running.
     */
    fun stopCenterLineMove() {
        mCenterLineDotPaint.alpha = 0
        mCenterLineAnimation?.cancel()
        invalidate()
    }

    ///////////////////////////////////////////////SPI->PCS///////////////////////////////////////////////////////////////////
    var mSPI2PCSPos = floatArrayOf(0f, 0f)

    /**
     * Placeholder for the SPI2PCS animator, under the same rules as mPV2SPIAnimation.
     */
    private var mSPI2PCSAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)

    //设置线的画笔
    private val mSPI2PCSLinePaint by lazy {
        Paint().apply {
            strokeWidth = circleInnerWidth
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.white)
        }

    }

    //线的路径
    private val mSPI2PCSPath by lazy {
        // A circle of radius screenWidth / 10 (108 px on a 1080 px screen), centred
        // circleRadioInner + 5 px to the left of the SPI centre and drawn clockwise. The later
        // paths repeat this shape and vary only the anchor node, the side and the direction.
        val path = Path()
        path.addCircle(
            mSPIPosition[0] - circleRadioInner - 5f,
            mSPIPosition[1],
            ScreenUtils.getScreenWidth() / 10.toFloat(),
            Path.Direction.CW
        )
        path
    }

    //原点的画笔
    private val mSPI2PCSDotPaint by lazy {
        Paint().apply {
            alpha = 255
            style = Paint.Style.FILL
        }

    }

    /**
     * With a 108 px radius the length is 2π·108 ≈ 679 px, so the dot moves at about 226 px/s over
     * each 3000 ms lap.
     */
    private fun resetSPI2PCSAnimation(isRevert: Boolean) {
        val oldAnimator = mSPI2PCSAnimation ?: return
        oldAnimator.removeAllUpdateListeners()
        oldAnimator.cancel()
        val spi2pcsPathMeasure = PathMeasure(mSPI2PCSPath, false)
        val animator = if (!isRevert) {
            ValueAnimator.ofFloat(spi2pcsPathMeasure.length, 0f)
        } else {
            ValueAnimator.ofFloat(0f, spi2pcsPathMeasure.length)
        }
        mSPI2PCSAnimation = animator
        animator.duration = 3000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { animation ->
            spi2pcsPathMeasure.getPosTan(animation.animatedValue as Float, mSPI2PCSPos, null)
            invalidate()
        }
    }

    /**
     * Drives the SPI2PCS line, dot and animator; stopSPI2PCSMove is its stopping counterpart.
     */
    fun startSPI2PointMove(direction: Boolean) {
        mSPI2PCSLinePaint.color = ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null)
        resetSPI2PCSAnimation(direction)
        mSPI2PCSDotPaint.alpha = 255
        if (mSPI2PCSAnimation?.isRunning == true) {
            mSPI2PCSAnimation?.cancel()
            mSPI2PCSAnimation?.start()
        } else {
            mSPI2PCSAnimation?.start()
        }
    }

    /**
     * Hides the SPI2PCS dot and cancels its animator, leaving the line in its last colour.
     */
    fun stopSPI2PCSMove() {
        mSPI2PCSDotPaint.alpha = 0
        mSPI2PCSAnimation?.cancel()
        invalidate()
    }
    ///////////////////////////////////////////////PCS->A///////////////////////////////////////////////////////////////////

    var mPCS2CenterAPos = floatArrayOf(0f, 0f)

    private var mPCS2CenterAAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)

    //设置线的画笔
    private val mPCS2CenterALinePaint by lazy {
        Paint().apply {
            strokeWidth = circleInnerWidth
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.white)
        }

    }

    //线的路径
    private val mPCS2CenterLinePath by lazy {
        // A circle to the right of PCS, counter-clockwise, with radius screenWidth / 10. It
        // mirrors mPCS2BatteryHalfLinePath, which sits on the left of the same node and runs
        // clockwise.
        val path = Path()
        path.addCircle(
            mPCSPosition[0] + circleRadioInner + 5f,
            mPCSPosition[1],
            ScreenUtils.getScreenWidth() / 10.toFloat(),
            Path.Direction.CCW
        )
        path
    }

    //原点的画笔
    private val mPCS2CenterADotPaint by lazy {
        Paint().apply {
            alpha = 255
            style = Paint.Style.FILL
        }

    }

    /**
     * Same rebuild scheme; as for every path of radius screenWidth / 10, one lap lasts 3000 ms
     * whatever the screen width, so wider screens move the dot faster.
     */
    private fun resetPCS2CenterAAnimation(isRevert: Boolean) {
        val oldAnimator = mPCS2CenterAAnimation ?: return
        oldAnimator.removeAllUpdateListeners()
        oldAnimator.cancel()
        val PCS2CenterLinePathMeasure = PathMeasure(mPCS2CenterLinePath, false)
        val animator = if (!isRevert) {
            ValueAnimator.ofFloat(PCS2CenterLinePathMeasure.length, 0f)
        } else {
            ValueAnimator.ofFloat(0f, PCS2CenterLinePathMeasure.length)
        }
        mPCS2CenterAAnimation = animator
        animator.duration = 3000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { animation ->
            PCS2CenterLinePathMeasure.getPosTan(animation.animatedValue as Float, mPCS2CenterAPos, null)
            invalidate()
        }
    }

    /**
     * Colours the PCS-right circle green and starts its dot in the requested direction.
     */
    fun startPCS2CenterAMove(direction: Boolean) {
        mPCS2CenterALinePaint.color = ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null)
        resetPCS2CenterAAnimation(direction)
        mPCS2CenterADotPaint.alpha = 255
        if (mPCS2CenterAAnimation?.isRunning == true) {
            mPCS2CenterAAnimation?.cancel()
            mPCS2CenterAAnimation?.start()
        } else {
            mPCS2CenterAAnimation?.start()
        }
    }

    fun stopPCS2CenterAMove() {
        mPCS2CenterADotPaint.alpha = 0
        mPCS2CenterAAnimation?.cancel()
        invalidate()
    }

    //PCS-》Battery1/2

    var mPCS2BatteryHalfPos = floatArrayOf(0f, 0f)

    private var mPCS2BatteryHalfAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)

    //设置线的画笔
    private val mPCS2BatteryHalfLinePaint by lazy {
        Paint().apply {
            strokeWidth = circleInnerWidth
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.white)
        }

    }

    //线的路径
    private val mPCS2BatteryHalfLinePath by lazy {
        // A circle on the left of PCS, clockwise, with radius screenWidth / 10, centred
        // circleRadioInner + 5 px from the node centre.
        val path = Path()
        path.addCircle(
            mPCSPosition[0] - circleRadioInner - 5f,
            mPCSPosition[1],
            ScreenUtils.getScreenWidth() / 10.toFloat(),
            Path.Direction.CW
        )
        path
    }

    //原点的画笔
    private val mPCS2BatteryHalfDotPaint by lazy {
        Paint().apply {
            alpha = 255
            style = Paint.Style.FILL
        }

    }

    /**
     * Rebuilds the animator for the PCS-left circle, in the same way as the other reset methods.
     */
    private fun resetPCS2BatteryHalfAnimation(isRevert: Boolean) {
        val oldAnimator = mPCS2BatteryHalfAnimation ?: return
        oldAnimator.removeAllUpdateListeners()
        oldAnimator.cancel()
        val PCS2BatteryLinePathMeasure = PathMeasure(mPCS2BatteryHalfLinePath, false)
        val animator = if (!isRevert) {
            ValueAnimator.ofFloat(PCS2BatteryLinePathMeasure.length, 0f)
        } else {
            ValueAnimator.ofFloat(0f, PCS2BatteryLinePathMeasure.length)
        }
        mPCS2BatteryHalfAnimation = animator
        animator.duration = 3000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { animation ->
            PCS2BatteryLinePathMeasure.getPosTan(animation.animatedValue as Float, mPCS2BatteryHalfPos, null)
            invalidate()
        }
    }

    /**
     * Drives the PCS2BatteryHalf line, dot and animator; stopPCS2BatteryHalfMove is its stopping
     * counterpart.
     */
    fun startPCS2PointfMove(direction: Boolean) {
        mPCS2BatteryHalfLinePaint.color = ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null)
        resetPCS2BatteryHalfAnimation(direction)
        mPCS2BatteryHalfDotPaint.alpha = 255
        if (mPCS2BatteryHalfAnimation?.isRunning == true) {
            mPCS2BatteryHalfAnimation?.cancel()
            mPCS2BatteryHalfAnimation?.start()
        } else {
            mPCS2BatteryHalfAnimation?.start()
        }
    }

    fun stopPCS2BatteryHalfMove() {
        mPCS2BatteryHalfDotPaint.alpha = 0
        mPCS2BatteryHalfAnimation?.cancel()
        invalidate()
    }

    ///////////////////////////////////////////////Battery1/2->Battery///////////////////////////////////////////////////////////////////

    var mBatteryHalf2BatteryPos = floatArrayOf(0f, 0f)

    private var mBatteryHalf2BatteryAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)

    //设置线的画笔
    private val mBatteryHalf2BatteryLinePaint by lazy {
        Paint().apply {
            strokeWidth = circleInnerWidth
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.white)
        }

    }

    //线的路径
    private val mBatteryHalf2BatteryLinePath by lazy {
        // A circle to the right of the battery node, counter-clockwise, with radius screenWidth /
        // 10.
        val path = Path()
        path.addCircle(
            mBatteryPosition[0] + circleRadioInner + 5f,
            mBatteryPosition[1],
            ScreenUtils.getScreenWidth() / 10.toFloat(),
            Path.Direction.CCW
        )
        path
    }

    //原点的画笔
    private val mBatteryHalf2BatteryDotPaint by lazy {
        Paint().apply {
            alpha = 255
            style = Paint.Style.FILL
        }

    }

    /**
     * Rebuilds the animator for the battery circle, in the same way as the other reset methods.
     */
    private fun resetBatteryHalf2BatteryAnimation(isRevert: Boolean) {
        val oldAnimator = mBatteryHalf2BatteryAnimation ?: return
        oldAnimator.removeAllUpdateListeners()
        oldAnimator.cancel()
        val BatteryHalf2BatteryLinePathMeasure = PathMeasure(mBatteryHalf2BatteryLinePath, false)
        val animator = if (!isRevert) {
            ValueAnimator.ofFloat(BatteryHalf2BatteryLinePathMeasure.length, 0f)
        } else {
            ValueAnimator.ofFloat(0f, BatteryHalf2BatteryLinePathMeasure.length)
        }
        mBatteryHalf2BatteryAnimation = animator
        animator.duration = 3000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { animation ->
            BatteryHalf2BatteryLinePathMeasure.getPosTan(animation.animatedValue as Float, mBatteryHalf2BatteryPos, null)
            invalidate()
        }
    }

    /**
     * Drives the BatteryHalf2Battery line, dot and animator; stopBatteryHalf2BatteryMove is its
     * stopping counterpart.
     */
    fun startPoint2BatteryMove(direction: Boolean) {
        mBatteryHalf2BatteryLinePaint.color = ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null)
        resetBatteryHalf2BatteryAnimation(direction)
        mBatteryHalf2BatteryDotPaint.alpha = 255
        if (mBatteryHalf2BatteryAnimation?.isRunning == true) {
            mBatteryHalf2BatteryAnimation?.cancel()
            mBatteryHalf2BatteryAnimation?.start()
        } else {
            mBatteryHalf2BatteryAnimation?.start()
        }
    }

    fun stopBatteryHalf2BatteryMove() {
        mBatteryHalf2BatteryDotPaint.alpha = 0
        mBatteryHalf2BatteryAnimation?.cancel()
        invalidate()
    }

    ///////////////////////////////////////////////CF->Center2///////////////////////////////////////////////////////////////////

    var mCF2CenterBPos = floatArrayOf(0f, 0f)

    private var mCF2CenterBAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)


    //设置线的画笔
    private val mCF2CenterBLinePaint by lazy {
        Paint().apply {
            strokeWidth = circleInnerWidth
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.white)
        }

    }

    //线的路径
    private val mCF2CenterBLinePath by lazy {
        // A circle to the right of CF, counter-clockwise, with radius screenWidth / 10.
        val path = Path()
        path.addCircle(
            mCFPosition[0] + circleRadioInner + 5f,
            mCFPosition[1],
            ScreenUtils.getScreenWidth() / 10.toFloat(),
            Path.Direction.CCW
        )
        path
    }

    //原点的画笔
    private val mCF2CenterBDotPaint by lazy {
        Paint().apply {
            alpha = 255
            style = Paint.Style.FILL
        }

    }

    /**
     * Rebuilds the animator for the CF circle, in the same way as the other reset methods.
     */
    private fun resetCF2CenterBAnimation(isRevert: Boolean) {
        val oldAnimator = mCF2CenterBAnimation ?: return
        oldAnimator.removeAllUpdateListeners()
        oldAnimator.cancel()
        val CF2CenterBLinePathMeasure = PathMeasure(mCF2CenterBLinePath, false)
        val animator = if (!isRevert) {
            ValueAnimator.ofFloat(CF2CenterBLinePathMeasure.length, 0f)
        } else {
            ValueAnimator.ofFloat(0f, CF2CenterBLinePathMeasure.length)
        }
        mCF2CenterBAnimation = animator
        animator.duration = 3000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { animation ->
            CF2CenterBLinePathMeasure.getPosTan(animation.animatedValue as Float, mCF2CenterBPos, null)
            invalidate()
        }
    }

    /**
     * Colours the CF circle green and starts its dot in the requested direction.
     */
    fun startCF2CenterBMove(direction: Boolean) {
        mCF2CenterBLinePaint.color = ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null)
        resetCF2CenterBAnimation(direction)
        mCF2CenterBDotPaint.alpha = 255
        if (mCF2CenterBAnimation?.isRunning == true) {
            mCF2CenterBAnimation?.cancel()
            mCF2CenterBAnimation?.start()
        } else {
            mCF2CenterBAnimation?.start()
        }
    }

    fun stopCF2CenterBMove() {
        mCF2CenterBDotPaint.alpha = 0
        mCF2CenterBAnimation?.cancel()
        invalidate()
    }
    ///////////////////////////////////////////////FZ->Center2///////////////////////////////////////////////////////////////////

    var mFZ2CenterBPos = floatArrayOf(0f, 0f)

    private var mFZ2CenterBAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)

    //设置线的画笔
    private val mFZ2CenterBLinePaint by lazy {
        Paint().apply {
            strokeWidth = circleInnerWidth
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.white)
        }

    }

    //线的路径
    private val mFZ2CenterBLinePath by lazy {
        val path = Path()
        // A circle to the left of FZ, clockwise, with radius screenWidth / 10; on the row CF and
        // FZ share, it mirrors the CF circle.
        path.addCircle(
            mFZPosition[0] - circleRadioInner - 5f,
            mFZPosition[1],
            ScreenUtils.getScreenWidth() / 10.toFloat(),
            Path.Direction.CW
        )
        path
    }

    //原点的画笔
    private val mFZ2CenterBDotPaint by lazy {
        Paint().apply {
            alpha = 255
            style = Paint.Style.FILL
        }

    }

    /**
     * Rebuilds the animator for the FZ circle, in the same way as the other reset methods.
     */
    private fun resetFZ2CenterBAnimation(isRevert: Boolean) {
        val oldAnimator = mFZ2CenterBAnimation ?: return
        oldAnimator.removeAllUpdateListeners()
        oldAnimator.cancel()
        val FZ2CenterBLinePathMeasure = PathMeasure(mFZ2CenterBLinePath, false)
        val animator = if (!isRevert) {
            ValueAnimator.ofFloat(FZ2CenterBLinePathMeasure.length, 0f)
        } else {
            ValueAnimator.ofFloat(0f, FZ2CenterBLinePathMeasure.length)
        }
        mFZ2CenterBAnimation = animator
        animator.duration = 3000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { animation ->
            FZ2CenterBLinePathMeasure.getPosTan(animation.animatedValue as Float, mFZ2CenterBPos, null)
            invalidate()
        }
    }

    /**
     * Colours the FZ circle green and starts its dot in the requested direction.
     */
    fun startFZ2CenterBMove(direction: Boolean) {
        mFZ2CenterBLinePaint.color = ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null)
        resetFZ2CenterBAnimation(direction)
        mFZ2CenterBDotPaint.alpha = 255
        if (mFZ2CenterBAnimation?.isRunning == true) {
            mFZ2CenterBAnimation?.cancel()
            mFZ2CenterBAnimation?.start()
        } else {
            mFZ2CenterBAnimation?.start()
        }
    }

    fun stopFZ2CenterBMove() {
        mFZ2CenterBDotPaint.alpha = 0
        mFZ2CenterBAnimation?.cancel()
        invalidate()
    }
    ///////////////////////////////////////////////B->DG///////////////////////////////////////////////////////////////////

    var mCenterB2DGPos = floatArrayOf(0f, 0f)

    private var mCenterB2DGAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)

    //设置线的画笔
    private val mCenterB2DGLinePaint by lazy {
        Paint().apply {
            strokeWidth = circleInnerWidth
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.white)
        }

    }

    //线的路径
    private val mCenterB2DGLinePath by lazy {
        // A circle to the left of DG, counter-clockwise, with radius screenWidth / 10.
        val path = Path()
        path.addCircle(
            mDGPosition[0] - circleRadioInner - 5f,
            mDGPosition[1],
            ScreenUtils.getScreenWidth() / 10.toFloat(),
            Path.Direction.CCW
        )
        path
    }

    //原点的画笔
    private val mCenterB2DGDotPaint by lazy {
        Paint().apply {
            alpha = 255
            style = Paint.Style.FILL
        }

    }

    /**
     * Rebuilds the animator for the DG circle, in the same way as the other reset methods.
     */
    private fun resetCenterB2DGAnimation(isRevert: Boolean) {
        val oldAnimator = mCenterB2DGAnimation ?: return
        oldAnimator.removeAllUpdateListeners()
        oldAnimator.cancel()
        val CenterB2DGLinePathMeasure = PathMeasure(mCenterB2DGLinePath, false)
        val animator = if (!isRevert) {
            ValueAnimator.ofFloat(CenterB2DGLinePathMeasure.length, 0f)
        } else {
            ValueAnimator.ofFloat(0f, CenterB2DGLinePathMeasure.length)
        }
        mCenterB2DGAnimation = animator
        animator.duration = 3000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.addUpdateListener { animation ->
            CenterB2DGLinePathMeasure.getPosTan(animation.animatedValue as Float, mCenterB2DGPos, null)
            invalidate()
        }
    }

    /**
     * Colours the DG circle green and starts its dot in the requested direction.
     */
    fun startCenterB2DGMove(direction: Boolean) {
        mCenterB2DGLinePaint.color = ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null)
        resetCenterB2DGAnimation(direction)
        mCenterB2DGDotPaint.alpha = 255
        if (mCenterB2DGAnimation?.isRunning == true) {
            mCenterB2DGAnimation?.cancel()
            mCenterB2DGAnimation?.start()
        } else {
            mCenterB2DGAnimation?.start()
        }
    }

    fun stopCenterB2DGMove() {
        mCenterB2DGDotPaint.alpha = 0
        mCenterB2DGAnimation?.cancel()
        invalidate()
    }

    // Pulses the alpha of the PV outer ring while isPVPlay is set
    private val mLTRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isPVPlay) {
                // The alpha moves in steps of 17 every 100 ms. From 0 it goes 17, 34, …, 153; at
                // 153 (≥ 150) revert flips and it falls 136, …, 0, where it flips back. One full
                // cycle is 18 ticks, about 1.8 s, and the peak is 153, not 150.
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

                mPVPaintOuter.alpha = PVOuterAlpha

                invalidate()
                // The loop lives in the view's message queue and reposts itself on every tick
                // while isPVPlay stays true.
                postDelayed(this, 100)
            } else {
                // Nothing is reposted here, so clearing isPVPlay alone ends the loop at the next
                // tick.
                removeCallbacks(this)
            }

        }
    }

    /**
     * Hit area for battery taps. It stays empty until onSizeChanged fills it, so taps before the
     * first layout never match.
     */
    var mBatteryRect = RectF()

    /**
     * Nullable: while it is unset, battery taps are still consumed but nothing is called.
     */
    var mOnBatteryClickListener: OnBatteryClickListener? = null

    //定义改变透明度变化的的标志

    var isPVPlay: Boolean = false
    /**
     * Pulse direction and current alpha for the PV ring. mLTRunnable updates them on each tick and
     * setLtRun resets the alpha to 0 when stopping.
     */
    var PVrevert = false
    var PVOuterAlpha = 0

    var isSPIPlay: Boolean = false
    var SPIrevert = false
    var SPIOuterAlpha = 0

    var isPCSPlay: Boolean = false
    var PCSrevert = false
    var PCSOuterAlpha = 0

    var isBatteryPlay: Boolean = false
    var Batteryrevert = false
    var BatteryOuterAlpha = 0

    var isCFPlay: Boolean = false
    var CFrevert = false
    var CFOuterAlpha = 0

    var isFZPlay: Boolean = false
    var FZrevert = false
    var FZOuterAlpha = 0

    var isDGPlay: Boolean = false
    var DGrevert = false
    var DGOuterAlpha = 0

    /**
     * Draws in a fixed order: first the seven nodes (rings, icon, texts), then each of the nine
     * paths with its dot, so paths and dots paint over the node graphics. No coordinate here
     * depends on the view's own width or height.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawCircle(mPVPosition[0], mPVPosition[1], circleRadioInner, mPVPaintInner)
        canvas?.drawCircle(mPVPosition[0], mPVPosition[1], circleRadioOuter, mPVPaintOuter)
        canvas?.drawBitmap(PVBitmap, PVIconPosition[0], PVIconPosition[1], mIconPaint)
        mTextValuePaint.measureText(PVValue)
        // Half of |ascent + descent| of the value paint serves as half the text height. For
        // example, ascent −28 and descent 7 give |−21| / 2 = 10.5, so the title baseline sits 10.5
        // px above the node centre while the value baseline sits dp_16 below it.
        val PVTextHeight = Math.abs(mTextValuePaint.ascent() + mTextValuePaint.descent()) / 2
        // Title and value both start dp_6 to the right of the inner ring's edge, which makes the
        // text for PV, SPI, PCS and Battery sit to the right of the node.
        canvas?.drawText(
            PVTitle, mPVPosition[0] + circleRadioInner + getDp(R.dimen.dp_6),
            mPVPosition[1] - PVTextHeight, mTextTitlePaint
        )
        canvas?.drawText(
            PVValue, mPVPosition[0] + circleRadioInner + getDp(R.dimen.dp_6),
            mPVPosition[1] + getDp(R.dimen.dp_16), mTextValuePaint
        )

        canvas?.drawCircle(mSPIPosition[0], mSPIPosition[1], circleRadioInner, mSPIPaintInner)
        canvas?.drawCircle(mSPIPosition[0], mSPIPosition[1], circleRadioOuter, mSPIPaintOuter)
        canvas?.drawBitmap(SPIBitmap, SPIIconPosition[0], SPIIconPosition[1], mIconPaint)
        mTextValuePaint.measureText(SPIValue)
        val SPITextHeight = Math.abs(mTextValuePaint.ascent() + mTextValuePaint.descent()) / 2
        canvas?.drawText(
            SPITitle, mSPIPosition[0] + circleRadioInner + getDp(R.dimen.dp_6),
            mSPIPosition[1] - SPITextHeight, mTextTitlePaint
        )
        canvas?.drawText(
            SPIValue, mSPIPosition[0] + circleRadioInner + getDp(R.dimen.dp_6),
            mSPIPosition[1] + getDp(R.dimen.dp_16), mTextValuePaint
        )

        canvas?.drawCircle(mPCSPosition[0], mPCSPosition[1], circleRadioInner, mPCSPaintInner)
        canvas?.drawCircle(mPCSPosition[0], mPCSPosition[1], circleRadioOuter, mPCSPaintOuter)
        canvas?.drawBitmap(PCSBitmap, PCSIconPosition[0], PCSIconPosition[1], mIconPaint)
        mTextValuePaint.measureText(PCSValue)
        val PCSTextHeight = Math.abs(mTextValuePaint.ascent() + mTextValuePaint.descent()) / 2
        canvas?.drawText(
            PCSTitle, mPCSPosition[0] + circleRadioInner + getDp(R.dimen.dp_6),
            mPCSPosition[1] - PCSTextHeight, mTextTitlePaint
        )
        canvas?.drawText(
            PCSValue, mPCSPosition[0] + circleRadioInner + getDp(R.dimen.dp_6),
            mPCSPosition[1] + getDp(R.dimen.dp_16), mTextValuePaint
        )

        canvas?.drawCircle(mBatteryPosition[0], mBatteryPosition[1], circleRadioInner, mBatteryPaintInner)
        canvas?.drawCircle(mBatteryPosition[0], mBatteryPosition[1], circleRadioOuter, mBatteryPaintOuter)
        canvas?.drawBitmap(BatteryBitmap, BatteryIconPosition[0], BatteryIconPosition[1], mIconPaint)
        mTextValuePaint.measureText(BatteryValue)
        val BatteryTextHeight = Math.abs(mTextValuePaint.ascent() + mTextValuePaint.descent()) / 2
        canvas?.drawText(
            BatteryTitle, mBatteryPosition[0] + circleRadioInner + getDp(R.dimen.dp_6),
            mBatteryPosition[1] - BatteryTextHeight, mTextTitlePaint
        )
        canvas?.drawText(
            BatteryValue, mBatteryPosition[0] + circleRadioInner + getDp(R.dimen.dp_6),
            mBatteryPosition[1] + getDp(R.dimen.dp_16), mTextValuePaint
        )
        // Subtracting half the measured width from the battery x centres the SOC text: a 40 px
        // wide string starts 20 px left of the centre. Its baseline sits dp_16 below the outer
        // ring.
        val socWidth = mSOCPaint.measureText(BatterySocValue)
        canvas?.drawText(
            BatterySocValue, mBatteryPosition[0] - socWidth / 2,
            mBatteryPosition[1] + circleRadioOuter + getDp(R.dimen.dp_16), mSOCPaint
        )

        canvas?.drawCircle(mCFPosition[0], mCFPosition[1], circleRadioInner, mCFPaintInner)
        canvas?.drawCircle(mCFPosition[0], mCFPosition[1], circleRadioOuter, mCFPaintOuter)
        canvas?.drawBitmap(CFBitmap, CFIconPosition[0], CFIconPosition[1], mIconPaint)
        mTextValuePaint.measureText(CFValue)
        Math.abs(mTextValuePaint.ascent() + mTextValuePaint.descent())
        // CF and DG place their text above the node, left-aligned with the inner ring's left edge:
        // the title baseline sits dp_36 above the ring's top and the value baseline dp_14 above
        // it.
        canvas?.drawText(
            CFTitle, mCFPosition[0] - circleRadioInner,
            mCFPosition[1] - circleRadioInner - getDp(R.dimen.dp_36), mTextTitlePaint
        )
        canvas?.drawText(
            CFValue, mCFPosition[0] - circleRadioInner,
            mCFPosition[1] - circleRadioInner - getDp(R.dimen.dp_14), mTextValuePaint
        )

        canvas?.drawCircle(mFZPosition[0], mFZPosition[1], circleRadioInner, mFZPaintInner)
        canvas?.drawCircle(mFZPosition[0], mFZPosition[1], circleRadioOuter, mFZPaintOuter)
        canvas?.drawBitmap(FZBitmap, FZIconPosition[0], FZIconPosition[1], mIconPaint)
        mTextValuePaint.measureText(FZValue)
        val FZTextHeight = Math.abs(mTextValuePaint.ascent() + mTextValuePaint.descent()) / 2
        // FZ places its text below the node, also starting at the ring's left edge: the title
        // baseline is FZTextHeight + dp_14 below the ring's bottom and the value follows at
        // FZTextHeight + dp_36.
        canvas?.drawText(
            FZTitle, mFZPosition[0] - circleRadioInner,
            mFZPosition[1] + circleRadioInner + FZTextHeight + getDp(R.dimen.dp_14), mTextTitlePaint
        )
        canvas?.drawText(
            FZValue, mFZPosition[0] - circleRadioInner,
            mFZPosition[1] + circleRadioInner + FZTextHeight + getDp(R.dimen.dp_36), mTextValuePaint
        )

        canvas?.drawCircle(mDGPosition[0], mDGPosition[1], circleRadioInner, mDGPaintInner)
        canvas?.drawCircle(mDGPosition[0], mDGPosition[1], circleRadioOuter, mDGPaintOuter)
        canvas?.drawBitmap(DGBitmap, DGIconPosition[0], DGIconPosition[1], mIconPaint)
        mTextValuePaint.measureText(DGValue)
        Math.abs(mTextValuePaint.ascent() + mTextValuePaint.descent())
        canvas?.drawText(
            DGTitle, mDGPosition[0] - circleRadioInner,
            mDGPosition[1] - circleRadioInner - getDp(R.dimen.dp_36), mTextTitlePaint
        )
        canvas?.drawText(
            DGValue, mDGPosition[0] - circleRadioInner,
            mDGPosition[1] - circleRadioInner - getDp(R.dimen.dp_14), mTextValuePaint
        )
        // Shift the grid type label left the wider it gets
        val typeWidth = mTextTitlePaint.measureText(DGType)
        // Each later check overrides the earlier ones because each threshold is larger. With r =
        // 72 px: w = 100 gives cx − 72 + 50 = cx − 22; w = 160 (> 2r) gives cx − 72; w = 240 (>
        // 3r) gives cx − 72 − 80; w = 260 (> 3.5r = 252) gives cx − 72 − 130.
        var typeX = mDGPosition[0] - circleRadioInner + typeWidth / 2
        if (typeWidth / 2 > circleRadioInner) {
            typeX = mDGPosition[0] - circleRadioInner
        }
        if (typeWidth > circleRadioInner * 3) {
            typeX = mDGPosition[0] - circleRadioInner - typeWidth / 3
        }
        if (typeWidth > circleRadioInner * 3.5) {
            typeX = mDGPosition[0] - circleRadioInner - typeWidth / 2f
        }
        canvas?.drawText(
            DGType, typeX, mDGPosition[1] + circleRadioInner + getDp(R.dimen.dp_16),
            mTextTitlePaint
        )

        // From here on the canvas is used as non-null. Each of the nine blocks strokes its circle
        // and then draws its dot at the point the animator last wrote.
        canvas!!.drawPath(mPV2SPIPath, mPV2SPILinePaint)
        // A new RadialGradient is built on every frame at the dot's current point: opaque green at
        // the centre fading to transparent at 6dp. The dot is only 5dp in radius, so its edge
        // shows the gradient 5/6 of the way out, and the paint's alpha still applies on top, which
        // is how stop hides the dot.
        mPV2SPIDotPaint.shader = RadialGradient(
            mPV2SPIPos[0], mPV2SPIPos[1], SizeUtils.dp2px(6f).toFloat(),
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),
            ResourcesCompat.getColor(context.resources, R.color.transparent, null), Shader.TileMode.CLAMP
        )
        canvas.drawCircle(mPV2SPIPos[0], mPV2SPIPos[1], SizeUtils.dp2px(5f).toFloat(), mPV2SPIDotPaint)

        canvas.drawPath(mCenterLinePath, mCenterLinePaint)
        mCenterLineDotPaint.shader = RadialGradient(
            mCenterLinePos[0], mCenterLinePos[1], SizeUtils.dp2px(6f).toFloat(),
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),
            ResourcesCompat.getColor(context.resources, R.color.transparent, null), Shader.TileMode.CLAMP
        )
        canvas.drawCircle(mCenterLinePos[0], mCenterLinePos[1], SizeUtils.dp2px(5f).toFloat(), mCenterLineDotPaint)

        canvas.drawPath(mSPI2PCSPath, mSPI2PCSLinePaint)
        mSPI2PCSDotPaint.shader = RadialGradient(
            mSPI2PCSPos[0], mSPI2PCSPos[1], SizeUtils.dp2px(6f).toFloat(),
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),
            ResourcesCompat.getColor(context.resources, R.color.transparent, null), Shader.TileMode.CLAMP
        )
        canvas.drawCircle(mSPI2PCSPos[0], mSPI2PCSPos[1], SizeUtils.dp2px(5f).toFloat(), mSPI2PCSDotPaint)

        canvas.drawPath(mPCS2CenterLinePath, mPCS2CenterALinePaint)
        mPCS2CenterADotPaint.shader = RadialGradient(
            mPCS2CenterAPos[0], mPCS2CenterAPos[1], SizeUtils.dp2px(6f).toFloat(),
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),
            ResourcesCompat.getColor(context.resources, R.color.transparent, null), Shader.TileMode.CLAMP
        )
        canvas.drawCircle(mPCS2CenterAPos[0], mPCS2CenterAPos[1], SizeUtils.dp2px(5f).toFloat(), mPCS2CenterADotPaint)

        canvas.drawPath(mPCS2BatteryHalfLinePath, mPCS2BatteryHalfLinePaint)
        mPCS2BatteryHalfDotPaint.shader = RadialGradient(
            mPCS2BatteryHalfPos[0], mPCS2BatteryHalfPos[1], SizeUtils.dp2px(6f).toFloat(),
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),
            ResourcesCompat.getColor(context.resources, R.color.transparent, null), Shader.TileMode.CLAMP
        )
        canvas.drawCircle(
            mPCS2BatteryHalfPos[0], mPCS2BatteryHalfPos[1], SizeUtils.dp2px(5f).toFloat(),
            mPCS2BatteryHalfDotPaint
        )

        canvas.drawPath(mBatteryHalf2BatteryLinePath, mBatteryHalf2BatteryLinePaint)
        mBatteryHalf2BatteryDotPaint.shader = RadialGradient(
            mBatteryHalf2BatteryPos[0], mBatteryHalf2BatteryPos[1], SizeUtils.dp2px(6f).toFloat(),
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),
            ResourcesCompat.getColor(context.resources, R.color.transparent, null), Shader.TileMode.CLAMP
        )
        canvas.drawCircle(
            mBatteryHalf2BatteryPos[0], mBatteryHalf2BatteryPos[1], SizeUtils.dp2px(5f).toFloat(),
            mBatteryHalf2BatteryDotPaint
        )

        canvas.drawPath(mCF2CenterBLinePath, mCF2CenterBLinePaint)
        mCF2CenterBDotPaint.shader = RadialGradient(
            mCF2CenterBPos[0], mCF2CenterBPos[1], SizeUtils.dp2px(6f).toFloat(),
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),
            ResourcesCompat.getColor(context.resources, R.color.transparent, null), Shader.TileMode.CLAMP
        )
        canvas.drawCircle(mCF2CenterBPos[0], mCF2CenterBPos[1], SizeUtils.dp2px(5f).toFloat(), mCF2CenterBDotPaint)

        canvas.drawPath(mFZ2CenterBLinePath, mFZ2CenterBLinePaint)
        mFZ2CenterBDotPaint.shader = RadialGradient(
            mFZ2CenterBPos[0], mFZ2CenterBPos[1], SizeUtils.dp2px(6f).toFloat(),
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),
            ResourcesCompat.getColor(context.resources, R.color.transparent, null), Shader.TileMode.CLAMP
        )
        canvas.drawCircle(mFZ2CenterBPos[0], mFZ2CenterBPos[1], SizeUtils.dp2px(5f).toFloat(), mFZ2CenterBDotPaint)

        canvas.drawPath(mCenterB2DGLinePath, mCenterB2DGLinePaint)
        mCenterB2DGDotPaint.shader = RadialGradient(
            mCenterB2DGPos[0], mCenterB2DGPos[1], SizeUtils.dp2px(6f).toFloat(),
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),
            ResourcesCompat.getColor(context.resources, R.color.transparent, null), Shader.TileMode.CLAMP
        )
        canvas.drawCircle(mCenterB2DGPos[0], mCenterB2DGPos[1], SizeUtils.dp2px(5f).toFloat(), mCenterB2DGDotPaint)

        // Requests another draw at the end of every draw, so the view keeps redrawing frame after
        // frame even when no animator or pulse is running.
        invalidate()
    }

    /**
     * Builds the battery tap square: side 2 × circleRadioInner, centred on the battery node,
     * matching the inner ring rather than the icon. It ignores w and h because the battery centre
     * comes from the screen size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mBatteryRect = RectF(
            mBatteryPosition[0] - circleRadioInner,
            mBatteryPosition[1] - circleRadioInner,
            mBatteryPosition[0] + circleRadioInner,
            mBatteryPosition[1] + circleRadioInner
        )
    }

    /**
     * Only the PV ring has a pulse loop. Turning it off resets the ring to alpha 0 so it does not
     * freeze half-visible. Any queued loop is removed before post() when turning it on, so a
     * second call while running does not start a second loop.
     */
    fun setLtRun(run: Boolean) {
        if (run) {
            isPVPlay = true
            removeCallbacks(mLTRunnable)
            // post queues the first tick for the next pass of the main loop, so the ring does not
            // change during this call.
            post(mLTRunnable)
        } else {
            isPVPlay = false
            PVOuterAlpha = 0
            mPVPaintOuter.alpha = PVOuterAlpha
            invalidate()
            removeCallbacks(mLTRunnable)
        }
    }

    /**
     * Only the PV pulse is toggled. The nine dot animators have their own start and stop methods
     * and are not touched here.
     */
    fun setAllRun(run: Boolean) {
        setLtRun(run)
    }

    /**
     * Each of the setters below stores its string and requests a redraw; the text is only measured
     * and placed during the next onDraw.
     */
    fun setPVTitle1(title: String) {
        PVTitle = title
        invalidate()
    }

    fun setPVValue1(value: String) {
        PVValue = value
        invalidate()
    }

    fun setSPITitle1(title: String) {
        SPITitle = title
        invalidate()
    }

    fun setSPIValue1(value: String) {
        SPIValue = value
        invalidate()
    }

    fun setPCSTitle1(title: String) {
        PCSTitle = title
        invalidate()
    }

    fun setPCSValue1(value: String) {
        PCSValue = value
        invalidate()
    }

    fun setBatteryTitle1(title: String) {
        BatteryTitle = title
        invalidate()
    }

    fun setBatteryValue1(value: String) {
        BatteryValue = value
        invalidate()
    }

    /**
     * The SOC text is re-centred on each draw from its new width, so strings of any length stay
     * centred under the battery.
     */
    fun setBatterySocValue1(value: String) {
        BatterySocValue = value
        invalidate()
    }

    fun setCFTitle1(title: String) {
        CFTitle = title
        invalidate()
    }

    fun setCFValue1(value: String) {
        CFValue = value
        invalidate()
    }

    fun setFZTitle1(title: String) {
        FZTitle = title
        invalidate()
    }

    fun setFZValue1(value: String) {
        FZValue = value
        invalidate()
    }

    fun setDGTitle1(title: String) {
        DGTitle = title
        invalidate()
    }

    fun setDGValue1(value: String) {
        DGValue = value
        invalidate()
    }

    /**
     * The new width of the label changes which x branch onDraw picks for it on the next draw.
     */
    fun setDGType1(type: String) {
        DGType = type
        invalidate()
    }

    // Dot alpha from the screen-scaled distance between two icons, clamped to 1..255
    private fun dealDotAlpha(startIconPos: FloatArray, endIconPos: FloatArray): Int {
        val distance = (Math.abs(startIconPos[0] - endIconPos[0]) + Math.abs(startIconPos[1] - endIconPos[1])) *
                ScreenUtils.getScreenWidth() / 720
        val alpha = if (distance < 98f) {
            ((-88 + distance) * 25.5).toInt()
        } else if (!(distance >= 338f)) {
            255
        } else {
            ((348 - distance) * 25.5).toInt()
        }
        return if (alpha < 1) 1 else if (alpha > 255) 255 else alpha
    }

    /**
     * The setMeasuredDimension call replaces the size that super.onMeasure set; the two helpers
     * choose each dimension from the spec mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val minimumWidth = suggestedMinimumWidth
        val minimumHeight = suggestedMinimumHeight
        setMeasuredDimension(
            measureWidth(minimumWidth, widthMeasureSpec),
            measureHeight(minimumHeight, heightMeasureSpec)
        )
    }

    /**
     * AT_MOST (wrap_content) takes the full screen width without checking the spec size, EXACTLY
     * uses the spec size, and UNSPECIFIED takes the larger of the suggested minimum and the spec
     * size.
     */
    private fun measureWidth(defaultWidth: Int, measureSpec: Int): Int {
        var width = defaultWidth
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.AT_MOST -> width = ScreenUtils.getScreenWidth()
            MeasureSpec.EXACTLY -> width = specSize
            MeasureSpec.UNSPECIFIED -> width = Math.max(width, specSize)
        }
        return width
    }

    /**
     * AT_MOST gives the dp_350 dimension in pixels, truncated to an Int; the other modes behave as
     * in measureWidth.
     */
    private fun measureHeight(defaultHeight: Int, measureSpec: Int): Int {
        var height = defaultHeight
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.AT_MOST -> height = getDp(R.dimen.dp_350).toInt()
            MeasureSpec.EXACTLY -> height = specSize
            MeasureSpec.UNSPECIFIED -> height = Math.max(height, specSize)
        }
        return height
    }

    /**
     * Callbacks go first so that the pulse loop cannot repost after detach. Each animator is then
     * nulled. After this, reset... returns early, and any start...Move or stop...Move call does
     * nothing.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(mLTRunnable)
        mPV2SPIAnimation?.removeAllUpdateListeners()
        mPV2SPIAnimation?.cancel()
        mPV2SPIAnimation = null
        mSPI2PCSAnimation?.removeAllUpdateListeners()
        mSPI2PCSAnimation?.cancel()
        mSPI2PCSAnimation = null
        mPCS2CenterAAnimation?.removeAllUpdateListeners()
        mPCS2CenterAAnimation?.cancel()
        mPCS2CenterAAnimation = null
        mPCS2BatteryHalfAnimation?.removeAllUpdateListeners()
        mPCS2BatteryHalfAnimation?.cancel()
        mPCS2BatteryHalfAnimation = null
        mBatteryHalf2BatteryAnimation?.removeAllUpdateListeners()
        mBatteryHalf2BatteryAnimation?.cancel()
        mBatteryHalf2BatteryAnimation = null
        mCenterLineAnimation?.removeAllUpdateListeners()
        mCenterLineAnimation?.cancel()
        mCenterLineAnimation = null
        mFZ2CenterBAnimation?.removeAllUpdateListeners()
        mFZ2CenterBAnimation?.cancel()
        mFZ2CenterBAnimation = null
        mCF2CenterBAnimation?.removeAllUpdateListeners()
        mCF2CenterBAnimation?.cancel()
        mCF2CenterBAnimation = null
        mCenterB2DGAnimation?.removeAllUpdateListeners()
        mCenterB2DGAnimation?.cancel()
        mCenterB2DGAnimation = null
        super.onDetachedFromWindow()
    }

    /**
     * Takes a dimen resource id and returns its value in pixels as a float through getDimension;
     * sp dimensions come back already scaled by the user's font scale.
     */
    internal fun getDp(dp: Int): Float {
        return context.resources.getDimension(dp)
    }

    /**
     * Holds one listener at a time; a later call replaces the earlier one.
     */
    fun setOnBatteryClickListener(onBatteryClickListener: OnBatteryClickListener) {
        mOnBatteryClickListener = onBatteryClickListener
    }

    /**
     * Returns true for every event, so this view consumes all its touches and views beneath it do
     * not receive them. The listener fires once per press, on ACTION_DOWN inside mBatteryRect, not
     * on release.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && mBatteryRect.contains(event.x, event.y)) {
            mOnBatteryClickListener?.onBatteryClick()
        }
        return true
    }

    /**
     * Receives battery taps, called from onTouchEvent with no arguments.
     */
    interface OnBatteryClickListener {
        fun onBatteryClick()
    }

}
