/*
 * Lists the child sub-devices of a store system, received as a JSON string, and routes taps to an
 * alarm screen or a device detail screen. newInstance stores the JSON in arguments, initView
 * parses it with Gson into the adapter, and updateData can replace the list later. Tapping a row's
 * status icon opens StoreSystemAlarmActivity when that device has an alarm. Tapping the row saves
 * its type, index and protocol and asks the view model for the device's module info. The reply
 * arrives on the action LiveData observed in initData and opens StoreSystemSubDeviceMainActivity
 * using the fields saved at tap time.
 */
package com.zallavia.main.ui.storesystem

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class StoreSystemSubDeviceFragment : AppVmFragment<StoreSystemVm>() {
    val rvList by lazy { mView?.findViewById<RecyclerView>(R.id.rv_list) }
    /**
     * Both refresh and load-more are switched off in initView, so this layout does not trigger any
     * reload.
     */
    val srlRefresh by lazy { mView?.findViewById<SmartRefreshLayout>(R.id.srl_refresh) }

    companion object {
        fun newInstance(data: String): StoreSystemSubDeviceFragment {
            val fragment = StoreSystemSubDeviceFragment()
            val args = Bundle()
            args.putString("data", data)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Filled by initView from the JSON argument and replaced by updateData.
     */
    var mDataList: ArrayList<StoreSystemSubDeviceListBean.StoreSystemSubDeviceListData.StoreSystemSubDeviceListChildrenData>? = null
    val mAdapter = StoreSystemSubDeviceAdapter()
    var mDeviceType: Int = -1
    var mDeviceIndex: Int = -1
    var mProtocolId: Int = -1
    override fun getLayoutId() = R.layout.fragment_store_system_sub_device

    override fun initView() {
        srlRefresh?.setEnableLoadMore(false)
        srlRefresh?.setEnableRefresh(false)

        rvList?.adapter = mAdapter
        rvList?.layoutManager = LinearLayoutManager(context)
        mAdapter.setEmptyView(R.layout.view_empty_or_error)

        // The TypeToken keeps the generic list type at runtime; a parse failure is caught and
        // printed, leaving the empty view.
        try {
            val type =
                object : TypeToken<ArrayList<StoreSystemSubDeviceListBean.StoreSystemSubDeviceListData.StoreSystemSubDeviceListChildrenData>>() {}.type
            mDataList =
                GsonUtils.fromJson(
                    arguments?.getString("data"),
                    type
                )
            mAdapter.setNewInstance(mDataList)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        initListener()
    }

    private fun initListener() {
        // Child clicks are delivered only for view ids registered here.
        mAdapter.addChildClickViewIds(R.id.iv_device_statue_icon)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_device_statue_icon -> {
                    val data = mAdapter.getItem(position)
                    // Items with alarm equal to 0 do not open the alarm screen.
                    if (data?.alarm == 0) {
                        return@setOnItemChildClickListener
                    }
                    // Missing identifiers default to 0 and a missing name to an empty string.
                    val selectedInverterData = StoreSystemAlarmDeviceNameBean()
                    selectedInverterData.dev_index = data.dev_index ?: 0
                    selectedInverterData.dev_type = data.dev_type ?: 0
                    selectedInverterData.name = data.name ?: ""
                    selectedInverterData.id = data.dev_id ?: 0
                    val intent = Intent(context, StoreSystemAlarmActivity::class.java)
                    intent.putExtra("History", false)
                    // The bean travels to the alarm screen as a JSON string under the fromDevice
                    // key.
                    intent.putExtra("fromDevice", GsonUtils.toJson(selectedInverterData))
                    startActivity(intent)
                }
            }
        }

        mAdapter.setOnItemClickListener { _, _, position ->//获取设备模组信息
            val item = mAdapter.getItem(position)
            // Saved in fields because the module-info reply in initData carries no device ids;
            // missing values become -1.
            mDeviceType = item.dev_type ?: -1
            mDeviceIndex = item.dev_index ?: -1
            mProtocolId = item.protocol ?: -1
            mCurrentVM?.getDeviceModuleInfo(
                lifecycleOwner,
                mContext,
                mDeviceType,
                mDeviceIndex,
                mProtocolId
            )
        }
    }

    override fun initData() {
        mCurrentVM?.action?.observe(this, DataObserver {
            when (it.action) {
                "ACTION_GET_DEVICE_MODULE_INFO" -> {
                    val msg =
                        it.msg as? ArrayList<StoreSystemSubDeviceMenuBean.StoreSystemSubDeviceMenuData>
                    // isNullOrEmpty already covers size 0, so an empty list or a failed cast just
                    // skips navigation.
                    if (msg.isNullOrEmpty() || msg.size <= 0) {
                        return@DataObserver
                    }
                    // The module list only decides whether to navigate; the extras come from the
                    // fields saved by the last row tap.
                    startActivity(
                        Intent(context, StoreSystemSubDeviceMainActivity::class.java).apply {
                            putExtra("devType", mDeviceType)
                            putExtra("devIndex", mDeviceIndex)
                            putExtra("protocolId", mProtocolId)
                        })
                }

                "ACTION_GET_DEVICE_MODULE_INFO_" -> {
                }
            }
        })
    }

    /**
     * Replaces both the stored list and the adapter contents in one call.
     */
    fun updateData(data: ArrayList<StoreSystemSubDeviceListBean.StoreSystemSubDeviceListData.StoreSystemSubDeviceListChildrenData>) {
        mDataList = data
        mAdapter.setNewInstance(data)
    }
}
