package com.zallavia.main.ui.station.microgrip

import com.zallavia.main.ui.station.view.topology.TopoMGDCView

/**
 * Battery clicks on the DC topology view are ignored.
 */
class MicroGridTopoMgdcBatteryClickListener : TopoMGDCView.OnBatteryClickListener {
    /**
     * Empty body: a battery tap on the DC topology view has no effect here.
     */
    override fun onBatteryClick() {
    }
}
