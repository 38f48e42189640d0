/*
 * Lists remote device upgrade tasks supplied by RemoteDeviceUpgradeVm and opens
 * RemoteDeviceUpgradeBatchActivity for a tapped task. initView binds the adapter and starts
 * getTaskList. initData registers the observer that turns view model events into toasts, list
 * contents and a waiting dialog. The adapter alone holds the shown list, replaced whole on each
 * task list event.
 */
package com.zallavia.main.ui.device.upgrade

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import java.util.ArrayList

class RemoteDeviceTaskListActivity : AppVmActivity<RemoteDeviceUpgradeVm>() {
    val rvList by lazy { findViewById<RecyclerView>(R.id.rv_device_list) }
    val adapter: RemoteDeviceUpgradeTaskAdapter by lazy {
        RemoteDeviceUpgradeTaskAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_remote_device_task_list
    }

    override fun initView() {
        rvList?.adapter = adapter
        rvList?.layoutManager =LinearLayoutManager(this)
        // Shown whenever the list is empty, including after a task list event whose payload is not
        // a list.
        adapter.setEmptyView(R.layout.view_empty_or_error)
        // Starts the request; its result arrives only through the observer registered in
        // initObserver.
        mCurrentVM.getTaskList(lifecycleOwner, context)

        initListener()
    }

    private fun initListener() {
        // The id has to be registered before clicks on that child reach the child click listener
        // below.
        adapter.addChildClickViewIds(R.id.tv_show_more)
        adapter.setOnItemChildClickListener { ada, child, position ->
            if(child.id == R.id.tv_show_more){
                adapter.showMore(position)
            }
        }

        adapter.setOnItemClickListener { adapter, view, i ->
            val bean = adapter.getItem(i) as? RemoteDeviceUpgradeDetailBean
            val intent = Intent(this@RemoteDeviceTaskListActivity.mContext, RemoteDeviceUpgradeBatchActivity::class.java)
            // Both extras are sent as strings; for example, upgradeDeviceType 2 is sent as "2".
            intent.putExtra("deviceType",bean?.upgradeDeviceType?.toString() ?: "0")
            intent.putExtra("logId",bean?.logId?.toString() ?: "0")
            this@RemoteDeviceTaskListActivity.startActivity(intent)
        }
    }

    override fun initData() {
        initObserver()
    }
    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                "showToast" -> {
                    ToastUtils.showShort(it.msg as? String)
                }

                RemoteDeviceUpgradeAction.ACTION_UPGRADE_TASK_LIST -> {
                    // Any payload that is not an ArrayList, such as the default empty-string msg,
                    // casts to null and clears the list.
                    val data = it.msg as? ArrayList<RemoteDeviceUpgradeDetailBean>
                    if(data == null){
                        adapter.setNewInstance(ArrayList())
                    }else{
                        adapter.setNewInstance(data)
                    }
                }

                "startWaiting" -> {
                    // startWaiting and stopWaiting show and hide the same dialog around a request.
                    showDialog()
                }

                "stopWaiting" -> {
                    hideDialog()
                }

                else -> {
                }
            }
        })
    }
}
