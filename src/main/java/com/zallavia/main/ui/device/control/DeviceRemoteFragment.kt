/*
 * Builds a tab's list from a group passed as JSON in its arguments and lets the user edit one row
 * at a time. Single points are edited in a dialog and written through the view model, and blocks
 * are edited on a separate screen. A tap first goes through the host activity's permission check.
 * A true result calls continueSet at once; false leaves the call to the host. After a successful
 * write, whether a point save reported by the view model or an OK result from the block screen,
 * the fragment asks the host to reload. setData and stopRefresh are public so the host can push
 * fresh rows and end the pull.
 */
package com.zallavia.main.ui.device.control

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zallavia.main.ui.device.bean.CommonListEntity
import com.zallavia.main.ui.device.bean.DeviceMutiSettingItem
import com.zallavia.main.ui.device.bean.DeviceSetEntity
import com.zallavia.main.ui.device.bean.DeviceSettingItemData
import com.zallavia.main.util.AppUtils
import java.util.Locale

/**
 * One tab of DeviceRemoteActivity: the single points (setData) and the point blocks (mutiYKData)
 * of one group. A change needs the activity's permission (password, then the device lock); the
 * row asked for is kept and continueSet takes it up once permission is granted.
 */
class DeviceRemoteFragment : AppVmFragment<DeviceRemoteVm>() {
    /**
     * Zero when the arguments carry no id. It is sent with every point save and passed to the
     * block screen.
     */
    private var deviceId = 0L
    /**
     * Replaced by every setData call; it starts empty only until initView parses the argument.
     */
    private var entity = CommonListEntity()
    /**
     * Lazy so the lookup waits for mView. It is null before the view exists, so every use goes
     * through a safe call.
     */
    private val rvList: RecyclerView? by lazy { mView?.findViewById(R.id.rv_list) }
    private val srlLayout: SmartRefreshLayout? by lazy { mView?.findViewById(R.id.srl_layout) }
    private val mAdapter = RemoteAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_device_remote

    override fun initView() {
        deviceId = arguments?.getLong("deviceId") ?: 0L
        // Parses the group JSON put in the arguments by newInstance; the rows appear at the end of
        // initView through setData.
        entity = GsonUtils.fromJson(arguments?.getString("data"), CommonListEntity::class.java)
        rvList?.layoutManager = LinearLayoutManager(context)
        rvList?.adapter = mAdapter
        // Only pull-to-refresh is used: a group's rows arrive all at once, so there is no paging.
        srlLayout?.setEnableLoadMore(false)
        // The reload is done by the host activity, not here; with any other host the pull does
        // nothing.
        srlLayout?.setOnRefreshListener { (activity as? DeviceRemoteActivity)?.refreshData() }
        mAdapter.setOnItemClickListener { _, _, position ->
            val remote = activity as? DeviceRemoteActivity ?: return@setOnItemClickListener
            // A true result means permission is already in place, so the edit starts now; on
            // false, continueSet is left to the host.
            if (remote.checkUserOperationPermission(this, position)) {
                continueSet(position)
            }
        }
        setData(entity)
    }

    override fun initData() {
        // Observes the view model's one-off actions for this fragment's lifecycle; other action
        // names are ignored.
        mCurrentVM.action.observe(this, DataObserver { action ->
            when (action.action) {
                "showToast" -> ToastUtils.showShort(action.msg.toString())
                "ACTION_SET_POINT_SUCCESS" -> {
                    // msg true picks the other success text. Either way the host reloads, so the
                    // rows are rebuilt from fresh data.
                    ToastUtils.showShort(getString(if (action.msg == true) R.string.控制_关机生效提示语 else R.string.设置_下发成功提示))
                    (activity as? DeviceRemoteActivity)?.refreshData()
                }
            }
        })
    }

    /** Shows a group's rows: its single points first, then its blocks. */
    fun setData(data: CommonListEntity) {
        entity = data
        // Point rows always come before block rows, and continueSet, searchData and jumpToDataItem
        // all count positions in this order. Example: 3 points and 2 blocks give points at 0–2 and
        // blocks at 3–4. A null list adds nothing.
        val rows = ArrayList<DeviceSetEntity<*>>()
        data.setData?.forEach { rows.add(DeviceSetEntity(TYPE_POINT, it)) }
        data.mutiYKData?.forEach { rows.add(DeviceSetEntity(TYPE_BLOCK, it)) }
        mAdapter.setList(rows)
    }

    fun stopRefresh() {
        srlLayout?.finishRefresh()
    }

    /** Edits the row at position (permission has been granted). */
    fun continueSet(position: Int) {
        // A position outside the current rows does nothing.
        val row = mAdapter.data.getOrNull(position) ?: return
        val item = row.data
        if (item is DeviceMutiSettingItem) {
            // A block is edited on its own screen, which receives the whole block as JSON; its
            // result comes back to onActivityResult under REQUEST_BLOCK.
            startActivityForResult(Intent(requireContext(), DeviceRemoteMultPointActivity::class.java)
                .putExtra("deviceId", deviceId)
                .putExtra("morePoint", GsonUtils.toJson(item)), REQUEST_BLOCK)
        } else if (item is DeviceSettingItemData) {
            editPoint(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK from the block screen triggers a reload; a cancel leaves the rows unchanged.
        if (requestCode == REQUEST_BLOCK && resultCode == Activity.RESULT_OK) {
            (activity as? DeviceRemoteActivity)?.refreshData()
        }
    }

    private fun editPoint(item: DeviceSettingItemData) {
        // A point with status descriptions is picked from a menu; one without them is typed in a
        // dialog.
        val choices = item.statusDescriptions ?: emptyList()
        if (choices.isNotEmpty()) {
            MenuDialog.Builder(requireContext()).setList(choices.map { it.name })
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                        // Sends the option's val, not the name shown in the menu.
                        save(item, choices[position].`val`)
                    }
                }).show()
            return
        }
        // An empty range means free text with no bound check.
        val range = item.rangeData ?: ""
        val decimal = AppUtils.getRangeDecimal(range)
        InputWithNoteDialog.Builder(requireContext())
            .setTitle(item.itemName)
            .setContent(item.propertyValue ?: "")
            .setNoteText(range)
            .setMaxDecimal(decimal)
            .setInputType(if (range.isEmpty()) InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_NUMBER or
                    InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setListener(object : InputWithNoteDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    if (content.isEmpty()) {
                        ToastUtils.showShort(getString(R.string.公共_不可空))
                        return
                    }
                    var value = content
                    // Matches ranges such as "0-100" or "-10.5-20": group 1 is the lower bound and
                    // group 2 the upper, so "-10.5-20" gives "-10.5" and "20". A range in any
                    // other form gives null, and the text is sent as typed.
                    val bounds = Regex("^(-?[\\d.]+)-(-?[\\d.]+)$").find(range)?.groupValues
                    if (bounds != null) {
                        val number = try {
                            // Commas become points, so "12,5" reads as 12.5; if parsing still
                            // throws, a toast shows and the dialog stays open.
                            NumberUtil.parseDouble(content.replace(",", "."))
                        } catch (e: Exception) {
                            ToastUtils.showShort(getString(R.string.设置_只能输入数字))
                            return
                        }
                        // Both bounds are inclusive: with "0-100", 100 is sent and 100.1 is
                        // refused.
                        if (number < NumberUtil.parseDouble(bounds[1]) || number > NumberUtil.parseDouble(bounds[2])) {
                            ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                            return
                        }
                        // Rounds to the range's decimal count with an English locale, so the
                        // decimal mark is always a point. With decimal 1, 12.46 becomes "12.5"; a
                        // negative count is treated as 0, giving "12".
                        value = String.format(Locale.ENGLISH, "%." + maxOf(decimal, 0) + "f", number)
                    }
                    // Dismissed only here, after every check has passed.
                    dialog?.dismiss()
                    save(item, value)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            }).show()
    }

    private fun save(item: DeviceSettingItemData, value: String) {
        // A missing item name is sent as empty text, and isShutdown is passed to the view model
        // along with the value.
        mCurrentVM.saveSinglePoint(this, requireContext(), deviceId, item.property, value, item.itemName ?: "", item.isShutdown)
    }

    /** The row of a point or block with this property, or -1. */
    fun searchData(property: String): Int = mAdapter.data.indexOfFirst {
        // Both kinds of row are matched on property and the first match wins, so a point is found
        // before a block with the same property.
        val item = it.data
        (item is DeviceSettingItemData && item.property == property) || (item is DeviceMutiSettingItem && item.property == property)
    }

    /**
     * Puts the row at the top of the list, not merely into view; does nothing before the view
     * exists.
     */
    fun jumpToDataItem(position: Int) {
        (rvList?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
    }

    /** A point row shows its value (or the name of its value); a block row shows its name. */
    class RemoteAdapter : BaseMultiItemQuickAdapter<DeviceSetEntity<*>, BaseViewHolder>(null) {
        /**
         * Both types share one row layout; only convert fills them differently.
         */
        init {
            addItemType(TYPE_POINT, R.layout.item_set_param_signal)
            addItemType(TYPE_BLOCK, R.layout.item_set_param_signal)
        }

        override fun convert(holder: BaseViewHolder, item: DeviceSetEntity<*>) {
            val data = item.data
            if (data is DeviceMutiSettingItem) {
                holder.setText(R.id.tv_name, data.remark)
                // Blocks show no value; the text is cleared because holders are reused.
                holder.setText(R.id.tv_content, "")
            } else if (data is DeviceSettingItemData) {
                holder.setText(R.id.tv_name, data.itemName)
                // Shows the name of the option whose val equals the current value, or the raw
                // value when none matches. Example: value "1" with options 0 Off and 1 On shows
                // On.
                val choice = data.statusDescriptions?.firstOrNull { it.`val` == data.propertyValue }
                holder.setText(R.id.tv_content, choice?.name ?: data.propertyValue)
            }
        }
    }

    companion object {
        /**
         * The row types must match the keys given to addItemType and the entities built in
         * setData.
         */
        private const val TYPE_POINT = 0
        private const val TYPE_BLOCK = 1
        /**
         * Request code for the block screen; it is compared only in this fragment's
         * onActivityResult.
         */
        private const val REQUEST_BLOCK = 1

        /** deviceSn is not used by the tab; data is the group (CommonListEntity) as JSON. */
        fun newInstance(deviceId: Long, deviceSn: String?, data: String): DeviceRemoteFragment {
            return DeviceRemoteFragment().apply {
                arguments = Bundle().apply {
                    putLong("deviceId", deviceId)
                    putString("deviceSn", deviceSn)
                    putString("data", data)
                }
            }
        }
    }
}
