package com.zallavia.main.ui.station

import android.animation.ValueAnimator
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.zallavia.main.ui.device.DeviceListActivity
import com.zallavia.main.ui.station.view.topology.TopoMPSView
import com.zallavia.main.ui.station.view.topology.TopoPVLOADView
import com.zallavia.main.ui.station.view.topology.TopoPVView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.FragmentContainerHelper

class StationDetailActivity : AppVmActivity<StationVm>() {

    // 卡片状态
    private var mOpenCard: Boolean = false

    // 监控指示器
    private val mFragContainer: FragmentContainerHelper = FragmentContainerHelper()

    // 拓扑图
    var topoView: View? = null

    // 电站类型
    private var stationType: Int = 0

    /**
     * isOpen true restores the weather and control views and animates the card up from its
     * collapsed height; false hides them, swaps the background and animates the card down to
     * dp_50.
     */
    fun infoCardTinyMode(isOpen: Boolean) {
        val cardOpenMin = resources.getDimension(R.dimen.dp_100)
        val cardCloseMin = resources.getDimension(R.dimen.dp_50)
        val cardCloseMax = resources.getDimension(R.dimen.dp_225)
        if (isOpen) {
            // Posted to the card's queue so the changes run after any pending layout pass of
            // mlInforCard.
            mlInforCard?.post {
                ivWeather?.visibility = View.VISIBLE
                tvWeatherNote?.visibility = View.VISIBLE
                ivCardOpen?.visibility = View.VISIBLE
                ivCardBg?.visibility = View.VISIBLE
                // mOpenCard chooses the target height: when false the card grows from dp_50 to
                // dp_100 (a compact card), otherwise from dp_50 to dp_225 with the control panel
                // shown.
                if (!mOpenCard) {
                    ivCardOpen?.visibility = View.VISIBLE
                    clControl?.visibility = View.GONE
                    ivWeather2?.visibility = View.INVISIBLE
                    ivWeather3?.visibility = View.INVISIBLE
                    val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                    valueAnimator.duration = 200
                    valueAnimator.addUpdateListener {
                        val value = (it.getAnimatedValue() as Float)
                        // Linear interpolation: at value 0.5 with dp_50 and dp_100 this yields
                        // dp_75 (in pixels after density scaling).
                        var valueH = cardCloseMin + (cardOpenMin - cardCloseMin) * value
                        val params = mlInforCard?.layoutParams
                        // Layout params are reassigned each frame so the new height triggers a
                        // relayout; toInt truncates fractional pixels.
                        params?.height = valueH.toInt()
                        mlInforCard?.layoutParams = params
                    }
                    valueAnimator.start()
                }else {
                    ivWeather2?.visibility = View.VISIBLE
                    ivWeather3?.visibility = View.VISIBLE
                    ivCardOpen?.visibility = View.GONE
                    clControl?.visibility = View.VISIBLE
                    val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                    valueAnimator.duration = 200
                    valueAnimator.addUpdateListener {
                        val value = (it.getAnimatedValue() as Float)
                        var valueH = cardCloseMin + (cardCloseMax - cardCloseMin) * value
                        val params = mlInforCard?.layoutParams
                        params?.height = valueH.toInt()
                        mlInforCard?.layoutParams = params
                    }
                    valueAnimator.start()
                }
                // Runs right after the animation starts, not after it finishes, with the current
                // mOpenCard state.
                openCard(mOpenCard)
            }
        } else {
            mlInforCard?.post {
                ivWeather?.visibility = View.GONE
                ivWeather2?.visibility = View.GONE
                ivWeather3?.visibility = View.GONE
                tvWeatherNote?.visibility = View.GONE
                ivCardOpen?.visibility = View.GONE
                ivCardBg?.visibility = View.GONE
                clControl?.visibility = View.GONE
                // Checked again inside the posted block because it runs later, after the activity
                // may have lost its context.
                if (context == null || context.resources == null) return@post
                mlInforCard?.background = context.resources.getDrawable(R.drawable.img_bdq_tupian3)
                val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                valueAnimator.duration = 200
                valueAnimator.addUpdateListener {
                    // The update listener fires on every frame after start, so the context is
                    // checked on each frame before reading resources.
                    if (context == null || context.resources == null) return@addUpdateListener
                    val value = (it.getAnimatedValue() as Float)
                    if (mOpenCard) {
                        // 展开时
                        val cardOpenMin = context.resources.getDimension(R.dimen.dp_100)
                        val cardCloseMin = context.resources.getDimension(R.dimen.dp_50)
                        // Interpolates from the open height down to the closed height: at value 0
                        // the height is dp_100, at value 1 it is dp_50, so the card shrinks.
                        var valueH = cardCloseMin - cardOpenMin
                        valueH *= value
                        valueH += cardOpenMin
                        val params = mlInforCard?.layoutParams
                        params?.height = valueH.toInt()
                        mlInforCard?.layoutParams = params
                    } else {
                        // 收起时
                        val cardOpenMin = context.resources.getDimension(R.dimen.dp_225)
                        val cardCloseMin = context.resources.getDimension(R.dimen.dp_50)
                        var valueH = cardCloseMin - cardOpenMin
                        valueH *= value
                        valueH += cardOpenMin
                        val params = mlInforCard?.layoutParams
                        params?.height = valueH.toInt()
                        mlInforCard?.layoutParams = params
                    }
                }
                valueAnimator.start()
            }
        }
    }

    // 处理测试数据，改变电站的状态
    private fun dealExampleData(stationOverview: StationOverviewBean?) {
        // Forces the station status to "2" on the given overview; a null overview or stationInfo
        // leaves it unchanged.
        stationOverview?.stationInfo?.stationStatus = "2"
    }

    /**
     * Builds the topology view for stationType 1, 2 or 5; any other type hides the topology
     * container instead.
     */
    fun loadTopo() {
        initIndication()
        // Selects the first indicator tab without animation and shows the first fragment before
        // building the topology.
        mFragContainer.handlePageSelected(0, false)
        switchFragment(0)
        when(stationType) {
            // 只有光伏
            1 -> {
                val topoPVView = TopoPVView(this, null)
                topoPVView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                topoView = topoPVView
                // Old topology views are removed first so repeated calls never stack several
                // diagrams.
                clTopoView?.removeAllViews()
                clTopoView?.addView(topoView)

                (topoView as TopoPVView).setOnCenterClickListener(object : TopoPVView.OnCenterClickListener{
                    override fun onCenterClick() {
                        // Each diagram's center click opens the device list for this station,
                        // passing its id and write permission.
                        val intent = Intent(getActivity(), DeviceListActivity::class.java)
                        intent.putExtra("stationId", stationId)
                        intent.putExtra("wpermission", wpermission)
                        startActivity(intent)
                    }

                })
            }
            // 只有光储
            2 -> {
                val topoPVView = TopoMPSView(this, null)
                topoPVView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                topoView = topoPVView
                clTopoView?.removeAllViews()
                clTopoView?.addView(topoView)

                (topoView as TopoMPSView).setOnCenterClickListener(object : TopoMPSView.OnCenterClickListener{
                    override fun onCenterClick() {
                        val intent = Intent(getActivity(), DeviceListActivity::class.java)
                        intent.putExtra("stationId", stationId)
                        intent.putExtra("wpermission", wpermission)
                        startActivity(intent)
                    }

                })

                (topoView as TopoMPSView).setOnBatteryClickListener(object : TopoMPSView.OnBatteryClickListener{
                    override fun onBatteryClick() {
                        // The cast requires soclist to be a non-null ArrayList; a null or other
                        // list type throws here instead of reaching the empty check.
                        var socList = mStationOverview.plantRealTimeData?.soclist as ArrayList<StationOverviewBean.PlantRealTimeDataBean.SocBean>
                        // An empty list shows a toast and skips the dialog.
                        if (socList.isEmpty()) {
                            ToastUtils.showShort(getString(R.string.代理商首页_无设备))
                            return
                        }
                        SocDetailDialog.Builder(mContext)
                            .setSocValue(mStationOverview.plantRealTimeData?.soc?:"0")
                            .setList(socList)
                            .show()
                    }

                })

            }
            // 光伏负载
            5 -> {
                topoView = TopoPVLOADView(this, null)
                topoView?.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                clTopoView?.removeAllViews()
                clTopoView?.addView(topoView)

                (topoView as TopoPVLOADView).setOnCenterClickListener(object : TopoPVLOADView.OnCenterClickListener{
                    override fun onCenterClick() {
                        val intent = Intent(getActivity(), DeviceListActivity::class.java)
                        intent.putExtra("stationId", stationId)
                        intent.putExtra("wpermission", wpermission)
                        startActivity(intent)
                    }

                })
            }
            else -> {
                clTopoView?.visibility = View.GONE
            }
        }

        lifecycleScope.launch {
            delay(200)
            try {
                // The fixed 200 ms wait gives the newly added view time to be measured; when no
                // view was built (else branch) topoView is null, the !! throws, and the catch
                // leaves clTopoView's height unchanged.
                val topoHeight = topoView?.measuredHeight!!
                val layoutParams = clTopoView?.layoutParams
                // The container is sized to the measured view height plus 24dp of padding, e.g. a
                // 300px view on a 3x-density screen gives 300 + 72 = 372px.
                layoutParams?.height = topoHeight + SizeUtils.dp2px(24f)
                clTopoView?.layoutParams = layoutParams
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }


}
