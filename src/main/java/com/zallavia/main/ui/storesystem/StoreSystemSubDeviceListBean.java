package com.zallavia.main.ui.storesystem;

import java.util.List;

/**
 * The storage system's device menu (base menu list): groups of devices by type, each with its
 * devices and their run state; the KC541 status heartbeat reports the same structure
 * (device_list) with the devices being upgraded.
 */
public class StoreSystemSubDeviceListBean {
    private List<StoreSystemSubDeviceListData> list;

    public List<StoreSystemSubDeviceListData> getList() { return list; }
    public void setList(List<StoreSystemSubDeviceListData> list) { this.list = list; }

    public static class StoreSystemSubDeviceListData {
        private String name;
        private List<StoreSystemSubDeviceListChildrenData> children;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List<StoreSystemSubDeviceListChildrenData> getChildren() { return children; }
        public void setChildren(List<StoreSystemSubDeviceListChildrenData> children) { this.children = children; }

        public static class StoreSystemSubDeviceListChildrenData {
            private String name;
            private String device_sn;
            private String device_ver;
            private String dev_type_name;
            private Integer dev_type;
            private Integer dev_index;
            private Integer alarm;
            private Integer is_upgrading;
            private String lcunit_run_mode;
            private String pcs_on_off_grid_state;
            private String dehumidifier_mode;
            private String dehumidifier_humidity;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getDevice_sn() { return device_sn; }
            public void setDevice_sn(String device_sn) { this.device_sn = device_sn; }
            public String getDevice_ver() { return device_ver; }
            public void setDevice_ver(String device_ver) { this.device_ver = device_ver; }
            public String getDev_type_name() { return dev_type_name; }
            public void setDev_type_name(String dev_type_name) { this.dev_type_name = dev_type_name; }
            public Integer getDev_type() { return dev_type; }
            public void setDev_type(Integer dev_type) { this.dev_type = dev_type; }
            public Integer getDev_index() { return dev_index; }
            public void setDev_index(Integer dev_index) { this.dev_index = dev_index; }
            public Integer getAlarm() { return alarm; }
            public void setAlarm(Integer alarm) { this.alarm = alarm; }
            public Integer getIs_upgrading() { return is_upgrading; }
            public void setIs_upgrading(Integer is_upgrading) { this.is_upgrading = is_upgrading; }
            public String getLcunit_run_mode() { return lcunit_run_mode; }
            public void setLcunit_run_mode(String v) { this.lcunit_run_mode = v; }
            public String getPcs_on_off_grid_state() { return pcs_on_off_grid_state; }
            public void setPcs_on_off_grid_state(String v) { this.pcs_on_off_grid_state = v; }
            public String getDehumidifier_mode() { return dehumidifier_mode; }
            public void setDehumidifier_mode(String v) { this.dehumidifier_mode = v; }
            public String getDehumidifier_humidity() { return dehumidifier_humidity; }
            public void setDehumidifier_humidity(String v) { this.dehumidifier_humidity = v; }
        }
    }
}
