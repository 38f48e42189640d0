/*
 * A dialog that lets the user filter stations by type, status and volume, reporting every change
 * as it happens. The Builder sets the layout in init; create() then runs initView, which tags and
 * groups the chips and wires the click handlers, and initObserver, which asks the StationVm for
 * station types and fills the dropdown when the VM reports success. Each click updates one of
 * three string fields, where empty means no filter, and passes all three to OnListener.onSelected.
 * Confirm only dismisses the dialog. setVm and setListener must be called before create() for
 * types to load and for selections to be reported.
 */
package com.zallavia.main.ui.station

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.widget.view.SmartTextView
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.DeviceTypeListAdapter
import com.zallavia.main.ui.device.bean.BaseDeviceType
import com.zallavia.main.util.ClickUtil

class StationFilterDialog {


    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) :
        BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener, Runnable {
        private var autoDismiss = true
        private var listener: OnListener? = null
        /**
         * Read only inside initObserver during create(), so a VM set after create() never loads
         * the type list.
         */
        private var mVm: StationVm? = null

        //VM
        fun setVm(vm: StationVm): Builder {
            mVm = vm
            return this
        }

        /**
         * Tapping this text shows or hides rvStation, and it shows the name of the type chosen
         * from that list.
         */
        private val etStation: AppCompatTextView by lazy { findViewById(R.id.et_station_filter_model) }
        private val rvStation: RecyclerView by lazy { findViewById(R.id.rv_station_filter_list) }


        //状态
        private val tvNormal: AppCompatTextView by lazy { findViewById(R.id.tv_station_filter_statue_normal) }
        private val tvAbnormal: AppCompatTextView by lazy { findViewById(R.id.tv_station_filter_statue_abnormal) }
        private val tvOffline: AppCompatTextView by lazy { findViewById(R.id.tv_station_filter_statue_onffline) }
        private val tvIdle: AppCompatTextView by lazy { findViewById(R.id.tv_station_filter_statue_idle) }

        //容量
        private val tvV1: AppCompatTextView by lazy { findViewById(R.id.tv_station_filter_v1) }
        private val tvV2: AppCompatTextView by lazy { findViewById(R.id.tv_station_filter_v2) }
        private val tvV3: AppCompatTextView by lazy { findViewById(R.id.tv_station_filter_v3) }
        private val tvV4: AppCompatTextView by lazy { findViewById(R.id.tv_station_filter_v4) }

        //btn
        private val tvReset: SmartTextView by lazy { findViewById(R.id.tv_station_filter_reset) }
        private val tvConfirm: SmartTextView by lazy { findViewById(R.id.tv_station_filter_confirm) }

        /**
         * Rows are BaseDeviceType entries; setSelect and setUnSetlect are used to highlight the
         * chosen row by position.
         */
        val adapter by lazy {
            DeviceTypeListAdapter()
        }

        /**
         * Filled in initView. The status chips get tags "2", "3", "4" and "1", which match the
         * codes their click handlers write, so setCurrentSelectStatue can find a chip by status
         * code.
         */
        val filterIconList = ArrayList<AppCompatTextView>()
        /**
         * Volume chips get no tags; only their click handlers and reset change their selection.
         */
        val filterVolumeList = ArrayList<AppCompatTextView>()

        //当前选中的筛选条件
        var currentStationType = ""
        /**
         * Together with currentStationType and currentStatue, these strings are always passed to
         * onSelected in the order type, status, volume.
         */
        var currentStationVolume = ""
        var currentStatue = ""

        init {
            setContentView(R.layout.station_filter_dialog)
            // setGravity replaces this anim style with scale for centered gravities.
            setAnimStyle(-1)
        }

        override fun create(): BaseDialog {
            // Both init steps reach views through the lazy findViewById properties, so they run
            // only once a content view exists.
            if (contentView != null) {
                initView()
                initObserver()
            }

            return super.create()
        }

        private fun initView() {
            tvNormal.tag = "2"
            filterIconList.add(tvNormal)
            tvAbnormal.tag = "3"
            filterIconList.add(tvAbnormal)
            tvOffline.tag = "4"
            filterIconList.add(tvOffline)
            tvIdle.tag = "1"
            filterIconList.add(tvIdle)
            filterVolumeList.add(tvV1)
            filterVolumeList.add(tvV2)
            filterVolumeList.add(tvV3)
            filterVolumeList.add(tvV4)
            // The type list starts collapsed and opens only through etStation.
            rvStation.visibility = View.GONE
            rvStation.adapter = adapter
            rvStation.layoutManager = LinearLayoutManager(context)
            initListener()
        }


        private fun initListener() {
            ClickUtil.applySingleDebouncing(etStation) {
                if (rvStation.visibility == View.VISIBLE) {
                    rvStation.visibility = View.GONE
                } else {
                    rvStation.visibility = View.VISIBLE
                }
            }

            // The row whose name equals the "all" string clears the type filter; any other row
            // sends its typeCode as text, so typeCode 5 becomes "5". The listener is told first,
            // then the row is highlighted and the list collapsed.
            adapter.setOnItemClickListener { adapter, view, position ->
                val data = adapter.getItem(position) as BaseDeviceType
                etStation.text = data.typeName
                if (data.typeName == context.resources.getString(R.string.公共_全部)) {
                    currentStationType = ""
                } else {
                    currentStationType = data.typeCode.toString()
                }
                listener?.onSelected(dialog, currentStationType, currentStatue, currentStationVolume)
                this@Builder.adapter.setSelect(position)
                hideTypeList()
            }

            // The same pattern holds for every chip: demo users get a toast and nothing changes.
            // Otherwise setFilterIconSelect toggles the chip and may rewrite currentStatue, so the
            // listener sees the value after the toggle. Tapping Idle twice reports "1" and then
            // "".
            ClickUtil.applySingleDebouncing(tvIdle) {
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                currentStatue = "1"
                setFilterIconSelect(tvIdle, currentStatue)
                listener?.onSelected(dialog, currentStationType, currentStatue, currentStationVolume)
            }

            ClickUtil.applySingleDebouncing(tvNormal) {
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                currentStatue = "2"
                setFilterIconSelect(tvNormal, currentStatue)
                listener?.onSelected(dialog, currentStationType, currentStatue, currentStationVolume)
            }

            ClickUtil.applySingleDebouncing(tvAbnormal) {
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                currentStatue = "3"
                setFilterIconSelect(tvAbnormal, currentStatue)
                listener?.onSelected(dialog, currentStationType, currentStatue, currentStationVolume)
            }

            ClickUtil.applySingleDebouncing(tvOffline) {
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                currentStatue = "4"
                setFilterIconSelect(tvOffline, currentStatue)
                listener?.onSelected(dialog, currentStationType, currentStatue, currentStationVolume)
            }

            // The volume chips mirror the status chips, with V1 to V4 mapped to codes "1" to "4".
            ClickUtil.applySingleDebouncing(tvV1) {
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                currentStationVolume = "1"
                setFilterVolumeSelect(tvV1, currentStationVolume)
                listener?.onSelected(dialog, currentStationType, currentStatue, currentStationVolume)
            }

            ClickUtil.applySingleDebouncing(tvV2) {
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                currentStationVolume = "2"
                setFilterVolumeSelect(tvV2, currentStationVolume)
                listener?.onSelected(dialog, currentStationType, currentStatue, currentStationVolume)
            }

            ClickUtil.applySingleDebouncing(tvV3) {
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                currentStationVolume = "3"
                setFilterVolumeSelect(tvV3, currentStationVolume)
                listener?.onSelected(dialog, currentStationType, currentStatue, currentStationVolume)
            }

            ClickUtil.applySingleDebouncing(tvV4) {
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                currentStationVolume = "4"
                setFilterVolumeSelect(tvV4, currentStationVolume)
                listener?.onSelected(dialog, currentStationType, currentStatue, currentStationVolume)
            }

            // Reset is also blocked for demo users.
            ClickUtil.applySingleDebouncing(tvReset) {
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                reset()
            }

            // Confirm sends no filters because every change has already reached the listener.
            ClickUtil.applySingleDebouncing(tvConfirm) {
                dialog?.dismiss()
            }
        }

        private fun initObserver() {
            // The request goes out before the observer is registered, and its result comes back
            // through the action LiveData.
            mVm?.getStationType(lifecycleOwner, context)

            mVm?.action?.observe(
                lifecycleOwner,
                DataObserver<StationAction> {
                    // Other actions on the shared LiveData are ignored here.
                    if (it.action == "ACTION_GET_STATION_TYPE_SUCCESS") {
                        // If msg is not a list, the cast yields null, the "all" entry is not
                        // added, and setList receives null.
                        val list = it.msg as? ArrayList<BaseDeviceType>
                        // A synthetic "all" entry with code -1 goes at index 0 and starts
                        // selected. reset relies on it through setSelect(0), and the item click
                        // handler maps its name to an empty type.
                        val data = BaseDeviceType(
                            -1,
                            context.resources.getString(R.string.公共_全部)
                        )
                        data.isSelected = true
                        list?.add(0, data)
                        adapter.setList(list)
                    }
                })
        }

        override fun setGravity(gravity: Int): Builder {
            // 如果是局中显示，则动画效果变成缩放
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                // Only CENTER and CENTER_VERTICAL switch the animation; other gravities keep the
                // style already set.
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }


        /**
         * 设置筛选条件选中监听
         */
        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // autoDismiss is true by default; setAutoDismiss(false) keeps the dialog open on these
            // clicks.
            if (autoDismiss) {
                dismiss()
            }
        }

        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            post(this)
        }

        /**
         * 获取应用屏幕的高度
         */
        private val screenHeight: Int
            get() = resources.displayMetrics.heightPixels

        override fun run() {}

        /**
         * 筛选icon的选择
         */
        private fun setFilterIconSelect(
            icon: View,
            type: String,
            clean: Boolean = false
        ) {
            // Deselects every other chip in the group, matching by hashCode; the clicked chip
            // keeps its state so the next step can toggle it.
            for (i in filterIconList) {
                if (i.hashCode() != icon.hashCode()) {
                    i.isSelected = false
                }
            }
            // With clean set, the status filter is cleared and the clicked chip's selection is
            // left unchanged.
            if (clean) {
                currentStatue = ""
            } else {
                // Toggle: if the chip becomes selected, its code is stored; if it was already
                // selected, the filter goes back to empty.
                icon.isSelected = !icon.isSelected
                if (icon.isSelected) {
                    currentStatue = type
                } else {
                    currentStatue = ""
                }
            }
            // Any status chip click also collapses the type list.
            hideTypeList()
        }

        /**
         * 设置筛选容量的选中
         */
        private fun setFilterVolumeSelect(
            icon: View,
            type: String,
            clean: Boolean = false
        ) {
            // Same single-choice and toggle logic as setFilterIconSelect, applied to the volume
            // chips and currentStationVolume.
            for (i in filterVolumeList) {
                if (i.hashCode() != icon.hashCode()) {
                    i.isSelected = false
                }
            }
            if (clean) {
                currentStationVolume = ""
            } else {
                icon.isSelected = !icon.isSelected
                if (icon.isSelected) {
                    currentStationVolume = type
                } else {
                    currentStationVolume = ""
                }
            }
            hideTypeList()
        }

        /**
         * Selects only the chip whose tag equals statue, so "3" selects Abnormal and "" selects
         * none. It changes neither currentStatue nor the listener.
         */
        fun setCurrentSelectStatue(statue: String) {
            for (i in filterIconList) {
                i.isSelected = i.tag == statue
            }
        }

        fun hideTypeList() {
            rvStation.visibility = View.GONE
        }

        /**
         * 重置操作
         */
        fun reset() {
            for (i in filterIconList) {
                i.isSelected = false
            }
            for (i in filterVolumeList) {
                i.isSelected = false
            }
            etStation.text = getString(R.string.公共_全部)
            // The adapter is touched only after types have loaded; index 0 is the "all" entry
            // added in initObserver.
            if (adapter.data.size > 0) {
                adapter.setUnSetlect()
                adapter.setSelect(0)
            }
            // All three filters go back to empty, meaning no filter.
            currentStationType = ""
            currentStationVolume = ""
            currentStatue = ""
            // After a reset, the listener receives one call with all filters empty.
            listener?.onSelected(dialog, currentStationType, currentStatue, currentStationVolume)
        }

        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

    }

    /**
     * deviceType, stationStatus and stationVolume are the dialog's current codes, and an empty
     * string means that filter is off. Calls come on every chip or row change and on reset, not on
     * confirm.
     */
    abstract interface OnListener {
        /**
         * 选中条件时的回调
         */
        fun onSelected(
            dialog: BaseDialog?,
            deviceType: String,
            stationStatus: String,
            stationVolume: String
        )
    }
}
