package com.zallavia.main.ui.station.microgrip

import com.zallavia.main.ui.station.view.topology.TopoMGACView

/**
 * Battery clicks on the AC topology view are ignored.
 */
class MicroGridTopoMgacBatteryClickListener : TopoMGACView.OnBatteryClickListener {
    /**
     * Empty body: a battery tap on the AC topology view has no effect here.
     */
    override fun onBatteryClick() {
    }

}
