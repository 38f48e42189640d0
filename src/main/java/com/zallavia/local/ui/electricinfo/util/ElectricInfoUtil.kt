/*
 * Sets a year or month on the device and then reads back that period's electricity history.
 * requestMonthInfo and requestYearInfo write the chosen year, month and optional electricity-type
 * index to the set register block that ProtocolUtil returns. After a successful write, the
 * matching query method runs 3000 ms later on the UI thread. It reads the query block and hands
 * the raw reply to a month or year analysis class. Each outcome, whether data or null, goes
 * through the shared listener, which posts it on the default EventBus. No other state is kept
 * between calls.
 */
package com.zallavia.local.ui.electricinfo.util

import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.electricinfo.bean.DateBean
import com.zallavia.local.ui.electricinfo.bean.ElectricInfoBean
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.bean.AnalysisElectricMonthType
import com.zallavia.local.util.analysis.bean.AnalysisElectricYearType
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

object ElectricInfoUtil {

    //月设置
    fun requestMonthInfo(dateBean: DateBean?) {

        // A null date is reported to subscribers as empty data and no request is sent.
        if (dateBean ==null){
            //回传空数据
            listener?.electricData(null)
            return
        }

        //获取当前协议
        val blockPointBean = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ELECTRIC_INFO_MONTH_SET)

        //未获取到协议
        if (blockPointBean ==null){
            //空数据
            listener.electricData(null)
            return
        }

        // year and month must be non-null numeric strings: !! throws on null and toInt throws
        // NumberFormatException on non-numeric text. The default payload is the two values in the
        // order [year, month].
        val date = intArrayOf(dateBean.year!!.toInt(),dateBean.month!!.toInt())
        var cmd = date
        //若传值选择索引
        if (!TextUtils.isEmpty(dateBean.currentElectricityIndex)){
            // A non-empty index makes the payload three values in the order [index, year, month].
            // The index is parsed the same way as the year and month.
            val electricDate = intArrayOf(dateBean.currentElectricityIndex!!.toInt(),dateBean.year!!.toInt(),dateBean.month!!.toInt())
            cmd = electricDate
        }

        //计算写的点位和长度
        val addr = blockPointBean.addr
        // This is the inclusive last register of the block, not a count. For example, addr 100
        // with regCount 3 gives 102, covering registers 100 to 102.
        val regCount = (addr + blockPointBean.regCount) - 1

        //获取写月的指令
        val sendData = Instruct.newWriteCmd(DeviceUtil.address, addr, regCount, cmd)

        // Logs the electricity type, year-month and the built write command under the
        // Electric_Data tag.
        Timber.tag("Electric_Data").d(":电量类型:${dateBean.currentElectricityIndex}:${dateBean.year}-${dateBean.month}写月;数据:${sendData}")

        //请求数据
        HttpThroughUtil.requestData(sendData, callback = object : SimpleCallback<String> {
            override fun onStart() {}

            // The write reply is only logged and never inspected, so any successful transport
            // response leads to the read-back.
            override fun onSuccess(data: String?) {
                Timber.tag("Electric_Data").d(":电量类型:${dateBean.currentElectricityIndex}:${dateBean.year}-${dateBean.month}写月;收到数据:${data}")

                //延迟3s 请参更新数据
                ThreadUtils.runOnUiThreadDelayed({
                    // The read-back is posted to the main thread 3000 ms after the write succeeds.
                    // requestQueryMonthInfo is then the only thing that reports data for this
                    // request.
                    requestQueryMonthInfo()
                },3000)

            }

            override fun onfinish() {}

            // On transport failure no query is scheduled, and subscribers receive null.
            override fun onFail(message: String?, e: Exception?) {
                Timber.tag("Electric_Data").d("写月;地址:异常：${message}")
                //空数据
                listener.electricData(null)
            }
        })

    }

    /**
     * 按月查询数据
     */
    internal fun requestQueryMonthInfo(){

        //获取当前协议
        val blockPointBean = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ELECTRIC_INFO_MONTH_QUERY)

        //未获取到协议
        if (blockPointBean ==null){
            //空数据
            listener.electricData(null)
            return
        }

        //计算读的点位和长度
        val addr = blockPointBean.addr
        // The read asks for exactly regCount registers starting at addr, using the block's own
        // function code. The write path instead derives an end address.
        val count = blockPointBean.regCount

        //获取读指令
        val sendData = Instruct.newReadCmd(DeviceUtil.address,blockPointBean.funcode, addr,count)

        // Logs the outgoing read command before it is sent.
        Timber.tag("Electric_Data").d("请求月;请求数据:${sendData}")

        //请求数据
        HttpThroughUtil.requestData(sendData, callback = object : SimpleCallback<String> {
            override fun onStart() {}
            override fun onSuccess(data: String?) {

                Timber.tag("Electric_Data").d("请求月;收到数据:${data}")

                //解析电量信息
                AnalysisElectricMonthType(blockPointBean, sendData, data, listener = object : AnalysisListener{
                    override fun getResult(resultBean: AnalysisResultBean?) {
                        // Only an ElectricInfoBean result is forwarded. Any other data, or a null
                        // resultBean, falls through to the else branch.
                        if (resultBean?.data is ElectricInfoBean){
                            Timber.tag("Electric_Data").d("写月;数据：${(resultBean.data as ElectricInfoBean).year}:${(resultBean.data as ElectricInfoBean).month}:电量类型:${(resultBean.data as ElectricInfoBean).currentElectricityIndex}:${(resultBean.data as ElectricInfoBean).values}:")
                            listener.electricData(resultBean.data as? ElectricInfoBean)
                        }else{
                            Timber.tag("Electric_Data").d("写月;地址:异常：${resultBean?.failTip}")
                            // A toast is shown only when failTip has text. Subscribers still
                            // receive null either way.
                            if (!TextUtils.isEmpty(resultBean?.failTip)){
                                ToastUtils.showShort(resultBean?.failTip)
                            }
                            //空数据
                            listener.electricData(null)
                        }
                    }

                }).startAnalysis()

            }

            override fun onfinish() {}

            override fun onFail(message: String?, e: Exception?) {
                // A read that fails in transport never reaches the analysis step and ends with
                // null.
                Timber.tag("Electric_Data").d("写月;地址:异常：${message}")
                //空数据
                listener.electricData(null)
            }
        })
    }

    //年设置
    fun requestYearInfo(dateBean: DateBean?) {

        // A null date is reported as empty data, the same as in requestMonthInfo.
        if (dateBean ==null){
            //回传空数据
            listener?.electricData(null)
            return
        }

        //获取当前协议
        val blockPointBean = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ELECTRIC_INFO_YEAR_SET)

        //未获取到协议
        if (blockPointBean ==null){
            //空数据
            listener.electricData(null)
            return
        }

        //获取写的指令
        val sendData: String
        // The year path never writes the month, which appears only in the log. With an index, the
        // payload [index, year] is written over addr to the inclusive end register.
        if (!TextUtils.isEmpty(dateBean.currentElectricityIndex)){
            //若传值选择索引
            val electricDate = intArrayOf(dateBean.currentElectricityIndex!!.toInt(),dateBean.year!!.toInt())
            val cmd = electricDate

            //计算写的点位和长度
            val addr = blockPointBean.addr
            // Inclusive end register, derived as in requestMonthInfo: addr + regCount - 1.
            val regCount = (addr + blockPointBean.regCount) - 1

            //获取写年的指令
            sendData = Instruct.newWriteCmd(DeviceUtil.address, addr, regCount, cmd)

        }else{
            // Without an index, only the year is written, through the overload that takes a single
            // value at addr instead of a register range.
            val addr = blockPointBean.addr
            //不传索引
            sendData = Instruct.newWriteCmd(DeviceUtil.address, addr, dateBean.year!!.toInt())
        }

        Timber.tag("Electric_Data").d(":电量类型:${dateBean.currentElectricityIndex}:${dateBean.year}-${dateBean.month}写年;数据:${sendData}")

        //请求数据
        HttpThroughUtil.requestData(sendData, callback = object : SimpleCallback<String> {
            override fun onStart() {}

            // Unlike the month path, the write reply is not logged here. Any success schedules
            // requestQueryYearInfo after 3000 ms.
            override fun onSuccess(data: String?) {
                //延迟3s 请参更新数据
                ThreadUtils.runOnUiThreadDelayed({
                    requestQueryYearInfo()
                },3000)
            }

            override fun onfinish() {}

            override fun onFail(message: String?, e: Exception?) {
                Timber.tag("Electric_Data").d("写年;地址:异常：${message}")
                //空数据
                listener.electricData(null)
            }
        })

    }

    /**
     * 按年查询数据
     */
    private fun requestQueryYearInfo(){

        //获取当前协议
        val blockPointBean = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ELECTRIC_INFO_YEAR_QUERY)

        //未获取到协议
        if (blockPointBean ==null){
            //空数据
            listener.electricData(null)
            return
        }

        //计算读的点位和长度
        val addr = blockPointBean.addr
        // Reads regCount registers from addr with the block's function code, then
        // AnalysisElectricYearType parses the reply.
        val count = blockPointBean.regCount

        //获取读指令
        val sendData = Instruct.newReadCmd(DeviceUtil.address,blockPointBean.funcode, addr,count)

        //请求数据
        HttpThroughUtil.requestData(sendData, callback = object : SimpleCallback<String> {
            override fun onStart() {}
            override fun onSuccess(data: String?) {
                //解析电量信息
                Timber.tag("Electric_Data").d("收到年;数据：${data}")
                AnalysisElectricYearType(blockPointBean, sendData, data, listener = object : AnalysisListener{
                    override fun getResult(resultBean: AnalysisResultBean?) {
                        if (resultBean?.data is ElectricInfoBean){
                            Timber.tag("Electric_Data").d("写年;数据：${(resultBean.data as ElectricInfoBean).year}:${(resultBean.data as ElectricInfoBean).month}:电量类型:${(resultBean.data as ElectricInfoBean).currentElectricityIndex}:${(resultBean.data as ElectricInfoBean).values}:")
                            // The is-check above guarantees this cast succeeds.
                            listener.electricData(resultBean.data as ElectricInfoBean)
                        }else{
                            Timber.tag("Electric_Data").d("写年;数据：:异常：${resultBean?.failTip}")
                            // The failure tip is toasted only when it is non-empty, and null is
                            // sent afterwards.
                            if (!TextUtils.isEmpty(resultBean?.failTip)){
                                ToastUtils.showShort(resultBean?.failTip)
                            }
                            //空数据
                            listener.electricData(null)
                        }
                    }

                }).startAnalysis()
            }

            override fun onfinish() {}

            override fun onFail(message: String?, e: Exception?) {
                Timber.tag("Electric_Data").d("写月;地址:异常：${message}")
                //空数据
                listener.electricData(null)
            }
        })
    }

    /**
     * 内部监听
     */
    val listener: ElectricInfoListener = object : ElectricInfoListener{
        // Every success and failure branch in this object ends here. A null electrics value is
        // posted the same way as data and acts as the empty-data signal.
        override fun electricData(electrics: ElectricInfoBean?) {
            //包成事件
            val eventBean = LocalEventBean("electric_info", null,electrics)
            // The outer event is keyed by ModelUtil.model and holds a one-element array with the
            // inner event. Subscribers therefore unwrap two levels to reach the ElectricInfoBean.
            val deviceEventBean = LocalEventBean(ModelUtil.model, arrayOf(eventBean), null)

            //发送公有数据
            EventBus.getDefault().post(deviceEventBean)
        }
    }

}
