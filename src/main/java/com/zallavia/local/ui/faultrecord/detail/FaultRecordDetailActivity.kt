package com.zallavia.local.ui.faultrecord.detail

import com.hjq.demo.app.vm.vm.DataObserver

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ResourceUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.faultrecord.bean.FaultRecordItemBean
import com.zallavia.local.ui.faultrecord.detail.module.FaultRecordDetailVm
import com.zallavia.main.ui.station.chart.ChartMarkerView
import timber.log.Timber

class FaultRecordDetailActivity : LocalVmActivity<FaultRecordDetailVm>() {
    val chart: LineChart? by lazy { findViewById(R.id.chart) }
    val tvUnit: TextView? by lazy { findViewById(R.id.tvUnit) }

    private var item:FaultRecordItemBean? = null
    fun getItem(): FaultRecordItemBean? {
        return item
    }

    fun setItem(item: FaultRecordItemBean?) {
        this.item = item
    }

    override fun getLayoutId(): Int = R.layout.activity_local_fault_record_detail

    override fun initView() {
        tvUnit?.text = getString(R.string.图表_单位) + ":V"
        // Left margin equals the status bar height, only when the chart sits in a RelativeLayout.
        if(chart?.layoutParams is RelativeLayout.LayoutParams){
            val layoutParams:RelativeLayout.LayoutParams = chart?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.leftMargin = BarUtils.getStatusBarHeight()
        }
        initLineChart()
    }

    private fun initLineChart() {
        chart?.setScaleYEnabled(false)

        // 不显示描述
        chart?.description?.isEnabled=false

        // 可以拖拽
        chart?.setTouchEnabled(true)
        chart?.setDragEnabled(true)

        // 可以缩放
        chart?.setScaleEnabled(true)

        // 若禁用,高度和宽度将可以单独修改大小
        // 即x轴,y轴可以分别缩放
        chart?.setPinchZoom(false)

        // 线表数据的表格背景色
        chart?.setDrawGridBackground(false)

        // 点击数据点时显示的标记
        val mv = ChartMarkerView(context,"", R.drawable.circle_gradient_blue, "V")
        // Marker shifted right by a seventh of its width.
        mv.setOffset(MPPointF(mv.width.toFloat() / 7, 0f))
        mv.setChartView(chart) // For bounds control
        mv.setCustom(true)
        mv.setShowX(true)
        chart?.marker = mv

        // X轴样式
        val xAxis: XAxis? = chart?.xAxis

        // x 轴位置
        xAxis?.position = XAxis.XAxisPosition.BOTTOM

        // X轴最小值
        xAxis?.axisMinimum = 0f

        // 不画竖直方向分割线
        xAxis?.setDrawGridLines(false)

        // 不显示X轴刻度
        xAxis?.setDrawLabels(false)

        // 不绘制X轴线
        xAxis?.setDrawAxisLine(false)

        // 左侧Y轴样式
        val horizontalAxis: YAxis? = chart?.axisLeft

        // 不画水平方向分割线
        horizontalAxis?.setDrawGridLines(false)

        // 不绘制零线
        horizontalAxis?.setDrawZeroLine(false)

        // 显示6个刻度标签
        horizontalAxis?.setLabelCount(6,false)

        //Y轴刻度字体颜色
        horizontalAxis?.textColor = ContextCompat.getColor(this, R.color.kh_primary_color_blue_1478b0)

        // Y轴位置
        horizontalAxis?.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART

        //Y轴颜色
        horizontalAxis?.axisLineColor = ContextCompat.getColor(this, R.color.kh_primary_color_blue_1478b0)

        // 表格右侧Y轴样式
        val horizontalAxisRight: YAxis? = chart?.axisRight
        // 不画水平方向分割线
        horizontalAxisRight?.setDrawGridLines(false)
        // 不绘制零线
        horizontalAxisRight?.setDrawZeroLine(false)
        // 不显示Y轴刻度
        horizontalAxisRight?.setDrawLabels(false)
        // 不绘制Y轴线
        horizontalAxisRight?.setDrawAxisLine(false)

        // 线表标签
        val legend: Legend? = chart?.legend

        // 线表标签的垂直位置
        legend?.verticalAlignment= Legend.LegendVerticalAlignment.BOTTOM

        // 线表标签的水平位置
        legend?.horizontalAlignment= Legend.LegendHorizontalAlignment.LEFT

        // 线表标签排成垂直模式还是水平模式
        legend?.orientation= Legend.LegendOrientation.HORIZONTAL

        // 线表标签是否画在外面
        legend?.setDrawInside(false)
        legend?.form = Legend.LegendForm.NONE

        // 为线表标签设置大小,单位dp
        legend?.setFormSize(9f)

        // 字体尺寸
        legend?.textSize = 11f
        legend?.xEntrySpace = 4f

        // 没有数据时显示的对应类型文字
        chart?.setNoDataText("")
        // X轴最小可见范围
        chart?.setVisibleXRangeMinimum(10F)
    }

    override fun onResume() {
        super.onResume()
        checkChart()
    }

    private fun checkChart(){
        val bufferCount = mCurrentVM.totalWaveData.size
        val chartDataCount = chart?.data?.entryCount ?: 0
        Timber.tag("FaultRecord").d("checkChart,缓存总个数：${bufferCount};图表绘制个数：${chartDataCount}")
        // Redraws from the full buffer only when it holds more points than the chart, so a return
        // to the screen restores data received while it was hidden without duplicating it.
        if(bufferCount > 0 && bufferCount > chartDataCount){
            // clearData rebuilds LineData so the whole buffer is plotted from x 0 instead of
            // appended after existing entries.
            setData(mCurrentVM.totalWaveData,true)
        }
    }

    private fun setData(listData:MutableList<Int>,clearData:Boolean = false) {
        var data: LineData? = chart!!.data

        // A fresh LineData is created on first use or when a full redraw is asked for; otherwise
        // new points extend the current set at index 0.
        if (data == null || clearData) {
            data = LineData()
            data.setValueTextSize(9f)
            // 不绘制数值
            data.setDrawValues(false)
            chart!!.setData(data)
        }
        // 通过索引 0 获取数据-全部数据点
        var set: LineDataSet? = data.getDataSetByIndex(0) as? LineDataSet

        if (set == null) {
            set = LineDataSet(null, null)
            // 三次曲线
            set.cubicIntensity = 0.2f
            // 是否填充曲线
            set.setDrawFilled(false)
            // 不绘制坐标点-小圆圈
            set.setDrawCircles(false)
            // 线粗细
            set.lineWidth = 1.8f
            // 半径
            set.circleRadius = 4f
            // 实心点颜色
            set.setCircleColor( ContextCompat.getColor(this,R.color.chart_color_blue_5687f5))
            // 高亮线的颜色
            set.setHighLightColor(Color.rgb(244, 117, 117))
            // 线表线的颜色
            set.color = ContextCompat.getColor(this,R.color.chart_color_blue_5687f5)

            //设置渐变色
            set.fillDrawable = ResourceUtils.getDrawable(R.drawable.fade_blue)
            //填充透明度
            set.fillAlpha = 100
            //不绘制水平高亮线
            set.setDrawHorizontalHighlightIndicator(false)
            //填充到左侧Y轴最小值
            set.fillFormatter =
                IFillFormatter {
                        // Fill reaches down to the current left-axis minimum rather than zero, so
                        // negative voltages still fill correctly.
                        _,_ -> chart!!.axisLeft.axisMinimum
                }
            //不绘制数值
            set.setDrawValues(false)
            // 折线模式
            set.mode = LineDataSet.Mode.LINEAR
            data.addDataSet(set)
        }

        // 开始添加数据
        val channelData =  (mCurrentVM.counts.value)
        val samplingCount = channelData?.samplingCount?:0
        val entryCount = set.entryCount
        val size = listData.size
        for (i in 0 until size) {
            val v = listData[i].toFloat()
            // Entries past samplingCount are dropped, and nothing is added while samplingCount is
            // 0, so the chart never exceeds the expected total even if extra packets arrive.
            if(samplingCount > 0 && entryCount + i < samplingCount){
                // X continues from the existing entry count, so successive packets append; with
                // 120 entries already, a 50-value packet lands at x 120 to 169.
                data.addEntry(Entry(entryCount + i.toFloat(), v), 0)
            }

        }
        data.notifyDataChanged()
        chart!!.notifyDataSetChanged()

        // Keeps the newest point in view as packets stream in.
        chart!!.moveViewToX(data.entryCount.toFloat())
    }

    override fun initData() {
        // Without a FaultRecordItemBean under "data" the screen cannot request anything, so it
        // closes at once.
        intent.hasExtra("data").let {exist->
            if(exist){
                val bean = intent.getSerializableExtra("data")
                if(bean !=null){
                    item = bean as? FaultRecordItemBean
                }
            }
        }
        if(item == null){
            finish()
            return
        }

        setLeftTitle("${item?.time}")

        mCurrentVM.mAction.observe(this, DataObserver { action ->
            when(action.action){
                "showWaitingDialog" -> {//等待弹窗
                    showDialog(action.message as? String)
                }
                "dismissWaitingDialog" -> hideDialog()//等待弹窗结束
            }
        })

        mCurrentVM.countProgress.observe(this, DataObserver {progress ->
            getDialog()?.let { dialog->
                dialog.contentView?.findViewById<TextView>(R.id.tv_wait_message)?.text = "${getString(R.string.公共_数据获取中)} ${progress} %"
            }

        })

        mCurrentVM.counts.observe(this, DataObserver { count ->
            if(count == null){
                toast(R.string.通信异常)
                return@DataObserver
            }
            setTitle(count.faultAddressTitle)
            // Falls back to channel 1 when no count data is present.
            val channel = (mCurrentVM.counts.value)?.channel?:1
            // A zero channel count means the count request failed; only then is the error tip
            // shown and the channel menu withheld.
            if(count.channelCount > 0){
                setRightTitle("${getString(R.string.故障录波_通道)} ${channel}/${count.channelCount}")
                setRightIcon(R.drawable.icon_more_black)
            }else{
                if(!TextUtils.isEmpty(count.errorTip)){
                    toast(count.errorTip)
                }
            }
        })
        mCurrentVM.waveData.observe(this, DataObserver { waveData ->
            if(waveData.packageData.isEmpty()){
                return@DataObserver
            }
            val channelData = (mCurrentVM.counts.value)
            var samplingCount = channelData?.samplingCount?:1
            // Guards the division below against a zero sample count.
            if(samplingCount == 0){
                samplingCount = 1
            }
            // 每包50个数据
            var percent = ((waveData.package_number * 50) * 100/samplingCount)
            // For packet number 0 the formula yields 0, so the received size is used instead: 30
            // values of 1000 gives 3%.
            if(percent == 0 && waveData.packageData.size > 0){
                percent = waveData.packageData.size * 100/samplingCount
            }
            // Packet-based estimates can overshoot on the last packet, so the value is capped.
            if(percent>100){
                percent = 100
            }

            setLeftTitle("${item?.time} ${percent}%")
            setData(waveData.packageData)
        })

        // Observers are registered before the requests start so no early result is missed.
        mCurrentVM.initData()
        mCurrentVM.requestCountData(item!!)
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        super.dealLocalInfo(event)

        // Events are forwarded only once the chart view exists, since incoming wave data is drawn
        // into it.
        if(chart == null){
            return
        }
        mCurrentVM.dealLocalInfo(event)
    }

    /**
     * The view model is told to exit on both back and title-left paths so reception stops either
     * way.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        mCurrentVM.exit()
    }

    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        mCurrentVM.exit()
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        showChannelCountDialog()
    }

    private fun showChannelCountDialog(){
        // Menu entries are numbered from 1; the selected position is shifted by one for the
        // channel number.
        val count = (mCurrentVM.counts.value)?.channelCount?:1
        val countArray = mutableListOf<String>()
        for(i : Int in 1..count){
            countArray.add("${getString(R.string.故障录波_通道)} ${i}")
        }
        MenuDialog.Builder(this)
            .setGravity(Gravity.CENTER)
            .setList(countArray)
            .setListener(object: MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    setRightTitle("${getString(R.string.故障录波_通道)} ${position + 1}/${count}")
                    setLeftTitle("${item?.time} 0%")
                    // Clears the old channel's curve and highlight so the new channel starts
                    // plotting from x 0.
                    chart?.let { chartView ->
                        chartView.highlightValues(null)      //清除高亮
                        if (!chartView.isEmpty)
                            chartView.clearValues()
                    }

                    mCurrentVM.changeChannel( position + 1)
                }

                override fun onCancel(dialog: BaseDialog?) {

                }
            })
            .show()
    }
}
