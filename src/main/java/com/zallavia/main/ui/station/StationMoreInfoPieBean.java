/*
 * Mutable holder for one pie: a title, an icon and a list of slices, each slice itself a mutable
 * holder. Nothing is checked. The slice values are text, so parsing them into numbers is up to the
 * code that draws the pie.
 */
package com.zallavia.main.ui.station;

import java.util.List;

/**
 * A pie of the station overview: title, icon and its slices (name, percentage value, colour).
 */
public class StationMoreInfoPieBean {
    private String title;
    private Integer icon;
    /**
     * Null until setChartValue is called; the getter returns the list it was given, not a copy.
     */
    private List<DataBean> chartValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public List<DataBean> getChartValue() {
        return chartValue;
    }

    public void setChartValue(List<DataBean> chartValue) {
        this.chartValue = chartValue;
    }

    /**
     * Static, so slices can be created without an enclosing pie instance.
     */
    public static class DataBean {
        private String name;
        private String value;
        /**
         * Boxed like the pie's icon, so an unset colour is null rather than 0.
         */
        private Integer color;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Integer getColor() {
            return color;
        }

        public void setColor(Integer color) {
            this.color = color;
        }
    }
}
