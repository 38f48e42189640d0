/*
 * Draws a three-node power-flow diagram. A left ring and a right ring each hold an icon and a
 * value, a centre ring holds an icon, and two green connectors run from the centre ring to the
 * bottom of each side ring. Ring, icon and path positions are fixed from dp sizes and the screen
 * width. onSizeChanged builds both connector paths and their ValueAnimators, whose updates write
 * dot positions into mCurrentLeftPost and mCurrentRightPost for onDraw to paint. Callers move the
 * dots with the start and stop methods, pulse each ring's outer halo through setLtRun, setRtRun,
 * setCenterRun or setAllRun, and change the inner texts through setLtText and setRtText.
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
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

class StationTopologyPVView : View{

    /**
     * Both constructor bodies run after the property initializers. They load the same two label
     * strings and three icon bitmaps, so lazy members that read the bitmaps, such as
     * ltIconPosition, are only valid once construction has finished.
     */
    constructor(context : Context) : super(context){
        ltOutValue = context.resources.getString(R.string.流图_PV功率)
        rtOutValue = context.resources.getString(R.string.流图_电网功率)

        ltBitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(context.resources,R.drawable.img_tupuq_fadiangonglv,null))
        rtBitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(context.resources,R.drawable.img_tupuq_dianwang,null))
        centerBitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(context.resources,R.drawable.img_tupuq_shebei,null))
    }

    /**
     * Layout-inflation constructor. Its body must stay in step with the one above, because
     * ltBitmap, rtBitmap and centerBitmap are vals that each constructor has to assign.
     */
    constructor(context : Context, attributeSet: AttributeSet?) : super(context,attributeSet){
        ltOutValue = context.resources.getString(R.string.流图_PV功率)
        rtOutValue = context.resources.getString(R.string.流图_电网功率)

        ltBitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(context.resources,R.drawable.img_tupuq_fadiangonglv,null))
        rtBitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(context.resources,R.drawable.img_tupuq_dianwang,null))
        centerBitmap = ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(context.resources,R.drawable.img_tupuq_shebei,null))
    }

    /**
     * Inner ring radius in pixels, 111 px at a density of 3. The halo ring sits 10 raw pixels
     * further out, so the gap between the two rings does not scale with density.
     */
    private val circleRadioInner = SizeUtils.dp2px(37f).toFloat()
    private val circleRadioOuter = SizeUtils.dp2px(37f).toFloat() + 10
    private val circleInnerWidth = SizeUtils.dp2px(2f).toFloat()
    /**
     * Halo stroke width is 2 dp plus 15 raw pixels. The same value is the radius of each halo's
     * RadialGradient.
     */
    private val circleOuterWidth = SizeUtils.dp2px(2f).toFloat() + 15

    private val mLtPaintInner : Paint by lazy {
        Paint().apply {
            this.color = ResourcesCompat.getColor(context.resources,R.color.kh_topo_color_yellow_ffe86d,null)
            this.style = Paint.Style.STROKE
            this.strokeWidth = circleInnerWidth
            this.isAntiAlias = true
        }
    }

    /**
     * Centre of the left ring, 61 dp from the view's left and top edges. The left connector, icon
     * and texts are all placed from this point.
     */
    val mLtPosition by lazy {
        floatArrayOf(SizeUtils.dp2px(61f).toFloat(), SizeUtils.dp2px(61f).toFloat())
    }

    /**
     * Starts fully transparent. setLtRun and mLTRunnable later drive its alpha between 0 and 153,
     * which makes the halo pulse.
     */
    private val mLtPaintOuter : Paint by lazy {
        Paint().apply {
            this.style = Paint.Style.STROKE
            this.strokeWidth = circleOuterWidth
            this.isAntiAlias = true
            this.alpha = 0
            // The gradient is centred on the ring and its radius equals the stroke width. With
            // MIRROR tiling it repeats transparent-to-yellow-to-transparent in bands of that width
            // outward from the centre.
            this.shader = RadialGradient(
                mLtPosition[0],
                mLtPosition[1],
                this.strokeWidth,
                ResourcesCompat.getColor(context.resources,R.color.transparent,null),
                ResourcesCompat.getColor(context.resources,R.color.kh_topo_color_yellow_ffe86d,null),
                Shader.TileMode.MIRROR)
        }
    }

    /**
     * The x value comes from the screen width, not the view width. Under AT_MOST, measureWidth
     * also returns the screen width, so the two agree in that mode.
     */
    val mRtPosition by lazy {
        floatArrayOf(ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(61f), SizeUtils.dp2px(61f).toFloat())
    }

    private val mRtInnerPaint : Paint by lazy {
        Paint().apply {
            this.color = ResourcesCompat.getColor(context.resources,R.color.kh_topo_color_purple_7a68ff,null)
            this.style = Paint.Style.STROKE
            this.strokeWidth = circleInnerWidth
            this.isAntiAlias = true
        }
    }

    private val mRtOuterPaint : Paint by lazy {
        Paint().apply {
            this.style = Paint.Style.STROKE
            this.strokeWidth = circleOuterWidth
            this.isAntiAlias = true
            this.alpha = 0
            this.shader = RadialGradient(
                mRtPosition[0],
                mRtPosition[1],
                this.strokeWidth,
                ResourcesCompat.getColor(context.resources,R.color.transparent,null),
                ResourcesCompat.getColor(context.resources,R.color.kh_topo_color_purple_7a68ff,null),
                Shader.TileMode.MIRROR)
        }
    }

    private val mIconPaint : Paint by lazy {
        Paint().apply {
            this.isAntiAlias = true
        }
    }

    /**
     * Shown inside the left ring under its icon. setLtText replaces it and redraws.
     */
    var ltValue : String = "0.00kw"
    var rtValue : String = "0.00kw"
    /**
     * Labels drawn beside the side rings, loaded from string resources in each constructor.
     */
    var ltOutValue : String
    var rtOutValue : String

    /**
     * PV功率 电网功率 动画
     */
    private var mLeftLineAnimation: ValueAnimator = ValueAnimator.ofFloat(1f, 0f)
    /**
     * Placeholder animators. initPath replaces each one, through the reset functions, with an
     * animator spanning the real path length.
     */
    private var mRightLineAnimation: ValueAnimator = ValueAnimator.ofFloat(1f, 0f)
    /**
     * The last direction passed to each reset function. initPath reuses it, so a size change keeps
     * each dot's direction. true means the animated distance runs from the path length down to 0.
     */
    private var mLeftIsRevert = true
    private var mRightIsRevert = true

    /**
     * Paint for the values inside the rings. Its font metrics also give the vertical centring
     * offset used for every text in onDraw.
     */
    private val mTextInnerPaint : Paint by lazy {
        Paint().apply {
            this.color = ResourcesCompat.getColor(context.resources,R.color.kh_neutral_color_black_3c445e,null)
            this.textSize = SizeUtils.dp2px(12f).toFloat()
            this.isAntiAlias = true
        }
    }
    private val mTextOuterPaint : Paint by lazy {
        Paint().apply {
            this.color = ResourcesCompat.getColor(context.resources,R.color.kh_neutral_color_black_5a6484,null)
            this.textSize = SizeUtils.dp2px(12f).toFloat()
            this.isAntiAlias = true
        }
    }

    /**
     * The centre ring sits mid-screen at 122 dp, exactly twice the side rings' 61 dp. This gives
     * each connector a vertical drop of 122 − 61 − 37 = 24 dp.
     */
    val mCenterPosition by lazy {
        floatArrayOf(ScreenUtils.getScreenWidth() / 2f, SizeUtils.dp2px(122f).toFloat())
    }

    private val mCenterInnerPaint : Paint by lazy {
        Paint().apply {
            this.color = ResourcesCompat.getColor(context.resources,R.color.kh_topo_color_gray_7a68ff,null)
            this.style = Paint.Style.STROKE
            this.strokeWidth = circleInnerWidth
            this.isAntiAlias = true
        }
    }

    private val mCenterOuterPaint : Paint by lazy {
        Paint().apply {
            this.style = Paint.Style.STROKE
            this.strokeWidth = circleOuterWidth
            this.isAntiAlias = true
            this.alpha = 0
            this.shader = RadialGradient(
                mCenterPosition[0],
                mCenterPosition[1],
                this.strokeWidth,
                ResourcesCompat.getColor(context.resources,R.color.transparent,null),
                ResourcesCompat.getColor(context.resources,R.color.kh_topo_color_gray_7a68ff,null),
                Shader.TileMode.MIRROR)
        }
    }

    /**
     * Dot paints start at alpha 0. On every frame onDraw sets their alpha from dealDotAlpha and
     * gives them a fresh gradient shader at the dot's current position.
     */
    private val mLeftDotPaint : Paint by lazy {
        Paint().apply {
            this.strokeWidth = SizeUtils.dp2px(10f).toFloat()
            this.style = Paint.Style.FILL
            this.isAntiAlias = true
            this.alpha = 0
        }
    }

    private val mRightDotPaint : Paint by lazy {
        Paint().apply {
            this.strokeWidth = SizeUtils.dp2px(10f).toFloat()
            this.style = Paint.Style.FILL
            this.isAntiAlias = true
            this.alpha = 0
        }
    }

    /**
     * Icon bitmaps are assigned in the constructors and drawn unscaled at the positions computed
     * below.
     */
    private val ltBitmap : Bitmap

    /**
     * Centres the icon horizontally on the left ring and puts its top 15 dp below the ring's top
     * edge. At density 3 that is y = 183 − 111 + 45 = 117 px.
     */
    private val ltIconPosition by lazy {
        floatArrayOf(mLtPosition[0] - ltBitmap.width / 2, mLtPosition[1] - circleRadioInner + SizeUtils.dp2px(15f))
    }

    private val rtBitmap : Bitmap

    private val rtIconPosition by lazy {
        floatArrayOf(mRtPosition[0] - rtBitmap.width / 2, mRtPosition[1] - circleRadioInner + SizeUtils.dp2px(15f))
    }

    private val centerBitmap : Bitmap

    /**
     * Centres the bitmap on the centre ring in both axes.
     */
    private val centerIconPosition by lazy {
        floatArrayOf(mCenterPosition[0] - centerBitmap.width / 2, mCenterPosition[1]  - centerBitmap.height / 2)
    }

    /**
     * Both connector paths are stroked with this paint.
     */
    private val mLeftLinePaint : Paint by lazy {
        Paint().apply {
            this.color = ResourcesCompat.getColor(this@StationTopologyPVView.context.resources,R.color.kh_sub_color_green_3cf77c,null)
            this.style = Paint.Style.STROKE
            this.strokeWidth = SizeUtils.dp2px(1f).toFloat()
            this.isAntiAlias = true
        }
    }

    /**
     * 路径拐点 left
     */
    val leftLinePath = Path()
    /**
     * 路径拐点 right
     */
    val rightLinePath = Path()

    /**
     * path测量
     */
    private lateinit var leftLinePathMeasure: PathMeasure
    /**
     * Each measure is created in its reset function and read by the matching animator's update
     * listener. A listener is only added after its measure is assigned, so it never reads an
     * uninitialised one.
     */
    private lateinit var rightLinePathMeasure: PathMeasure
    /**
     * 当前的坐标点
     */
    var mCurrentLeftPost = floatArrayOf(0f, 0f)
    /**
     * Dot positions are written by getPosTan in the animator listeners and read by onDraw. They
     * stay at (0,0) until an animator first updates, and a dot is drawn with alpha 0 whenever its
     * animator is not running.
     */
    var mCurrentRightPost = floatArrayOf(0f, 0f)

    /**
     * Turns a dot position into an alpha, so the dot fades in as it leaves the centre ring and
     * fades out near the far end. The Manhattan distance to the centre is rescaled as if the
     * screen were 720 px wide. Below 98 the alpha is (d − 88) × 25.5, from 338 up it is (348 − d)
     * × 25.5, and otherwise 255, clamped to 1..255. Example: on a 1080 px screen a raw distance of
     * 141 scales to 94, giving (94 − 88) × 25.5 = 153.
     */
    private fun dealDotAlpha(rbPosition : FloatArray) : Int {
        var distance = Math.abs(rbPosition[0] - mCenterPosition[0]) + Math.abs(rbPosition[1] - mCenterPosition[1])
        distance = distance * 720 / ScreenUtils.getScreenWidth()

        var alpha = 255
        if(distance < 98)
            // 渐显
            alpha = ((distance - 88) * 25.5).toInt()
        else if(distance >= 338)
            alpha = ((348 - distance) * 25.5).toInt()

        if(alpha < 1)
            alpha = 1
        else if(alpha > 255)
            alpha = 255

        return alpha
    }

    /**
     * Paints back to front: rings, icons, texts, then the connectors with their dots on top.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        /**
         * 画两个圈的环绕
         */
        canvas?.drawCircle(mLtPosition[0],mLtPosition[1],circleRadioInner,mLtPaintInner)
        canvas?.drawCircle(mLtPosition[0],mLtPosition[1],circleRadioOuter,mLtPaintOuter)
        canvas?.drawCircle(mRtPosition[0],mRtPosition[1],circleRadioInner,mRtInnerPaint)
        canvas?.drawCircle(mRtPosition[0],mRtPosition[1],circleRadioOuter,mRtOuterPaint)
        canvas?.drawCircle(mCenterPosition[0],mCenterPosition[1],circleRadioInner,mCenterInnerPaint)
        canvas?.drawCircle(mCenterPosition[0],mCenterPosition[1],circleRadioOuter,mCenterOuterPaint)

        /**
         * 画中间icon
         */
        canvas?.drawBitmap(ltBitmap,ltIconPosition[0],ltIconPosition[1],mIconPaint)
        canvas?.drawBitmap(rtBitmap,rtIconPosition[0],rtIconPosition[1],mIconPaint)
        canvas?.drawBitmap(centerBitmap,centerIconPosition[0],centerIconPosition[1],mIconPaint)

        /**
         * 写文字
         */
        var textLength = mTextInnerPaint.measureText(ltValue)
        // Half of |ascent + descent|, added to a y value, moves the baseline so the text's visual
        // middle lands near that y. The offset is reused for all four texts.
        val height = Math.abs(mTextInnerPaint.ascent() + mTextInnerPaint.descent()) / 2
        // The value is centred horizontally on the ring and pushed 14 dp below its centre, under
        // the icon.
        canvas?.drawText(ltValue,
            mLtPosition[0] + -textLength / 2,
            mLtPosition[1] + height + SizeUtils.dp2px(14f),
            mTextInnerPaint)

        textLength = mTextInnerPaint.measureText(rtValue)
        canvas?.drawText(rtValue,
            mRtPosition[0] + -textLength / 2,
            mRtPosition[1] + height + SizeUtils.dp2px(14f),
            mTextInnerPaint)

        // The left label starts 15 dp past the left ring's right side and is vertically centred on
        // the ring.
        canvas?.drawText(ltOutValue,
            mLtPosition[0] + circleRadioInner + SizeUtils.dp2px(15f),
            mLtPosition[1] + height,
            mTextOuterPaint)

        // Measured with the inner paint, which has the same 12 dp size as the label paint.
        // Subtracting the width right-aligns the label 15 dp left of the right ring.
        textLength = mTextInnerPaint.measureText(rtOutValue)
        canvas?.drawText(rtOutValue,
            mRtPosition[0] - circleRadioInner - SizeUtils.dp2px(15f) - textLength,
            mRtPosition[1] + height,
            mTextOuterPaint)

        /**
         * 动画
         */
        canvas!!.drawPath(leftLinePath, mLeftLinePaint)
        canvas.drawPath(rightLinePath, mLeftLinePaint)

        // A RadialGradient is fixed to its centre, so a new shader is built every frame. It runs
        // green at the dot's position, fading to transparent over 6 dp, and is drawn on a 5 dp
        // circle.
        mLeftDotPaint.shader = RadialGradient(mCurrentLeftPost[0],mCurrentLeftPost[1],SizeUtils.dp2px(6f).toFloat(),
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c,null)
            , ResourcesCompat.getColor(context.resources, R.color.transparent,null), Shader.TileMode.CLAMP)
        // A stopped animator forces alpha 0, so the dot vanishes at its last position instead of
        // being reset.
        val leftDotAlpha = if (mLeftLineAnimation.isRunning) dealDotAlpha(mCurrentLeftPost) else 0
        mLeftDotPaint.alpha = leftDotAlpha
        canvas.drawCircle(mCurrentLeftPost[0],mCurrentLeftPost[1],SizeUtils.dp2px(5f).toFloat(),
            mLeftDotPaint)

        mRightDotPaint.shader = RadialGradient(mCurrentRightPost[0],mCurrentRightPost[1],SizeUtils.dp2px(6f).toFloat(),
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c,null)
            , ResourcesCompat.getColor(context.resources, R.color.transparent,null), Shader.TileMode.CLAMP)

        val rightDotAlpha = if (mRightLineAnimation.isRunning) dealDotAlpha(mCurrentRightPost) else 0
        mRightDotPaint.alpha = rightDotAlpha
        canvas.drawCircle(mCurrentRightPost[0],mCurrentRightPost[1],SizeUtils.dp2px(5f).toFloat()
            , mRightDotPaint)

        // Requests the next frame at the end of every draw, so the view keeps redrawing while
        // shown, apart from the animator and runnable invalidations.
        invalidate()
    }

    /**
     * The paths depend only on screen-based positions. Building them here creates them when the
     * view is first laid out and refreshes the animators after any resize.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        initPath()
    }

    private fun initPath(){
        //先画左边的
        //拐点的x点
        var ltX = mLtPosition[0]
        //拐点的y点
        var ltY = mLtPosition[1] + circleRadioInner
        // Vertical gap from the left ring's bottom down to the centre line. It is both the arc
        // radius and the horizontal run kept back for the arc. At density 3 it is 366 − (183 +
        // 111) = 72 px.
        var leftDy : Float = mCenterPosition[1] - ltY
        // The paths are reset first so a later size change rebuilds a single contour.
        leftLinePath.reset()
        leftLinePath.moveTo(mCenterPosition[0] - circleRadioInner,mCenterPosition[1])
        // This endpoint is (ltX + dy, centre y), the bottom of a circle centred at (ltX + dy, ltY)
        // with radius dy, where the arc begins.
        leftLinePath.lineTo(ltX + leftDy,ltY + leftDy)
        val ltArcR = RectF(ltX,ltY - leftDy,ltX + 2 * leftDy,ltY + leftDy)
        // Android measures angles clockwise from the x-axis. 90° is the arc's bottom, and a +90°
        // sweep ends at 180°, the point (ltX, ltY) at the bottom of the left ring.
        leftLinePath.arcTo(ltArcR,90f,90f)
        // Rebuilds the animator for the new path; it runs only if startLeftLineMove has started it.
        resetLeftAnimation(mLeftIsRevert)

        //再画右边的
        var rtX = mRtPosition[0]
        var rtY = mRtPosition[1] + circleRadioInner
        // Same drop as on the left, because both side rings share one y value.
        var rightDy : Float = mCenterPosition[1] - rtY
        rightLinePath.reset()
        rightLinePath.moveTo(mCenterPosition[0] + circleRadioInner,mCenterPosition[1])
        rightLinePath.lineTo(rtX - rightDy,rtY + rightDy)
        val rtArcR = RectF(rtX - 2 * rightDy, rtY - rightDy, rtX, rtY + rightDy)
        // A −90° sweep runs counter-clockwise from the arc's bottom to 0°, the point (rtX, rtY) at
        // the bottom of the right ring.
        rightLinePath.arcTo(rtArcR,90f,-90f)
        resetRightAnimation(mRightIsRevert)
    }


    /**
     * 重置left动画
     */
    private fun resetLeftAnimation(isRevert : Boolean) {
        if(mLeftLineAnimation == null)
            return
        // Old listeners are removed first, so the discarded animator can no longer write into
        // mCurrentLeftPost.
        mLeftLineAnimation.removeAllUpdateListeners()
        // Read before cancel, because cancel clears isRunning. It lets the new animator resume
        // only if the old one was running.
        val wasRunning = mLeftLineAnimation.isRunning
        mLeftLineAnimation.cancel()
        mLeftIsRevert = isRevert
        // Remeasured on every reset, so the animation always spans the current leftLinePath.
        leftLinePathMeasure = PathMeasure(leftLinePath, false)
        // With isRevert true the distance goes from the path length to 0, moving the dot from the
        // left ring toward the centre ring. false moves it the other way.
        if (isRevert){
            mLeftLineAnimation = ValueAnimator.ofFloat(leftLinePathMeasure.length, 0f)
        } else {
            mLeftLineAnimation = ValueAnimator.ofFloat(0f, leftLinePathMeasure.length)
        }
        // Each pass takes 3 s at constant speed and repeats without end until cancelled.
        mLeftLineAnimation.duration = 3000
        mLeftLineAnimation.interpolator = LinearInterpolator()
        mLeftLineAnimation.repeatCount = (ValueAnimator.INFINITE)
        mLeftLineAnimation.addUpdateListener { animation ->
            leftLinePathMeasure.getPosTan(animation.animatedValue as Float, mCurrentLeftPost, null)
            this@StationTopologyPVView.invalidate()
        }
        if (wasRunning) mLeftLineAnimation.start()
    }

    /**
     * 重置right动画
     * @param isRevert Boolean
     */
    private fun resetRightAnimation(isRevert: Boolean) {
        if(mRightLineAnimation == null)
            return
        mRightLineAnimation.removeAllUpdateListeners()
        val wasRunning = mRightLineAnimation.isRunning
        mRightLineAnimation.cancel()
        mRightIsRevert = isRevert
        // Same rebuild as on the left: listeners cleared, running state kept, measure rebuilt from
        // rightLinePath. true again moves the dot from the side ring toward the centre.
        rightLinePathMeasure = PathMeasure(rightLinePath, false)
        if (isRevert){
            mRightLineAnimation = ValueAnimator.ofFloat(rightLinePathMeasure.length, 0f)
        } else {
            mRightLineAnimation = ValueAnimator.ofFloat(0f, rightLinePathMeasure.length)
        }
        mRightLineAnimation.duration = 3000
        mRightLineAnimation.interpolator = LinearInterpolator()
        mRightLineAnimation.repeatCount = (ValueAnimator.INFINITE)
        mRightLineAnimation.removeAllUpdateListeners()
        mRightLineAnimation.addUpdateListener { animation ->
            rightLinePathMeasure.getPosTan(animation.animatedValue as Float, mCurrentRightPost, null)
            this@StationTopologyPVView.invalidate()
        }
        if (wasRunning) mRightLineAnimation.start()
    }

    /**
     * 开启动画
     * @param direction Boolean
     */
    fun startLeftLineMove(direction: Boolean) {
        Log.d("本地模式", "startLeftLineMove: 流向：$direction")
        // Replaces the animator with a fresh one, already started if the old one was running;
        // otherwise the isRunning check below leads to start().
        resetLeftAnimation(direction)
        // onDraw overwrites this alpha on every frame from dealDotAlpha while the animator runs.
        mLeftDotPaint.alpha = 255
        if (!mLeftLineAnimation.isRunning){
            mLeftLineAnimation.cancel()
            mLeftLineAnimation.start()
        }
    }

    /**
     * Reports only the dot animator, not the halo pulse.
     */
    fun isRunningLeftLine() : Boolean{
        return mLeftLineAnimation.isRunning
    }

    /**
     * 停掉动画
     */
    fun stopLeftLineMove() {
        // onDraw already uses alpha 0 once the animator stops. cancel leaves the dot where it was,
        // and invalidate redraws it hidden.
        mLeftDotPaint.alpha = 0
        mLeftLineAnimation.cancel()
        invalidate()
    }

    /**
     * 开启动画
     * @param direction Boolean
     */
    fun startRightLineMove(direction: Boolean) {
        Log.d("本地模式", "startRightLineMove: 流向：$direction")
        // Replaces the animator with a fresh one, already started if the old one was running;
        // either branch then (re)starts it.
        resetRightAnimation(direction)
        // As on the left, onDraw replaces this alpha on the next frame.
        mRightDotPaint.alpha = 255
        if (mRightLineAnimation.isRunning){
            mRightLineAnimation.cancel()
            mRightLineAnimation.start()
        } else {
            mRightLineAnimation.start()
        }
    }

    fun isRunningRightLine() : Boolean{
         return mRightLineAnimation.isRunning
    }

    /**
     * 停掉动画
     */
    fun stopRightLineMove() {
        mRightDotPaint.alpha = 0
        mRightLineAnimation.cancel()
        invalidate()
    }

    /**
     * Pulse flag for the left halo. mLTRunnable keeps reposting itself only while it is true.
     */
    var isLTPlay = false

    /**
     * Current left halo alpha, stepped by 17 on each 100 ms run.
     */
    var LTOuterAlpha = 0

    /**
     * Direction of the pulse: false brightens, true dims.
     */
    var LTrevert = false

    /**
     * Starting twice posts only one runnable, because isLTPlay guards the post. Stopping clears
     * the flag, hides the halo at once and removes any pending repost.
     */
    @Synchronized
    fun setLtRun(run : Boolean){
        if(run){
            if(!isLTPlay){
                isLTPlay = true
                post(mLTRunnable)
            }
        } else {
            isLTPlay = false

            LTOuterAlpha = 0

            mLtPaintOuter.alpha = LTOuterAlpha

            invalidate()

            removeCallbacks(mLTRunnable)
        }
    }

    /**
     * Each run steps the alpha by 17 and flips direction at the ends. It climbs 0, 17, … 153 in 9
     * steps and turns round because 153 ≥ 150, then falls 136 … 0 and turns back. A full pulse
     * takes 18 runs, about 1.8 s.
     */
    private val mLTRunnable = object : Runnable{
        override fun run() {
            if(isLTPlay){
                if(!LTrevert){
                    LTOuterAlpha += 17
                } else {
                    LTOuterAlpha -= 17
                }
                if(LTOuterAlpha >= 150){
                    LTrevert = true
                }
                if(LTOuterAlpha <= 0){
                    LTrevert = false
                }

                mLtPaintOuter.alpha = LTOuterAlpha

                invalidate()
                postDelayed(this,100)
            } else {
                // Reached when the flag was cleared between posting and running. The runnable then
                // stops reposting.
                removeCallbacks(this)
            }
        }
    }

    /**
     * Right halo state, handled exactly like the left one.
     */
    var isRTPlay = false

    var RTOuterAlpha = 0

    var RTrevert = false

    /**
     * Same guard and stop behaviour as setLtRun, applied to the right halo.
     */
    @Synchronized
    fun setRtRun(run : Boolean){
        if(run){
            if(!isRTPlay){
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

    /**
     * Same 0–153 pulse as mLTRunnable, applied to the right ring's halo paint.
     */
    private val mRTRunnable = object : Runnable{
        override fun run() {
            if(isRTPlay){
                if(!RTrevert){
                    RTOuterAlpha += 17
                } else {
                    RTOuterAlpha -= 17
                }
                if(RTOuterAlpha >= 150){
                    RTrevert = true
                }
                if(RTOuterAlpha <= 0){
                    RTrevert = false
                }

                mRtOuterPaint.alpha = RTOuterAlpha

                invalidate()
                postDelayed(this,100)
            } else {
                removeCallbacks(this)
            }
        }
    }

    var isCenterPlay = false

    var centerOuterAlpha = 0

    var CenterRevert = false

    /**
     * Same guard and stop behaviour as setLtRun, applied to the centre halo.
     */
    @Synchronized
    fun setCenterRun(run : Boolean){
        if(run){
            if(!isCenterPlay){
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

    /**
     * Same 0–153 pulse, applied to the centre ring's halo paint.
     */
    private val mCenterRunnable = object : Runnable{
        override fun run() {
            if(isCenterPlay){
                if(!CenterRevert){
                    centerOuterAlpha += 17
                } else {
                    centerOuterAlpha -= 17
                }
                if(centerOuterAlpha >= 150){
                    CenterRevert = true
                }
                if(centerOuterAlpha <= 0){
                    CenterRevert = false
                }

                mCenterOuterPaint.alpha = centerOuterAlpha

                invalidate()
                postDelayed(this,100)
            } else {
                removeCallbacks(this)
            }
        }
    }

    /**
     * Applies one on/off value to all three halos. The nested calls take the same monitor, which
     * JVM locks allow because they are reentrant.
     */
    @Synchronized
    fun setAllRun(run: Boolean){
        setLtRun(run)
        setRtRun(run)
        setCenterRun(run)
    }

    /**
     * The text is drawn as given, centred under the left ring's icon.
     */
    fun setLtText(text : String){
        ltValue = text
        invalidate()
    }

    /**
     * The text is drawn as given, centred under the right ring's icon.
     */
    fun setRtText(text : String){
        rtValue = text
        invalidate()
    }

    /**
     * The helpers below replace the default measurement. suggestedMinimumWidth and
     * suggestedMinimumHeight only matter in UNSPECIFIED mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val defaultWidth = suggestedMinimumWidth
        val defaultHeight = suggestedMinimumHeight

        setMeasuredDimension(
            measureWidth(defaultWidth, widthMeasureSpec),
            measureHeight(defaultHeight, heightMeasureSpec)
        )
    }

    /**
     * AT_MOST (wrap_content) yields the full screen width rather than the parent's limit. EXACTLY
     * keeps the given size. UNSPECIFIED takes the larger of the minimum and the spec size.
     */
    private fun measureWidth(defaultWidth : Int, measureSpec : Int) : Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        var result = defaultWidth
        when(specMode) {
            MeasureSpec.AT_MOST -> {
                result = ScreenUtils.getScreenWidth()
            }
            MeasureSpec.EXACTLY -> {
                result = specSize
            }
            MeasureSpec.UNSPECIFIED -> {
                result = defaultWidth.coerceAtLeast(specSize)
            }
        }
        return result
    }

    /**
     * AT_MOST yields a fixed 200 dp. This holds the centre ring at 122 dp plus its 37 dp radius
     * and the halo below it.
     */
    private fun measureHeight(defaultHeight : Int, measureSpec : Int) : Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)

        var result = defaultHeight
        when(specMode) {
            MeasureSpec.AT_MOST -> {
                result = SizeUtils.dp2px(200f)
            }
            MeasureSpec.EXACTLY -> {
                result = specSize
            }
            MeasureSpec.UNSPECIFIED -> {
                result = defaultHeight.coerceAtLeast(specSize)
            }
        }
        return result
    }

    /**
     * Removes pending halo reposts and cancels both dot animators. The play flags and the run
     * methods' state are left as they are.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // 移除所有任务
        removeCallbacks(mLTRunnable)
        removeCallbacks(mRTRunnable)
        removeCallbacks(mCenterRunnable)
        mLeftLineAnimation.cancel()
        mRightLineAnimation.cancel()
    }
}
