/*
 * Mutable holder of a period's two ends as plain text. Nothing here parses them or checks that
 * start comes before end, and both are null until set.
 */
package com.zallavia.main.ui.device.workmode.bean;

/**
 * One period of a schedule, from start to end as "HH:mm".
 */
public class BaseTimeRange {
    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
