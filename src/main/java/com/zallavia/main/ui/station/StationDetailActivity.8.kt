package com.zallavia.main.ui.station

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.RectF
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.google.android.material.tabs.TabLayout
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.other.PermissionCallback
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zallavia.main.common.ui.ScannerActivity
import com.zallavia.main.ui.station.microgrip.MicroGridStationActivity
import com.zallavia.main.util.AppUtils

import org.greenrobot.eventbus.EventBus

class StationDetailActivity : AppVmActivity<StationVm>() {
    private val CODE_EDIT_STATION = 101

    private val stationNameTv by lazy {
        findViewById<AppCompatTextView>(R.id.station_name)
    }
    private val ivScan by lazy {
        val view = findViewById<AppCompatImageView>(R.id.iv_scan)
        view
    }

    private val tvConnectAllCount by lazy {
        val view = findViewById<AppCompatTextView>(R.id.tv_connect_all_count)
        view
    }
    /**
     * Defaults to 0 when the launcher passes no "stationId".
     */
    val stationId by lazy { intent.getLongExtra("stationId", 0) }

    private val stationName = ""

    private var mReload = false

    private val stationStatusTv by lazy {
        findViewById<AppCompatTextView>(R.id.station_status)
    }

    private val titleLy by lazy {
        findViewById<Toolbar>(R.id.title_bar)
    }

    val mlInforCard by lazy {
        val viewById = findViewById<ConstraintLayout>(R.id.ml_infor_card)
        viewById
    }

    private val llConnect by lazy {
        val viewById = findViewById<LinearLayoutCompat>(R.id.ll_connect)
        viewById
    }

    private val stationTabL by lazy {
        val viewById = findViewById<TabLayout>(R.id.station_tab)
        viewById
    }

    val ivCardBg by lazy {
        val viewById = findViewById<AppCompatImageView>(R.id.iv_card_bg)
        viewById
    }

    val clMoreInfo by lazy {
        val viewById = findViewById<ConstraintLayout>(R.id.cl_moreInfo)
        viewById
    }

    private var stationType: Int = 0
    private var microGridType: Int = 0

    /**
     * Resizes the info card over 500 ms; isOpen true expands it, false collapses it.
     */
    private fun startAnimator(isOpen: Boolean) {
        ivCardBg?.setImageDrawable(
            resources.getDrawable(
                if (isOpen) R.drawable.img_xqq_zhankai
                else R.drawable.img_xqq_shouqi
            )
        )
        // The background image is reset to transparent here and never faded back in by this
        // animator, so openCard's background change is what shows at the end.
        ivCardBg?.alpha = 0f
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 500
        animator.addUpdateListener {
            val currentVal = it.animatedValue as Float
            context?.resources?.let { res ->
                val filterResult = if (isOpen) {
                    // Opening grows the card from dp_100 to dp_225 (100 + 125 × fraction), so at
                    // fraction 0.5 the height is dp_162.5; the closing branch runs the same 125
                    // span backwards from dp_225 to dp_100.
                    res.getDimension(R.dimen.dp_100) + res.getDimension(R.dimen.dp_125) * currentVal
                } else {
                    res.getDimension(R.dimen.dp_225) - res.getDimension(R.dimen.dp_125) * currentVal
                }
                val params = mlInforCard?.layoutParams
                params?.height = filterResult.toInt()
                mlInforCard?.layoutParams = params
                mlInforCard?.requestLayout()
                // The final animation frame reports exactly 1f, so the background and extra info
                // are swapped once the card has reached its final height rather than on every
                // frame.
                if (currentVal == 1f) {
                    openCard(isOpen)
                }
            }
        }
        animator.start()
    }

    private fun toScan() {
        // Both storage and camera must already be granted to go straight to the scanner; otherwise
        // an explanation dialog is shown first and the request happens on confirm.
        if (XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)) {
            applyPermission() //会在权限赋予后重新跳转
        } else showCameraPermissionTipDialog()
    }

    private fun showCameraPermissionTipDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.存储权限使用说明))
            .setMessage(getString(R.string.用于选择头像选择文件等场景))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onCancel(dialog: BaseDialog) {
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog) {
                    applyPermission()
                }
            })
            .show()
    }

    private fun applyPermission() {
        XXPermissions.with(this)
            .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.CAMERA)
            .request(object : PermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // The scanner opens only when every requested permission is granted; a partial
                    // grant does nothing.
                    if (all) {
                        startActivityForResult(
                            Intent(this@StationDetailActivity, ScannerActivity::class.java),
                            object : BaseActivity.OnActivityCallback {
                                override fun onActivityResult(resultCode: Int, data: Intent?) {
                                }
                            }
                        )
                    }
                }
            })
    }

    private fun openCard(isOpen: Boolean) {
        if (isOpen) {
            // Collapsing does not hide clMoreInfo here, so once shown it stays visible after the
            // card closes.
            clMoreInfo?.visibility = View.VISIBLE
            mlInforCard?.background = resources.getDrawable(R.drawable.img_xqq_zhankai)
        } else {
            mlInforCard?.background = resources.getDrawable(R.drawable.img_xqq_shouqi)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CODE_EDIT_STATION ->
                if (resultCode == 123) {
                    dealActivityResult()
                    val type = data?.getStringExtra("stationType")
                    // A missing "stationType" extra throws here, since the value is
                    // force-unwrapped before parsing; a non-numeric string throws on toInt.
                    val deviceType = AppUtils.judgeStationType(type!!.toInt())
                    // If the edited station still maps to the same type, this screen stays and
                    // reloads its overview; otherwise it is replaced by the screen for the new
                    // type.
                    if (deviceType == stationType) {
                        mReload = true
                        mCurrentVM?.getStationOverview(
                            lifecycleOwner, context, stationId
                        )
                    } else {
                        // finish() is called before starting the replacement, so the old detail
                        // screen is not left in the back stack; the caller's result was already
                        // set by dealActivityResult above.
                        finish()
                        // Type 7 opens the micro-grid screen; every other type reopens this
                        // activity with the new type.
                        if (deviceType == 7) {
                            startActivity(
                                Intent(mContext, MicroGridStationActivity::class.java)
                                    .apply {
                                        putExtra("stationId", stationId)
                                        putExtra("stationType", deviceType)
                                    }
                            )
                        } else
                            startActivity(
                                Intent(mContext, StationDetailActivity::class.java)
                                    .apply {
                                        putExtra("stationId", stationId)
                                        putExtra("stationType", deviceType)
                                    }
                            )
                    }
                } else {
                    // A null result Intent is treated as not deleted.
                    val isDelete = data?.getBooleanExtra("isDelete", false) ?: false
                    if (isDelete) {
                        // The deletion flag is passed back to the caller before this screen
                        // closes.
                        dealActivityResult(isDelete)
                        finish()
                    }
                }

        }

    }

    /**
     * Reports the station id and whether it was deleted to the launching screen, always with
     * RESULT_OK.
     */
    private fun dealActivityResult(isDelete: Boolean = false) {
        val i = Intent()
        i.putExtra("stationId", stationId)
        i.putExtra("isDelete", isDelete)
        setResult(RESULT_OK, i)
    }

    private fun getCurrentStatic(type: Int) {
    }

    internal fun showNextPage(
        label: String,
        highView: View,
        options: HighlightOptions,
        listener: OnLayoutInflatedListener
    ) {
        // Label plus setShowCounts(1) limit the guide to one showing per label, while
        // alwaysShow(true) forces display; both are passed to NewbieGuide as given.
        NewbieGuide.with(this)
            .setLabel(label)
            .alwaysShow(true)
            .setShowCounts(1)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        highView,//设置高亮的view
                        HighLight.Shape.ROUND_RECTANGLE,//镂空的形状
                        32,
                        12, options
                    )
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listener)
                    .setEverywhereCancelable(false)
            )
            .build()
            .show()
    }

    /**
     * Same guide as showNextPage but highlights a fixed rectangle instead of a view, so no padding
     * value is given.
     */
    internal fun showRectGuide(
        label: String,
        highLightRectF: RectF,
        options: HighlightOptions,
        listener: OnLayoutInflatedListener
    ) {
        NewbieGuide.with(this)
            .setShowCounts(1)
            .alwaysShow(true)
            .setLabel(label)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        highLightRectF,
                        HighLight.Shape.ROUND_RECTANGLE,
                        32,
                        options
                    )
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listener)
                    .setEverywhereCancelable(false)
            )
            .build()
            .show()
    }

    companion object {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted on every destroy, including the replace-on-type-change path, so the station list
        // refreshes whenever this screen goes away.
        EventBus.getDefault().post(StationAction("ACTION_FOR_STATION_LIST_REFRESH"))
    }

    override fun getLightBar(): Boolean {
        return true
    }
}
