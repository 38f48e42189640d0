/*
 * Test screen for the station chart widgets. It places a StationMoreDetailFragment in rl_container
 * and wires buttons that drive a PV topology view, a PS topology view and a progress ring. The
 * Boolean fields at the bottom hold per-button state. They are initialised when the activity
 * object is constructed, so they already hold their defaults when initView first reads them.
 */
package com.zallavia.main.ui.station

import android.widget.Button
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.zallavia.main.ui.station.view.ProgressRing
import com.zallavia.main.ui.station.view.StationTopologyPSView
import com.zallavia.main.ui.station.view.StationTopologyPVView

class TestChartActivity : AppVmActivity<ChartTestVm>() {
    /**
     * Each lazy lookup runs on first access, and the !! throws if the id is missing from
     * activity_test_chart.
     */
    val btnProgress by lazy<Button> { findViewById<Button>(R.id.btn_progress_ring)!! }
    val progressRing by lazy<ProgressRing> {
        findViewById<ProgressRing>(R.id.progressRing)!!
    }
    val topo by lazy<StationTopologyPVView> {
        findViewById<StationTopologyPVView>(R.id.stpv_view)!!
    }

    val topo2 by lazy<StationTopologyPSView> {
        findViewById<StationTopologyPSView>(R.id.stps_view)!!

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test_chart
    }

    override fun initView() {
        val frag = StationMoreDetailFragment.newInstance(1, 1, 1)

        replaceFragment(R.id.rl_container, frag)

        // Toggles the running state of both topology views
        findViewById<Button?>(R.id.btn_test_run)?.setOnClickListener {
            // The flag is passed before it is flipped, so the first tap calls setAllRun(false) and
            // the second calls setAllRun(true).
            topo.setAllRun(topRun)
            topRun = !topRun

            topo2.setAllRun(top2Run)
            top2Run = !top2Run

        }

        // Starts or stops each line animation, flipping its direction on every start
        findViewById<Button?>(R.id.btn_test_run_move_left)?.setOnClickListener {


            // Each line keeps a move flag and a direction flag: taps alternate between start and
            // stop, and the direction flips only on a start. For example, tap 1 starts with true,
            // tap 2 stops, and tap 3 starts with false.
            if (leftMove) {
                topo.stopLeftLineMove()
            } else {
                topo.startLeftLineMove(leftDirect)
                leftDirect = !leftDirect
            }
            leftMove = !leftMove

            if (rightMove) {
                topo.stopRightLineMove()
            } else {
                topo.startRightLineMove(rightDirect)
                rightDirect = !rightDirect
            }
            rightMove = !rightMove

            if (ltMove) {
                topo2.stopLeftTopLineMove()
            } else {
                topo2.startLeftTopLineMove(ltDirection)
                ltDirection = !ltDirection
            }
            ltMove = !ltMove

            if (rtMove) {
                topo2.stopRightTopLineMove()
            } else {
                topo2.startRightTopLineMove(rtDirection)
                rtDirection = !rtDirection
            }
            rtMove = !rtMove

            if (lbMove) {
                topo2.stopLeftBottomLineMove()
            } else {
                topo2.startLeftBottomLineMove(lbDirection)
                lbDirection = !lbDirection
            }
            lbMove = !lbMove

            if (rbMove) {
                topo2.stopRightBottomLineMove()
            } else {
                topo2.startRightBottomLineMove(rbDirection)
                rbDirection = !rbDirection
            }
            rbMove = !rbMove
        }

        btnProgress.setOnClickListener{
            // A random value from 0 to 100 inclusive.
            val random = (0..100).random()
            progressRing.progress = random
        }

        progressRing.setCenterRun(true,false)
    }

    override fun initData() {
    }

    var leftDirect=true

    var rightDirect=true

    var lbDirection=true

    var rbDirection=true


    var rtDirection=true

    var ltDirection=true



    var leftMove = false

    var rightMove = false

    var topRun = false

    var top2Run = false

    var lbMove = false

    var ltMove = false

    var rbMove = false

    var rtMove = false

}
