/*
 * Holds the collector rows of one page reply; result stays null until set or filled from the
 * reply.
 */
package com.zallavia.main.ui.device.bean;

import java.util.List;

/**
 * One page of a station's collector (logger) list.
 */
public class LoggerListInfo {
    private List<ListLogger> result;

    public List<ListLogger> getResult() {
        return result;
    }

    public void setResult(List<ListLogger> result) {
        this.result = result;
    }
}
