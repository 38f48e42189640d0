/*
 * Builds a filter dialog where the user picks a logger device type from an expandable list and an
 * online or offline status, and reports every change to OnListener at once. create() binds the
 * views, attaches click handlers, then asks the DeviceVm for the type list of plantId and observes
 * its action results. A success result gets an "all" entry at the front and fills the adapter. The
 * shared fields currentDeviceType and currentStatue go out with every callback, and an empty
 * string means no filter on that field. setVm and setPlantId_2 must be called before create(),
 * because initObserver reads both there.
 */
package com.zallavia.main.ui.device.logger

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.device.DeviceTypeListAdapter
import com.zallavia.main.ui.device.DeviceVm
import com.zallavia.main.ui.device.bean.BaseDeviceType
import com.zallavia.main.util.ClickUtil

class LoggerFilterDialog {

    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) : BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener,
        Runnable{
        val rvDeviceType: RecyclerView by lazy { findViewById(R.id.rv_logger_device_type) }
        val tvOnline: AppCompatTextView by lazy { findViewById(R.id.tv_logger_filter_statue_online) }
        val tvOffline: AppCompatTextView by lazy { findViewById(R.id.tv_logger_filter_statue_offline) }

        val etType: AppCompatTextView by lazy { findViewById(R.id.et_logger_filter_model) }

        val tvReset: AppCompatTextView by lazy { findViewById(R.id.tv_logger_filter_reset) }
        val tvConfirm: AppCompatTextView by lazy { findViewById(R.id.tv_logger_filter_confirm) }

        private var listener: OnListener? = null


        /** 是否自动取消 */
        private var autoDismiss = true


        /**
         * Tracks whether the device type list is expanded. The etType tap toggles it, and every
         * other filter action forces it false and hides the list.
         */
        var showList = false
        private var mVm: DeviceVm ? = null

        val filterIconList = arrayListOf<AppCompatTextView>()

        val adapter by lazy { DeviceTypeListAdapter() }

        /**
         * Holds "1" for online, "0" for offline, or "" for no status filter. These match the tags
         * set in initView.
         */
        var currentStatue = ""
        /**
         * Holds the chosen typeCode as a string, or "" when "all" is chosen.
         */
        var currentDeviceType = ""

        /**
         * Passed to getLoggerDeviceType when create() runs, so it must be set before then.
         */
        var plantId: Long = 0L
        init {
            setContentView(R.layout.logger_filter_dialog)
            setAnimStyle(-1)
        }


        override fun create(): BaseDialog {
            // Wiring and the type request happen only when a layout is present. initObserver must
            // run after initView so the adapter is already attached when data arrives.
            if (contentView != null){
                initView()
                initListener()
                initObserver()
            }
            return super.create()
        }

        private fun initListener(){
            etType.setOnClickListener {
                showList = !showList
                if (showList){
                    rvDeviceType.visibility = View.VISIBLE
                } else {
                    rvDeviceType.visibility = View.GONE
                }
            }

            adapter.setOnItemClickListener{baseAdapter,view,position ->
                val data = baseAdapter.getItem(position) as BaseDeviceType
                etType.text = data.typeName
                etType.clearFocus()
                // The "all" entry is detected by its label, not its code. Choosing it clears the
                // type filter instead of sending its code of -1.
                if (data.typeName == context.resources.getString(R.string.公共_全部)){
                    currentDeviceType = ""
                } else {
                    currentDeviceType = data.typeCode.toString()
                }
                // The listener hears each choice at once, without waiting for confirm.
                listener?.onSelected(getDialog(), currentDeviceType,currentStatue)
                adapter.setSelect(position)
                showList = false
                rvDeviceType.visibility = View.GONE
            }

            ClickUtil.applySingleDebouncing(tvOnline) {
                showList = false
                rvDeviceType.visibility = View.GONE
                currentStatue = "1"
                // setFilterIconSelect toggles the icon and may overwrite currentStatue. If online
                // is already selected, a second tap unselects it, and currentStatue becomes ""
                // before the callback.
                setFilterIconSelect(tvOnline,currentStatue)
                listener?.onSelected(getDialog(), currentDeviceType,currentStatue)
            }

            ClickUtil.applySingleDebouncing(tvOffline) {
                showList = false
                rvDeviceType.visibility = View.GONE
                currentStatue = "0"
                setFilterIconSelect(tvOffline,currentStatue)
                listener?.onSelected(getDialog(), currentDeviceType,currentStatue)
            }

            ClickUtil.applySingleDebouncing(tvReset) {
                currentStatue = ""
                currentDeviceType = ""
                etType.text = context.resources.getString(R.string.公共_全部)
                adapter.setUnSetlect()
                showList = false
                rvDeviceType.visibility = View.GONE
                // With clean set to true, every status icon is cleared no matter which icon is
                // passed.
                setFilterIconSelect(tvOnline,currentStatue,true)
                listener?.onSelected(getDialog(), currentDeviceType,currentStatue)
            }

            ClickUtil.applySingleDebouncing(tvConfirm) {
                // Confirm only closes the dialog, because every selection has already been
                // reported.
                getDialog()?.dismiss()
            }
        }
        
        private fun initView(){
            etType.text = context.resources.getString(R.string.公共_全部)


            // The tags equal the status codes, so setCurrentSelectStatue can match icons by tag.
            tvOnline.tag = "1"
            filterIconList.add(tvOnline)
            tvOffline.tag = "0"
            filterIconList.add(tvOffline)

            rvDeviceType.adapter = adapter
            rvDeviceType.layoutManager = LinearLayoutManager(context)
        }


        private fun initObserver() {
            mVm?.getLoggerDeviceType(context, lifecycleOwner,plantId)
            // Only the type-list success action is handled, and every other action is ignored.
            mVm?.action?.observe(lifecycleOwner, DataObserver<DeviceAction> {
                when (it.action){
                    "ACTION_GET_LOGGER_DEVICE_TYPE_SUCCESS" ->{
                        // If msg is not a list, deviceTypes is null and the "all" entry is not
                        // added.
                        val deviceTypes = it.msg as? ArrayList<BaseDeviceType>
                        // The "all" entry has id -1, is preselected, and goes to position 0 so it
                        // shows first.
                        val type = BaseDeviceType(-1,context.resources.getString(R.string.公共_全部))
                        type.isSelected = true
                        deviceTypes?.add(0, type)
                        adapter.setList(deviceTypes)
                    }
                }
            })
        }


        /**
         * 设置对话框显示的位置
         */
        override fun setGravity(gravity: Int): Builder {
            // Centred dialogs switch to a scale animation. Other gravities keep the style set in
            // init.
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                // 居中显示时使用缩放动画
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            return super.setGravity(gravity)
        }

        fun setAutoDismiss(autoDismiss: Boolean): Builder {
            this.autoDismiss = autoDismiss
            return this
        }

        fun setVm(vm: DeviceVm): Builder{
            this.mVm = vm
            return this
        }
        /**
         * Changes only which icon is highlighted. currentStatue keeps its value.
         */
        fun setCurrentSelectStatue(statue: String){
            filterIconList.forEach {
                it.isSelected = it.tag == statue
            }
        }
        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        fun setPlantId_2(plantId: Long): Builder{
            this.plantId = plantId
            return this
        }
        @SingleClick
        override fun onClick(view: View) {

            // autoDismiss is true unless setAutoDismiss(false) was called.
            if (autoDismiss) {
                dismiss()
            }
        }

        /**
         * [View.OnLayoutChangeListener]
         */
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            post(this)
        }

        /**
         * 获取屏幕的高度
         */
        private fun getScreenHeight(): Int {
            return resources.displayMetrics.heightPixels
        }

        /** 遍历所有要点的icon，选中icon切换成可选状态，反之则取消 */
        private fun setFilterIconSelect(icon: View,type: String,clean: Boolean = false){
            // Every icon except the tapped one is unselected first, so at most one status stays
            // highlighted.
            filterIconList.forEach { if (it.hashCode() != icon.hashCode()){
                it.isSelected = false} }
            if (clean){
                currentStatue = ""
                filterIconList.forEach { it.isSelected = false }
            } else {
                icon.isSelected = !icon.isSelected
                if (icon.isSelected){
                    currentStatue = type
                } else {
                    currentStatue = ""
                }
            }
        }
        override fun run() {
        }
    }

    /**
     * deviceTypeId is "" for all types, and statueId is "1", "0" or "".
     */
    interface OnListener {
        fun onSelected(dialog: BaseDialog?, deviceTypeId: String,statueId: String)
    }
}
