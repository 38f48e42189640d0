/*
 * Shows a screen where the user picks an upgrade type from a list loaded by UpgradeTypeVm, then
 * moves on to device selection. initView requests the list at once and wires up the type row and
 * the next button, while initData observes the view model's action commands and the list. When a
 * list arrives, its first entry is preselected. If the row was tapped before any list existed,
 * showMenu makes that arrival open the menu dialog. The chosen bean is kept in upgradeType and
 * shown in tvUpgradeType, and both dialogs are dismissed in onDestroy.
 */
package com.zallavia.local.ui.upgradekc541.upgradetype

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.app.vm.vm.DataObserver

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.UpgradeTypeBean
import com.zallavia.local.ui.upgradekc541.upgradetype.module.UpgradeTypeVm
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.main.util.ClickUtil

/**
 * 升级类型页面
 */
@Route(path = RouteMrg.LOCAL_DEVICE_UPGRADE_TYPE_KC541)
class UpgradeTypeKC541Activity : LocalVmActivity<UpgradeTypeVm>() {

    val llUpgradeType: LinearLayout by lazy { findViewById(R.id.llUpgradeType) }
    val tvUpgradeType: TextView by lazy { findViewById(R.id.tvUpgradeType) }
    val tvNext: TextView by lazy { findViewById(R.id.tvNext) }

    /**
     * Set when the row is tapped with no list loaded, so the upgradeTypes observer opens the menu
     * once the list arrives; cleared when it does.
     */
    var showMenu: Boolean = false

    /**
     * Null until a list arrives or a menu item is picked. tvNext refuses to continue while it is
     * null.
     */
    var upgradeType: UpgradeTypeBean? = null

    var typeDialig: BaseDialog? = null
    var protocolDialog: BaseDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_upgrade_kc541_upgrade_type
    }

    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        ClickUtil.applySingleDebouncing(llUpgradeType) {
            val value = mCurrentVM.upgradeTypes.value
            // With a null or empty list, the list is requested again and opening the menu is left
            // to the observer.
            if (value.isNullOrEmpty()) {
                showMenu = true
                mCurrentVM.requestUpgradeList()
            } else {
                showMenu = false
                // Null entries are dropped before the menu is built.
                showTypeDialog(value.filterNotNull())
            }
        }
        ClickUtil.applySingleDebouncing(tvNext) {
            if (upgradeType == null) {
                toast(R.string.请选择升级类型)
                return@applySingleDebouncing
            }
            // The !! holds because the null case returned above.
            RouteMrg.toSelectUpgradeDeviceKC541(upgradeType!!)
        }
        // Loads the list on entry so a default type can be preselected without a tap.
        mCurrentVM.requestUpgradeList()
    }

    override fun initData() {

        mCurrentVM.mAction.observe(this, DataObserver {
            when (it.action) {
                "showToast" -> {
                    //toast提示
                    if (it.message is String) {
                        toast(it.message)
                    }
                }
                "showWaitingDialog" -> {
                    showDialog()
                }
                "dismissWaitingDialog" -> {
                    hideDialog()
                }
                "showProtocolTipDialog" -> {
                    showProtocolTipDialog(it.message as? String?)
                }
            }
        })

        mCurrentVM.upgradeTypes.observe(this, DataObserver {
            if (it.isNullOrEmpty()) {
                return@DataObserver
            }
            // Each new list resets the selection to its first entry, replacing an earlier pick; a
            // null first entry clears the selection.
            refreshUpgradeType(it[0])
            if (showMenu) {
                showMenu = false
                showTypeDialog(it.filterNotNull())
            }
        })

    }

    private fun showTypeDialog(list: List<UpgradeTypeBean>?) {
        // Prevents a second menu from stacking on top of one already open.
        if (typeDialig?.isShowing == true) {
            return
        }
        val items = arrayListOf<String>()
        for (type in list.orEmpty()) {
            // Menu rows show descriptions; entries whose description is null get no row.
            type.description?.let { items.add(it) }
        }
        typeDialig = MenuDialog.Builder(this)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setList(items)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    dialog?.dismiss()
                    // The size check keeps position within the list before it is indexed.
                    if (!list.isNullOrEmpty() && list.size > position) {
                        refreshUpgradeType(list[position])
                    }
                }
            }).create()
        typeDialig?.show()
    }

    private fun refreshUpgradeType(upgradeTypeBean: UpgradeTypeBean?) {
        upgradeType = upgradeTypeBean
        tvUpgradeType?.apply {
            // A null bean or a null description shows empty text.
            text = upgradeType?.description.orEmpty()
        }
    }

    private fun showProtocolTipDialog(message: String?) {

        //构建通信协议提示视窗
        val title = ProtocolUtil.getNotProtocolTip()

        // Dismisses any earlier protocol dialog so only one is on screen.
        protocolDialog?.dismiss()

        // Not cancelable by the back key or an outside touch, and it has no cancel button.
        protocolDialog = MessageDialog.Builder(mContext)
            .setMessage(title)
            .setConfirm(getString(R.string.我知道了))
            .setCancel(null) // 设置 null 表示不显示取消按钮
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {

                }

                override fun onCancel(dialog: BaseDialog?) {

                }
            }).also {
                // Left-aligns the protocol text, which would otherwise use the dialog's default
                // gravity.
                it.messageView?.gravity = Gravity.LEFT
            }
            .create()
        protocolDialog?.show()
    }

    override fun onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so they do not outlive the activity
        // window.
        typeDialig?.dismiss()
        protocolDialog?.dismiss()
        super.onDestroy()
    }

}
