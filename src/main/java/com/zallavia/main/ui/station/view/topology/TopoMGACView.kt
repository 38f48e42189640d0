/*
 * Draws a fixed power-flow diagram of seven nodes (PV, SPI, PCS, Battery, CF, FZ, DG), each a pair
 * of stroked rings with an icon and text labels, joined by green connector lines along which a
 * glowing dot can travel. Node centres and connector paths are built lazily from dimension
 * resources, so the layout is fixed in pixels and does not follow the view size. Each connector
 * has a start/stop pair: start builds a looping ValueAnimator that walks a PathMeasure along the
 * path, writes the dot position into a shared FloatArray and invalidates, and onDraw reads those
 * arrays to place radial-gradient dots. A posted Runnable pulses the PV outer ring's alpha, the
 * setXxx1 methods replace label text, and a touch inside the battery's square hit box notifies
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
import android.text.TextPaint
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

/**
 * Every non-lazy property below (radii, titles, bitmaps, dot positions, animators) is initialized
 * while a constructor runs, so resources are read and drawables turned into bitmaps once per
 * instance. The `by lazy` paints, positions and paths are built on first access, which in practice
 * is the first onDraw or the first start call.
 */
class TopoMGACView : View {

    /**
     * Both constructors only delegate to View. The property initializers still run, so either path
     * loads the same resources, bitmaps and strings.
     */
    constructor(context: Context) : super(context) {
    }
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
    }

    //内外圆半径
    internal val circleRadioInner = getDp(R.dimen.dp_24)
    /**
     * circleRadioInner and circleRadioOuter are the radii of the inner and outer rings, in pixels
     * from getDp, which reads Resources.getDimension. circleRadioInner also offsets connector
     * endpoints and label positions from each node centre, so changing it moves lines and text as
     * well as rings.
     */
    internal val circleRadioOuter = getDp(R.dimen.dp_25)
    internal val circleInnerWidth = getDp(R.dimen.dp_2)
    internal val circleOuterWidth = getDp(R.dimen.dp_3)

    //光伏内圆画笔
    private val mPVPaintInner: Paint by lazy {
        // Light-gray stroked ring of width circleInnerWidth. Every node has its own copy of this
        // paint, built the same way.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_e8eaed, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleInnerWidth
        }
    }
    //光伏内圆位置
    val mPVPosition: FloatArray by lazy {
        // PV centre as [x, y] in pixels. PV and SPI read the same x resource, so they share a
        // column, and the first leg of the PV-to-SPI connector is vertical.
        floatArrayOf(
            this.resources.getDimension(R.dimen.dp_168),
            this.resources.getDimension(R.dimen.dp_48))
    }
    //光伏外圆画笔
    private val mPVPaintOuter: Paint by lazy {
        // Outer-ring paint. Alpha starts at 0, so the ring is invisible until something raises it.
        // For PV, that is the breathing runnable.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_a0a5aa, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleOuterWidth
            it.setAlpha(0)
        }
    }
    //光伏文本
    var PVValue: String = "0.000"
    /**
     * Built once at construction from a string resource plus a fixed "(kW)" suffix. setPVTitle1
     * replaces the whole string, suffix included.
     */
    var PVTitle: String = this.context.resources.getString(R.string.流图_光伏) + "(kW)"
    //光伏icon
    internal val PVBitmap =
        ConvertUtils.drawable2Bitmap(
            ResourcesCompat.getDrawable(
                this.context.resources,
                R.drawable.img_tupuq_fadiangonglv,
                null
            )
        )
    //光伏icon位置
    private val PVIconPosition: FloatArray by lazy {
        // Top-left corner that centres the icon on the node. Bitmap sizes are Int, so `width / 2`
        // is integer division. A 45-pixel-wide icon gives 22, leaving it half a pixel right of
        // true centre.
        floatArrayOf(
            mPVPosition[0] - PVBitmap.width / 2,
            mPVPosition[1] - PVBitmap.height / 2
        )
    }

    //储能内圆画笔
    private val mSPIPaintInner: Paint by lazy {
        // Same inner-ring paint as PV, used for the SPI node.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_e8eaed, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleInnerWidth
        }
    }
    //储能内圆位置
    val mSPIPosition: FloatArray by lazy {
        // SPI sits directly below PV, in the same x column. Its y is also PCS's y, so both nodes
        // lie on one row.
        floatArrayOf(
            this.resources.getDimension(R.dimen.dp_168),
            this.resources.getDimension(R.dimen.dp_168))
    }
    //储能外圆画笔
    private val mSPIPaintOuter: Paint by lazy {
        // Transparent outer ring. Nothing in this class changes this paint's alpha afterwards, so
        // the SPI outer ring stays hidden.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_a0a5aa, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleOuterWidth
            it.setAlpha(0)
        }
    }
    //储能文本
    var SPIValue: String = "0.000"
    var SPITitle: String = this.context.resources.getString(R.string.SPI) + "(kW)"
    //储能icon
    internal val SPIBitmap =
        ConvertUtils.drawable2Bitmap(
            ResourcesCompat.getDrawable(
                this.context.resources,
                R.drawable.img_tupuq_shebei,
                null
            )
        )
    //储能icon位置
    private val SPIIconPosition: FloatArray by lazy {
        // Centres the SPI bitmap on mSPIPosition, with the same integer halving as the PV icon.
        floatArrayOf(
            mSPIPosition[0] - SPIBitmap.width / 2,
            mSPIPosition[1] - SPIBitmap.height / 2
        )
    }

    //PCS内圆画笔
    private val mPCSPaintInner: Paint by lazy {
        // Inner-ring paint for the PCS node.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_e8eaed, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleInnerWidth
        }
    }
    //PCS内圆位置
    val mPCSPosition: FloatArray by lazy {
        // x is dp_336 minus circleRadioInner minus circleOuterWidth. The vertical centre line sits
        // at dp_336 minus circleRadioInner, so the PCS centre lies circleOuterWidth to its left.
        // If the resources resolve to 336, 24 and 3, PCS is at x 309 and the centre line at x 312.
        floatArrayOf(
            this.resources.getDimension(R.dimen.dp_336) - circleRadioInner - circleOuterWidth,
            this.resources.getDimension(R.dimen.dp_168))
    }
    //PCS外圆画笔
    private val mPCSPaintOuter: Paint by lazy {
        // PCS outer ring, transparent from the start and not changed elsewhere in this class.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_a0a5aa, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleOuterWidth
            it.setAlpha(0)
        }
    }
    //PCS文本
    var PCSValue: String = "0.000"
    /**
     * PCS title, built from a string resource plus "(kW)".
     */
    var PCSTitle: String = this.context.resources.getString(R.string.PCS) + "(kW)"
    //PCSicon
    internal val PCSBitmap =
        ConvertUtils.drawable2Bitmap(
            ResourcesCompat.getDrawable(
                this.context.resources,
                R.drawable.img_tupuq_pcs,
                null
            )
        )
    //PCSicon位置
    private val PCSIconPosition: FloatArray by lazy {
        // Icon corner centred on the PCS position.
        floatArrayOf(
            mPCSPosition[0] - PCSBitmap.width / 2,
            mPCSPosition[1] - PCSBitmap.height / 2
        )
    }

    //电池内圆画笔
    private val mBatteryPaintInner: Paint by lazy {
        // Inner-ring paint for the Battery node.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_e8eaed, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleInnerWidth
        }
    }
    //电池内圆位置
    val mBatteryPosition: FloatArray by lazy {
        // Battery uses the same x formula as PCS and the y of PV and DG. This shared x is why
        // mPCS2BatteryLinePath comes out as a horizontal stroke exactly 2 × circleRadioInner long.
        floatArrayOf(
            this.resources.getDimension(R.dimen.dp_336) - circleRadioInner - circleOuterWidth,
            this.resources.getDimension(R.dimen.dp_48))
    }
    //电池外圆画笔
    private val mBatteryPaintOuter: Paint by lazy {
        // Battery outer ring, transparent and left unchanged by this class.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_a0a5aa, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleOuterWidth
            it.setAlpha(0)
        }
    }
    //电池文本
    var BatteryValue: String = "0.000"
    /**
     * The title is a fixed literal rather than a string resource, so it is not localized unless
     * setBatteryTitle1 replaces it.
     */
    var BatteryTitle: String = "SOC(kW)"
    /**
     * Drawn with mSOCPaint, centred under the Battery ring rather than beside it like the other
     * labels.
     */
    var BatterySocValue: String = "0%"
    //电池icon
    internal val BatteryBitmap =
        ConvertUtils.drawable2Bitmap(
            ResourcesCompat.getDrawable(
                this.context.resources,
                R.drawable.img_tupuq_dianchi_topo,
                null
            )
        )
    /**
     * Hit area for battery taps. It stays an empty RectF, which contains no point, until
     * onSizeChanged fills it, so touches before the first layout never fire the listener.
     */
    var mBatteryRect: RectF = RectF()

    //电池icon位置
    private val BatteryIconPosition: FloatArray by lazy {
        // Centres the battery bitmap on mBatteryPosition.
        floatArrayOf(
            mBatteryPosition[0] - BatteryBitmap.width / 2,
            mBatteryPosition[1] - BatteryBitmap.height / 2
        )
    }

    //柴发内圆画笔
    private val mCFPaintInner: Paint by lazy {
        // Inner-ring paint for the CF node.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_e8eaed, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleInnerWidth
        }
    }
    //柴发内圆位置
    val mCFPosition: FloatArray by lazy {
        // CF is the lowest node. Its connector runs horizontally at this y to the centre line's x.
        floatArrayOf(
            this.resources.getDimension(R.dimen.dp_108),
            this.resources.getDimension(R.dimen.dp_288))
    }
    //柴发外圆画笔
    private val mCFPaintOuter: Paint by lazy {
        // CF outer ring, transparent and not changed by this class.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_a0a5aa, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleOuterWidth
            it.setAlpha(0)
        }
    }
    //柴发文本
    var CFValue: String = "0.000"
    /**
     * CF title, a string resource plus "(kW)".
     */
    var CFTitle: String = this.context.resources.getString(R.string.流图_柴发) + "(kW)"
    //柴发icon
    internal val CFBitmap =
        ConvertUtils.drawable2Bitmap(
            ResourcesCompat.getDrawable(
                this.context.resources,
                R.drawable.img_tupuq_chaifa,
                null
            )
        )
    //柴发icon位置
    private val CFIconPosition: FloatArray by lazy {
        // Centres the CF bitmap on mCFPosition.
        floatArrayOf(
            mCFPosition[0] - CFBitmap.width / 2,
            mCFPosition[1] - CFBitmap.height / 2
        )
    }

    //负载内圆画笔
    private val mFZPaintInner: Paint by lazy {
        // Inner-ring paint for the FZ node.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_e8eaed, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleInnerWidth

        }
    }
    //负载内圆位置
    val mFZPosition: FloatArray by lazy {
        // FZ uses the same x resource as CF and DG, so the three nodes stack in one column. Its y
        // is shared with SPI and PCS.
        floatArrayOf(
            this.resources.getDimension(R.dimen.dp_108),
            this.resources.getDimension(R.dimen.dp_168))
    }
    //负载外圆画笔
    private val mFZPaintOuter: Paint by lazy {
        // FZ outer ring, transparent and not changed by this class.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_a0a5aa, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleOuterWidth
            it.setAlpha(0)
        }
    }
    //负载文本
    var FZValue: String = "0.000"
    /**
     * FZ title, a string resource plus "(kW)".
     */
    var FZTitle: String = this.context.resources.getString(R.string.流图_负载) + "(kW)"
    //负载icon
    internal val FZBitmap =
        ConvertUtils.drawable2Bitmap(
            ResourcesCompat.getDrawable(
                this.context.resources,
                R.drawable.img_tupuq_fuzai,
                null
            )
        )
    //负载icon位置
    private val FZIconPosition: FloatArray by lazy {
        // Centres the FZ bitmap on mFZPosition.
        floatArrayOf(
            mFZPosition[0] - FZBitmap.width / 2,
            mFZPosition[1] - FZBitmap.height / 2
        )
    }

    //电网内圆画笔
    private val mDGPaintInner: Paint by lazy {
        // Inner-ring paint for the DG node.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_e8eaed, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleInnerWidth
        }
    }
    //电网内圆位置
    val mDGPosition: FloatArray by lazy {
        // DG shares x with FZ and CF, and y with PV and Battery. mCenterB2DGLinePath takes its
        // start x from mFZPosition, and this shared x is why that start still lands on DG's right
        // edge.
        floatArrayOf(
            this.resources.getDimension(R.dimen.dp_108),
            this.resources.getDimension(R.dimen.dp_48))
    }
    //电网外圆画笔
    private val mDGPaintOuter: Paint by lazy {
        // DG outer ring, transparent and not changed by this class.
        Paint().also {
            it.color = this.resources.getColor(R.color.kh_gray_a0a5aa, null)
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = circleOuterWidth
            it.setAlpha(0)
        }
    }
    //电网文本
    var DGValue: String = "0.000"
    var DGTitle: String = this.context.resources.getString(R.string.流图_电网) + "(kW)"
    /**
     * Initial status text drawn under the DG ring. Its measured width drives the horizontal
     * placement logic in onDraw.
     */
    var DGType: String = this.context.resources.getString(R.string.流图_离网)
    //电网icon
    internal val DGBitmap =
        ConvertUtils.drawable2Bitmap(
            ResourcesCompat.getDrawable(
                this.context.resources,
                R.drawable.img_tupuq_dianwang,
                null
            )
        )
    //电网icon位置
    private val DGIconPosition: FloatArray by lazy {
        // Centres the DG bitmap on mDGPosition.
        floatArrayOf(
            mDGPosition[0] - DGBitmap.width / 2,
            mDGPosition[1] - DGBitmap.height / 2
        )
    }



    //圆点文本画笔
    private val mTextValuePaint: Paint by lazy {
        // Bold text paint for the numeric values. onDraw also uses its ascent and descent to
        // offset the title baselines.
        TextPaint().also {
            it.color = this.resources.getColor(R.color.kh_gray_424649, null)
            it.textSize = this.resources.getDimension(R.dimen.dp_16)
            it.isFakeBoldText = true


        }
    }
    /**
     * Smaller gray paint for titles and the DG status text.
     */
    private val mTextTitlePaint: Paint by lazy {
        TextPaint().also {
            it.color = this.resources.getColor(R.color.kh_gray_a0a5aa, null)
            it.textSize = this.resources.getDimension(R.dimen.dp_12)

        }
    }
    //SOC画笔
    private val mSOCPaint: Paint by lazy {
        // Settings match mTextTitlePaint, but it is a separate object, so the SOC label can be
        // restyled without touching the titles.
        TextPaint().also {
            it.color = this.resources.getColor(R.color.kh_gray_a0a5aa, null)
            it.textSize = this.resources.getDimension(R.dimen.dp_12)

        }
    }
    /**
     * Plain paint for drawBitmap. The icons draw with default alpha and filtering.
     */
    private val mIconPaint: Paint by lazy {
        Paint()
    }

    /**
     * Of these flags, only isPVPlay is read in this class: the breathing runnable keeps reposting
     * itself while it is true.
     */
    var isPVPlay: Boolean = false
    var isSPIPlay: Boolean = false
    var isPCSPlay: Boolean = false
    var isBatteryPlay: Boolean = false
    var isCFPlay: Boolean = false
    var isFZPlay: Boolean = false
    var isDGPlay: Boolean = false

    /*
        光伏–储能 流动点部分
     */
    // 流动点位置
    var mPV2SPIPos = floatArrayOf(0f,0f)
    //流动动画
    private var mPV2SPIAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)

    //光伏2储能连接线
    private val mPV2SPILinePaint: Paint by lazy {
        // Connector stroke. onDraw draws it every frame whether or not the dot animation runs, so
        // the line is always visible. Round caps and joins smooth the corner of this two-leg path.
        Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.ROUND
            it.strokeJoin = Paint.Join.ROUND
            it.color = resources.getColor(R.color.kh_sub_color_green_3cf77c, null)
            it.strokeWidth = getDp(R.dimen.dp_2)
            it.style = Paint.Style.STROKE
        }
    }
    //光伏2储能连接线的Path
    private val mPV2SPIPath: Path by lazy {
        // Starts at the right edge of the PV ring, runs down to SPI's y, then runs left to SPI's
        // left edge. PV and SPI share x, so the horizontal leg crosses the whole SPI ring.
        Path().also {
            it.moveTo(mPVPosition[0] + circleRadioInner, mPVPosition[1])
            it.lineTo(mPVPosition[0] + circleRadioInner, mSPIPosition[1])
            // Path length is (SPI y − PV y) + 2 × circleRadioInner. With 48, 168 and 24 that is
            // 120 + 48 = 168 pixels, which the dot covers in 3000 ms, about 56 pixels per second.
            it.lineTo(mSPIPosition[0] - circleRadioInner, mSPIPosition[1])
        }
    }
    //流动点画笔
    private val mPV2SPIDotPaint: Paint by lazy {
        // The dot starts hidden. Start methods set alpha to 255 and stop methods set it back to 0,
        // while onDraw replaces the shader every frame.
        Paint().also {
            it.alpha = 0
        }
    }
    /*
       中间连接线 流动点部分
    */

    // 中间连接线流动点位置
    var mCenterLinePos = floatArrayOf(0f,0f)
    //中间流动动画
    private var mCenterLineAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)

    //中间连接线
    private val mCenterLinePaint: Paint by lazy {
        // Stroke for the vertical centre line from A to B, always drawn in onDraw.
        Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.ROUND
            it.strokeJoin = Paint.Join.ROUND
            it.color = resources.getColor(R.color.kh_sub_color_green_3cf77c, null)
            it.strokeWidth = getDp(R.dimen.dp_2)
            it.style = Paint.Style.STROKE
        }
    }
    //中间连接线端点
    internal val mCenterAPostion: FloatArray by lazy {
        // Point A is the top of the centre line, at PV's y and circleRadioInner left of dp_336.
        // The SPI and PCS connectors both end here.
        floatArrayOf(resources.getDimension(R.dimen.dp_336) - circleRadioInner, mPVPosition[1])
    }
    //中间连接线端点
    internal val mCenterBPosition: FloatArray by lazy {
        // Point B keeps A's x and uses dp_336 − circleRadioInner as its y. The CF, FZ and DG
        // connectors all end at this x, at their own node's y rather than at B itself.
        floatArrayOf(mCenterAPostion[0], resources.getDimension(R.dimen.dp_336) - circleRadioInner)
    }
    //中间连接线的Path
    private val mCenterLinePath: Path by lazy {
        // A single straight segment, so its PathMeasure length is B.y − A.y.
        Path().also {
            it.moveTo(mCenterAPostion[0], mCenterAPostion[1])
            it.lineTo(mCenterBPosition[0], mCenterBPosition[1])
        }
    }
    //流动点画笔
    private val mCenterLineDotPaint: Paint by lazy {
        // Hidden dot for the centre-line animation.
        Paint().also {
            it.alpha = 0
        }
    }

    /*
        储能-中间连接线（中间角点A）
     */
    // 中间连接线流动点位置
    var mSPI2CenterAPos = floatArrayOf(0f,0f)
    //中间流动动画
    private var mSPI2CenterAAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    // 流动点画笔
    private val mSPI2CenterADotPaint: Paint by lazy {
        // Hidden dot paint for the SPI-to-A connector.
        Paint().also {
            it.alpha = 0
        }
    }
    //连接线画笔
    private val mSPI2CenterALinePaint: Paint by lazy {
        // Always-drawn stroke for the SPI-to-A connector.
        Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.ROUND
            it.strokeJoin = Paint.Join.ROUND
            it.color = resources.getColor(R.color.kh_sub_color_green_3cf77c, null)
            it.strokeWidth = getDp(R.dimen.dp_2)
            it.style = Paint.Style.STROKE
        }
    }
    private val mSPI2CenterLinePath: Path by lazy {
        Path().also {
            // Starts at SPI's right edge and ends at A. A sits at PV's y, so unless the positions
            // make it level, this is a diagonal segment.
            it.moveTo(mSPIPosition[0] + circleRadioInner, mSPIPosition[1])
            it.lineTo(mCenterAPostion[0], mCenterAPostion[1])
        }
    }

    /*
         PCS-中间连接线（中间角点A）
     */
    // 中间连接线流动点位置
    var mPCS2CenterAPos = floatArrayOf(0f,0f)
    //中间流动动画
    private var mPCS2CenterAAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    // 流动点画笔
    private val mPCS2CenterADotPaint: Paint by lazy {
        // Hidden dot paint for the PCS-to-A connector.
        Paint().also {
            it.alpha = 0
        }
    }
    //连接线画笔
    private val mPCS2CenterALinePaint: Paint by lazy {
        // Always-drawn stroke for the PCS-to-A connector.
        Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.ROUND
            it.strokeJoin = Paint.Join.ROUND
            it.color = resources.getColor(R.color.kh_sub_color_green_3cf77c, null)
            it.strokeWidth = getDp(R.dimen.dp_2)
            it.style = Paint.Style.STROKE
        }
    }
    private val mPCS2CenterLinePath: Path by lazy {
        Path().also {
            // Starts at PCS's left edge, at its y, and runs straight to A.
            it.moveTo(mPCSPosition[0] - circleRadioInner, mPCSPosition[1])
            it.lineTo(mCenterAPostion[0], mCenterAPostion[1])
        }
    }
    /*
        PCS-电池连接线
     */
    // 中间连接线流动点位置
    var mPCS2BatteryPos = floatArrayOf(0f,0f)
    //中间流动动画
    private var mPCS2BatteryAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    // 流动点画笔
    private val mPCS2BatteryDotPaint: Paint by lazy {
        // Hidden dot paint for the PCS-to-Battery connector.
        Paint().also {
            it.alpha = 0
        }
    }
    //连接线画笔
    private val mPCS2BatteryLinePaint: Paint by lazy {
        // Always-drawn stroke for the PCS-to-Battery connector.
        Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.ROUND
            it.strokeJoin = Paint.Join.ROUND
            it.color = resources.getColor(R.color.kh_sub_color_green_3cf77c, null)
            it.strokeWidth = getDp(R.dimen.dp_2)
            it.style = Paint.Style.STROKE
        }
    }
    private val mPCS2BatteryLinePath: Path by lazy {
        Path().also {
            it.moveTo(mPCSPosition[0] - circleRadioInner, mPCSPosition[1])
            it.lineTo(mBatteryPosition[0] + circleRadioInner, mPCSPosition[1])
        }
    }

    /*
        柴发-中间连接线（中间连接线上B点）
     */
    // 中间连接线流动点位置
    var mCF2CenterBPos = floatArrayOf(0f,0f)
    //中间流动动画
    private var mCF2CenterBAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    // 流动点画笔
    private val mCF2CenterBDotPaint: Paint by lazy {
        // Hidden dot paint for the CF-to-centre-line connector.
        Paint().also {
            it.alpha = 0
        }
    }
    //连接线画笔
    private val mCF2CenterBLinePaint: Paint by lazy {
        // Always-drawn stroke for the CF connector.
        Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.ROUND
            it.strokeJoin = Paint.Join.ROUND
            it.color = resources.getColor(R.color.kh_sub_color_green_3cf77c, null)
            it.strokeWidth = getDp(R.dimen.dp_2)
            it.style = Paint.Style.STROKE
        }
    }
    private val mCF2CenterBLinePath: Path by lazy {
        Path().also {
            // Horizontal at CF's y, from the CF ring's right edge to the centre line's x.
            it.moveTo(mCFPosition[0] + circleRadioInner, mCFPosition[1])
            it.lineTo(mCenterBPosition[0], mCFPosition[1])
        }
    }
    /*
        负载-中间连接线（中间连接线上B点）
     */
    // 中间连接线流动点位置
    var mFZ2CenterBPos = floatArrayOf(0f,0f)
    //中间流动动画
    private var mFZ2CenterBAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    // 流动点画笔
    private val mFZ2CenterBDotPaint: Paint by lazy {
        // Hidden dot paint for the FZ connector.
        Paint().also {
            it.alpha = 0
        }
    }
    //连接线画笔
    private val mFZ2CenterBLinePaint: Paint by lazy {
        // Always-drawn stroke for the FZ connector.
        Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.ROUND
            it.strokeJoin = Paint.Join.ROUND
            it.color = resources.getColor(R.color.kh_sub_color_green_3cf77c, null)
            it.strokeWidth = getDp(R.dimen.dp_2)
            it.style = Paint.Style.STROKE
        }
    }
    private val mFZ2CenterBLinePath: Path by lazy {
        Path().also {
            // Horizontal at FZ's y, from the FZ ring's right edge to the centre line's x.
            it.moveTo(mFZPosition[0] + circleRadioInner, mFZPosition[1])
            it.lineTo(mCenterBPosition[0], mFZPosition[1])
        }
    }

    /*
        中间连接线（中间连接线上B点）-电网
     */
    // 中间连接线流动点位置
    var mCenterB2DGPos = floatArrayOf(0f,0f)
    //中间流动动画
    private var mCenterB2DGAnimation: ValueAnimator? = ValueAnimator.ofFloat(1f, 0f)
    // 流动点画笔
    private val mCenterB2DGDotPaint: Paint by lazy {
        // Hidden dot paint for the DG connector.
        Paint().also {
            it.alpha = 0
        }
    }
    //连接线画笔
    private val mCenterB2DGLinePaint: Paint by lazy {
        // Always-drawn stroke for the DG connector.
        Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
            it.strokeCap = Paint.Cap.ROUND
            it.strokeJoin = Paint.Join.ROUND
            it.color = resources.getColor(R.color.kh_sub_color_green_3cf77c, null)
            it.strokeWidth = getDp(R.dimen.dp_2)
            it.style = Paint.Style.STROKE
        }
    }
    private val mCenterB2DGLinePath: Path by lazy {
        Path().also {
            // Horizontal at DG's y. The start x comes from mFZPosition, which equals DG's x
            // because both read the same dimension resource.
            it.moveTo(mFZPosition[0] + circleRadioInner, mDGPosition[1])
            it.lineTo(mCenterBPosition[0], mDGPosition[1])
        }
    }

    /**
     * Replaces the PV-to-SPI animator without starting it. The old one loses its listeners and is
     * cancelled. The new one animates an arc-length distance along a fresh PathMeasure, captured
     * by its listener, which turns each value into an (x, y) in mPV2SPIPos and invalidates. The
     * other seven reset methods follow this same pattern with their own path and position array.
     */
    private fun resetPV2SPIAnimation(isRevert: Boolean) {
        //移除之前的动画
        mPV2SPIAnimation?.removeAllUpdateListeners()
        // Listeners are removed before cancel so the old animator can no longer write into
        // mPV2SPIPos once the new one owns it.
        mPV2SPIAnimation?.cancel()
        //创建新的动画
        val measure = PathMeasure(mPV2SPIPath, false)
        // false runs from the full length down to 0, so the dot moves from the path's end back
        // toward its start (SPI toward PV). true runs 0 to length, in the path's drawn direction
        // (PV toward SPI).
        if (!isRevert) {
            mPV2SPIAnimation = ValueAnimator.ofFloat(measure.length, 0f)
        } else {
            mPV2SPIAnimation = ValueAnimator.ofFloat(0f, measure.length)
        }
        mPV2SPIAnimation?.let{
            // A 3 s linear loop with infinite repeats gives constant speed. After each pass the
            // value jumps back to its start value, so the dot reappears at the origin end of its
            // travel.
            it.duration = 3000
            it.interpolator = LinearInterpolator()
            it.repeatCount = ValueAnimator.INFINITE
            it.addUpdateListener {animation ->
                val value: Float = animation.animatedValue as Float
                // Writes the point at that distance along the path into the shared array. onDraw
                // reads the same array to centre the dot and its gradient.
                measure.getPosTan(value, mPV2SPIPos, null)
                invalidate()
            }
        }
    }

    /**
     * 开始光伏-储能流动线流动
     */
    fun startPV2SPILineMove(direction : Boolean) {
        // Resets the line colour to the same green it was created with, then rebuilds the animator
        // in the requested direction and reveals the dot before starting.
        mPV2SPILinePaint.setColor(ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null))
        resetPV2SPIAnimation(direction)
        mPV2SPIDotPaint.alpha = 255
        // resetPV2SPIAnimation has just replaced the animator, so isRunning here refers to the
        // new, unstarted one. The old animator has already been cancelled and lost its listeners.
        if (mPV2SPIAnimation!!.isRunning) {
            mPV2SPIAnimation!!.cancel()
            mPV2SPIAnimation!!.start()
        } else {
            mPV2SPIAnimation!!.start()
        }
    }

    /**
     * 停止光伏-储能流动线流动
     */
    fun stopPV2SPILineMove() {
        // Hides the dot and cancels the loop. mPV2SPIPos keeps its last value and the line stays
        // drawn, so a later start resumes from the new animator's starting end, not from here.
        mPV2SPIDotPaint.alpha = 0
        mPV2SPIAnimation?.cancel()
        invalidate()
    }


    /**
     * Same rebuild pattern as resetPV2SPIAnimation, for the A-to-B centre line. false moves the
     * dot from B up to A; true moves it from A down to B.
     */
    private fun resetCenterLineAnimation(isRevert: Boolean) {
        //移除之前的动画
        mCenterLineAnimation?.removeAllUpdateListeners()
        mCenterLineAnimation?.cancel()
        //创建新的动画
        val measure = PathMeasure(mCenterLinePath, false)
        if (!isRevert) {
            mCenterLineAnimation = ValueAnimator.ofFloat(measure.length, 0f)
        } else {
            mCenterLineAnimation = ValueAnimator.ofFloat(0f, measure.length)
        }
        mCenterLineAnimation?.let{
            it.duration = 3000
            it.interpolator = LinearInterpolator()
            it.repeatCount = ValueAnimator.INFINITE
            it.addUpdateListener {animation ->
                val value: Float = animation.animatedValue as Float
                measure.getPosTan(value, mCenterLinePos, null)
                invalidate()
            }
        }
    }

    /**
     * 开始中间连接线流动
     */
    fun startCenterLineMove(direction : Boolean) {
        // Shows the centre-line dot and starts a fresh animator in the requested direction.
        mCenterLinePaint.setColor(ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null))
        resetCenterLineAnimation(direction)
        mCenterLineDotPaint.alpha = 255
        if (mCenterLineAnimation!!.isRunning) {
            mCenterLineAnimation!!.cancel()
            mCenterLineAnimation!!.start()
        } else {
            mCenterLineAnimation!!.start()
        }
    }

    /**
     * 停止中间连接线流动
     */
    fun stopCenterLineMove() {
        // Hides the centre-line dot and stops its loop. The line itself is still drawn.
        mCenterLineDotPaint.alpha = 0
        mCenterLineAnimation?.cancel()
        invalidate()
    }

    /**
     * Rebuild for the SPI-to-A connector. false moves the dot from A toward SPI; true moves it
     * from SPI toward A.
     */
    private fun resetSPI2CenterAAnimation(isRevert: Boolean) {
        //移除之前的动画
        mSPI2CenterAAnimation?.removeAllUpdateListeners()
        mSPI2CenterAAnimation?.cancel()
        //创建新的动画
        val measure = PathMeasure(mSPI2CenterLinePath, false)
        if (!isRevert) {
            mSPI2CenterAAnimation = ValueAnimator.ofFloat(measure.length, 0f)
        } else {
            mSPI2CenterAAnimation = ValueAnimator.ofFloat(0f, measure.length)
        }
        mSPI2CenterAAnimation?.let{
            it.duration = 3000
            it.interpolator = LinearInterpolator()
            it.repeatCount = ValueAnimator.INFINITE
            it.addUpdateListener {animation ->
                val value: Float = animation.animatedValue as Float
                measure.getPosTan(value, mSPI2CenterAPos, null)
                invalidate()
            }
        }
    }

    /**
     * 开始储能-中间连接线上角点流动线流动
     */
    fun startSPI2CenterAMove(direction : Boolean) {
        // Starts the SPI-to-A dot in the requested direction after rebuilding its animator.
        mSPI2CenterALinePaint.setColor(ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null))
        resetSPI2CenterAAnimation(direction)
        mSPI2CenterADotPaint.alpha = 255
        if (mSPI2CenterAAnimation!!.isRunning) {
            mSPI2CenterAAnimation!!.cancel()
            mSPI2CenterAAnimation!!.start()
        } else {
            mSPI2CenterAAnimation!!.start()
        }
    }

    /**
     * 停止储能-中间连接线上角点流动线流动
     */
    fun stopSPI2CenterAMove() {
        // Hides the SPI-to-A dot and cancels its loop.
        mSPI2CenterADotPaint.alpha = 0
        mSPI2CenterAAnimation?.cancel()
        invalidate()
    }


    /**
     * Rebuild for the PCS-to-A connector. false moves the dot from A toward PCS; true moves it
     * from PCS toward A.
     */
    private fun resetPCS2CenterAAnimation(isRevert: Boolean) {
        //移除之前的动画
        mPCS2CenterAAnimation?.removeAllUpdateListeners()
        mPCS2CenterAAnimation?.cancel()
        //创建新的动画
        val measure = PathMeasure(mPCS2CenterLinePath, false)
        if (!isRevert) {
            mPCS2CenterAAnimation = ValueAnimator.ofFloat(measure.length, 0f)
        } else {
            mPCS2CenterAAnimation = ValueAnimator.ofFloat(0f, measure.length)
        }
        mPCS2CenterAAnimation?.let{
            it.duration = 3000
            it.interpolator = LinearInterpolator()
            it.repeatCount = ValueAnimator.INFINITE
            it.addUpdateListener {animation ->
                val value: Float = animation.animatedValue as Float
                measure.getPosTan(value, mPCS2CenterAPos, null)
                invalidate()
            }
        }
    }

    /**
     * 开始PCS-中间连接线上角点流动线流动
     */
    fun startPCS2CenterAMove(direction : Boolean) {
        // Starts the PCS-to-A dot in the requested direction.
        mPCS2CenterALinePaint.setColor(ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null))
        resetPCS2CenterAAnimation(direction)
        mPCS2CenterADotPaint.alpha = 255
        if (mPCS2CenterAAnimation!!.isRunning) {
            mPCS2CenterAAnimation!!.cancel()
            mPCS2CenterAAnimation!!.start()
        } else {
            mPCS2CenterAAnimation!!.start()
        }
    }

    /**
     * 停止PCS-中间连接线上角点流动线流动
     */
    fun stopPCS2CenterAMove() {
        // Hides the PCS-to-A dot and cancels its loop.
        mPCS2CenterADotPaint.alpha = 0
        mPCS2CenterAAnimation?.cancel()
        invalidate()
    }

    /**
     * Rebuild for the PCS-to-Battery segment, whose length is 2 × circleRadioInner. With r = 24,
     * the dot covers 48 pixels every 3 s. false moves it from the right end to the left end; true
     * the reverse.
     */
    private fun resetPCS2BatteryAnimation(isRevert: Boolean) {
        //移除之前的动画
        mPCS2BatteryAnimation?.removeAllUpdateListeners()
        mPCS2BatteryAnimation?.cancel()
        //创建新的动画
        val measure = PathMeasure(mPCS2BatteryLinePath, false)
        if (!isRevert) {
            mPCS2BatteryAnimation = ValueAnimator.ofFloat(measure.length, 0f)
        } else {
            mPCS2BatteryAnimation = ValueAnimator.ofFloat(0f, measure.length)
        }
        mPCS2BatteryAnimation?.let{
            it.duration = 3000
            it.interpolator = LinearInterpolator()
            it.repeatCount = ValueAnimator.INFINITE
            it.addUpdateListener {animation ->
                val value: Float = animation.animatedValue as Float
                measure.getPosTan(value, mPCS2BatteryPos, null)
                invalidate()
            }
        }
    }

    /**
     * 开始PCS-电池连接线流动线流动
     */
    fun startPCS2BatteryMove(direction : Boolean) {
        // Starts the PCS-to-Battery dot in the requested direction.
        mPCS2BatteryLinePaint.setColor(ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null))
        resetPCS2BatteryAnimation(direction)
        mPCS2BatteryDotPaint.alpha = 255
        if (mPCS2BatteryAnimation!!.isRunning) {
            mPCS2BatteryAnimation!!.cancel()
            mPCS2BatteryAnimation!!.start()
        } else {
            mPCS2BatteryAnimation!!.start()
        }
    }

    /**
     * 停止PCS-电池连接线流动线流动
     */
    fun stopPCS2BatteryMove() {
        // Hides the PCS-to-Battery dot and cancels its loop.
        mPCS2BatteryDotPaint.alpha = 0
        mPCS2BatteryAnimation?.cancel()
        invalidate()
    }


    /**
     * Rebuild for the CF connector. false moves the dot from the centre line toward CF; true moves
     * it from CF toward the centre line.
     */
    private fun resetCF2CenterBAnimation(isRevert: Boolean) {
        //移除之前的动画
        mCF2CenterBAnimation?.removeAllUpdateListeners()
        mCF2CenterBAnimation?.cancel()
        //创建新的动画
        val measure = PathMeasure(mCF2CenterBLinePath, false)
        if (!isRevert) {
            mCF2CenterBAnimation = ValueAnimator.ofFloat(measure.length, 0f)
        } else {
            mCF2CenterBAnimation = ValueAnimator.ofFloat(0f, measure.length)
        }
        mCF2CenterBAnimation?.let{
            it.duration = 3000
            it.interpolator = LinearInterpolator()
            it.repeatCount = ValueAnimator.INFINITE
            it.addUpdateListener {animation ->
                val value: Float = animation.animatedValue as Float
                measure.getPosTan(value, mCF2CenterBPos, null)
                invalidate()
            }
        }
    }

    /**
     * 开始柴发-中间连接线上B点流动线流动
     */
    fun startCF2CenterBMove(direction : Boolean) {
        // Starts the CF connector dot in the requested direction.
        mCF2CenterBLinePaint.setColor(ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null))
        resetCF2CenterBAnimation(direction)
        mCF2CenterBDotPaint.alpha = 255
        if (mCF2CenterBAnimation!!.isRunning) {
            mCF2CenterBAnimation!!.cancel()
            mCF2CenterBAnimation!!.start()
        } else {
            mCF2CenterBAnimation!!.start()
        }
    }

    /**
     * 停止柴发-中间连接线上B点流动线流动
     */
    fun stopCF2CenterBMove() {
        // Hides the CF connector dot and cancels its loop.
        mCF2CenterBDotPaint.alpha = 0
        mCF2CenterBAnimation?.cancel()
        invalidate()
    }

    /**
     * Rebuild for the FZ connector. false moves the dot from the centre line toward FZ; true moves
     * it from FZ toward the centre line.
     */
    private fun resetFZ2CenterBAnimation(isRevert: Boolean) {
        //移除之前的动画
        mFZ2CenterBAnimation?.removeAllUpdateListeners()
        mFZ2CenterBAnimation?.cancel()
        //创建新的动画
        val measure = PathMeasure(mFZ2CenterBLinePath, false)
        if (!isRevert) {
            mFZ2CenterBAnimation = ValueAnimator.ofFloat(measure.length, 0f)
        } else {
            mFZ2CenterBAnimation = ValueAnimator.ofFloat(0f, measure.length)
        }
        mFZ2CenterBAnimation?.let{
            it.duration = 3000
            it.interpolator = LinearInterpolator()
            it.repeatCount = ValueAnimator.INFINITE
            it.addUpdateListener {animation ->
                val value: Float = animation.animatedValue as Float
                measure.getPosTan(value, mFZ2CenterBPos, null)
                invalidate()
            }
        }
    }

    /**
     * 开始负载-中间连接线上B点流动线流动
     */
    fun startFZ2CenterBMove(direction : Boolean) {
        // Starts the FZ connector dot in the requested direction.
        mFZ2CenterBLinePaint.setColor(ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null))
        resetFZ2CenterBAnimation(direction)
        mFZ2CenterBDotPaint.alpha = 255
        if (mFZ2CenterBAnimation!!.isRunning) {
            mFZ2CenterBAnimation!!.cancel()
            mFZ2CenterBAnimation!!.start()
        } else {
            mFZ2CenterBAnimation!!.start()
        }
    }

    /**
     * 停止负载-中间连接线上B点流动线流动
     */
    fun stopFZ2CenterBMove() {
        // Hides the FZ connector dot and cancels its loop.
        mFZ2CenterBDotPaint.alpha = 0
        mFZ2CenterBAnimation?.cancel()
        invalidate()
    }

    /**
     * Rebuild for the DG connector. false moves the dot from the centre line toward DG; true moves
     * it from DG toward the centre line.
     */
    private fun resetCenterB2DGAnimation(isRevert: Boolean) {
        //移除之前的动画
        mCenterB2DGAnimation?.removeAllUpdateListeners()
        mCenterB2DGAnimation?.cancel()
        //创建新的动画
        val measure = PathMeasure(mCenterB2DGLinePath, false)
        if (!isRevert) {
            mCenterB2DGAnimation = ValueAnimator.ofFloat(measure.length, 0f)
        } else {
            mCenterB2DGAnimation = ValueAnimator.ofFloat(0f, measure.length)
        }
        mCenterB2DGAnimation?.let{
            it.duration = 3000
            it.interpolator = LinearInterpolator()
            it.repeatCount = ValueAnimator.INFINITE
            it.addUpdateListener {animation ->
                val value: Float = animation.animatedValue as Float
                measure.getPosTan(value, mCenterB2DGPos, null)
                invalidate()
            }
        }
    }

    /**
     * 开始中间连接线上B点-电网流动线流动
     */
    fun startCenterB2DGMove(direction : Boolean) {
        // Starts the DG connector dot in the requested direction.
        mCenterB2DGLinePaint.setColor(ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null))
        resetCenterB2DGAnimation(direction)
        mCenterB2DGDotPaint.alpha = 255
        if (mCenterB2DGAnimation!!.isRunning) {
            mCenterB2DGAnimation!!.cancel()
            mCenterB2DGAnimation!!.start()
        } else {
            mCenterB2DGAnimation!!.start()
        }
    }

    /**
     * 停止中间连接线上B点-电网流动线流动
     */
    fun stopCenterB2DGMove() {
        // Hides the DG connector dot and cancels its loop.
        mCenterB2DGDotPaint.alpha = 0
        mCenterB2DGAnimation?.cancel()
        invalidate()
    }

    /**
     * Draws all seven nodes first (rings, icon, title, value), then each connector followed by its
     * dot. Because connectors come after nodes, a line that crosses a ring, such as the horizontal
     * PV-to-SPI leg through SPI, is painted over that node's icon.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        //光伏 PV
        canvas?.drawCircle(mPVPosition[0], mPVPosition[1], circleRadioInner, mPVPaintInner)
        // Both rings share the same centre. The outer one is invisible until its paint alpha rises
        // above 0.
        canvas?.drawCircle(mPVPosition[0], mPVPosition[1], circleRadioOuter, mPVPaintOuter)
        canvas?.drawBitmap(PVBitmap, PVIconPosition[0], PVIconPosition[1], mIconPaint)
        val mPVTextWidth: Float = this.mTextValuePaint.measureText(PVValue)
        // ascent() is negative and descent() positive, so the absolute sum is the value font's
        // height about the baseline. Half of it lifts the title baseline above the node's centre
        // line. The same measure is recomputed for each node.
        val mtextTitleHeight = abs(
            mTextValuePaint.ascent() + mTextValuePaint.descent()
        )
        val mtextTitleOffsetY = mtextTitleHeight / 2
        // Title and value both start dp_6 right of the inner ring. The title sits just above the
        // node's y, and the value's baseline sits dp_16 below it.
        canvas?.drawText(PVTitle, mPVPosition[0] + circleRadioInner + getDp(R.dimen.dp_6), mPVPosition[1] - mtextTitleOffsetY, mTextTitlePaint)
        canvas?.drawText(PVValue, mPVPosition[0] + circleRadioInner + getDp(R.dimen.dp_6), mPVPosition[1] + getDp(R.dimen.dp_16), mTextValuePaint)

        //储能 SPI
        canvas?.drawCircle(mSPIPosition[0], mSPIPosition[1], circleRadioInner, mSPIPaintInner)
        canvas?.drawCircle(mSPIPosition[0], mSPIPosition[1], circleRadioOuter, mSPIPaintOuter)
        canvas?.drawBitmap(SPIBitmap, SPIIconPosition[0], SPIIconPosition[1], mIconPaint)
        val mSPITextWidth: Float = this.mTextValuePaint.measureText(SPIValue)
        val mSPItextTitleHeight = abs(
            mTextValuePaint.ascent() + mTextValuePaint.descent()
        )
        val mSPItextTitleOffsetY = mSPItextTitleHeight / 2
        canvas?.drawText(SPITitle, mSPIPosition[0] + circleRadioInner + getDp(R.dimen.dp_6), mSPIPosition[1] - mSPItextTitleOffsetY, mTextTitlePaint)
        canvas?.drawText(SPIValue, mSPIPosition[0] + circleRadioInner + getDp(R.dimen.dp_6), mSPIPosition[1] + getDp(R.dimen.dp_16), mTextValuePaint)

        //PCS
        canvas?.drawCircle(mPCSPosition[0], mPCSPosition[1], circleRadioInner, mPCSPaintInner)
        canvas?.drawCircle(mPCSPosition[0], mPCSPosition[1], circleRadioOuter, mPCSPaintOuter)
        canvas?.drawBitmap(PCSBitmap, PCSIconPosition[0], PCSIconPosition[1], mIconPaint)
        val mPCSTextWidth: Float = this.mTextValuePaint.measureText(PCSValue)
        val mPCStextTitleHeight = abs(
            mTextValuePaint.ascent() + mTextValuePaint.descent()
        )
        val mPCStextTitleOffsetY = mPCStextTitleHeight / 2
        canvas?.drawText(PCSTitle, mPCSPosition[0] + circleRadioInner + getDp(R.dimen.dp_6), mPCSPosition[1] - mPCStextTitleOffsetY, mTextTitlePaint)
        canvas?.drawText(PCSValue, mPCSPosition[0] + circleRadioInner + getDp(R.dimen.dp_6), mPCSPosition[1] + getDp(R.dimen.dp_16), mTextValuePaint)

        //电池
        canvas?.drawCircle(mBatteryPosition[0], mBatteryPosition[1], circleRadioInner, mBatteryPaintInner)
        canvas?.drawCircle(mBatteryPosition[0], mBatteryPosition[1], circleRadioOuter, mBatteryPaintOuter)
        canvas?.drawBitmap(BatteryBitmap, BatteryIconPosition[0], BatteryIconPosition[1], mIconPaint)
        val mBatteryTextWidth: Float = this.mTextValuePaint.measureText(BatteryValue)
        val mBatterytextTitleHeight = abs(
            mTextValuePaint.ascent() + mTextValuePaint.descent()
        )
        val mBatterytextTitleOffsetY = mBatterytextTitleHeight / 2
        canvas?.drawText(BatteryTitle, mBatteryPosition[0] + circleRadioInner + getDp(R.dimen.dp_6), mBatteryPosition[1] - mBatterytextTitleOffsetY, mTextTitlePaint)
        // Battery labels use the same right-side layout as PV, SPI and PCS.
        canvas?.drawText(BatteryValue, mBatteryPosition[0] + circleRadioInner + getDp(R.dimen.dp_6), mBatteryPosition[1] + getDp(R.dimen.dp_16), mTextValuePaint)
        val mBatteryTextSocWidth: Float = this.mSOCPaint.measureText(BatterySocValue)
        // Subtracting half the measured width centres the SOC text under the Battery, with its
        // baseline dp_16 below the outer ring.
        canvas?.drawText(BatterySocValue, mBatteryPosition[0] - (mBatteryTextSocWidth / 2), mBatteryPosition[1] + circleRadioOuter + getDp(R.dimen.dp_16), mSOCPaint)

        //柴发
        canvas?.drawCircle(mCFPosition[0], mCFPosition[1], circleRadioInner, mCFPaintInner)
        canvas?.drawCircle(mCFPosition[0], mCFPosition[1], circleRadioOuter, mCFPaintOuter)
        canvas?.drawBitmap(CFBitmap, CFIconPosition[0], CFIconPosition[1], mIconPaint)
        val mCFTextWidth: Float = this.mTextValuePaint.measureText(CFValue)
        val mCFtextTitleHeight = abs(
            mTextValuePaint.ascent() + mTextValuePaint.descent()
        )
        val mCFtextTitleOffsetY = mCFtextTitleHeight / 2
        // CF labels sit above the ring, aligned with its left edge: the title baseline is dp_36
        // above the ring top and the value baseline dp_14 above it.
        canvas?.drawText(CFTitle, mCFPosition[0] - circleRadioInner, mCFPosition[1] - circleRadioInner - getDp(R.dimen.dp_36), mTextTitlePaint)
        canvas?.drawText(CFValue, mCFPosition[0] - circleRadioInner, mCFPosition[1] - circleRadioInner - getDp(R.dimen.dp_14), mTextValuePaint)

        //负载
        canvas?.drawCircle(mFZPosition[0], mFZPosition[1], circleRadioInner, mFZPaintInner)
        canvas?.drawCircle(mFZPosition[0], mFZPosition[1], circleRadioOuter, mFZPaintOuter)
        canvas?.drawBitmap(FZBitmap, FZIconPosition[0], FZIconPosition[1], mIconPaint)
        val mFZTextWidth: Float = this.mTextValuePaint.measureText(FZValue)
        val mFZtextTitleHeight = abs(
            mTextValuePaint.ascent() + mTextValuePaint.descent()
        )
        val mFZtextTitleOffsetY = mFZtextTitleHeight / 2
        // FZ labels go below the ring, left-aligned with it. The title is dp_14 below the ring
        // bottom plus half the value-text height, and the value dp_36 below.
        canvas?.drawText(FZTitle, mFZPosition[0] - circleRadioInner, mFZPosition[1] + circleRadioInner + mFZtextTitleOffsetY + getDp(R.dimen.dp_14), mTextTitlePaint)
        canvas?.drawText(FZValue, mFZPosition[0] - circleRadioInner, mFZPosition[1] + circleRadioInner + mFZtextTitleOffsetY + getDp(R.dimen.dp_36), mTextValuePaint)

        //电网
        canvas?.drawCircle(mDGPosition[0], mDGPosition[1], circleRadioInner, mDGPaintInner)
        canvas?.drawCircle(mDGPosition[0], mDGPosition[1], circleRadioOuter, mDGPaintOuter)
        canvas?.drawBitmap(DGBitmap, DGIconPosition[0], DGIconPosition[1], mIconPaint)
        val mDGTextWidth: Float = this.mTextValuePaint.measureText(DGValue)
        val mDGtextTitleHeight = abs(
            mTextValuePaint.ascent() + mTextValuePaint.descent()
        )
        val mDGtextTitleOffsetY = mDGtextTitleHeight / 2
        // DG title and value go above the ring, using the same offsets as CF.
        canvas?.drawText(DGTitle, mDGPosition[0] - circleRadioInner, mDGPosition[1] - circleRadioInner - getDp(R.dimen.dp_36), mTextTitlePaint)
        canvas?.drawText(DGValue, mDGPosition[0] - circleRadioInner, mDGPosition[1] - circleRadioInner - getDp(R.dimen.dp_14), mTextValuePaint)
        val mDGPTypeWidth = this.mTextTitlePaint.measureText(DGType)
        // Picks the x for the DG status text from its width w and r = circleRadioInner. Each later
        // test overrides the earlier ones. With r = 24: w = 40 gives x − 4; w = 60 gives x − 24; w
        // = 80 (over 72) gives x − 50.7; w = 90 (over 84) gives x − 69. Wider text therefore
        // shifts further left.
        var afterPos = mDGPosition[0] - circleRadioInner + (mDGPTypeWidth / 2)
        if(mDGPTypeWidth/2 > circleRadioInner){
            afterPos = mDGPosition[0] - circleRadioInner
        }
        if(mDGPTypeWidth > circleRadioInner*3){//根据经验值
            afterPos =  mDGPosition[0] - circleRadioInner - (mDGPTypeWidth / 3)
        }
        if(mDGPTypeWidth > circleRadioInner*3.5){//根据经验值
            afterPos =  mDGPosition[0] - circleRadioInner - (mDGPTypeWidth / 2)
        }
        // The status text's baseline sits dp_16 below the bottom of DG's inner ring.
        canvas?.drawText(DGType, afterPos, mDGPosition[1] + circleRadioInner + getDp(R.dimen.dp_16), mTextTitlePaint)


        /*
            光伏–>储能 连接线     && 流动点
             mPV2SPILinePaint
             mPV2SPIDotPaint
         */
        canvas!!.drawPath(mPV2SPIPath, mPV2SPILinePaint)
        // Built every frame, centred on the dot's current position, so the green-to-transparent
        // glow moves with the dot. CLAMP keeps pixels beyond the 6 dp radius transparent.
        val subMovingPointShader = RadialGradient(
            mPV2SPIPos[0], mPV2SPIPos[1],  //灵动点的圆心
            SizeUtils.dp2px(6f).toFloat(),  // 灵动点的外圆半径
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),  //灵动点的圆心颜色
            ResourcesCompat.getColor(context.resources, R.color.transparent, null),  //灵动点的外围颜色
            Shader.TileMode.CLAMP
        )
        // The filled circle is 5 dp against a 6 dp gradient, so its edge is at 5/6 of the fade,
        // not fully transparent. A dot whose paint alpha is 0 still gets a shader but draws
        // nothing visible.
        mPV2SPIDotPaint.shader = subMovingPointShader
        //根据path的路径来进行移动灵动点
        canvas.drawCircle(
            mPV2SPIPos[0], mPV2SPIPos[1], SizeUtils.dp2px(5f).toFloat(),
            mPV2SPIDotPaint
        )

        /*
            中间连接线流动点
            mCenterLinePaint
            mCenterLineDotPaint
         */
        canvas.drawPath(mCenterLinePath, mCenterLinePaint)
        // Same moving glow for the centre-line dot, recentred each frame on mCenterLinePos.
        val sub_subMovingPointShader = RadialGradient(
            mCenterLinePos[0], mCenterLinePos[1],  //灵动点的圆心
            SizeUtils.dp2px(6f).toFloat(),  // 灵动点的外圆半径
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),  //灵动点的圆心颜色
            ResourcesCompat.getColor(context.resources, R.color.transparent, null),  //灵动点的外围颜色
            Shader.TileMode.CLAMP
        )
        mCenterLineDotPaint.shader = sub_subMovingPointShader
        //根据path的路径来进行移动灵动点
        canvas.drawCircle(
            mCenterLinePos[0], mCenterLinePos[1], SizeUtils.dp2px(5f).toFloat(),
            mCenterLineDotPaint
        )

        /*
           储能-中间连接线上角点流动点
           mSPI2CenterALinePaint
           mSPI2CenterADotPaint
        */
        canvas.drawPath(mSPI2CenterLinePath, mSPI2CenterALinePaint)
        // Glow for the SPI-to-A dot, following mSPI2CenterAPos.
        val mSPI2CenterAPointShader = RadialGradient(
            mSPI2CenterAPos[0], mSPI2CenterAPos[1],  //灵动点的圆心
            SizeUtils.dp2px(6f).toFloat(),  // 灵动点的外圆半径
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),  //灵动点的圆心颜色
            ResourcesCompat.getColor(context.resources, R.color.transparent, null),  //灵动点的外围颜色
            Shader.TileMode.CLAMP
        )
        mSPI2CenterADotPaint.shader = mSPI2CenterAPointShader
        //根据path的路径来进行移动灵动点
        canvas.drawCircle(
            mSPI2CenterAPos[0], mSPI2CenterAPos[1], SizeUtils.dp2px(5f).toFloat(),
            mSPI2CenterADotPaint
        )
        /*
          PCS-中间连接线上角点流动点
          mPCS2CenterALinePaint
          mPCS2CenterADotPaint
       */
        canvas.drawPath(mPCS2CenterLinePath, mPCS2CenterALinePaint)
        // Glow for the PCS-to-A dot, following mPCS2CenterAPos.
        val mPCS2CenterAPointShader = RadialGradient(
            mPCS2CenterAPos[0], mPCS2CenterAPos[1],  //灵动点的圆心
            SizeUtils.dp2px(6f).toFloat(),  // 灵动点的外圆半径
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),  //灵动点的圆心颜色
            ResourcesCompat.getColor(context.resources, R.color.transparent, null),  //灵动点的外围颜色
            Shader.TileMode.CLAMP
        )
        mPCS2CenterADotPaint.shader = mPCS2CenterAPointShader
        //根据path的路径来进行移动灵动点
        canvas.drawCircle(
            mPCS2CenterAPos[0], mPCS2CenterAPos[1], SizeUtils.dp2px(5f).toFloat(),
            mPCS2CenterADotPaint
        )
        /*
         PCS-电池连接线流动点
         mPCS2BatteryLinePaint
         mPCS2BatteryDotPaint
       */
        canvas.drawPath(mPCS2BatteryLinePath, mPCS2BatteryLinePaint)
        // Glow for the PCS-to-Battery dot, following mPCS2BatteryPos.
        val mPCS2BatteryPointShader = RadialGradient(
            mPCS2BatteryPos[0], mPCS2BatteryPos[1],  //灵动点的圆心
            SizeUtils.dp2px(6f).toFloat(),  // 灵动点的外圆半径
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),  //灵动点的圆心颜色
            ResourcesCompat.getColor(context.resources, R.color.transparent, null),  //灵动点的外围颜色
            Shader.TileMode.CLAMP
        )
        mPCS2BatteryDotPaint.shader = mPCS2BatteryPointShader
        //根据path的路径来进行移动灵动点
        canvas.drawCircle(
            mPCS2BatteryPos[0], mPCS2BatteryPos[1], SizeUtils.dp2px(5f).toFloat(),
            mPCS2BatteryDotPaint
        )

        /*
            柴发-中间连接线流动点
            mCF2CenterBLinePaint
            mCF2CenterBDotPaint
        */
        canvas.drawPath(mCF2CenterBLinePath, mCF2CenterBLinePaint)
        // Glow for the CF connector dot, following mCF2CenterBPos.
        val sub_mCF2CenterBDotShader = RadialGradient(
            mCF2CenterBPos[0], mCF2CenterBPos[1],  //灵动点的圆心
            SizeUtils.dp2px(6f).toFloat(),  // 灵动点的外圆半径
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),  //灵动点的圆心颜色
            ResourcesCompat.getColor(context.resources, R.color.transparent, null),  //灵动点的外围颜色
            Shader.TileMode.CLAMP
        )
        mCF2CenterBDotPaint.shader = sub_mCF2CenterBDotShader
        //根据path的路径来进行移动灵动点
        canvas.drawCircle(
            mCF2CenterBPos[0], mCF2CenterBPos[1], SizeUtils.dp2px(5f).toFloat(),
            mCF2CenterBDotPaint
        )
        /*
           负载-中间连接线流动点
           mFZ2CenterBLinePaint
           mFZ2CenterBDotPaint
        */
        canvas.drawPath(mFZ2CenterBLinePath, mFZ2CenterBLinePaint)
        // Glow for the FZ connector dot, following mFZ2CenterBPos.
        val sub_mFZ2CenterBDotShader = RadialGradient(
            mFZ2CenterBPos[0], mFZ2CenterBPos[1],  //灵动点的圆心
            SizeUtils.dp2px(6f).toFloat(),  // 灵动点的外圆半径
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),  //灵动点的圆心颜色
            ResourcesCompat.getColor(context.resources, R.color.transparent, null),  //灵动点的外围颜色
            Shader.TileMode.CLAMP
        )
        mFZ2CenterBDotPaint.shader = sub_mFZ2CenterBDotShader
        //根据path的路径来进行移动灵动点
        canvas.drawCircle(
            mFZ2CenterBPos[0], mFZ2CenterBPos[1], SizeUtils.dp2px(5f).toFloat(),
            mFZ2CenterBDotPaint
        )

        /*
         中间连接线上B点-电网流动点
         mCenterB2DGLinePaint
         mCenterB2DGDotPaint
      */
        canvas.drawPath(mCenterB2DGLinePath, mCenterB2DGLinePaint)
        // Glow for the DG connector dot, following mCenterB2DGPos.
        val mCenterB2DGDotShader = RadialGradient(
            mCenterB2DGPos[0], mCenterB2DGPos[1],  //灵动点的圆心
            SizeUtils.dp2px(6f).toFloat(),  // 灵动点的外圆半径
            ResourcesCompat.getColor(context.resources, R.color.kh_sub_color_green_3cf77c, null),  //灵动点的圆心颜色
            ResourcesCompat.getColor(context.resources, R.color.transparent, null),  //灵动点的外围颜色
            Shader.TileMode.CLAMP
        )
        mCenterB2DGDotPaint.shader = mCenterB2DGDotShader
        //根据path的路径来进行移动灵动点
        canvas.drawCircle(
            mCenterB2DGPos[0], mCenterB2DGPos[1], SizeUtils.dp2px(5f).toFloat(),
            mCenterB2DGDotPaint
        )
        // Requests another draw at the end of every draw, so the view keeps redrawing each frame
        // even when no animator or runnable is active.
        invalidate()


    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilds the battery hit box as the square around the inner ring. It depends only on
        // fixed resource positions, not on w or h, so every size change produces the same
        // rectangle.
        mBatteryRect = RectF(
            mBatteryPosition[0] - circleRadioInner,
            mBatteryPosition[1] - circleRadioInner,
            mBatteryPosition[0] + circleRadioInner,
            mBatteryPosition[1] + circleRadioInner
        )
    }


    fun setLtRun(isRun: Boolean) {
        if(isRun) {
            // Turning on sets the flag before posting, because the runnable checks isPVPlay on its
            // first run and would otherwise stop at once.
            isPVPlay = true
            // Any queued runnable is removed before posting, so a second call while running does
            // not start a second loop. Stopping clears the queued callbacks plus isPVPlay.
            removeCallbacks(mLTRunnable)
            post(mLTRunnable)
        } else {
            // Turning off clears the flag, zeroes the PV outer ring's alpha so it disappears
            // immediately, and redraws, rather than waiting for the pulse to fade.
            isPVPlay = false
            PVOuterAlpha = 0
            mPVPaintOuter.setAlpha(PVOuterAlpha)
            invalidate()
            removeCallbacks(mLTRunnable)
        }
    }
    /**
     * Only the PV breathing effect is driven from here. The connector dots are controlled
     * separately through the startXxx/stopXxx methods.
     */
    fun setAllRun(isRun: Boolean) {
        setLtRun(isRun)
    }

    /**
     * PVOuterAlpha holds the PV outer ring's current alpha, and PVrevert says whether the pulse is
     * fading (true) or brightening (false). Both persist between runnable ticks.
     */
    var PVOuterAlpha = 0
    var PVrevert =false
    var SPIOuterAlpha = 0
    var SPIrevert = false
    var PCSOuterAlpha = 0
    var PCSrevert = false
    var BatteryOuterAlpha = 0
    var Batteryrevert = false
    var CFOuterAlpha = 0
    var CFrevert = false
    var FZOuterAlpha = 0
    var FZrevert = false
    var DGOuterAlpha = 0
    var DGrevert = false

    //光伏外圆呼吸效果，每100ms调整一次透明度
    private val mLTRunnable: Runnable = object : Runnable {
        // One tick of the PV pulse, rescheduling itself every 100 ms on the view's handler while
        // isPVPlay is true.
        override fun run() {
            if(isPVPlay) {
                if (!PVrevert) {
                    // Steps of 17 from 0 reach 153 after nine ticks, which passes the 150 check
                    // and flips to fading. Nine more ticks bring it back to 0, which flips back. A
                    // full pulse is therefore 18 ticks, about 1.8 s, peaking at 153 of 255.
                    PVOuterAlpha = PVOuterAlpha + 17
                } else {
                    PVOuterAlpha -= 17
                }
                if (PVOuterAlpha >= 150) {
                    PVrevert = true;
                }
                if (PVOuterAlpha <= 0) {
                    PVrevert = false;
                }
                // Pushes the new alpha into the outer-ring paint. onDraw picks it up on the
                // invalidate that follows.
                mPVPaintOuter.setAlpha(PVOuterAlpha)
                invalidate()
                // Scheduling the next tick from inside run() keeps the loop going without a timer.
                this@TopoMGACView.postDelayed(this, 100)
            } else {
                // When the flag is off, the chain ends here because nothing reposts.
                removeCallbacks(this)
            }
        }
    }


    /**
     * Each setXxx1 method stores the text and invalidates. Assigning the public var directly skips
     * the redraw request.
     */
    fun setPVTitle1(PVTitle1: String) {
        PVTitle = PVTitle1
        invalidate()
    }

    fun setPVValue1(PVValue1: String) {
        PVValue = PVValue1
        invalidate()
    }

    fun setSPITitle1(SPITitle1: String) {
        SPITitle = SPITitle1
        invalidate()
    }

    fun setSPIValue1(SPIValue1: String) {
        SPIValue = SPIValue1
        invalidate()
    }

    fun setPCSTitle1(PCSTitle1: String) {
        PCSTitle = PCSTitle1
        invalidate()
    }

    fun setPCSValue1(PCSValue1: String) {
        PCSValue = PCSValue1
        invalidate()
    }

    fun setBatteryTitle1(BatteryTitle1: String) {
        BatteryTitle = BatteryTitle1
        invalidate()
    }

    fun setBatteryValue1(BatteryValue1: String) {
        BatteryValue = BatteryValue1
        invalidate()
    }

    fun setBatterySocValue1(BatterySocValue1: String) {
        BatterySocValue = BatterySocValue1
        invalidate()
    }

    fun setCFTitle1(CFTitle1: String) {
        CFTitle = CFTitle1
        invalidate()
    }

    fun setCFValue1(CFValue1: String) {
        CFValue = CFValue1
        invalidate()
    }

    fun setFZTitle1(FZTitle1: String) {
        FZTitle = FZTitle1
        invalidate()
    }

    fun setFZValue1(FZValue1: String) {
        FZValue = FZValue1
        invalidate()
    }

    fun setDGTitle1(DGTitle1: String) {
        DGTitle = DGTitle1
        invalidate()
    }

    fun setDGValue1(DGValue1: String) {
        DGValue = DGValue1
        invalidate()
    }

    fun setDGType1(DGType1: String) {
        DGType = DGType1
        invalidate()
    }

    /**
     * 动态设计圆点透明度
     *
     * @param mEFirstImageLocation 起点位置
     * @param mEFirstRotateLocation 终点位置
     * @return 1~255
     */
    private fun dealDotAlpha(
        mEFirstImageLocation: FloatArray,
        mEFirstRotateLocation: FloatArray
    ): Int {
        val flatX = Math.abs(mEFirstImageLocation[0] - mEFirstRotateLocation[0])
        val flatY = Math.abs(mEFirstImageLocation[1] - mEFirstRotateLocation[1])
        val distanceTop = 338
        var distance = (flatX + flatY).toFloat() * ScreenUtils.getScreenWidth() / 720
        val alpha: Int
        alpha = if (distance < 98f) {
            distance += -88f
            (distance * 25.5).toInt()
        } else if (distance >= distanceTop) {
            distance = (360 - 12 - distance).toFloat()
            (distance * 25.5).toInt()
        } else {
            255
        }
        return if (alpha < 1) 1 else if (alpha > 255) 255 else alpha
    }


    /**
     * super.onMeasure runs first, but its result is overwritten by setMeasuredDimension below, so
     * only the sizes from measureWidth and measureHeight take effect.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 最小宽高
        val minimumWidth = suggestedMinimumWidth
        val minimumHeight = suggestedMinimumHeight
        // 自身宽高
        val measureWidth = measureWidth(minimumWidth, widthMeasureSpec)
        val measureHeight = measureHeight(minimumHeight, heightMeasureSpec)
        // 最后设置自身宽高
        setMeasuredDimension(measureWidth, measureHeight)
    }

    /**
     * 根据父容器给的测量提示，设置测量宽度
     */
    private fun measureWidth(defaultWidth: Int, measureSpec: Int): Int {
        // The default is suggestedMinimumWidth. It is the result only if the mode matches none of
        // the three branches below.
        var result = defaultWidth
        val specMode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            // UNSPECIFIED takes the larger of the minimum and the spec size.
            MeasureSpec.UNSPECIFIED -> result = Math.max(defaultWidth, size)
            // AT_MOST (for example wrap_content) ignores the parent's limit and returns the full
            // screen width, so the view may be measured wider than its parent allows.
            MeasureSpec.AT_MOST -> result = ScreenUtils.getScreenWidth()

            // 精确测量/父容器对自身确切测量要求
            MeasureSpec.EXACTLY -> result = size
        }
        return result
    }

    /**
     * 根据父容器给的测量提示，设置测量高度
     */
    private fun measureHeight(defaultHeight: Int, measureSpec: Int): Int {
        var result = defaultHeight
        val specMode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        when (specMode) {
            MeasureSpec.UNSPECIFIED -> result = Math.max(defaultHeight, size)
            // AT_MOST height is the dp_350 dimension in pixels, also regardless of the parent's
            // limit. The node and line positions are fixed, so this height is what keeps the
            // lowest node inside the view.
            MeasureSpec.AT_MOST -> result = getDp(R.dimen.dp_350).toInt()

            // 精确测量/父容器对自身确切测量要求
            MeasureSpec.EXACTLY -> result = size
        }
        return result
    }


    /**
     * Callback fired when a press starts inside the battery's hit box.
     */
    interface OnBatteryClickListener {
        fun onBatteryClick()
    }

    /**
     * At most one listener is held. Setting a new one replaces the old, and leaving it null makes
     * battery taps do nothing.
     */
    var mOnBatteryClickListener: OnBatteryClickListener? = null

    fun setOnBatteryClickListener(onBatteryClickListener: OnBatteryClickListener) {
        mOnBatteryClickListener = onBatteryClickListener
    }

    /**
     * Only ACTION_DOWN is checked, so the callback fires when the finger goes down, not on
     * release, with no movement or cancel handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // mBatteryRect is in view coordinates, matching event.x and event.y, so no translation
            // is needed.
            if (mBatteryRect.contains(event.x, event.y)) {
                mOnBatteryClickListener?.onBatteryClick()
            }
        }
        // Returning true for every event claims the whole gesture, so a parent or sibling never
        // receives touches that start on this view.
        return true
    }


    /**
     * Stops the PV pulse and cancels and drops all eight connector animators. A later startXxx
     * call still works, because its reset builds a new animator before the non-null assertions
     * run.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the queued runnable matters because it reposts itself every 100 ms while
        // isPVPlay is true. isPVPlay itself is not cleared here.
        removeCallbacks(mLTRunnable)

        // Cancelling before dropping the reference stops the infinite repeat. Otherwise the
        // animator would keep calling invalidate on a detached view.
        mPV2SPIAnimation?.cancel()
        mPV2SPIAnimation = null

        mSPI2CenterAAnimation?.cancel()
        mSPI2CenterAAnimation = null

        mPCS2BatteryAnimation?.cancel()
        mPCS2BatteryAnimation = null

        mPCS2CenterAAnimation?.cancel()
        mPCS2CenterAAnimation = null

        mCenterLineAnimation?.cancel()
        mCenterLineAnimation = null

        mFZ2CenterBAnimation?.cancel()
        mFZ2CenterBAnimation = null

        mCF2CenterBAnimation?.cancel()
        mCF2CenterBAnimation = null

        mCenterB2DGAnimation?.cancel()
        mCenterB2DGAnimation = null
    }


    /**
     * 获取dp
     *
     * @param dp 尺寸资源id
     */
    internal fun getDp(dp: Int) = context.resources.getDimension(dp)
}
