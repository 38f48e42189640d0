/*
 * Draws a three-node power-flow diagram: a left node and a right node, each a white circle with a
 * ring, an icon, a value and a title, joined by straight lines to a centre node, with a glowing
 * dot that loops along each line. onSizeChanged fixes the node coordinates from the new size and
 * builds both paths through initPath, which also rebuilds the two looping animators. Each animator
 * update writes the dot position into a shared array that onDraw reads. The start and stop
 * functions switch a line between a coloured gradient with a moving dot and a gray line with a
 * hidden dot. Detaching saves and cancels any running animator, and reattaching restarts it. A
 * press on the centre node is reported to an optional listener.
 */
package com.zallavia.main.ui.station.view.topology

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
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

import kotlin.math.abs
import kotlin.math.max

/**
 * Describe: 概览-光伏
 */
class TopoPVView : View {

    /**
     * Both constructors only pass through to View; sizes, paths and animators are all set up
     * later, on the first size change.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var CenterRevert = false
    var LTOuterAlpha = 0
    var LTrevert = false
    var RTOuterAlpha = 0
    var RTrevert = false
    var centerOuterAlpha = 0
    var isCenterPlay = false
    var isLTPlay = false
    var isRTPlay = false

    /******************* 坐标点位相关 ****************/
    var mCurrentLeftPost: FloatArray = floatArrayOf(0f, 0f)
    /**
     * Filled by the right animator through getPosTan, so it always holds the dot's current point
     * on rightLinePath; onDraw centres the right dot and its gradient on it.
     */
    var mCurrentRightPost: FloatArray = floatArrayOf(0f, 0f)


    // 圆半径
    private val circleRadioInner = SizeUtils.dp2px(22f).toFloat()


    /**
     * Stroke width shared by the left and right rings; the centre ring uses a wider 1.5dp stroke.
     */
    private val circleInnerWidth = SizeUtils.dp2px(1f).toFloat()

    /**
     * Ring around the left node, drawn over the white fill. startLeftLineMove turns it yellow,
     * stopLeftLineMove turns it gray, and setLtColor can set any colour.
     */
    private val mLtPaintInner by lazy {
        Paint().apply {
            color = resources.getColor(R.color.color_D1CACA)
            isAntiAlias = true
            strokeWidth = circleInnerWidth
            style = Paint.Style.STROKE
        }
    }

    // 中心坐标
    val mCenterPosition: FloatArray by lazy {
        // The first read of this lazy value takes measuredWidth and measuredHeight at that moment,
        // and onSizeChanged overwrites both entries on every size change, so later reads follow
        // the current size.
        floatArrayOf(
            measuredWidth / 2f,
            measuredHeight / 2f
        )
    }

    // 左侧坐标
    val mLtPosition: FloatArray by lazy {
        // The x stays a fixed 130dp from the left edge, so onSizeChanged only updates the y, to
        // half the height.
        floatArrayOf(
            SizeUtils.dp2px(130f).toFloat(),
            measuredHeight / 2f
        )
    }


    // 右侧坐标
    val mRtPosition: FloatArray by lazy {
        // Mirrors the left node 130dp in from the right edge. For a 1080px width at density 3,
        // this is 1080 - 390 = 690px, while the centre sits at 540px.
        floatArrayOf(
            measuredWidth - SizeUtils.dp2px(130f).toFloat(),
            measuredHeight / 2f
        )
    }

    /**
     * Ring paint for the right node, recoloured by the right start and stop functions and by
     * setRtColor.
     */
    private val mRtInnerPaint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.color_D1CACA)
            style = Paint.Style.STROKE
            strokeWidth = circleInnerWidth
            isAntiAlias = true
        }
    }

    /**
     * Only anti-aliasing is set, so the three icons are drawn at their own colours and full
     * opacity.
     */
    private val mIconPaint by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }

    /**
     * Raw strings drawn above each side node. They are shown exactly as given, with no number
     * formatting.
     */
    var ltValue = "0.000"
    var rtValue = "0.000"
    /**
     * The default title adds the unit to a string resource. setPvTitle and setGridTitle replace
     * the whole string, unit included.
     */
    var ltOutValue: String = "${context.resources.getString(R.string.流图_光伏)}(kW)"
    var rtOutValue: String = "${context.resources.getString(R.string.流图_电网)}(kW)"

    /**
     * Placeholder animators with no listener. resetLeftAnimation and resetRightAnimation replace
     * them with animators that span the real path length. Being non-null is what lets those reset
     * functions run.
     */
    private var mLeftLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    private var mRightLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    /**
     * Hold an animator that was running when the view was detached, so onAttachedToWindow can
     * restart it.
     */
    private var mLeftResumeAnimation: ValueAnimator? = null
    private var mRightResumeAnimation: ValueAnimator? = null
    /**
     * Last direction given for each line. initPath reuses it when a size change rebuilds the
     * animators.
     */
    private var mLeftIsRevert = true
    private var mRightIsRevert = true

    /**
     * Replaces the title above the left node and redraws.
     */
    fun setPvTitle(title: String) {
        ltOutValue = title
        invalidate()
    }

    fun setGridTitle(title: String) {
        rtOutValue = title
        invalidate()
    }

    // 文本画笔
    private val mTextValuePaint by lazy {
        // Paint for the value line. onDraw also uses its ascent and descent to compute the
        // baseline offset shared by all four text lines.
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = resources.getColor(R.color.black_text_48S)
            textSize = SizeUtils.sp2px(14f).toFloat()
        }
    }

    /**
     * Smaller title paint. Titles are drawn 48dp above the node centre and values 28dp above it,
     * so each title sits above its value.
     */
    private val mTextTitlePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = resources.getColor(R.color.black_text_28S)
            textSize = SizeUtils.sp2px(12f).toFloat()
        }
    }

    // 中心图标背景画笔
    private val mCenterInnerPaint by lazy {
        // Stroke for the centre ring; its colour is never changed by any function here.
        Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = SizeUtils.dp2px(1.5f).toFloat()
            color = resources.getColor(R.color.color_D1CACA)
            isAntiAlias = true
        }
    }

    // 中心白色圆背景画笔
    private val mWhiteCirclePaint by lazy {
        // White fill drawn under each of the three rings. The solid blur softens its edge and the
        // shadow layer offsets a shadow 3dp downward.
        Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            isDither = true
            maskFilter = BlurMaskFilter(SizeUtils.dp2px(0.5f).toFloat(), BlurMaskFilter.Blur.SOLID)
            setShadowLayer(SizeUtils.dp2px(3f).toFloat(), 0f, SizeUtils.dp2px(3f).toFloat(), 0x13000000)
        }
    }

    // 左侧移动圆
    private val mLeftDotPaint by lazy {
        // This shader is built around the left node centre only as a first value; onDraw replaces
        // it every frame with a gradient centred on the moving dot.
        Paint().apply {
            isAntiAlias = true
            strokeWidth = SizeUtils.dp2px(1f).toFloat()
            shader = RadialGradient(mLtPosition[0], mLtPosition[1], SizeUtils.dp2px(5f).toFloat(), Color.WHITE, resources.getColor(R.color.color_FFBB3C), Shader.TileMode.CLAMP)

        }
    }

    // 右侧移动圆
    private val mRightDotPaint by lazy {
        // Same as the left dot paint. Its alpha is the only thing the right start and stop
        // functions change, to show or hide the dot.
        Paint().apply {
            isAntiAlias = true
            strokeWidth = SizeUtils.dp2px(1f).toFloat()
            shader = RadialGradient(mRtPosition[0], mRtPosition[1], SizeUtils.dp2px(5f).toFloat(), Color.WHITE, resources.getColor(R.color.color_FFBB3C), Shader.TileMode.CLAMP)
        }
    }

    // 左侧图标
    private val ltBitmap: Bitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(context.resources, R.drawable.img_tupuq_fadiangonglv, null))
    /**
     * Centres the icon horizontally under the left node, with its top 40px (not dp) below the
     * ring. The x never changes, so onSizeChanged only updates the y.
     */
    private val ltIconPosition: FloatArray by lazy {
        floatArrayOf(
            mLtPosition[0] - ltBitmap.width / 2f,
            mLtPosition[1] + circleRadioInner + 40
        )
    }

    // 右侧图标
    private val rtBitmap: Bitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(context.resources, R.drawable.img_tupuq_dianwang, null))
    /**
     * Placed like the left icon. Both coordinates depend on the right node, so onSizeChanged
     * updates both.
     */
    private val rtIconPosition: FloatArray by lazy {
        floatArrayOf(
            mRtPosition[0] - rtBitmap.width / 2f,
            mRtPosition[1] + circleRadioInner + 40
        )
    }

    // 中间图标
    private val centerBitmap: Bitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(context.resources, R.drawable.img_tupuq_shebei, null))
    /**
     * Places the top-left corner so the icon's centre falls on the centre node's centre.
     */
    private val centerIconPosition: FloatArray by lazy {
        floatArrayOf(
            mCenterPosition[0] - centerBitmap.width / 2f,
            mCenterPosition[1] - centerBitmap.height / 2f
        )
    }

    // 线条画笔
    private val mLeftLinePaint by lazy {
        // This radial gradient applies until the first startLeftLineMove or stopLeftLineMove call.
        // The start call replaces it with a linear gradient, and the stop call removes it in
        // favour of a plain colour.
        Paint().apply {
            isAntiAlias = true
            strokeWidth = SizeUtils.dp2px(1f).toFloat()
            style = Paint.Style.STROKE
            shader = RadialGradient(
                mCenterPosition[0],
                mCenterPosition[1] - circleRadioInner * 3,
                SizeUtils.dp2px(5f).toFloat(),
                Color.WHITE,
                resources.getColor(R.color.color_FFBB3C),
                Shader.TileMode.CLAMP
            )
        }
    }

    //右边线梯度画笔
    private val mRightLinePaint by lazy {
        // The right line is half as thick as the left line (0.5dp against 1dp), and its first
        // gradient uses the main colour.
        Paint().apply {
            isAntiAlias = true
            strokeWidth = SizeUtils.dp2px(.5f).toFloat()
            style = Paint.Style.STROKE
            shader = RadialGradient(
                mCenterPosition[0],
                mCenterPosition[1] - circleRadioInner * 3,
                SizeUtils.dp2px(5f).toFloat(),
                Color.WHITE,
                resources.getColor(R.color.mainColor),
                Shader.TileMode.CLAMP
            )
        }
    }

    /******************** 线条 ****************/
    val leftLinePath = Path()
    /**
     * Both paths run between the facing edges of two rings, not between node centres, so each line
     * touches the circles without crossing them.
     */
    val rightLinePath = Path()
    /**
     * Assigned in the reset functions. The update listeners read these fields rather than a
     * captured local, so they always sample the latest path.
     */
    private lateinit var leftLinePathMeasure: PathMeasure
    private lateinit var rightLinePathMeasure: PathMeasure

    /**
     * Layers are painted in order: white fills, then rings, then icons, then text, then lines,
     * then dots. Each layer therefore covers the ones before it, and the dots end up on top of
     * their lines.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawCircle(mLtPosition[0], mLtPosition[1], circleRadioInner, mWhiteCirclePaint)
        canvas?.drawCircle(mLtPosition[0], mLtPosition[1], circleRadioInner, mLtPaintInner)
        canvas?.drawCircle(mRtPosition[0], mRtPosition[1], circleRadioInner, mWhiteCirclePaint)
        canvas?.drawCircle(mRtPosition[0], mRtPosition[1], circleRadioInner, mRtInnerPaint)
        canvas?.drawCircle(mCenterPosition[0], mCenterPosition[1], circleRadioInner, mWhiteCirclePaint)
        canvas?.drawCircle(mCenterPosition[0], mCenterPosition[1], circleRadioInner, mCenterInnerPaint)
        canvas?.drawBitmap(ltBitmap, ltIconPosition[0], ltIconPosition[1], mIconPaint)
        canvas?.drawBitmap(rtBitmap, rtIconPosition[0], rtIconPosition[1], mIconPaint)
        canvas?.drawBitmap(centerBitmap, centerIconPosition[0], centerIconPosition[1], mIconPaint)
        mTextValuePaint.measureText(ltValue)
        // 文本基线偏移
        val textOffset = abs(mTextValuePaint.ascent() + mTextValuePaint.descent()) / 2
        // Left-side text starts at the left edge of the left ring, so it is left-aligned with the
        // circle.
        canvas?.drawText(
            ltValue, mLtPosition[0] - circleRadioInner,
            mLtPosition[1] - textOffset - context.resources.getDimension(R.dimen.dp_28),
            mTextValuePaint
        )
        // Same x as the value, but 20dp higher, so the title sits above the value.
        canvas?.drawText(
            ltOutValue, mLtPosition[0] - circleRadioInner,
            mLtPosition[1] - textOffset - context.resources.getDimension(R.dimen.dp_48),
            mTextTitlePaint
        )
        // 右侧文本右对齐
        val rtValueWidth = mTextValuePaint.measureText(rtValue)
        // Subtracting the measured width right-aligns the value with the right ring's outer edge.
        // For a 120px string and a ring edge at 756px, the text starts at 636px.
        canvas?.drawText(
            rtValue, mRtPosition[0] + circleRadioInner - rtValueWidth,
            mRtPosition[1] - textOffset - context.resources.getDimension(R.dimen.dp_28),
            mTextValuePaint
        )
        // Measured with the title paint, because titles use a smaller text size than values.
        val rtTitleWidth = mTextTitlePaint.measureText(rtOutValue)
        canvas?.drawText(
            rtOutValue, mRtPosition[0] + circleRadioInner - rtTitleWidth,
            mRtPosition[1] - textOffset - context.resources.getDimension(R.dimen.dp_48),
            mTextTitlePaint
        )
        // Drawn after the text, with whatever shader or plain colour the last start or stop call
        // left on each line paint.
        canvas!!.drawPath(leftLinePath, mLeftLinePaint)
        canvas.drawPath(rightLinePath, mRightLinePaint)
        // A new gradient is built every frame at the dot's current point, so the glow moves with
        // the dot. It runs from green at the centre to transparent at 6dp.
        mLeftDotPaint.shader = RadialGradient(
            mCurrentLeftPost[0], mCurrentLeftPost[1], SizeUtils.dp2px(6f).toFloat(),
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_38dab8, null),
            ResourcesCompat.getColor(context.resources, R.color.transparent, null),
            Shader.TileMode.CLAMP
        )
        // The 7dp radius is larger than the 6dp gradient, so the outer 1dp band is clamped to
        // transparent. The paint's alpha, set by the start or stop function, shows or hides the
        // whole dot.
        canvas.drawCircle(mCurrentLeftPost[0], mCurrentLeftPost[1], SizeUtils.dp2px(7f).toFloat(), mLeftDotPaint)
        mRightDotPaint.shader = RadialGradient(
            mCurrentRightPost[0], mCurrentRightPost[1], SizeUtils.dp2px(6f).toFloat(),
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_38dab8, null),
            ResourcesCompat.getColor(context.resources, R.color.transparent, null),
            Shader.TileMode.CLAMP
        )
        canvas.drawCircle(mCurrentRightPost[0], mCurrentRightPost[1], SizeUtils.dp2px(7f).toFloat(), mRightDotPaint)
        // Requests another frame at the end of every draw, so the view keeps redrawing whether or
        // not an animator is running.
        invalidate()
    }

    // 根据与中心点的距离计算移动圆透明度
    private fun dealDotAlpha(rbPosition: FloatArray): Int {
        val distance = (abs(rbPosition[0] - mCenterPosition[0]) + abs(rbPosition[1] - mCenterPosition[1])) *
                ScreenUtils.getScreenWidth() / 720
        val alpha = if (distance < 98f) {
            ((-88 + distance) * 25.5).toInt()
        } else if (!(distance >= 338f)) {
            255
        } else {
            ((348 - distance) * 25.5).toInt()
        }
        return if (alpha >= 1) (if (alpha > 255) 255 else alpha) else 1
    }

    /**
     * Runs on the first layout and on every resize, before any draw at the new size. It updates
     * the shared coordinate arrays in place, then rebuilds the paths, animators and touch area.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The paths are built here because the lazy positions read measuredWidth and
        // measuredHeight. Lazy values are computed only once, so they are refreshed here on
        // every size change.
        mCenterPosition[0] = w / 2f
        mCenterPosition[1] = h / 2f
        // Only the y of the left node follows the height; its x stays fixed at 130dp.
        mLtPosition[1] = h / 2f
        mRtPosition[0] = w - SizeUtils.dp2px(130f).toFloat()
        mRtPosition[1] = h / 2f
        // The left icon's x needs no update, because the left node's x never changes.
        ltIconPosition[1] = mLtPosition[1] + circleRadioInner + 40
        rtIconPosition[0] = mRtPosition[0] - rtBitmap.width / 2f
        rtIconPosition[1] = mRtPosition[1] + circleRadioInner + 40
        // Recentres the centre icon on the moved centre node.
        centerIconPosition[0] = mCenterPosition[0] - centerBitmap.width / 2f
        centerIconPosition[1] = mCenterPosition[1] - centerBitmap.height / 2f
        // Must run after the coordinates above are updated, because the paths and path measures
        // are built from them.
        initPath()
        // The touch area is the square around the centre ring, 44dp on each side. Presses in its
        // corners, outside the circle itself, still count.
        mCenterRect = RectF(
            mCenterPosition[0] - circleRadioInner, mCenterPosition[1] - circleRadioInner,
            mCenterPosition[0] + circleRadioInner, mCenterPosition[1] + circleRadioInner
        )
    }

    /**
     * Builds each line from the facing edge of a side node to the facing edge of the centre node.
     * At density 3 with a 1080px width, the left line runs from 390 + 66 = 456px to 540 - 66 =
     * 474px, so it is only 18px long.
     */
    private fun initPath() {
        leftLinePath.reset()
        leftLinePath.moveTo(mLtPosition[0] + circleRadioInner, mLtPosition[1])
        leftLinePath.lineTo(mCenterPosition[0] - circleRadioInner, mCenterPosition[1])
        // The paths are reset first so a later size change rebuilds a single contour. The
        // animators are rebuilt for the new paths with their last direction, and keep running if
        // a start call already started them.
        resetLeftAnimation(mLeftIsRevert)
        // Built as a mirror of the left path: distance 0 is at the right node's ring and the full
        // length is at the centre ring.
        rightLinePath.reset()
        rightLinePath.moveTo(mRtPosition[0] - circleRadioInner, mRtPosition[1])
        rightLinePath.lineTo(mCenterPosition[0] + circleRadioInner, mCenterPosition[1])
        resetRightAnimation(mRightIsRevert)
    }

    /**
     * Rebuilds the left animator for the current path. With isRevert true the distance runs from
     * the full length down to 0, so the dot moves from the centre ring toward the left node; with
     * false it moves toward the centre.
     */
    private fun resetLeftAnimation(isRevert: Boolean) {
        val animation = mLeftLineAnimation ?: return
        // The old animator is cancelled before it is replaced.
        animation.removeAllUpdateListeners()
        // Must be read before cancel(), because after cancel() the animator no longer reports that
        // it is running.
        val wasRunning = animation.isRunning
        animation.cancel()
        mLeftIsRevert = isRevert
        // The path measure is rebuilt every time, because initPath may have just replaced the
        // path's contour.
        val measure = PathMeasure(leftLinePath, false)
        leftLinePathMeasure = measure
        mLeftLineAnimation = if (isRevert) {
            ValueAnimator.ofFloat(measure.length, 0f)
        } else {
            ValueAnimator.ofFloat(0f, measure.length)
        }.apply {
            // Three-second linear loops with no end: each pass moves the dot at a constant speed
            // and then jumps back to the starting end.
            duration = 3000L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            // Writes the sampled point into mCurrentLeftPost in place; onDraw reads that array on
            // the next frame.
            addUpdateListener { animator ->
                leftLinePathMeasure.getPosTan(animator.animatedValue as Float, mCurrentLeftPost, null)
                invalidate()
            }
            // Restarts the new animator only if the old one was running, so a size change alone
            // never starts an idle line.
            if (wasRunning) start()
        }
    }

    /**
     * Mirrors resetLeftAnimation for the right line. Here isRevert true moves the dot from the
     * centre ring toward the right node.
     */
    private fun resetRightAnimation(isRevert: Boolean) {
        val animation = mRightLineAnimation ?: return
        animation.removeAllUpdateListeners()
        val wasRunning = animation.isRunning
        animation.cancel()
        mRightIsRevert = isRevert
        val measure = PathMeasure(rightLinePath, false)
        rightLinePathMeasure = measure
        mRightLineAnimation = if (isRevert) {
            ValueAnimator.ofFloat(measure.length, 0f)
        } else {
            ValueAnimator.ofFloat(0f, measure.length)
        }.apply {
            duration = 3000L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animator ->
                rightLinePathMeasure.getPosTan(animator.animatedValue as Float, mCurrentRightPost, null)
                invalidate()
            }
            if (wasRunning) start()
        }
    }

    /**
     * Colours the left line with a yellow-to-blue gradient from the left ring to the centre ring,
     * turns the left ring yellow, then runs the dot in the given direction. While the view is
     * detached, the animator step is skipped.
     */
    fun startLeftLineMove(direction: Boolean) {
        mLeftLinePaint.shader = LinearGradient(
            circleRadioInner + mLtPosition[0], mCenterPosition[1],
            mCenterPosition[0] - circleRadioInner, mCenterPosition[1],
            ResourcesCompat.getColor(context.resources, R.color.kh_topo_color_yellow_ffe86d, null),
            ResourcesCompat.getColor(context.resources, R.color.kh_primary_color_blue_40a4d6, null),
            Shader.TileMode.CLAMP
        )
        mLtPaintInner.color = ResourcesCompat.getColor(context.resources, R.color.kh_topo_color_yellow_ffe86d, null)
        // Must run before the start below, so the new animator carries the requested direction and
        // the current path length.
        resetLeftAnimation(direction)
        mLeftDotPaint.alpha = 255
        // If resetLeftAnimation already restarted a running animator, the cancel-and-start here
        // sends the dot back to the beginning of a pass.
        mLeftLineAnimation?.let {
            if (it.isRunning) {
                it.cancel()
                it.start()
            } else {
                it.start()
            }
        }
    }

    /**
     * Removing the shader makes the line use a plain gray colour. The dot is hidden through its
     * alpha, and the animator is cancelled, not released, so a later start can rebuild it.
     */
    fun stopLeftLineMove() {
        mLeftLinePaint.shader = null
        mLeftLinePaint.color = ResourcesCompat.getColor(context.resources, R.color.kh_neutral_color_black_909cbe, null)
        mLtPaintInner.color = ResourcesCompat.getColor(context.resources, R.color.kh_neutral_color_black_909cbe, null)
        mLeftDotPaint.alpha = 0
        mLeftLineAnimation?.cancel()
        invalidate()
    }

    /**
     * Mirrors startLeftLineMove with a purple-to-blue gradient running from the right ring to the
     * centre ring.
     */
    fun startRightLineMove(direction: Boolean) {
        mRightLinePaint.shader = LinearGradient(
            mRtPosition[0] - circleRadioInner, mCenterPosition[1],
            mCenterPosition[0] + circleRadioInner, mCenterPosition[1],
            ResourcesCompat.getColor(context.resources, R.color.kh_topo_color_purple_7a68ff, null),
            ResourcesCompat.getColor(context.resources, R.color.kh_primary_color_blue_40a4d6, null),
            Shader.TileMode.CLAMP
        )
        mRtInnerPaint.color = ResourcesCompat.getColor(context.resources, R.color.kh_topo_color_purple_7a68ff, null)
        resetRightAnimation(direction)
        mRightDotPaint.alpha = 255
        mRightLineAnimation?.let {
            if (it.isRunning) {
                it.cancel()
                it.start()
            } else {
                it.start()
            }
        }
    }

    /**
     * Mirrors stopLeftLineMove for the right line, ring and dot.
     */
    fun stopRightLineMove() {
        mRightLinePaint.shader = null
        mRightLinePaint.color = ResourcesCompat.getColor(context.resources, R.color.kh_neutral_color_black_909cbe, null)
        mRtInnerPaint.color = ResourcesCompat.getColor(context.resources, R.color.kh_neutral_color_black_909cbe, null)
        mRightDotPaint.alpha = 0
        mRightLineAnimation?.cancel()
        invalidate()
    }

    /**
     * Replaces the value shown above the left node. setRtText does the same for the right node.
     */
    fun setLtText(text: String) {
        ltValue = text
        invalidate()
    }

    /**
     * Overrides the left ring colour until the next start or stop call resets it.
     */
    fun setLtColor(color: Int) {
        mLtPaintInner.color = color
        invalidate()
    }

    fun setRtColor(color: Int) {
        mRtInnerPaint.color = color
        invalidate()
    }

    fun setRtText(text: String) {
        rtValue = text
        invalidate()
    }

    /**
     * The dimensions computed below replace the ones set by super.onMeasure.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            measureWidth(suggestedMinimumWidth, widthMeasureSpec),
            measureHeight(suggestedMinimumHeight, heightMeasureSpec)
        )
    }

    /**
     * Width rule: with AT_MOST (wrap_content) the view takes the full screen width and ignores the
     * parent's limit; with UNSPECIFIED it takes the larger of the minimum and the offered size;
     * with EXACTLY it takes the given size.
     */
    private fun measureWidth(defaultWidth: Int, measureSpec: Int): Int {
        var width = defaultWidth
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        when (mode) {
            MeasureSpec.AT_MOST -> width = ScreenUtils.getScreenWidth()
            MeasureSpec.UNSPECIFIED -> width = max(width, size)
            MeasureSpec.EXACTLY -> width = size
        }
        return width
    }

    private fun measureHeight(defaultHeight: Int, measureSpec: Int): Int {
        var height = defaultHeight
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        when (mode) {
            // A wrap_content height is always 200dp, whatever the parent offers.
            MeasureSpec.AT_MOST -> height = SizeUtils.dp2px(200f)
            MeasureSpec.UNSPECIFIED -> height = max(height, size)
            MeasureSpec.EXACTLY -> height = size
        }
        return height
    }

    /**
     * Saves any running animator before cancelling it, so onAttachedToWindow can restart the same
     * object and its listener.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling and nulling both animators stops later callbacks from touching the view.
        // Until the view is attached again, the reset functions return early and the start
        // functions do nothing.
        mLeftResumeAnimation = mLeftLineAnimation?.takeIf { it.isRunning }
        mRightResumeAnimation = mRightLineAnimation?.takeIf { it.isRunning }
        mLeftLineAnimation?.cancel()
        mLeftLineAnimation = null
        mRightLineAnimation?.cancel()
        mRightLineAnimation = null
    }

    /**
     * After a detach and reattach, a line that was moving resumes, and an idle line gets a new
     * placeholder that the next reset or start replaces.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mLeftLineAnimation == null) {
            // Restarting the saved animator begins a new pass from its starting end and uses the
            // update listener it already had.
            mLeftLineAnimation = mLeftResumeAnimation?.apply { start() } ?: ValueAnimator.ofFloat(1f, 0f)
        }
        if (mRightLineAnimation == null) {
            mRightLineAnimation = mRightResumeAnimation?.apply { start() } ?: ValueAnimator.ofFloat(1f, 0f)
        }
        // The saved animators are cleared so that a later attach does not restart them a second
        // time.
        mLeftResumeAnimation = null
        mRightResumeAnimation = null
    }

    /**
     * Replaced in onSizeChanged. Until the first size change it is an empty rectangle, so no press
     * can hit it.
     */
    var mCenterRect = RectF()


    /**
     * 中心图标点击事件
     */
    interface OnCenterClickListener {
        fun onCenterClick()
    }

    /**
     * Optional receiver for presses on the centre node; a null value means presses are ignored.
     */
    var mOnCenterClickListener: OnCenterClickListener? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so the callback fires on press rather than on release.
        if (event.action == MotionEvent.ACTION_DOWN && mCenterRect.contains(event.x, event.y)) {
            mOnCenterClickListener?.onCenterClick()
        }
        // Every event is consumed, including those outside the centre node, so the parent never
        // receives touches that start on this view.
        return true
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    fun setOnCenterClickListener(onCenterClickListener: OnCenterClickListener) {
        mOnCenterClickListener = onCenterClickListener
    }
}
