/*
 * Shows a device's system setting commands in a list and reports the results of saving them.
 * newInstance stores the command list as JSON in the arguments. initView parses that JSON into
 * mData, filters it with dealWithData and binds the result to the adapter. It also hands the
 * fragment's VM to the adapter so that rows can send their actions. initData then observes the
 * VM's action events: waiting actions show or hide the dialog, and save actions show success or
 * failure toasts.
 */
package com.zallavia.main.ui.storesystem

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.toast.ToastUtils
import com.zallavia.main.ui.storesystem.StoreSystemSystemSettingBean.StoreSystemSystemSettingTable.StoreSystemSystemSettingCmd as Cmd
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class StoreSystemSystemSettingFragment : AppVmFragment<StoreSystemVm>() {
    val mData = ArrayList<StoreSystemSystemSettingBean.StoreSystemSystemSettingTable.StoreSystemSystemSettingCmd>()
    val mAdapter = StoreSystemSystemSettingAdapter()

    val rvList: RecyclerView? by lazy { mView?.findViewById(R.id.rv_list) }
    val refreshLayout: SmartRefreshLayout? by lazy { mView?.findViewById(R.id.refresh_layout) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_system_sub_device_setting
    }

    override fun initView() {
        val json = arguments?.getString("INTENT_MODULE_LIST")
        try {
            // Any exception from parsing or adding is printed and swallowed, so a fresh fragment
            // keeps an empty mData and shows an empty list.
            val datas = GsonUtils.fromJson<ArrayList<StoreSystemSystemSettingBean.StoreSystemSystemSettingTable.StoreSystemSystemSettingCmd>>(
                json,
                object : TypeToken<ArrayList<StoreSystemSystemSettingBean.StoreSystemSystemSettingTable.StoreSystemSystemSettingCmd>>() {}.type
            )
            mData.clear()
            mData.addAll(datas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        rvList?.adapter = mAdapter
        rvList?.layoutManager = LinearLayoutManager(context)
        // The adapter receives the filtered copy, not mData itself, so later changes to mData
        // don't reach the list.
        mAdapter.setNewInstance(dealWithData(mData))
        // The adapter uses the fragment's VM to send its actions.
        mAdapter.setVm(this, mCurrentVM)
        // Load more is turned off because the whole list comes from the arguments at once.
        refreshLayout?.setEnableLoadMore(false)
    }

    override fun initData() {
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM?.action?.observe(this, DataObserver { data ->
            when(data.action) {
                "stopWaiting" -> {
                    hideDialog()
                }
                "showToast" -> {
                    ToastUtils.show(data.msg.toString())
                }
                "startWaiting" -> {
                    showDialog()
                }
                "ACTION_SAVE_SYSTEM_CONTROL_DATA" -> {
                    ToastUtils.show(getString(R.string.设置成功))
                }
                "ACTION_SAVE_SYSTEM_CONTROL_DATA_FAIL" -> {
                    // msg is shown only when it is a String; for null or any other type, the
                    // generic failure text is shown.
                    ToastUtils.show(data.msg.let { msg ->
                        if (msg is String) {
                            msg
                        } else {
                            getString(R.string.设置失败)
                        }
                    })
                }
            }
        })
    }

    companion object {
        fun newInstance(datas: String): StoreSystemSystemSettingFragment {
            val fragment = StoreSystemSystemSettingFragment()
            val bundle = Bundle();
            // This key must match the one read in initView, or the fragment starts with an empty
            // list.
            bundle.putString("INTENT_MODULE_LIST", datas);
            fragment.setArguments(bundle)
            return fragment
        }
    }
}

// Keeps only commands that have at least one point whose edit_attr isn't 2
fun dealWithData(list: ArrayList<Cmd>): ArrayList<Cmd> {
    val newList = ArrayList<Cmd>()
    list.forEach { cmd ->
        var isClearFlag = true
        cmd.point_list?.forEach {
            if (it.edit_attr != 2) {
                isClearFlag = false
            }
        }

        if (!isClearFlag) {
            newList.add(cmd)
        }
    }
    return newList
}
