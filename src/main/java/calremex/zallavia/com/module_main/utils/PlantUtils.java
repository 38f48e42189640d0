/*
 * Defines the plant status codes and the fixed list of 25 time-zone choices, where each entry's
 * code and description are the same string. getTimeZoneDescList walks positions 0 to 24 through
 * getTimezoneCode, so the list order follows the position.
 */
package calremex.zallavia.com.module_main.utils;

import java.util.ArrayList;
import java.util.List;

import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;

public class PlantUtils {
    /***
     * 电站状态
     */
    public enum PlantStatus {
        /***
         * 电站没有设备
         */
        NODEVICE(1),
        /***
         * 正常
         */
        NORMAL(2),
        /***
         * 异常
         */
        ABNORMAL(3),
        /***
         * 掉线
         */
        OFFLINE(4);

        private int value = 0;

        private PlantStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public static List<CommonItemEntity> getTimeZoneDescList() {
        List<CommonItemEntity> planttimeZoneList = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            String timeZone = getTimezoneCode(i);
            planttimeZoneList.add(new CommonItemEntity(timeZone, timeZone));
        }
        return planttimeZoneList;
    }

    public static String getTimeZoneDesc(String timeCode) {
        return timeCode;
    }


    public static String getTimezoneCode(int position) {

        // Negative positions and those of 25 or more give null, which the list builder never
        // reaches. For example, position 9 steps past the Kolkata slot to give GMT+8, and position
        // 20 gives GMT-7.
        if (position < 0) return null;
        //Gmt 0 to 5 位置为0-5
        if (position <= 5)
            return "GMT+" + String.valueOf(position);
            //位置6为 Asia/Kolkata
        else if (position == 6)
            return "Asia/Kolkata";
            //GMT+6到+11 位置为7-12
        else if (position < 13)
            return "GMT+" + String.valueOf(position - 1);
            //GMT-0到-11 位置为13-24
        else if (position < 25)
            return "GMT-" + String.valueOf(position - 13);
        else
            return null;

    }


}
