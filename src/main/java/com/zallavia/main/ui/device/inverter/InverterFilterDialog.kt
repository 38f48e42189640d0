/*
 * Builds a bottom-style filter dialog for inverters: the user narrows by device model, either by
 * typing or by picking a type, and by one of four status codes. Every change of either filter is
 * pushed to OnListener.onSelected at once, so Confirm only closes the dialog. create() wires the
 * views, listeners and the DeviceVm observer, then asks the view model for the model list with an
 * empty keyword. setVm and setStationId must be called before create(), because create() reads mVm
 * and mStationId once.
 */
package com.zallavia.main.ui.device.inverter

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.widget.view.ClearEditText
import com.hjq.widget.view.SmartTextView
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.device.DeviceTypeListAdapter
import com.zallavia.main.ui.device.DeviceVm
import com.zallavia.main.ui.device.bean.BaseDeviceType
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.EmojiFilter
import java.lang.reflect.Type

/**
 *    desc   : 设备类型筛选
 */
class InverterFilterDialog {

    class Builder : BaseDialog.Builder<Builder>, View.OnLayoutChangeListener, Runnable {
        val lifecycleOwner: LifecycleOwner
        private var listener: OnListener? = null
        private var autoDismiss = true

        /**
         * When left null, create() neither observes nor requests anything, so the type list stays
         * empty.
         */
        private var mVm: DeviceVm? = null

        private val etModel: ClearEditText by lazy { findViewById(R.id.et_inverter_filter_model) }
        private val rvDeviceType: RecyclerView by lazy { findViewById(R.id.rv_inverter_device_type_list) }
        private val tvOnline: AppCompatTextView by lazy { findViewById(R.id.tv_inverter_filter_statue_online) }
        private val tvOffline: AppCompatTextView by lazy { findViewById(R.id.tv_inverter_filter_statue_offline) }
        private val tvNormal: AppCompatTextView by lazy { findViewById(R.id.tv_inverter_filter_statue_normal) }
        private val tvAbnormal: AppCompatTextView by lazy { findViewById(R.id.tv_inverter_filter_statue_abnormal) }
        private val tvReset: SmartTextView by lazy { findViewById(R.id.tv_inverter_filter_reset) }
        private val tvConfirm: SmartTextView by lazy { findViewById(R.id.tv_inverter_filter_confirm) }

        val adapter: DeviceTypeListAdapter by lazy { DeviceTypeListAdapter() }

        /**
         * Filled by initView with the four status views; setFilterIconSelect and
         * setCurrentSelectStatue walk it, so it is empty until create() has run.
         */
        val filterIconList: ArrayList<AppCompatTextView> = arrayListOf()

        //当前选中筛选条件
        var currentStatue = ""
        /**
         * Empty means no model filter; the localized "All" item is also turned into an empty
         * string before it reaches the listener.
         */
        var currentDeviceModel = ""
        var mStationId: String = ""

        constructor(context: Context, lifecycleOwner: LifecycleOwner) : super(context) {
            this.lifecycleOwner = lifecycleOwner
            autoDismiss = true
            setContentView(R.layout.inverter_filter_dialog)
            setAnimStyle(-1)
            // Makes the first list result select the "All" row at index 0 instead of reselecting
            // by name.
            firstSHow = true
        }

        override fun create(): BaseDialog {
            contentView?.also {
                initView()
                initListener()

                initObserver()
                // An empty keyword asks for the full model list of mStationId; the reply arrives
                // through initObserver.
                mVm?.getInverterDeviceModel(context, lifecycleOwner, "", mStationId)

                // Caps the typed model at 60 characters and runs EmojiFilter on the input.
                etModel.filters = arrayOf(InputFilter.LengthFilter(60), EmojiFilter())
            }
            return super.create()
        }

        private fun initListener() {
            etModel.addTextChangedListener(searchWatcher)
            etModel.setOnClearListener(object : ClearEditText.OnClearListener {
                override fun onClear() {
                    // The watcher is detached while the selection is reset and re-attached at the
                    // end. firstSHow is set so the next list result selects "All" again.
                    etModel.removeTextChangedListener(searchWatcher)
                    adapter.setUnSetlect()
                    adapter.setSelect(0)

                    currentDeviceModel = ""
                    listener?.onSelected(dialog, currentDeviceModel, currentStatue)

                    firstSHow = true
                    etModel.addTextChangedListener(searchWatcher)
                }
            })
            // A null typeName keeps the previous model. The "All" label is stored in
            // currentTypeName for later reselection by name, while the listener receives "".
            adapter.setOnItemClickListener { _, _, position ->
                if (adapter.getItem(position).typeName != null){
                    currentDeviceModel = adapter.getItem(position).typeName!!
                }
                if (currentDeviceModel == context.resources.getString(R.string.公共_全部)){
                    adapter.currentTypeName = context.resources.getString(R.string.公共_全部)
                    currentDeviceModel = ""
                }else{
                    adapter.currentTypeName = currentDeviceModel
                }
                adapter.setUnSetlect()
                adapter.setSelect(position)
                listener?.onSelected(dialog, currentDeviceModel, currentStatue)
            }
            ClickUtil.applySingleDebouncing(tvOnline) {
                // Demo-station users only get a toast; the status and model are left untouched.
                if (LocalUserManager.isSimpleUser()){
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                // Codes match the tags set in initView. setFilterIconSelect toggles the view, so
                // tapping Online twice gives "4" and then "", which clears the status filter.
                currentStatue = "4"
                setFilterIconSelect(tvOnline, currentStatue)
                listener?.onSelected(dialog, currentDeviceModel, currentStatue)
            }
            ClickUtil.applySingleDebouncing(tvOffline) {
                if (LocalUserManager.isSimpleUser()){
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                currentStatue = "1"
                setFilterIconSelect(tvOffline, currentStatue)
                listener?.onSelected(dialog, currentDeviceModel, currentStatue)
            }
            ClickUtil.applySingleDebouncing(tvNormal) {
                if (LocalUserManager.isSimpleUser()){
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                currentStatue = "2"
                setFilterIconSelect(tvNormal, currentStatue)
                listener?.onSelected(dialog, currentDeviceModel, currentStatue)
            }
            ClickUtil.applySingleDebouncing(tvAbnormal) {
                if (LocalUserManager.isSimpleUser()){
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                currentStatue = "3"
                setFilterIconSelect(tvAbnormal, currentStatue)
                listener?.onSelected(dialog, currentDeviceModel, currentStatue)
            }
            ClickUtil.applySingleDebouncing(tvReset) {
                if (LocalUserManager.isSimpleUser()){
                    ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
                    return@applySingleDebouncing
                }
                currentStatue = ""
                currentDeviceModel = ""

                // Setting empty text fires searchWatcher, so 500 ms later the model list is
                // queried again with "" and the listener is called a second time.
                etModel.setText("")
                // tvReset is not in filterIconList, so every status view is deselected.
                // currentStatue ends as "" whichever way tvReset toggles.
                setFilterIconSelect(tvReset, currentStatue)
                listener?.onSelected(dialog, currentDeviceModel, currentStatue)
                adapter.setUnSetlect()
                adapter.currentTypeName = context.resources.getString(R.string.公共_全部)
                adapter.setSelect(0)
            }
            ClickUtil.applySingleDebouncing(tvConfirm) {
                // No listener call is needed here, because every filter change has already been
                // reported.
                dialog?.dismiss()
            }
        }

        private fun initView() {
            // The tags are the status codes that setCurrentSelectStatue compares against.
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
            rvDeviceType.visibility = View.VISIBLE
        }

        private fun initObserver(){
            mVm?.also {
                // Only ACTION_GET_INVERTER_DEVICE_TYPE_SUCCESS is handled, and its msg is expected
                // to be a list of BaseDeviceType.
                it.action?.observe(lifecycleOwner, DataObserver<DeviceAction> {
                    when (it.action) {
                        "ACTION_GET_INVERTER_DEVICE_TYPE_SUCCESS" -> {
                            var list = it.msg as? ArrayList<BaseDeviceType>
                            //加上'全部'选项
                            list?.add(0, BaseDeviceType(0,context.resources.getString(R.string.公共_全部)))
                            // "All" counts toward the limit. With 6 types the list holds 7 and
                            // shows "All" plus the first 3 types; with 3 types it holds 4, and all
                            // of them are shown.
                            if (list?.size!! > 4) {
                                //如果大于4的过滤
                                val typeToken: TypeToken<ArrayList<BaseDeviceType>> =
                                    object : TypeToken<ArrayList<BaseDeviceType>>() {}
                                val listType: Type = typeToken.type
                                // A Gson round trip builds a separate copy, and only its first
                                // four entries go to the adapter.
                                val gsonToList = GsonUtils.fromJson<ArrayList<BaseDeviceType>>(GsonUtils.toJson(list), listType)
                                val subList = gsonToList.subList(0, 4)
                                adapter.setNewInstance(subList)
                            } else {
                                adapter.setNewInstance(list)
                            }
                            // After the first load, a requery keeps the user's pick by matching
                            // currentTypeName instead of falling back to index 0.
                            if (firstSHow) {
                                firstSHow = false
                                adapter.currentTypeName = context.resources.getString(R.string.公共_全部)
                                adapter.setSelect(0)
                            } else {
                                adapter.setSelect(adapter.currentTypeName)
                            }
                        }
                        else -> {}
                    }
                })
            }
        }

        override fun setGravity(gravity: Int): Builder {
            // Centered dialogs switch to the scale animation; other gravities keep the style set
            // in the constructor.
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        /**
         * Only affects onClick; the Confirm button dismisses regardless.
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        fun setStationId(stationId: String): Builder {
            mStationId = stationId
            return this
        }

        fun setVm(vm: DeviceVm): Builder {
            mVm = vm
            return this
        }

        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * Only changes which views look selected; currentStatue is left as it was. Views whose tag
         * differs are deselected, so an unknown code clears them all.
         */
        fun setCurrentSelectStatue(statue: String) {
            for (view in filterIconList) {
                view.isSelected = view.tag == statue
            }
        }

        @SingleClick
        override fun onClick(view: View) {
            // With autoDismiss set, any click routed here closes the dialog.
            if (autoDismiss) {
                dismiss()
            }
        }

        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Posts this Runnable, whose run() does nothing.
            post(this)
        }

        override fun run() {}

        private val screenHeight: Int
            get() = resources.displayMetrics.heightPixels


        //搜索延时
        var mSearchCountDownTimer: CountDownTimer? = null

        /**
         * Every edit, including the programmatic clear done by Reset, restarts the debounce timer.
         */
        val searchWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                startCountDown()
            }
        }

        private fun startCountDown() {
            // Cancelling the pending timer means only the last edit after 500 ms of quiet triggers
            // a query.
            if (mSearchCountDownTimer != null) {
                mSearchCountDownTimer?.cancel()
                mSearchCountDownTimer = null
            }
            // A 500 ms total with a 100 ms tick. onTick does nothing, so the timer works purely as
            // a delay.
            mSearchCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(l: Long) {}
                override fun onFinish() {
                    var editModel = etModel.text.toString()
                    // Typing the localized "All" text is treated as no keyword.
                    if (editModel == context.resources.getString(R.string.公共_全部)){
                        editModel = ""
                    }
                    mVm?.getInverterDeviceModel(context, lifecycleOwner, editModel, mStationId)
                    // The listener gets currentDeviceModel from the list pick, not the typed text;
                    // the text only refreshes the list.
                    listener?.onSelected(dialog, currentDeviceModel, currentStatue)
                }
            }
            (mSearchCountDownTimer as CountDownTimer).start()
        }

        /**
         * Set in the constructor and in onClear, and cleared by the first list result handled in
         * initObserver.
         */
        var firstSHow = false

        /**
         * 设置筛选图标选中状态
         * @param view 图标v
         * @param clean 取消
         */
        private fun setFilterIconSelect(view: View, type: String, clean: Boolean = false) {
            // Deselects every status view except the target, so at most one status stays selected.
            for (item in filterIconList) {
                if (view.hashCode() != item.hashCode()) {
                    item.isSelected = false
                }
            }
            // The clean path clears the status without touching the target view's own selection.
            if (clean) {
                currentStatue = ""
            } else {
                // The toggle decides the result: a newly selected view stores type, and a view
                // that becomes deselected empties currentStatue.
                view.isSelected = !view.isSelected
                if (view.isSelected) {
                    currentStatue = type
                } else {
                    currentStatue = ""
                }
            }
        }
    }

    /**
     * deviceModel "" means any model; statue "" means any status, otherwise one of "1" to "4".
     */
    interface OnListener {
        /**
         * 选择回调
         */
        fun onSelected(dialog: BaseDialog?, deviceModel: String, statue: String)
    }
}
