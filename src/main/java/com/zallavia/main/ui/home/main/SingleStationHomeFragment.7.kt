package com.zallavia.main.ui.home.main

import android.animation.ValueAnimator
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.other.AppConfig
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.ui.home.mine.MineVm
import com.zallavia.main.ui.station.StationVm
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SingleStationHomeFragment : AppVmFragment<StationVm>() {


    lateinit var mHomeInfoVm: HomeVm
    lateinit var mMineVm: MineVm
    var mStationId: Long? = 0

    private fun startAnimator(isOpen: Boolean) {
        getIvCardBg()?.setImageDrawable(
            if (!isOpen) {
                ContextCompat.getDrawable(mContext, R.drawable.img_xqq_shouqi);
            } else {
                ContextCompat.getDrawable(mContext, R.drawable.img_xqq_zhankai);
            }
        )
        // The image is hidden first and faded back in over the 500 ms run, so the new drawable
        // does not pop in at full opacity.
        getIvCardBg()?.alpha = 0f
        val ofFloat = ValueAnimator.ofFloat(0f, 1f)
        ofFloat.duration = 500
        ofFloat.addUpdateListener {
            val value = it.animatedValue as Float
            if (mContext != null && mContext.resources != null) {
                // Height runs from dp_100 up to dp_100 + dp_125 when opening, and from dp_225 down
                // to dp_225 - dp_125 when closing; at value 0.5 the opening card is dp_100 plus
                // half of dp_125.
                val endHeight = if (isOpen) (mContext.resources.getDimension(R.dimen.dp_100) + (mContext.resources.getDimension(R.dimen.dp_125) * value)) else mContext.resources.getDimension(R.dimen.dp_225) - (mContext.resources.getDimension(R.dimen.dp_125) * value)
                val layoutParams = getMlInforCard()?.layoutParams
                layoutParams?.height = endHeight.toInt()
                getMlInforCard()?.layoutParams = layoutParams
                getMlInforCard()?.requestLayout()
                // The final frame reports exactly 1f, so the card state is switched once, after
                // the height has reached its end.
                if (value == 1f) {
                    openCard(isOpen)
                }
            }
        }
        ofFloat.start()
    }


    private fun toScan() {
        // The scanner is opened straight away only when both storage and camera are already
        // granted; otherwise an explanation dialog comes first.
        if (!XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)) {
            showCameraPermissionTipDialog()
        } else {
            applyPermission()
        }
    }

    private fun showCameraPermissionTipDialog() {
        MessageDialog.Builder(mContext).setTitle(getString(R.string.存储权限使用说明))
            .setMessage(getString(R.string.用于选择头像选择文件等场景))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                // Only confirming asks for permission; cancelling leaves the scanner closed.
                override fun onConfirm(dialog: BaseDialog?) {
                    applyPermission()
                }
            }).show()
    }



    private fun applyPermission() {
        XXPermissions.with(this).permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    // Scanning starts only when every requested permission was granted, not just
                    // some.
                    if (all) {
                        startActivityForResult(Intent(mContext, ScannerActivity::class.java)) { resultCode: Int, data: Intent? ->
                            if (resultCode == RESULT_OK && data != null) {
                                val result = data.getStringExtra(AppConfig.INTENT_KEY_ERROR)
                                // An empty or missing scan result is dropped, so the non-null
                                // assertion below cannot fail.
                                if (!TextUtils.isEmpty(result)) {
                                    lifecycleScope.launch {
                                        // The activation call waits briefly after the scanner
                                        // result returns before running.
                                        delay(100)
                                        mCurrentVM?.activateStationByScan(lifecycleOwner, mContext, result!!)
                                    }
                                }
                            }
                        }
                    }

                }
            })
    }


    /**
     * True shows the extra info block with the expanded background; false only swaps in the
     * collapsed background and leaves the block's visibility as it was.
     */
    private fun openCard(cardType: Boolean) {
        if (cardType) {
            getClMoreInfo()?.visibility = View.VISIBLE
            getMlInforCard()?.background = ContextCompat.getDrawable(mContext, R.drawable.img_xqq_zhankai)
        } else {
            getMlInforCard()?.background = ContextCompat.getDrawable(mContext, R.drawable.img_xqq_shouqi)
        }
    }

    override fun initData() {
        // Requests are staggered on first load
        lifecycleScope.launch {
            // A null station id falls back to 0.
            mCurrentVM?.getStationOverview(lifecycleOwner, mContext, mStationId ?: 0)
            delay(80)
            mHomeInfoVm.getHomeInfo(lifecycleOwner, mContext)
            delay(200)
            mMineVm.loadPersonInfo(lifecycleOwner)
            delay(200)
            delay(200)
            mMineVm.hasMessage(lifecycleOwner)
        }
        // Observers are registered right after the coroutine is launched, before its delayed
        // requests have run.
        initObserver()
    }
}
