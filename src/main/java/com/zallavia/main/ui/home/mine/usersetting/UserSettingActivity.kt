/*
 * Lists the user's settings entries and opens each one's screen on a debounced click. The fromUser
 * extra, true when absent, decides whether all rows show or only the agreement row. A separate
 * MineVm requests the device-upgrade red dot. Each success result sets the dot's visibility and
 * schedules another request 15 seconds later, so the check keeps repeating.
 */
package com.zallavia.main.ui.home.mine.usersetting

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.other.AppConfig
import com.hjq.widget.layout.SettingBar
import com.zallavia.main.ui.device.upgrade.RemoteDeviceUpgradeActivity
import com.zallavia.main.ui.home.mine.MineAction
import com.zallavia.main.ui.home.mine.MineVm
import com.zallavia.main.util.ClickUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UserSettingActivity : AppVmActivity<UserSettingVm>() {


    /**
     * This second view model is obtained in initData alongside the UserSettingVm base model and
     * stays null until then, which is why it is read with safe calls.
     */
    var mineVM: MineVm? = null

    val sbMessageSetting: SettingBar by lazy { findViewById(R.id.sb_message_setting) }
    val sbCommonSetting: SettingBar by lazy { findViewById(R.id.sb_common_setting) }
    val sbDeviceUpdate: SettingBar by lazy { findViewById(R.id.sb_device_update) }
    /**
     * Red-dot marker beside the device-update row; it is shown only when the last upgrade check
     * returned true.
     */
    val ivDeviceUpdate: ImageView by lazy { findViewById(R.id.iv_device_update) }
    val sbAgreement: SettingBar by lazy { findViewById(R.id.sb_agreement_setting) }

    var mFromUser:Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_user_setting
    }

    override fun initView() {
        /**
         * 1:本地账号登录，显示“大众版-消息设置”，远程不显示
         * 2.显示“通用设置”、升级、协议 三项
         */
        mFromUser = intent.getBooleanExtra("fromUser", true)
        // When fromUser is false, the message, common and update rows and the red dot are hidden,
        // and only the agreement row stays visible.
        if(mFromUser) {
            sbMessageSetting?.visibility = View.VISIBLE
            sbCommonSetting?.visibility = View.VISIBLE
            sbDeviceUpdate?.visibility = View.VISIBLE
            sbAgreement?.visibility = View.VISIBLE

        }else{
            sbMessageSetting?.visibility = View.GONE
            sbCommonSetting?.visibility = View.GONE
            sbDeviceUpdate?.visibility = View.GONE
            ivDeviceUpdate?.visibility= View.GONE
            sbAgreement?.visibility = View.VISIBLE
        }
        initListener()
    }

    private fun initListener(){
        ClickUtil.applySingleDebouncing(sbCommonSetting,{
            startActivity(Intent(this, CommonSettingActivity::class.java))
        })


        ClickUtil.applySingleDebouncing(sbMessageSetting,{
            startActivity(Intent(this, MessageSettingActivity::class.java))
        })


        ClickUtil.applySingleDebouncing(sbDeviceUpdate,{
            startActivity(Intent(this, RemoteDeviceUpgradeActivity::class.java))
        })


        ClickUtil.applySingleDebouncing(sbAgreement,{
            startActivity(Intent(this, UserAgreementActivity::class.java))
        })
    }

    override fun initData() {
        mineVM = getVM(MineVm::class.java)
        mineVM?.getUpgradeTaskRedDot(lifecycleOwner,mContext)
        initObserver()
        // This flag hides the message row whatever the fromUser extra said.
        if (AppConfig.isSiriuspv) {
            sbMessageSetting?.visibility = View.GONE
        }
    }

    private fun initObserver(){
        mineVM?.action?.observe(this, DataObserver { actionModel: MineAction ->
            when (actionModel.action) {

                MineAction.ACTION_GET_UPGRADE_TASK_RED_DOT_SUCCESS ->{
                    // Only a Boolean true payload shows the dot; false or a payload of any other
                    // type hides it.
                    if(actionModel.msg is Boolean && (actionModel.msg as Boolean)){
                        ivDeviceUpdate?.visibility= View.VISIBLE
                    }else{
                        ivDeviceUpdate?.visibility= View.GONE
                    }
                    // poll the upgrade red dot again after 15 seconds
                    lifecycleScope.launch {
                        // 15 * 1000 is 15000 ms. Because the wait runs in lifecycleScope, the
                        // repeat ends when the activity is destroyed.
                        delay(15 * 1000)
                        mineVM?.getUpgradeTaskRedDot(lifecycleOwner,mContext)
                    }
                }

                else -> Unit
            }
        })
    }
}
