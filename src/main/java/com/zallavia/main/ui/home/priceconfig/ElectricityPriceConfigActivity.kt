/*
 * Screen that hosts ElectricityPriceConfigFragment in rl_elec_container and sets it up from the
 * intent extras type, stationId and companyId. initData sets the mode title from type and leaves
 * with a toast when an agent entry lacks its companyId. It then creates the fragment and installs
 * a ModeTitleListener. For station entries that listener updates the labels, container visibility
 * and fragment edit state for the reported mode, but only until the user picks a mode in
 * StationModeDialog, which clears changeModeTitle. Saving is requested by posting an
 * ACTION_SAVE_START event on EventBus rather than by calling the fragment, and leaving asks for
 * confirmation first.
 */
package com.zallavia.main.ui.home.priceconfig

import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.base.RouteMrg
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.home.priceconfig.dialog.StationModeDialog
import com.zallavia.main.ui.home.priceconfig.listener.ModeTitleListener
import com.zallavia.main.util.ClickUtil

import org.greenrobot.eventbus.EventBus

@Route(path = RouteMrg.ELECTRICITY_PRICE_CONFIG)
class ElectricityPriceConfigActivity : AppVmActivity<ElectricityPriceConfigVm>() {

    /**
     * Each view is looked up lazily on first access, and the !! throws if the inflated layout has
     * no view with that id.
     */
    val clElecSelectMode by lazy {
        findViewById<ConstraintLayout>(R.id.cl_elec_mode)!!
    }
    val tvElecModeNote by lazy {
        findViewById<AppCompatTextView>(R.id.tv_elec_mode_note)!!
    }
    val rlContainer by lazy {
        findViewById<FrameLayout>(R.id.rl_elec_container)!!
    }
    val tvElecMode by lazy {
        findViewById<AppCompatTextView>(R.id.tv_elec_mode)!!
    }
    val tvSuggest by lazy {
        findViewById<AppCompatTextView>(R.id.tv_elec_mode_suggest)!!
    }


    /**
     * Set in initData, so it is null before that and stays null when an agent entry has no
     * companyId.
     */
    var priceConfigFragment: ElectricityPriceConfigFragment? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_electricity_price_config
    }

    /**
     * The left title button does not finish right away: only the dialog's confirm closes the
     * screen, and cancel does nothing.
     */
    override fun onLeftClick(view: View) {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(getString(R.string.电价配置_确认退出电价配置))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    finish()
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()
    }

    override fun onRightClick(view: View) {
        // When isSimpleUser() is true, only a toast is shown and no save event is posted.
        if (LocalUserManager.isSimpleUser()) {
            ToastUtils.showShort(getString(R.string.公共_示例电站暂不支持该操作))
            return
        }
        EventBus.getDefault().post(ElectricityPriceConfigAction(ElectricityPriceConfigAction.ACTION_SAVE_START))
    }

    override fun initView() {
    }

    override fun initData() {
        // type defaults to 0 when the extra is absent, which matches no branch, so no title is set
        // but the fragment is still created with type 0.
        val type = intent.getIntExtra("type", 0)
        val stationId = intent.getStringExtra("stationId")
        val companyId = intent.getStringExtra("companyId")
        when (type) {
            TYPE_FROM_HOME -> {
                tvElecMode.text=getString(R.string.电价配置_用户电价)
            }
            TYPE_FROM_POWER_STATION -> {
                dealStationMode(type, stationId)
            }
            TYPE_FROM_AGENT -> {
                tvElecMode.text=getString(R.string.电价配置_代理商电价)
                // An agent entry needs a companyId: when it is null or empty, the code shows a
                // toast, finishes and returns before any fragment is made.
                if(companyId.isNullOrEmpty()){
                    ToastUtils.showShort(R.string.公共_未知错误)
                    finish()
                    return
                }
            }
        }
        priceConfigFragment = ElectricityPriceConfigFragment.newInstance(type, stationId, companyId)
        priceConfigFragment?.modeTitleListener = object : ModeTitleListener {
            override fun getModeTitle(typeMode: Int, title: String) {
                // Only station entries react, and only while changeModeTitle is true; after a
                // dialog selection, the modes reported here no longer change the labels.
                if (type == TYPE_FROM_POWER_STATION && changeModeTitle){
                    var mode = typeMode
                    // Mode 3 hides the editor with INVISIBLE, which keeps its space, and shows the
                    // suggestion. Mode 2 shows the editor. Any other value, for example 0 or 1, is
                    // handled and forwarded as 2.
                    when (typeMode) {
                        // follow the agent's price
                        3 -> {
                            tvElecModeNote.text = getString(R.string.电价配置_跟随代理商电价)
                            tvSuggest.visibility = View.VISIBLE
                            tvElecMode.text=getString(R.string.电价配置_使用代理商电价描述)
                            rlContainer.visibility = View.INVISIBLE
                        }
                        // custom price
                        2 -> {
                            tvSuggest.visibility = View.GONE
                            tvElecModeNote.text = getString(R.string.电价配置_自定义电价)
                            tvElecMode.text=getString(R.string.电价配置_使用自定义电价描述)
                            rlContainer.visibility = View.VISIBLE
                        }
                        else -> {
                            mode = 2
                            tvSuggest.visibility = View.GONE
                            tvElecModeNote.text = getString(R.string.电价配置_自定义电价)
                            tvElecMode.text=getString(R.string.电价配置_使用自定义电价描述)
                            rlContainer.visibility = View.VISIBLE
                        }
                    }
                    // The resolved mode is pushed back to the fragment. canEdit is true only for
                    // mode 2, so editing is off while following the agent price.
                    priceConfigFragment?.apply {
                        setStationModeWithNoAction(mode)
                    }
                    priceConfigFragment?.apply {
                        canEdit = mode == 2
                    }
                }
            }
        }
        replaceFragment(R.id.rl_elec_container, priceConfigFragment)
    }

    /**
     * Cleared by the first dialog selection and never set back to true in this class.
     */
    var changeModeTitle=true

    /**
     * For a non-empty stationId, reveals the mode selector and wires it to open the dialog, with
     * repeated quick clicks debounced.
     */
    private fun dealStationMode(type: Int, stationId: String?) {
        if (stationId.isNullOrEmpty()) {//电站id为空
            ToastUtils.showShort(R.string.公共_未知错误)
            finish()
            return
        }
        clElecSelectMode?.visibility = View.VISIBLE
        ClickUtil.applySingleDebouncing(clElecSelectMode) {
            showModeDialog()
        }
    }

    private fun showModeDialog() {
        // The fragment decides whether the dialog offers a user mode; this is false when the
        // fragment has not been created.
        val hasUserId = priceConfigFragment?.hasUserId() ?: false
        StationModeDialog.Builder(this)
            .showUserMode(hasUserId)
            .setListener(object : StationModeDialog.OnListener {
                // Unlike the listener path, a type other than 2 or 3 leaves the labels as they are
                // but is still forwarded to setStationMode, and canEdit is not touched here.
                override fun onSelected(dialog: BaseDialog?, type: Int) {
                    changeModeTitle=false
                    when (type) {
                        // follow the agent's price
                        3 -> {
                            tvElecModeNote.text = getString(R.string.电价配置_跟随代理商电价)
                            tvElecMode.text=getString(R.string.电价配置_使用代理商电价描述)
                            rlContainer.visibility = View.INVISIBLE
                            tvSuggest.visibility = View.VISIBLE
                        }
                        // custom price
                        2 -> {
                            tvSuggest.visibility = View.GONE
                            tvElecModeNote.text = getString(R.string.电价配置_自定义电价)
                            tvElecMode.text=getString(R.string.电价配置_使用自定义电价描述)
                            rlContainer.visibility = View.VISIBLE
                        }
                    }

                    priceConfigFragment?.apply {
                        setStationMode(type)
                    }
                }
            })
            .show()
    }

}
