/*
 * Collects the analysis points of one group under its key. The list starts empty and is filled
 * through the live list that getPoints returns.
 */
package calremex.zallavia.com.module_local.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The run parameters (yc_run points, telemetry or status) of one group.
 */
public class YCRunGroup {
    private final String key;
    private final List<IAnalysisPoint> points = new ArrayList<>();

    public YCRunGroup(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public List<IAnalysisPoint> getPoints() {
        return points;
    }
}
