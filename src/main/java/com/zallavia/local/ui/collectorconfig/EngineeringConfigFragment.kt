/*
 * Shows the devices of one type, given as type and title arguments, in a pull-to-refresh list and
 * lets the user open, add or delete them. Every request goes through EngineeringConfigVm, and
 * results come back only through its action live data, which initObserver handles by action name.
 * The adapter created in initView must exist before any action arrives. Deleting asks for
 * confirmation, posts the device's type and index, and reloads the list when the reply code is 0.
 * Adding starts with refresh(true): the list is reloaded, and the delayed from-add event opens
 * AddDeviceContentActivity only while the row count is below the server's max.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.demo.app.vm.vm.DataObserver

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.util.device.DeviceUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class EngineeringConfigFragment : AppVmFragment<EngineeringConfigVm>() {
    companion object {
        /**
         * The type and title are stored in the arguments and read back in initView; a fragment
         * built without them falls back to type 0 and an empty title.
         */
        fun newInstance(type: Int, title: String): EngineeringConfigFragment {
            val fragment = EngineeringConfigFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("title", title)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getLayoutId(): Int = R.layout.fragment_engineering_config
    //设备类型
    var mType = 0
    /**
     * Created in initView, and used by initListener and by every list and add event in the
     * observer.
     */
    lateinit var adapter:EngineeringConfigAdapter
    //类型最大值
    var maxCount = 0
    //类型名称
    var mTitle = ""
    /**
     * These are lazy lookups on mView, so they stay null if mView is null when first read; every
     * use goes through ?. and is skipped in that case.
     */
    val rvList: RecyclerView? by lazy { mView?.findViewById(R.id.rv_list) }
    val srlRefresh: SmartRefreshLayout? by lazy { mView?.findViewById(R.id.srl_refresh) }

    override fun initView() {
        mType = arguments?.getInt("type", 0) ?: 0
        mTitle = arguments?.getString("title", "") ?: ""
        adapter = EngineeringConfigAdapter()
        adapter.addChildClickViewIds(R.id.iv_delete)
        rvList?.adapter = adapter
        rvList?.layoutManager = LinearLayoutManager(mContext)
        // Only pull-to-refresh is enabled, because each fetch returns the whole list.
        srlRefresh?.setEnableLoadMore(false)
        adapter.setEmptyView(R.layout.view_empty_or_error)
        initListener()
    }

    private fun initListener() {
        // The refresh indicator is stopped by the stopWaiting event, not here.
        srlRefresh?.setOnRefreshListener {
            //获取数据
            mCurrentVM.getDeviceList(this, mContext, mType)
        }

        // Tapping a row opens the edit page for that device with its dev_index, its id and
        // fromItem true. The add path instead passes index 0 and id -1L.
        adapter.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? EngineerConfigListBean.EngineerConfigBean)?.let { item ->
                val intent = Intent(context, AddDeviceContentActivity::class.java)
                intent.putExtra("deviceType", mType)
                intent.putExtra("deviceIndex", item.dev_index)
                intent.putExtra("deviceId", item.id)
                intent.putExtra("deviceTitle", mTitle)
                intent.putExtra("fromItem", true)
                startActivity(intent)
            }
        }
        // Only iv_delete was registered as a clickable child in initView, and any other view id is
        // ignored.
        adapter.setOnItemChildClickListener {adapter, view, position ->
            if (view.id == R.id.iv_delete) {
                (adapter.getItem(position) as? EngineerConfigListBean.EngineerConfigBean)?.apply {
                    MessageDialog.Builder(mContext)
                        .setTitle(getString(R.string.公共_温馨提示))
                        .setMessage(getString(R.string.公共_删除) + " " + name + "?")
                        .setConfirm(getString(R.string.弹窗_确定))
                        .setCancel(getString(R.string.弹窗_取消))
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                // The body is a list with one entry: the fragment's type plus this
                                // item's dev_index.
                                val deviceList = ArrayList<DeleteDeviceBean>()
                                val bean = DeleteDeviceBean()
                                bean.dev_type = mType
                                bean.dev_index = dev_index
                                deviceList.add(bean)
                                // The reply returns as ACTION_DELETE_DEVICE, handled in
                                // initObserver.
                                mCurrentVM.deleteDevice(lifecycleOwner, mContext, deviceList)
                            }
                            override fun onCancel(dialog: BaseDialog?) {
                            }
                        })
                        .show()
                }
            }
        }
    }

    /**
     * The first fetch is sent before the observer is registered.
     */
    override fun initData() {
        //获取数据
        mCurrentVM.getDeviceList(this, mContext, mType)
        initObserver()
    }
    
    private fun initObserver() {
        // The action name selects the branch, and names not listed here are ignored.
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                "ACTION_DEVICE_LIST" -> {
                    //设备列表
                    val engineerConfigListBean = it.msg as? EngineerConfigListBean
                    if (engineerConfigListBean != null) {
                        // A null devList becomes an empty list, so the adapter's empty view is
                        // shown.
                        if (engineerConfigListBean.devList == null) {
                            adapter.setNewInstance(ArrayList())
                        }else {
                            //多系统时，这些类型的设备不显示删除

                            if (DeviceUtil.isMultSystem()){
                                // For types 1, 2, 5, 6 and 9 on a multi-system unit, every row
                                // loses its delete icon, which the adapter hides through
                                // showDelete.
                                if (mType == 1 || mType == 2 || mType == 5|| mType == 6|| mType == 9) {
                                    engineerConfigListBean.devList?.forEach {
                                        it.showDelete = false
                                    }
                                }

                            }
                            // The adapter takes this list as its data, and later add checks count
                            // its rows.
                            adapter.setNewInstance(engineerConfigListBean.devList as MutableList<EngineerConfigListBean.EngineerConfigBean>)
                        }
                    }
                    // This runs even when the bean is null; a missing max gives 5. For example,
                    // with max 3 and three rows, the add is refused.
                    maxCount = engineerConfigListBean?.max ?: 5
                }
                "ACTION_DELETE_DEVICE" -> {
                    //删除设备
                    val response = it.msg as? DeviceResponseBean
                    // Code 0 reloads the list with fromAdd false and shows the success toast; any
                    // other code or a non-bean message shows the failure toast.
                    if (response?.code == 0) {
                        //删除成功
                        mCurrentVM.getDeviceList(this, mContext, mType)
                        ToastUtils.showShort(getString(R.string.创建电站_删除成功))
                    }else {
                        ToastUtils.showShort(getString(R.string.删除失败))
                    }
                }
                "ACTION_DEVICE_LIST_FROM_ADD" -> {
                    //获取到设备列表，进入添加页面
                    val isAdd = it.msg as? Boolean
                    // fromAdd is true only when the reload came from refresh(true). For example,
                    // with maxCount 5, five rows show the limit toast, and four rows open the add
                    // page with deviceIndex 0 and deviceId -1L.
                    if (isAdd == true) {
                        //判断是否已经达到了最大数量，达到了就提示，没到进入页面
                        if (adapter.data.size >= maxCount) {
                            ToastUtils.showShort("$mTitle " + getString(R.string.设备数量已达上限))
                        }else {
                            val intent = Intent(mContext, AddDeviceContentActivity::class.java)
                            intent.putExtra("deviceType", mType)
                            intent.putExtra("deviceIndex", 0)
                            intent.putExtra("deviceId", -1L)
                            intent.putExtra("deviceTitle", mTitle)
                            startActivity(intent)
                        }
                    }
                }

                "stopWaiting" -> {
                    // stopWaiting also ends any pull-to-refresh animation.
                    hideDialog()
                    srlRefresh?.finishRefresh()
                }
                "showToast" -> {
                    ToastUtils.showShort(it.msg as? String)
                }
                "startWaiting" -> {
                    showDialog()
                }
            }

        })
    }

    /**
     * Called from outside the fragment; passing true makes the reloaded list trigger the add check
     * above.
     */
    fun refresh(fromAdd: Boolean) {
        mCurrentVM.getDeviceList(this, mContext, mType, fromAdd)
    }

}
