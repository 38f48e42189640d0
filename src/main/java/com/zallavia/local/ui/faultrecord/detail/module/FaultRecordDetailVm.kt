/*
 * Drives the fault record detail screen by posting commands to a service over EventBus, tagged
 * with ModelUtil.getModel(), and handling the replies in dealLocalInfo. requestCountData shows a
 * waiting dialog and asks for the channel count. The reply closes the dialog, publishes the
 * ChannelBean and, when channels exist, requests wave data for channel 1. Wave chunks for the
 * displayed channel are collected in totalWaveData and published one by one, and changeChannel
 * restarts that with the stored bean. initData and exit set and clear a shared FaultRecordUtil
 * flag.
 */
package com.zallavia.local.ui.faultrecord.detail.module

import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.toast.ToastUtils
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.faultrecord.bean.FaultRecordItemBean
import com.zallavia.local.ui.faultrecord.bean.FaultWaveBean
import com.zallavia.local.ui.faultrecord.detail.bean.ChannelBean
import com.zallavia.local.ui.faultrecord.util.FaultRecordUtil
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.util.ModelUtil
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class FaultRecordDetailVm : BaseVM() {
    /**
     * Compared against each incoming FaultWaveBean.channel to drop chunks from other channels; set
     * to 1 on a count reply and by changeChannel.
     */
    public var channelIndex = 0  //界面当前显示的通道
    val mAction: BaseLiveData<SelectModeAction> = BaseLiveData()
    val counts = BaseLiveData<ChannelBean>()  //数据存在个数（哪个通道）
    val countProgress = BaseLiveData<Int>()  //统计总进度（通道数量）
    val listDatas = BaseLiveData<List<FaultRecordItemBean>>()
    val waveData = BaseLiveData<FaultWaveBean>()  //单个波形数据
    /**
     * Gathers packageData from progress events for the displayed channel. It is cleared before
     * every new channel request so chunks from two channels never mix.
     */
    val totalWaveData = mutableListOf<Int>() //所有波形数据
    var pageSize = 50

    private fun dismissDialog() {
        mAction.value = SelectModeAction("dismissWaitingDialog")
    }

    private fun showDialog(text: String) {
        mAction.value = SelectModeAction("showWaitingDialog", text)
    }

    fun initData() {
        // Sets the shared flag, which exit clears, then posts a stop_queue command for the current
        // model.
        FaultRecordUtil.startTimeDetailData = true
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(),
                arrayOf(ServiceEventBean("stop_queue"))
            )
        )
    }

    fun requestCountData(item: FaultRecordItemBean) {
        showDialog(StringUtils.getString(R.string.公共_数据获取中))
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(),
                arrayOf(ServiceEventBean("fault_record_channel_count", null, item))
            )
        )
    }

    fun dealLocalInfo(event: LocalEventBean) {
        // Each key event in the batch is handled by its type, and unknown types are ignored.
        event.keyEvent?.forEach {
            when (it.type) {
                "fault_record_channel_count" -> {
                    dismissDialog()
                    val bean = it.data as? ChannelBean
                    Timber.tag("FaultRecord").d("通道个数：${bean?.channelCount};${bean?.errorTip};采样数量:${bean?.samplingCount}")
                    // Published even when the bean is null or has no channels, so observers still
                    // see errorTip.
                    counts.value = bean
                    bean?.apply {
                        if (channelCount > 0) {
                            totalWaveData.clear()
                            // Mutates the same object held by counts, which changeChannel later
                            // reuses for other channels.
                            bean.channel = 1 //默认查第一通道
                            channelIndex = 1
                            requestRecordData(this)
                        }
                    }
                }

                "fault_record_channel_count_progress" -> {
                    val progress = it.data as? Int
                    if (progress != null) {
                        countProgress.value = progress  //统计总进度（通道数量）
                    }
                }

                "fault_record_channel_wave_progress" -> {  //获取波形数组进度
                    val bean = it.data as? FaultWaveBean
                    if (bean != null) {
                        if (!TextUtils.isEmpty(bean.errorTip)) {
                            ToastUtils.show(bean.errorTip)
                        }
                        //只有当前查的通道才有数据
                        if (channelIndex != bean.channel) {
                            // Because forEach is inline, this returns from dealLocalInfo itself,
                            // so later key events in the same batch are skipped.
                            return
                        }
                        // Appended before waveData is published, so observers reading
                        // totalWaveData already see this chunk.
                        totalWaveData.addAll(bean.packageData)
                        waveData.value = bean
                    }
                }

                "fault_record_channel_wave_data" -> {  //获取波形数组
                    // This reply only surfaces its error tip, while the samples arrive through the
                    // progress type.
                    val bean = it.data as? FaultWaveBean
                    if (bean != null) {
                        if (!TextUtils.isEmpty(bean.errorTip)) {
                            ToastUtils.show(bean.errorTip)
                        }
                    }
                }

                "fault_record_list" -> {
                    val list = it.data as? MutableList<FaultRecordItemBean>
                    listDatas.value = list
                }

                else -> {}
            }
        }
    }

    fun changeChannel(channelIndex: Int) {
        // If no count reply has been stored, only the buffer and index change and nothing is
        // requested. Resetting currentSampling to 1 restarts getProgress for the new channel.
        totalWaveData.clear()
        this.channelIndex = channelIndex
        counts.value?.let {
            it.channel = channelIndex
            it.currentSampling = 1 //当前采样序号
            requestRecordData(it)
        }
    }

    private fun requestRecordData (channel: ChannelBean) {
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(),
                arrayOf(ServiceEventBean("fault_record_channel_wave_data", null, channel))
            )
        )
    }
    //<editor-fold desc="退出">
    fun exit() {
        // Clears the flag set in initData.
        FaultRecordUtil.startTimeDetailData = false
    }
    //</editor-fold>
}
