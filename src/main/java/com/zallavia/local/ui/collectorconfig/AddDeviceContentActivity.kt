/*
 * Hosts AddDeviceFragment for one device, built from intent extras, and asks for confirmation
 * before saving. A click on the right of the title bar shows a dialog: confirm calls the
 * fragment's save, while cancel changes nothing. initView must run before onRightClick, because it
 * creates the fragment that the click uses.
 */
package com.zallavia.local.ui.collectorconfig

import android.view.View
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.ui.dialog.MessageDialog

class AddDeviceContentActivity : AppVmActivity<BaseVM>() {

    /**
     * Extras are read lazily on first access; missing ones fall back to type 1, index 0 and id 0.
     */
    val mDeviceType by lazy { intent.getIntExtra("deviceType", 1) }
    val mDeviceIndex by lazy { intent.getIntExtra("deviceIndex", 0) }
    val mDeviceId by lazy { intent.getLongExtra("deviceId", 0) }
    val mDeviceTitle by lazy { intent.getStringExtra("deviceTitle") ?: "" }
    val mFromItem by lazy {
        intent.getBooleanExtra("fromItem", false)
    }

    /**
     * Assigned in initView; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fragment: AddDeviceFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_add_device_content
    }

    override fun initView() {
        setTitle(mDeviceTitle)
        fragment =
            AddDeviceFragment.newInstance(
                deviceType = mDeviceType,
                deviceIndex = mDeviceIndex,
                deviceId = mDeviceId,
                deviceTitle = mDeviceTitle,
                fromItem = mFromItem
            )
        // Places the fragment in fl_add_device, replacing any fragment already there.
        replaceFragment(R.id.fl_add_device, fragment)
        initListener()
    }

    override fun onRightClick(v: View) {
        MessageDialog.Builder(this)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage("${getString(R.string.健康诊断_确认保存设置)}?")
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    fragment.save()
                }

                override fun onCancel(dialog: BaseDialog?) {

                }
            })
            .show()
    }

    override fun initData() {
    }

    private fun initListener() {

    }

}
