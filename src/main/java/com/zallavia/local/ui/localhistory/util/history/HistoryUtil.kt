/*
 * Reads history records from the connected device through pass-through HTTP requests and reports
 * every outcome as an EventBus event. requestHistoryCount reads the record count and parses it
 * with HistoryCountType. requestHistory first writes a query configuration (type, index, page
 * size). Once the reply parses to a String, it waits three seconds on the UI thread, then
 * requestHistoryData reads the page and parses it with HistoryDataType. A failed data read
 * restarts from requestHistory, so each retry rewrites the configuration, and errorCount carries
 * across the whole chain. When the manufacturer-role protocol points exist, that role uses them
 * instead of the default ones.
 */
package com.zallavia.local.ui.localhistory.util.history

import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.localhistory.bean.RecordIndexBean
import com.zallavia.local.ui.localhistory.util.history.bean.RecordInfoBean
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.bean.AnalysisAddress
import com.zallavia.local.util.analysis.bean.HistoryCountType
import com.zallavia.local.util.analysis.bean.HistoryDataType
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.BlockPointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.role.RoleUtil
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

object HistoryUtil {
    /**
     * Every result path ends here. Each call posts an outer LocalEventBean tagged with
     * ModelUtil.model, wrapping one inner bean keyed "history_record_count" or "history_record"
     * that carries the value, so subscribers tell the two results apart by key.
     */
    public val listener: HistoryListener = object : HistoryListener {
        override fun recordCount(count: Int) {
            val arrayBean = LocalEventBean(
                "history_record_count",
                null,
                count
            )
            EventBus.getDefault().post(
                LocalEventBean(
                    ModelUtil.model,
                    arrayOf(arrayBean),
                    null
                )
            )
        }

        override fun recordData(records: RecordInfoBean?) {
            val arrayBean = LocalEventBean(
                "history_record",
                null,
                records
            )
            EventBus.getDefault().post(
                LocalEventBean(
                    ModelUtil.model,
                    arrayOf(arrayBean),
                    null
                )
            )
        }
    }

    /**
     * A null point reports 0 without sending a request. errorCount starts at 0, and a retry
     * happens while it is at most 3. So the values 0 to 3 each retry and the call at 4 gives up,
     * which makes five requests at most before 0 is reported.
     */
    public fun requestHistoryCount(blockPointBean: BlockPointBean?, errorCount: Int = 0) {
        if (blockPointBean == null) {
            listener.recordCount(0)
            return;
        }
        //读取历史记录条数
        val cmd = Instruct.newReadCmd(
            DeviceUtil.address,
            blockPointBean.funcode, blockPointBean.addr, blockPointBean.regCount
        )
        HttpThroughUtil.requestData(cmd, callback = object : SimpleCallback<String> {
            override fun onSuccess(t: String) {
                HistoryCountType(cmd, t, object : AnalysisListener {
                    override fun getResult(result: AnalysisResultBean?) {
                        // Any non-Int result, including a null one, is retried within the same
                        // budget. After the budget runs out, failTip is shown only if it is
                        // non-empty, and the count is still reported as 0.
                        if (result?.data is Int) {
                            listener.recordCount(result.data as Int)
                        } else if (errorCount <= 3) {
                            requestHistoryCount(blockPointBean, errorCount + 1)
                        } else {
                            if (!TextUtils.isEmpty(result?.failTip)) {
                                ToastUtils.showShort(result?.failTip)
                            }
                            listener.recordCount(0)
                        }
                    }
                }).startAnalysis()
            }

            // A transport failure uses the same retry budget as a parse failure but shows no
            // toast.
            override fun onFail(error: String, e: Exception) {
                if (errorCount <= 3) {
                    requestHistoryCount(blockPointBean, errorCount + 1)
                } else {
                    listener.recordCount(0)
                }
            }

            override fun onStart() {
            }

            override fun onfinish() {
            }
        })
    }


    /**
     * errorCount is only passed through to requestHistoryData, so data-read retries that come back
     * here keep counting toward the same limit.
     */
    public fun requestHistory(recordCountBean: RecordIndexBean?, errorCount: Int = 0) {
        //根据记录数配置查询记录
        var info = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_HISTORY_CONFIRG)
        // The manufacturer point replaces the default only when it is non-null; otherwise the
        // default point is kept.
        if (RoleUtil.isManufacturer()) {
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_HISTORY_CONFIRG_MANUFACTURER_ROLE)?.let {
                info = it
            }
        }
        if (info == null || recordCountBean == null) {
            listener.recordData(null)
            return
        }
        val cmd = Instruct(DeviceUtil.address, info!!.funcode, info!!.addr, info!!.regCount)
        // The configuration command encodes the bean's type, index and pageCount against the
        // configuration point's function code, address and register count.
        val result = cmd.toRecordConfigCmdHexString(
            recordCountBean.type,
            recordCountBean.index,
            recordCountBean.pageCount
        )
        HttpThroughUtil.requestData(result, callback = object : SimpleCallback<String> {
            override fun onSuccess(t: String) {
                AnalysisAddress(null, t, object : AnalysisListener {
                    override fun getResult(result: AnalysisResultBean?) {
                        val data = result?.data
                        // Only a String reply, logged as the address, counts as an accepted
                        // configuration. The read is delayed 3000 ms on the UI thread, and
                        // errorCount is passed unchanged.
                        if (data is String) {
                            Timber.tag("History_Data").d(";地址:${data}")
                            //延时后再读取记录数据
                            ThreadUtils.runOnUiThreadDelayed({
                                requestHistoryData(recordCountBean, errorCount)
                            }, 3000L)
                        } else {
                            listener.recordData(null)
                        }
                    }
                }).startAnalysis()
            }

            // A failed configuration write is not retried here; it logs the command hex and
            // reports null at once.
            override fun onFail(error: String, e: Exception) {
                Timber.tag("History_Data").d("设置读取记录;错误:${result}")
                listener.recordData(null)
            }

            override fun onStart() {
            }

            override fun onfinish() {
            }
        })
    }

    internal fun requestHistoryData(recordCountBean: RecordIndexBean, errorCount: Int = 0) {
        //历史记录数据地址
        var info = ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_HISTORY_DATA)
        if (RoleUtil.isManufacturer()) {
            ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_HISTORY_DATA_MANUFACTURER_ROLE)?.let {
                info = it
            }
        }
        if (info == null) {
            listener.recordData(null)
            return
        }
        //读取长度按每页记录数计算
        val result = Instruct.newReadCmd(DeviceUtil.address, info!!.funcode, info!!.addr, recordCountBean.pageCount * 6 + 3)
        Timber.tag("History_Data").d(";读取:请求：${result}")
        HttpThroughUtil.requestData(result, callback = object : SimpleCallback<String> {
            override fun onSuccess(t: String) {
                Timber.tag("History_Data").d(";读取:收到：${t}")
                HistoryDataType(recordCountBean, result, t, object : AnalysisListener {
                    override fun getResult(result: AnalysisResultBean?) {
                        var ui: RecordInfoBean? = null
                        if (result?.data is RecordInfoBean) {
                            ui = result?.data as RecordInfoBean?
                        }
                        Timber.tag("History_Data").d("记录数据:${result?.data}")
                        // A parsed page whose type differs from the requested type is treated like
                        // a failed parse. It is retried through requestHistory while errorCount is
                        // at most 4; after that, ui is delivered as it is, which can be null or of
                        // a different type.
                        if (ui == null || ui?.type != recordCountBean.type) {
                            if (errorCount <= 4) {
                                Timber.tag("History_Data").d("记录数据错误:准备重试" + errorCount)
                                requestHistory(recordCountBean, errorCount + 1)
                            } else {
                                listener.recordData(ui)
                            }
                        } else {
                            listener.recordData(ui)
                        }
                    }
                }
                ).startAnalysis()
            }

            // Transport failures allow retries only while errorCount is at most 3, and then they
            // report null rather than a partial page.
            override fun onFail(error: String, e: Exception) {
                if (errorCount <= 3) {
                    Timber.tag("History_Data").d("记录数据错误:准备重试" + errorCount)
                    requestHistory(recordCountBean, errorCount + 1)
                } else {
                    listener.recordData(null)
                }
            }

            override fun onStart() {
            }

            override fun onfinish() {
            }
        })
    }
}
