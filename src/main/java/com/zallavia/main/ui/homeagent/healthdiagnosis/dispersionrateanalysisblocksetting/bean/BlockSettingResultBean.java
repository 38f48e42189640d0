/*
 * Holds the list of effective time periods for the block setting, each entry naming a PV index, a
 * start and end time as text, and an enable flag.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisblocksetting.bean;

import java.util.List;

public class BlockSettingResultBean {
    private List<BlockSettingBean> effectiveTimePeriodList;

    public List<BlockSettingBean> getEffectiveTimePeriodList() {
        return effectiveTimePeriodList;
    }

    public void setEffectiveTimePeriodList(List<BlockSettingBean> effectiveTimePeriodList) {
        this.effectiveTimePeriodList = effectiveTimePeriodList;
    }

    /**
     * One time period; every field is boxed or a String and stays null until set.
     */
    public static class BlockSettingBean {
        private Integer pvIndex;
        private String startTime;
        private String endTime;
        /**
         * A Boolean, not boolean, so a null enable throws NullPointerException if a caller unboxes
         * it in a condition.
         */
        private Boolean enable;

        public Integer getPvIndex() {
            return pvIndex;
        }

        public void setPvIndex(Integer pvIndex) {
            this.pvIndex = pvIndex;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public Boolean getEnable() {
            return enable;
        }

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }
    }
}
