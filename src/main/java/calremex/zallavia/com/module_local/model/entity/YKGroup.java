/*
 * Holds one group's key and a mutable list of settable points. The list is empty at construction
 * and filled through the list that getPoints hands out.
 */
package calremex.zallavia.com.module_local.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The settable points and blocks of one group.
 */
public class YKGroup {
    private final String key;
    private final List<IYKPoint> points = new ArrayList<>();

    public YKGroup(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public List<IYKPoint> getPoints() {
        return points;
    }
}
