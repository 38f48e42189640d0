/*
 * Shows the result after collectors are added: it takes the station id from the launching intent,
 * closes when none is found, and lets the user either finish or move on to electricity price setup
 * for that station, closing itself in both cases.
 */
package com.zallavia.main.ui.homeagent.collectmanager.addcollectresult

import android.content.Intent
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView

import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.zallavia.main.ui.home.priceconfig.ElectricityPriceConfigActivity
import com.zallavia.main.ui.homeagent.collectmanager.addcollect.module.BatchAddCollectorVm
import com.zallavia.main.util.ClickUtil

class AddCollectResultActivity : AppVmActivity<BatchAddCollectorVm>() {
    var stationId: String? = null
    /**
     * Views resolve lazily on first access, which must come after the layout is set.
     */
    val tvComplete: TextView by lazy { findViewById(R.id.tvComplete) }
    val llElectricityPriceConfig: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llElectricityPriceConfig) }


    override fun getLayoutId(): Int {
        return R.layout.activity_add_collect_result
    }

    override fun initView() {
        initListener()
    }

    override fun initData() {
        if (intent.hasExtra("stationId")) {
            stationId = intent.getStringExtra("stationId")
            // The id may have been passed as a long instead of a string
            if (TextUtils.isEmpty(stationId)) {
                // Without a long extra either, this gives "0", which passes the empty check below.
                stationId = intent.getLongExtra("stationId", 0L).toString()
            }
        }
        if (TextUtils.isEmpty(stationId)) {
            finish()
        }
    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(tvComplete) { finish() }
        ClickUtil.applySingleDebouncing(llElectricityPriceConfig) {
            startActivity(Intent(this, ElectricityPriceConfigActivity::class.java).apply {
                putExtra("type", 2)
                // Reads the stationId held at click time.
                putExtra("stationId", stationId)
            })
            finish()
        }
    }
}
