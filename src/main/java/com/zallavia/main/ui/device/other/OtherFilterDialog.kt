/*
 * Shows a device filter dialog with four status toggles and a drop-down list of device types
 * loaded through DeviceVm. Callers set the view model, plantId and listener on the Builder before
 * create(), because create binds the views, wires the clicks and sends the type request with
 * whatever has been set by then. Each status tap, type pick or reset updates currentStatue and
 * currentDeviceType and reports both to OnListener straight away; confirm only closes the dialog.
 * Simple users get a toast instead of a status or reset change.
 */
package com.zallavia.main.ui.device.other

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
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.device.DeviceTypeListAdapter
import com.zallavia.main.ui.device.DeviceVm
import com.zallavia.main.ui.device.bean.BaseDeviceType
import com.zallavia.main.util.ClickUtil

/**
 * Holds only the nested Builder and the OnListener callback; it keeps no state of its own.
 */
class OtherFilterDialog {
    /**
     * lifecycleOwner scopes both the type request and its observer. The layout-change hook posts
     * this builder back to its own run().
     */
    public class Builder(context: Context,val lifecycleOwner:LifecycleOwner) :
        BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener, Runnable {
        /**
         * These views are looked up lazily on first use, after init has set the content view; the
         * !! throws if the layout lacks the id.
         */
        val rvDeviceType: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_other_device_type)!! }
        val tvOnline: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_other_filter_statue_online)!! }
        val tvOffline: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_other_filter_statue_offline)!! }
        val tvNormal: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_other_filter_statue_normal)!! }
        val tvAbnormal: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_other_filter_statue_abnormal)!! }
        val etType: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.et_other_filter_model)!! }
        val tvReset: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_other_filter_reset)!! }
        val tvConfirm: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_other_filter_confirm)!! }

        // 点击后是否自动消失
        private var autoDismiss = true
        /**
         * initView fills this with the four status views, each tagged with its status code.
         * setCurrentSelectStatue and setFilterIconSelect walk this list.
         */
        val filterIconList = ArrayList<AppCompatTextView>()
        /**
         * Sent to getOtherDeviceType during create, so it must be set before that call; 0 is sent
         * if it never is.
         */
        var plantId:Long = 0L
        val adapter by lazy { DeviceTypeListAdapter() }
        private var listener:OnListener? = null
        /**
         * True while the type list is shown. It is toggled by etType and set back to false by
         * every status tap, type pick and reset.
         */
        var showList = false
        /**
         * An empty string means no status filter; otherwise it holds the tag code of the chosen
         * status view.
         */
        var currentStatue = ""
        /**
         * An empty string means all types; otherwise it holds the picked item's typeCode as text.
         */
        var currentDeviceType = ""
        /**
         * Stays null unless setVm is called; the request and observer are then skipped, and the
         * type list stays empty.
         */
        private var mVm: DeviceVm? = null

        init {
            setContentView(R.layout.other_filter_dialog)
            setAnimStyle(-1)
        }

        private fun initView() {
            // The tags tie each view to the code sent to the listener, e.g. tvOnline sends "4".
            // setCurrentSelectStatue matches views by these tags.
            tvOnline.tag = "4"
            filterIconList.add(tvOnline)
            tvOffline.tag = "1"
            filterIconList.add(tvOffline)
            tvNormal.tag = "2"
            filterIconList.add(tvNormal)
            tvAbnormal.tag = "3"
            filterIconList.add(tvAbnormal)
            rvDeviceType.adapter = adapter
            rvDeviceType.layoutManager = LinearLayoutManager(context)


        }

        override fun create(): BaseDialog {
            // This block runs on every create call, so each call appends the four views to
            // filterIconList again and adds another observer.
            contentView?.let {
                etType.text = context.resources.getString(R.string.公共_全部)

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
                    rvDeviceType.visibility=View.VISIBLE
                }else{
                    rvDeviceType.visibility=View.GONE
                }
            }
            adapter.setOnItemClickListener{_,_,position->
                val deviceTypeBean = adapter.getItem(position)
                etType.text=deviceTypeBean.typeName
                etType.clearFocus()
                // The first row is recognised by its name, not by its -1 code, so it clears the
                // type filter instead of sending a code.
                if (deviceTypeBean.typeName == context.resources.getString(R.string.公共_全部)){
                    currentDeviceType = ""
                }else{
                    currentDeviceType = deviceTypeBean.typeCode.toString()
                }
                // The position counts the inserted first row, so the row meaning all types is
                // position 0.
                adapter.setSelect(position)
                // Reports at once with the current status; the listener does not wait for confirm.
                listener?.onSelected(dialog, currentDeviceType, currentStatue)
                showList = false
                rvDeviceType.visibility=View.GONE

           }
            // Each status tap closes the list and toggles that status. Tapping tvOnline twice
            // sends "4", then "" once the second tap deselects it.
            ClickUtil.applySingleDebouncing(tvOnline) {
                // Simple users see a toast and nothing changes, here and on the other status and
                // reset buttons.
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                showList = false
                rvDeviceType.visibility=View.GONE
                // setFilterIconSelect overwrites this value: the toggle result decides what is
                // stored.
                currentStatue = "4"
                setFilterIconSelect(tvOnline, currentStatue)
                listener?.onSelected(dialog, currentDeviceType, currentStatue)
            }
            ClickUtil.applySingleDebouncing(tvOffline) {
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                showList = false
                rvDeviceType.visibility=View.GONE
                currentStatue = "1"
                setFilterIconSelect(tvOffline, currentStatue)
                listener?.onSelected(dialog, currentDeviceType, currentStatue)
            }
            ClickUtil.applySingleDebouncing(tvNormal) {
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                showList = false
                rvDeviceType.visibility=View.GONE
                currentStatue = "2"
                setFilterIconSelect(tvNormal, currentStatue)
                listener?.onSelected(dialog, currentDeviceType, currentStatue)
            }
            ClickUtil.applySingleDebouncing(tvAbnormal) {
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                showList = false
                rvDeviceType.visibility=View.GONE
                currentStatue = "3"
                setFilterIconSelect(tvAbnormal, currentStatue)
                listener?.onSelected(dialog, currentDeviceType, currentStatue)
            }
            ClickUtil.applySingleDebouncing(tvReset) {
                if (LocalUserManager.isSimpleUser()) {
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                currentStatue = ""
                currentDeviceType = ""
                etType.text = context.resources.getString(R.string.公共_全部)
                // Clears the adapter's highlighted row, to match the reset text shown in etType.
                adapter.setUnSetlect()
                showList = false
                rvDeviceType.visibility = View.GONE
                // With clean set, every status view is cleared and currentStatue is emptied,
                // whichever view is passed.
                setFilterIconSelect(tvOnline, currentStatue, true)
                listener?.onSelected(dialog, currentDeviceType, currentStatue)
            }

            ClickUtil.applySingleDebouncing(tvConfirm) {
                // Confirm only closes the dialog, because the listener already got the latest
                // filters on each change.
                dialog?.dismiss()
            }
        }

        private fun initObserver(){
            mVm?.getOtherDeviceType(context,lifecycleOwner,plantId)
            // The observer is bound to lifecycleOwner, not to the dialog, so it stays active after
            // dismissal for as long as that owner lives.
            mVm?.action?.observe(lifecycleOwner, DataObserver<DeviceAction> {action ->
                if (action.action == "ACTION_GET_OTHER_DEVICE_TYPE_SUCCESS") {
                    // A safe cast: if msg is not a list, list is null and no first row is inserted
                    // before setList.
                    val list = action.msg as? ArrayList<BaseDeviceType>
                    // Adds the first row with code -1 and the 公共_全部 name, marked as selected to
                    // match etType's starting text.
                    val globalDeviceType = BaseDeviceType(
                        -1,
                        context.resources.getString(R.string.公共_全部)
                    )
                    globalDeviceType.isSelected = true
                    list?.add(0, globalDeviceType)
                    adapter.setList(list)

                }
            })

        }
        override fun setGravity(gravity: Int): Builder {
            // Only centred gravities switch to the scale animation; any other gravity keeps the
            // style set earlier.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        /**
         * 设置点击后是否自动消失
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }
        fun setVm(vm: DeviceVm):Builder{
            mVm = vm
            return this
        }
        /**
         * Selects the view whose tag equals statue and clears the rest. It neither changes
         * currentStatue nor calls the listener.
         */
        fun setCurrentSelectStatue(statue:String){
            filterIconList.forEach {
                it.isSelected = it.tag==statue
            }
        }

        fun setListener(listener:OnListener):Builder{
            this.listener = listener
            return this
        }

        // JVM 名称与 plantId 的 setter 区分
        @JvmName("withPlantId")
        fun setPlantId(plantId:Long):Builder{
            this.plantId = plantId
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Clicks routed here close the dialog only while autoDismiss is true;
            // setAutoDismiss(false) keeps it open.
            if (autoDismiss) {
                dismiss()
            }
        }

        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Posts this builder's run() after every layout change of the watched view.
            post(this)
        }

        override fun run() {

        }

        private fun getScreenHeight(): Int {
            return resources.displayMetrics.heightPixels
        }

        private fun setFilterIconSelect(
            icon: View,
            type: String,
            clean: Boolean = false
        ) { //type是筛选的状态类型, clean用于重置点击
            filterIconList.forEach {
                // Views are compared by hashCode. Every other status view is cleared, and the
                // tapped one keeps its state so it can be toggled below.
                if (it.hashCode() != icon.hashCode()) {
                    it.isSelected = false
                }
            }

            if (clean) {
                currentStatue = ""
                filterIconList.forEach {
                    it.isSelected = false
                }
            } else {
                icon.isSelected = !icon.isSelected
                // When selected, the view stores type; when the tap deselects it, the status goes
                // back to empty.
                currentStatue = if (icon.isSelected) type else ""
            }
        }


    }
    /**
     * Called after every status tap, type pick and reset, with the type code (empty means all
     * types) and the status code (empty means no status filter).
     */
    interface OnListener {
        /**
         * 选择条目时回调
         *
         * @param dialog        对话框对象
         * @param deviceTypeId       选择到的deviceType
         */
        fun onSelected( dialog: BaseDialog?,deviceTypeId: String,statueId:String)

    }
}
