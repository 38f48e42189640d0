/*
 * Fills the captions and values of three energy-flow chart views and starts their animated flow
 * lines from power readings given as strings. Each setup method first stops every running line. It
 * then posts a runnable to the view that runs half a second later: it writes "label(unit)"
 * captions, writes the values with any minus sign dropped, parses each reading and starts the line
 * indices that match its sign. Line indices belong to each chart type: the grid uses 2 for
 * negative and 3 for positive on all three charts, while the load line is 5 on the load chart and
 * 7 on the storage chart.
 */
package calremex.zallavia.com.module_main.utils.energyFlow;

import com.blankj.utilcode.util.StringUtils;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.view.energyFlow.EnergyFlowChartGrid;
import calremex.zallavia.com.module_main.view.energyFlow.EnergyFlowChartLoad;
import calremex.zallavia.com.module_main.view.energyFlow.EnergyFlowChartStorage;

public class EnergyFlowHelper {

    /**
     * Grid chart: the PV value goes top-left and the grid value top-right. A null chart is
     * ignored. Both power strings must be numeric, because parseDouble throws on null or
     * non-numeric text, and that happens inside the runnable on the view's thread after the delay,
     * not in this call.
     */
    public static void setupEnergyFlowGrid(EnergyFlowChartGrid energyFlow, String pvPower, String pvPowerUnit, String gridPower, String gridPowerUnit) {
        if (energyFlow == null) {
            return;
        }
        // Stopping all lines before the delayed restart keeps a line from an earlier call off when
        // the new reading no longer needs it, for example when PV drops to 0.
        energyFlow.stopAll();

        energyFlow.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A caption whose unit is null or blank after trimming is just the resource text.
                // Otherwise the unit is added in parentheses, so unit kW gives the label followed
                // by (kW).
                energyFlow.getTLSignTV().setText(Fastgo.getContext().getString(R.string.光伏功率) + (StringUtils.isTrimEmpty(pvPowerUnit) ? "" : ("(" + pvPowerUnit + ")")));
                energyFlow.getTRSignTV().setText(Fastgo.getContext().getString(R.string.电网功率) + (StringUtils.isTrimEmpty(gridPowerUnit) ? "" : ("(" + gridPowerUnit + ")")));
                energyFlow.getTLValueTV().setText(pvPower);
                // Only the shown text loses its sign, by dropping the first character: -2.4 shows
                // as 2.4. The value parsed below keeps -2.4 and so sets the flow direction.
                if (gridPower != null && gridPower.contains("-")) {
                    energyFlow.getTRValueTV().setText(gridPower.substring(1));
                } else {
                    energyFlow.getTRValueTV().setText(gridPower);
                }

                // 开启流动线
                double pvd = Double.parseDouble(pvPower);
                double gridd = Double.parseDouble(gridPower);

                if (pvd > 0) {
                    energyFlow.start(0);
                }

                if (gridd < 0) {
                    energyFlow.start(2);
                } else if (gridd > 0) {
                    energyFlow.start(3);
                }

            }
        }, 500);
    }

    public static void setupEnergyFlowLoad(EnergyFlowChartLoad energyFlow, String pvPower, String pvPowerUnit, String gridPower, String gridPowerUnit, String loadPower, String loadPowerUnit) {

        if (energyFlow == null) {
            return;
        }

        energyFlow.stopAll();

        energyFlow.postDelayed(new Runnable() {
            @Override
            public void run() {
                energyFlow.getTLSignTV().setText(Fastgo.getContext().getString(R.string.光伏功率) + (StringUtils.isTrimEmpty(pvPowerUnit) ? "" : ("(" + pvPowerUnit + ")")));
                energyFlow.getTRSignTV().setText(Fastgo.getContext().getString(R.string.电网功率) + (StringUtils.isTrimEmpty(gridPowerUnit) ? "" : ("(" + gridPowerUnit + ")")));
                energyFlow.getBSignTV().setText(Fastgo.getContext().getString(R.string.负载功率) + (StringUtils.isTrimEmpty(loadPowerUnit) ? "" : ("(" + loadPowerUnit + ")")));

                energyFlow.getTLValueTV().setText(pvPower);
                if (gridPower != null && gridPower.contains("-")) {
                    energyFlow.getTRValueTV().setText(gridPower.substring(1));
                } else {
                    energyFlow.getTRValueTV().setText(gridPower);
                }

                energyFlow.getBValueTV().setText(loadPower);

                // 开启流动线
                double pvd = Double.parseDouble(pvPower);
                double gridd = Double.parseDouble(gridPower);
                double loadd = Double.parseDouble(loadPower);

                if (pvd > 0) {
                    energyFlow.start(0);
                }

                if (gridd < 0) {
                    energyFlow.start(2);
                } else if (gridd > 0) {
                    energyFlow.start(3);
                }

                if (loadd > 0) {
                    energyFlow.start(5);
                }
            }
        }, 500);
    }

    /**
     * Storage chart: PV top-left, grid top-right, battery bottom-left with its percentage, load
     * bottom-right. All four power strings are parsed, so each must be numeric.
     */
    public static void setupEnergyFlowStorage(EnergyFlowChartStorage energyFlow, String pvPower, String pvPowerUnit, String gridPower, String gridPowerUnit, String batteryPower, String batteryPowerUnit, String batteryPercent, String loadPower, String loadPowerUnit) {

        if (energyFlow == null) {
            return;
        }

        energyFlow.stopAll();

        energyFlow.postDelayed(new Runnable() {
            @Override
            public void run() {
                energyFlow.getTLSignTV().setText(Fastgo.getContext().getString(R.string.光伏功率) + (StringUtils.isTrimEmpty(pvPowerUnit) ? "" : ("(" + pvPowerUnit + ")")));
                energyFlow.getTRSignTV().setText(Fastgo.getContext().getString(R.string.电网功率) + (StringUtils.isTrimEmpty(gridPowerUnit) ? "" : ("(" + gridPowerUnit + ")")));
                energyFlow.getBLSignTV().setText(Fastgo.getContext().getString(R.string.电池功率) + (StringUtils.isTrimEmpty(batteryPowerUnit) ? "" : ("(" + batteryPowerUnit + ")")));
                energyFlow.getBRSignTV().setText(Fastgo.getContext().getString(R.string.负载功率) + (StringUtils.isTrimEmpty(loadPowerUnit) ? "" : ("(" + loadPowerUnit + ")")));

                energyFlow.getTLValueTV().setText(pvPower);
                if (gridPower != null && gridPower.contains("-")) {
                    energyFlow.getTRValueTV().setText(gridPower.substring(1));
                } else {
                    energyFlow.getTRValueTV().setText(gridPower);
                }
                if (batteryPower != null && batteryPower.contains("-")) {
                    energyFlow.getBLValueTV().setText(batteryPower.substring(1));
                } else {
                    energyFlow.getBLValueTV().setText(batteryPower);
                }
                energyFlow.getBRValueTV().setText(loadPower);

                // The percent is shown as given with "%" added, so 85 gives 85%. It is not parsed,
                // and a null shows as null%.
                energyFlow.getBLInfoTV().setText(batteryPercent + "%");

                // 开启流动线
                double pvd = Double.parseDouble(pvPower);
                double gridd = Double.parseDouble(gridPower);
                double bd = Double.parseDouble(batteryPower);
                double loadd = Double.parseDouble(loadPower);

                if (pvd > 0) {
                    energyFlow.start(0);
                }

                if (gridd < 0) {
                    energyFlow.start(2);
                } else if (gridd > 0) {
                    energyFlow.start(3);
                }

                if (bd > 0) {
                    energyFlow.start(4);
                } else if (bd < 0) {
                    energyFlow.start(5);
                }

                if (loadd > 0) {
                    energyFlow.start(7);
                }
            }
        }, 500);
    }
}
