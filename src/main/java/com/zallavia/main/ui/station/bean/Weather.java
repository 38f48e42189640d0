/*
 * Holds one station's weather entry. The four-argument constructor turns a weekday number into a
 * string resource id stored in time, and stores the other arguments as passed. That constructor
 * leaves weatherCode at 0 and weatherDesc at null; only their setters fill them.
 */
package com.zallavia.main.ui.station.bean;

import com.hjq.demo.R;

/**
 * 气象
 */
public class Weather {
    private long stationId;
    /**
     * After the constructor runs, time holds an R.string id rather than the weekday number, while
     * setTime stores any int unchanged.
     */
    private int time;
    private String imgUrl;
    private String temperature;
    private int weatherCode;
    private String weatherDesc;

    /**
     * Leaves every field at its default, so time is 0 and holds no resource id.
     */
    public Weather(){}

    public Weather(long stationId, int time, String imgUrl, String temperature) {
        // Values above 7 are reduced by 7 only once: 9 becomes 2 and maps to the 周一 resource,
        // while 15 becomes 8, matches no case and leaves time at 0, as does any value below 1.
        if (time > 7) {
            time = time - 7;
        }
        this.stationId = stationId;
        this.imgUrl = imgUrl;
        this.temperature = temperature;
        switch (time) {
            case 1:
                // 周日
                this.time = R.string.周日;
                break;
            case 2:
                // 周一
                this.time = R.string.周一;
                break;
            case 3:
                // 周二
                this.time = R.string.周二;
                break;
            case 4:
                // 周三
                this.time = R.string.周三;
                break;
            case 5:
                // 周四
                this.time = R.string.周四;
                break;
            case 6:
                // 周五
                this.time = R.string.周五;
                break;
            case 7:
                //周六
                this.time = R.string.周六;
                break;
        }
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    public void setWeatherDesc(String weatherDesc) {
        this.weatherDesc = weatherDesc;
    }

    public long getStationId() {
        return stationId;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }
}
