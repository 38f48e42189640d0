/*
 * Shows the order-management menu with two entries, one opening the pending-order list and one
 * opening the orders the user created. initView first subscribes to the view model's action stream
 * and then attaches a debounced click to each entry.
 */
package com.zallavia.main.ui.homeagent.ordermanager

import android.widget.TextView

import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.ordermanager.module.OrderManagerVm
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.MyCreateOrderActivity
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.WaitDealOrderActivity
import com.zallavia.main.util.ClickUtil

class OrderManagerActivity : AppVmActivity<OrderManagerVm>() {
    /**
     * The lazy lookup has a nullable type, so a missing view yields null, which is cached for the
     * activity's life and handed to ClickUtil as is.
     */
    val tvWaitDealOrder by lazy { findViewById<TextView?>(R.id.tvWaitDealOrder) }
    val tvCreateOrder by lazy { findViewById<TextView?>(R.id.tvCreateOrder) }
    override fun getLayoutId(): Int {
        return R.layout.activity_agent_order_manager
    }

    override fun initView() {
        initAction()
        initListener()
    }

    private fun initAction() {
        mCurrentVM?.mAction?.observe(this, DataObserver<HomeAgentAction> {
            when (it.action) {

            }
        })
    }

    private fun initListener() {
        // Each click only starts the target activity and passes no extras to it.
        ClickUtil.applySingleDebouncing(tvWaitDealOrder) {
            startActivity(WaitDealOrderActivity::class.java)
        }
        ClickUtil.applySingleDebouncing(tvCreateOrder) {
            startActivity(MyCreateOrderActivity::class.java)
        }
    }

    override fun initData() {

    }
}
