package com.zallavia.local.ui.mqttsetting

import com.hjq.demo.app.vm.vm.DataObserver

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.ui.mqttsetting.adapter.MQTTSettingAdapter
import com.zallavia.local.ui.mqttsetting.bean.MqttInfo
import com.zallavia.local.ui.mqttsetting.module.MQTTSettingVm
import com.zallavia.local.util.FileUtils
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import timber.log.Timber

/**
 * MQTT服务器设置页面
 */
class MQTTSettingActivity : LocalVmActivity<MQTTSettingVm>() {
    val REQUESE_CODE_ADD = 16
    val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    val recycleView by lazy { findViewById<RecyclerView>(R.id.recycleView) }
    val btnCreate by lazy { findViewById<TextView>(R.id.btn_create) }
    var adapter: MQTTSettingAdapter?=null
    var editInfoDialog: BaseDialog? = null
    /**
     * This override does not call super, so no instance state is written when the activity is
     * saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun getLayoutId(): Int {
        return R.layout.activity_mqtt_setting
    }

    override fun initView() {
        adapter=MQTTSettingAdapter().apply {
            setOnItemClickListener { adapter, viewc, position ->
                val cur=getItem(position)
                if(cur!=null)
                // The current list goes along with the chosen item, so the add screen gets the
                // existing entries. A position with no item is ignored.
                RouteMrg.toAddMQTTSetting(cur,this@MQTTSettingActivity.adapter?.data,REQUESE_CODE_ADD)
            }
        }
        adapter?.addChildClickViewIds(R.id.iv_delete)
        adapter?.setOnItemChildClickListener { adapter, viewc, position ->
            this@MQTTSettingActivity.adapter?.getItem(position)?.let {
                showDeleteDialog(it)
            }
        }
        recycleView?.setAdapter(adapter)
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.requestData()
        }
        ClickUtil.applySingleDebouncing(btnCreate) {
           // A null item opens the same screen to create a new server instead of editing one.
           RouteMrg.toAddMQTTSetting(null,adapter?.data,REQUESE_CODE_ADD)
        }
    }

    private fun showDeleteDialog(item: MqttInfo) {
        MessageDialog.Builder(this)
            .setTitle(getString(R.string.公共_温馨提示))
            .setCanceledOnTouchOutside(false)
            .setMessage(getString(R.string.确认删除该服务器) + "?")
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // An item without an id sends 0 as the id.
                    mCurrentVM.deleteMqtt(item.id?:0)
                }

            })
            .show()
    }

    override fun onRightClick(view: View) {
        val listServer = ArrayList<String>()
        listServer.add(getString(R.string.服务器证书))
        listServer.add(getString(R.string.客户端证书))
        listServer.add(getString(R.string.客户端秘钥文件))
        MenuDialog.Builder(this)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setList(listServer)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    // Menu positions 0 to 2 become types 1 to 3, in the order server certificate,
                    // client certificate, client key file.
                    toSelectFile(position + 1)
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()

    }

    override fun initData() {
        mCurrentVM.action.observe(
            this,
            object : Observer<SettingAction> {
                override fun onChanged(action: SettingAction) {
                    val act = action.action
                    if (act == SettingAction.ACTION_SHOW_WAITING) {
                        showDialog(action.msg as? String)
                    } else if (act == "dismissWaitingDialog") {
                        hideDialog()
                    }
                }
            })
        mCurrentVM.info.observe(this,{
            // Stops the pull-to-refresh animation whenever new info arrives.
            refreshLayout?.finishRefresh()
            adapter?.let { _adapter->
                _adapter?.setNewInstance(it?.list?.toMutableList())
                // The empty view is attached only once. If the list is null or empty it shows in
                // place of the rows.
                if(!_adapter.hasEmptyView()){
                    _adapter?.setEmptyView(R.layout.view_empty_or_error)
                }
            }
            // The create button is hidden once the list size reaches maxNum. A null info, list or
            // maxNum counts as 0, so with no data 0 >= 0 also hides it. For example, 5 servers
            // with maxNum 5 hides it, and 4 with maxNum 5 shows it.
            if((it?.list?.size?:0)>=(it?.maxNum?:0)){
                btnCreate?.visibility=View.GONE
            }else{
                btnCreate?.visibility=View.VISIBLE
            }
        })
        mCurrentVM.deleteResult.observe(this,{
            if(it){
                toast(R.string.创建电站_删除成功)
                // A successful delete reloads the list, which also updates the create button's
                // visibility.
                refreshLayout?.autoRefresh()
            }else{
                toast(R.string.删除失败)
            }
        })
        // The first load goes through autoRefresh, so the refresh listener makes the request and
        // the spinner shows.
        refreshLayout?.autoRefresh()
    }

    /**
     * 选择文件
     * @param type 1服务器证书，2客户端证书，3客户端秘钥文件
     */
    private fun toSelectFile(type: Int) {

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType("*/*")
        startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
            // The resultCode is not checked. An upload starts only when a document Uri comes back,
            // and a cancelled pick returns no data, so nothing happens.
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                if (data != null) {
                    val uri = data.data
                    if (uri != null) {
                        val path = FileUtils.getRealPath(mContext, uri)
                        Timber.tag("MQTT").d("文件: " + path)
                        mCurrentVM.uploadFile(type, path.orEmpty())
                    }
                }
            }

        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads only when the add or edit screen sent for REQUESE_CODE_ADD finishes
        // with RESULT_OK.
        if(requestCode==REQUESE_CODE_ADD&& resultCode==RESULT_OK){
            refreshLayout?.autoRefresh()
        }
    }
}
