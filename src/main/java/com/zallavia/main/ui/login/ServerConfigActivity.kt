/*
 * Lists server entries stored as JSON strings with "name", "url" and "port" keys, and lets the
 * user add, edit, delete and switch between them. HttpApiConfig supplies and persists the list,
 * while the adapter keeps the same strings and parses one whenever it is drawn or acted on.
 * selectPosition is the state shared by every method: it picks the checked row, decides whether a
 * row's swipe menu offers Delete, and blocks deleting the entry in use. Switching entries repoints
 * the app through AppApplication.resetAppServer, clears the stored protocol download time and then
 * refreshes translations.
 */
package com.zallavia.main.ui.login

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.AppActivity
import com.hjq.demo.app.AppApplication
import com.hjq.demo.ui.dialog.AddAddressDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.util.internation.TranslationListener
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.local.util.protocol.ProtocolDownloadUtil
import com.zallavia.main.common.HttpApiConfig
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/**
 * Row 0 stands for the system server: picking it calls useSystomModel, and every other row passes
 * its own "url" to useCusromModel.
 */
class ServerConfigActivity : AppActivity() {


    /**
     * Adapter index of the entry in use. In custom mode it keeps its previous value, which starts
     * at 0, when no stored URL matches.
     */
    var selectPosition = 0

    private val rvList: SwipeRecyclerView by lazy {
        findViewById(R.id.rv_server_config)
    }

    private val btnAddServer: AppCompatTextView by lazy {
        findViewById(R.id.btn_add_server)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_server_config
    }

    override fun initView() {
        initListener()
    }

    private fun initListener() {
        ClickUtils.applySingleDebouncing(btnAddServer) {
            showAddServerDialog()
        }
    }

    /**
     * The dialog is as wide as the screen minus 32dp. Auto-dismiss is off so the dialog stays open
     * after a duplicate-name toast, and it is closed by hand only after a successful add.
     */
    private fun showAddServerDialog() {
        AddAddressDialog.Builder(this)
            .setWidth(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(32f))
            .setAutoDismiss(false)
            .setListener(object : AddAddressDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, address: String, serverName: String) {
                    var isContain = false
                    // Exact, case-sensitive match against every stored name. An entry with no
                    // "name" gives null, which never equals the entered name.
                    adapter.data.forEach {
                        if (JSON.parseObject(it).getString("name") == serverName) {
                            isContain = true
                        }
                    }
                    if (isContain) {
                        ToastUtils.showShort(getString(R.string.服务器配置_服务器名称已存在))
                    } else {
                        // The entry string returned by the config is appended as the new last row.
                        val addCusutomUrl = HttpApiConfig.getInstance().addCusutomUrl(serverName, address)
                        adapter.addData(addCusutomUrl)
                        dialog?.dismiss()
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                    dialog?.dismiss()
                }

            })
            .create()
            .show()
    }

    /**
     * Assigned only in initData, after the stored list has been read successfully.
     */
    lateinit var adapter: BaseQuickAdapter<String, BaseViewHolder>

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // When the config has no list, this returns before the adapter and the RecyclerView are
        // set up.
        val cusromUrls = HttpApiConfig.getInstance().getCusromUrls() ?: return
        val useSystemModel = HttpApiConfig.getInstance().isUseSystemModel
        if (!useSystemModel) {
            val customModelUrl = HttpApiConfig.getInstance().getCustomModelUrl()
            // The first entry whose "url" equals the saved custom URL becomes the selection, and
            // the loop stops there.
            for ((index, s) in cusromUrls.withIndex()) {
                if (JSON.parseObject(s).getString("url") == customModelUrl) {
                    selectPosition = index
                    break
                }
            }
        } else {
            selectPosition = 0
        }
        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_service_address_item, cusromUrls) {
            override fun convert(baseViewHolder: BaseViewHolder, item: String) {
                // Looks up the row index by the item string so the checked icon can be compared
                // with selectPosition.
                val itemPosition = getItemPosition(item)

                val `object` = JSON.parseObject(item)
                val serverName = `object`.getString("name")
                val serverUrl = `object`.getString("url")
                val serverPort = `object`.getString("port")
                val url = "$serverUrl:$serverPort"
                // Two lines, name then address. trimIndent strips the shared indent and the blank
                // first and last lines.
                baseViewHolder.setText(
                    R.id.tvName, """
                    $serverName
                    ${if (TextUtils.isEmpty(serverPort)) serverUrl else url}
                    """.trimIndent()
                ).setImageResource(R.id.ivSelect, if (selectPosition == itemPosition) R.mipmap.icon_new_danxuan_s else R.mipmap.icon_new_danxuan_n)
            }
        }
        // Tapping a row asks for confirmation before switching to that server.
        adapter.setOnItemClickListener { _, _, position ->
            showSelectDialog(position)
        }

        // The swipe menus and their click handling are installed before the layout manager and the
        // adapter are attached.
        initListView()
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter

    }

    @SuppressLint("SetTextI18n")
    private fun initListView() {
        // The selected row gets only Edit. Other rows get Edit at menu index 0 and Delete at index
        // 1, which is the mapping the click listener relies on.
        rvList.setSwipeMenuCreator { v, rightMenu, position ->
            if (position == selectPosition) {
                rightMenu.addMenuItem(
                    SwipeMenuItem(this)
                        .setBackground(R.color.blue)
                        .setWidth(SizeUtils.dp2px(60f))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setText(getString(R.string.公共_编辑))
                        .setTextColor(getContext().resources.getColor(R.color.white))
                )
            } else {
                val deleteItem = SwipeMenuItem(this)
                    .setBackground(R.color.red)
                    .setWidth(SizeUtils.dp2px(60f))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setText(getString(R.string.公共_删除))
                    .setTextColor(getContext().resources.getColor(R.color.white))
                rightMenu.addMenuItem(
                    SwipeMenuItem(this)
                        .setBackground(R.color.blue)
                        .setWidth(SizeUtils.dp2px(60f))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setText(getString(R.string.公共_编辑))
                        .setTextColor(getContext().resources.getColor(R.color.white))
                )
                rightMenu.addMenuItem(deleteItem)
            }
        }
        // The menu is closed first. Only right-side menus are handled, and there
        // leftMenuClick.position is the menu item index while position is the adapter row.
        rvList.setOnItemMenuClickListener { leftMenuClick, position ->
            leftMenuClick.closeMenu()
            if (leftMenuClick.direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                when (leftMenuClick.position) {
                    0 -> {
                        showEditDialog(position)
                    }
                    1 -> {
                        showDeleteDialog(position)
                    }
                }

            }
        }
        // Swiping is turned off for the first three rows, so they can't be edited or deleted from
        // the list.
        rvList.setSwipeItemMenuEnabled(0, false)
        rvList.setSwipeItemMenuEnabled(1, false)
        rvList.setSwipeItemMenuEnabled(2, false)
    }

    @SuppressLint("SetTextI18n")
    private fun showDeleteDialog(adapterPosition: Int) {

        // The entry in use can't be deleted. This also covers callers other than the swipe menu,
        // which already hides Delete for that row.
        if (selectPosition == adapterPosition) {
            ToastUtils.showShort(getString(R.string.服务器配置_无法删除正在使用的服务器地址))
        } else {
            val `object` = JSON.parseObject(
                adapter.getItem(
                    adapterPosition
                )
            )
            val serverName = `object`.getString("name")
            val serverUrl = `object`.getString("url")
            val serverPort = `object`.getString("port")
            val url = "$serverUrl:$serverPort"
            MessageDialog.Builder(this)
                .setTitle(getString(R.string.服务器配置_服务器地址))
                .setMessage(
                    """
            ${getString(R.string.公共_删除)+ " " + getString(R.string.服务器配置_服务器地址)}:
            $serverName
            ${if (TextUtils.isEmpty(serverPort)) serverUrl else url}
            """.trimIndent()
                )
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        // The stored entry is deleted by its "url", then its row is removed from
                        // the adapter.
                        HttpApiConfig.getInstance().deleteCusutomUrl(`object`.getString("url"))
                        adapter.removeAt(adapterPosition)
                        // Keeps selectPosition on the same entry. For example, with selection 4
                        // and row 2 deleted, the selection becomes 3. The full refresh then
                        // redraws the icons and swipe menus for the shifted rows.
                        if (adapterPosition < selectPosition) selectPosition = selectPosition - 1
                        adapter.notifyDataSetChanged()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                })
                .show()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showEditDialog(adapterPosition: Int) {
        // The name is captured before editing so that keeping an entry's own name is not treated
        // as a duplicate.
        val originName = JSON.parseObject(adapter.getItem(adapterPosition)).getString("name")
        AddAddressDialog.Builder(this)
            .setAddress(JSON.parseObject(adapter.data[adapterPosition]).getString("url"))
            .setServerName(JSON.parseObject(adapter.data[adapterPosition]).getString("name"))
            .setWidth(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(32f))
            .setListener(object : AddAddressDialog.OnListener {
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                    dialog?.dismiss()
                }

                override fun onConfirm(dialog: BaseDialog?, address: String, serverName: String) {
                    var isContain = false
                    // A clash is any row whose name equals the new name, unless that name is the
                    // edited entry's original name.
                    adapter.data.forEach {
                        val name = JSON.parseObject(it).getString("name")
                        if (name == serverName) {
                            if (name != originName) {
                                isContain = true
                            }
                        }
                    }
                    if (isContain) {
                        ToastUtils.showShort(getString(R.string.服务器配置_服务器名称已存在))
                    } else {
                        // Updates the entry at this index. An empty or null result returns early,
                        // leaving the list unchanged and the dialog open.
                        val editCusutomUrl = HttpApiConfig.getInstance().editCusutomUrl(adapterPosition, serverName, address)
                        if (TextUtils.isEmpty(editCusutomUrl)) return
                        // When the edited entry is the one in use, the app is repointed right
                        // away. The URL is read from the edited entry returned by editCusutomUrl.
                        if (selectPosition == adapterPosition) {
                            val customModelUrl = JSON.parseObject(editCusutomUrl).getString("url")
                            HttpApiConfig.getInstance().useCusromModel(customModelUrl)
                            AppApplication.resetAppServer(application, customModelUrl)
                        }
                        // Replaces this row's string with the edited entry and redraws it.
                        adapter.setData(adapterPosition, editCusutomUrl)

                        dialog?.dismiss()
                    }
                }

            }).create().show()
    }

    /**
     * The localized prompt's "[xx1]" placeholder becomes the name and URL, each on its own line.
     */
    private fun showSelectDialog(position: Int) {
        val `object` = JSON.parseObject(adapter.getItem(position))
        val serverName = `object`.getString("name")
        val serverUrl = `object`.getString("url")
        MessageDialog.Builder(this)
            .setTitle(getString(R.string.服务器配置_服务器地址))
            .setMessage(
                """
            ${getString(R.string.服务器配置_服务器地址切换提示).replace("[xx1]", "\n${serverName}\n$serverUrl")}
            """.trim()
            )
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Row 0 switches to the system model at its fixed address. Any other row uses
                    // its own "url" as the custom server.
                    if (position == 0) {
                        HttpApiConfig.getInstance().useSystomModel()
                        AppApplication.resetAppServer(application, "https://server.example/necp");
                    } else {
                        val customModelUrl = JSON.parseObject(adapter.getItem(position)).getString("url")
                        HttpApiConfig.getInstance().useCusromModel(customModelUrl)
                        AppApplication.resetAppServer(application, customModelUrl)
                    }
                    // This runs even when the tapped row is already selected, so the reset steps
                    // still happen.
                    selectPosition = position
                    // A full refresh moves the checked icon and rebuilds the swipe menus, because
                    // the row showing only Edit has changed.
                    adapter.notifyDataSetChanged()
                    // Passing null clears the stored download time for the new server.
                    ProtocolDownloadUtil.saveLastDownloadTime(null)
                    updateTranslateCode()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

            })
            .show()
    }

    /**
     * Asks TranslationUtil to refresh translation data. Every callback is empty, so the outcome
     * isn't shown to the user.
     */
    fun updateTranslateCode() {
        TranslationUtil.updateTranslationInfo(object : TranslationListener {
            override fun updating() {

            }

            override fun updateSuccess() {

            }

            override fun updateFail() {

            }

            override fun noNeedUpdate() {

            }

        })

    }
}
