/*
 * Lets the user choose how a new station is created and then opens the creation screen. Type 1
 * needs an owner picked through SelectUserActivity, while type 2 goes ahead without one.
 * Privilege, company type or launch extras can skip the choice, open creation at once and finish.
 * Otherwise the menu, the owner picker and the continue button share type and the selected-user
 * fields. When the creation screen returns RESULT_OK for REQUESTCODE_ADD_STATION, the activity
 * passes RESULT_OK back and closes.
 */
package com.zallavia.main.ui.homeagent.stationmanager.addstationtype

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.hjq.demo.widget.anim.AlphaTranslationOutAnimator
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.homeagent.agentmanager.module.AgentManagerVm
import com.zallavia.main.ui.homeagent.usermanager.selectuser.SelectUserActivity
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.PrivilegeType
import com.zallavia.main.util.PrivilegeUtil

class AddStationTypeActivity : AppVmActivity<AgentManagerVm>() {

    /**
     * Each view is looked up on first access, after the layout is set, and any of them may be
     * null.
     */
    val rlType: RelativeLayout? by lazy { findViewById(R.id.rlType) }
    val tvType: TextView? by lazy { findViewById(R.id.tvType) }
    val ivTypeMore: ImageView? by lazy { findViewById(R.id.ivTypeMore) }
    val rlOwner: RelativeLayout? by lazy { findViewById(R.id.rlOwner) }
    val tvOwner: TextView? by lazy { findViewById(R.id.tvOwner) }
    val tvContinue: TextView? by lazy { findViewById(R.id.tv_continue) }
    /**
     * Type 1 is creation with a linked owner and needs selectUserId, while type 2 goes without
     * one. The menu sets it as position plus one.
     */
    var type: Int = 1
    /**
     * When true, the menu leaves out the first, owner-linked option.
     */
    var mModeNoUser = false
    var selectUserId: String? = null
    var selectUserName: String? = null
    var selectUserCompanyId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_add_station_type
    }

    /**
     * With the user-management privilege, the owner-linked mode is shown. Without it, company type
     * 1 goes straight to creation as type 2 and finishes, and other company types get a blank
     * label. In both cases the owner row is hidden.
     */
    override fun initView() {

        if (PrivilegeUtil.hasPriviege(PrivilegeType.userManager)) {
            tvType?.text = getString(R.string.创建电站_关联业主)
            mModeNoUser = false
        } else {
            if (LocalUserManager.getLoginUser().companyType == 1) {
                tvType?.text = getString(R.string.创建电站_自建电站)
                type = 2
                mModeNoUser = true
                RouteMrg.toStationCreate(mContext as Activity, type, selectUserId, selectUserName, REQUESTCODE_ADD_STATION, false,0L,null)
                finish()
            } else {
                tvType?.text = ""
            }
            rlOwner?.visibility = View.GONE
        }

        initListener()
        initAction()
    }

    private fun initListener() {

        ClickUtil.applySingleDebouncing(rlType) {

            // The first option is added only outside no-user mode and the second only for company
            // type 1. For example, a privileged company-type-1 user sees two entries, and
            // positions 0 and 1 give types 1 and 2.
            val list = ArrayList<String>()
            if (!mModeNoUser) {
                list.add(getString(R.string.创建电站_关联业主))
            }
            if (LocalUserManager.getLoginUser().companyType == 1) {
                list.add(getString(R.string.创建电站_自建电站))
            }

            showAreaDialog(list, object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    dialog?.dismiss()

                    if (data.isNotEmpty()) {
                        tvType?.text = data
                    }

                    type = position + 1


                    // The owner row fades in when position 0 is picked while it is hidden. It
                    // animates out when position 1 is picked while it is visible.
                    if (position == 0 && rlOwner != null && rlOwner!!.visibility == View.GONE) {
                        YoYo.with(AlphaAnimator())
                            .duration(500)
                            .playOn(rlOwner)
                        rlOwner!!.visibility = View.VISIBLE
                    } else if (position == 1 && rlOwner != null && rlOwner!!.visibility == View.VISIBLE) {
                        YoYo.with(AlphaTranslationOutAnimator())
                            .duration(500)
                            .withListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {

                                }

                                override fun onAnimationEnd(animation: Animator) {
                                    // The row turns GONE only when the animation ends, so it stays
                                    // on screen while the exit animation plays.
                                    rlOwner!!.visibility = View.GONE
                                }

                                override fun onAnimationCancel(animation: Animator) {

                                }

                                override fun onAnimationRepeat(animation: Animator) {

                                }

                            })
                            .playOn(rlOwner)
                    }

                }
            })


        }

        // Reads userId, userName and companyId from the picker result. A RESULT_OK with no data
        // clears the id, name and owner label.
        ClickUtil.applySingleDebouncing(rlOwner) {

            startActivityForResult(SelectUserActivity::class.java, object :
                BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (data == null) {
                            selectUserId = null
                            selectUserName = null
                            tvOwner?.text = ""
                        } else {
                            selectUserId = data.getStringExtra("userId")
                            selectUserName = data.getStringExtra("userName")
                            selectUserCompanyId = data.getStringExtra("companyId")
                            tvOwner?.text = selectUserName.orEmpty()
                        }

                    }
                }

            })
        }

        ClickUtil.applySingleDebouncing(tvContinue) {

            // Type 1 cannot continue until an owner is selected.
            if (type == 1 && TextUtils.isEmpty(selectUserId)) {
                toast(getString(R.string.创建电站_请选择业主))
                return@applySingleDebouncing
            }

            // The company id is passed only for type 1, so a type-2 creation never carries an
            // owner's company.
            RouteMrg.toStationCreate(
                mContext as Activity,
                type,
                selectUserId,
                selectUserName,
                REQUESTCODE_ADD_STATION,
                false,
                0L,
                if (type == 1) {
                    selectUserCompanyId
                } else {
                    null
                },
            )
        }

    }

    /**
     * When the launching intent carries both a user id and a user name, the choice is skipped.
     * Creation opens as type 2 with those values and this screen finishes.
     */
    override fun initData() {
        val id: String? = intent.getStringExtra("userId")
        val name: String? = intent.getStringExtra("userName")
        val companyId: String? = intent.getStringExtra("companyId")

        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
            type = 2
            RouteMrg.toStationCreate(mContext as Activity, type, id, name, REQUESTCODE_ADD_STATION, false,0L,companyId)
            finish()
        }


        // Users outside company type 1 cannot change the type, so the arrow is hidden and the row
        // is made non-clickable.
        if (LocalUserManager.getLoginUser().companyType != 1) {
            ivTypeMore?.visibility = View.GONE
            rlType?.isClickable = false
        }
    }

    private fun initAction() {
    }

    private fun showAreaDialog(
        list: List<String>,
        onListener: MenuDialog.OnListener<String>,
    ) {
        // A bottom-anchored menu whose width is the screen width minus 48dp.
        MenuDialog.Builder(mContext)
            .setList(list)
            .setWidth(ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(48F))
            .setListener(onListener)
            .setGravity(Gravity.BOTTOM)
            .setAnimStyle(AnimAction.ANIM_BOTTOM)
            .show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the creation screen this activity opened closes it, so a
        // cancelled creation leaves the user here.
        if (requestCode == REQUESTCODE_ADD_STATION && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

}
