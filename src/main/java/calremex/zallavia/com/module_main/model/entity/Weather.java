/*
 * Describes one weather entry for a station: a time label, an image URL, temperature text and a
 * weather code. One constructor turns a day number into a localized weekday label through
 * Fastgo.getContext() and string resources. The other takes the label directly. weatherCode is set
 * only through its setter and starts at 0.
 */
package calremex.zallavia.com.module_main.model.entity;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;

public class Weather {
    private long stationId;
    private String time;
    private String imgUrl;
    private String temperature;

    /**
     * Leaves every reference field null and stationId and weatherCode at 0.
     */
    public Weather() {
    }

    /**
     * Turns a day number into a weekday label, accepting values up to 14 by wrapping once.
     */
    public Weather(long stationId,int times,String imgUrl,String temperature) {

        // Subtracts 7 only once. For example, 8 becomes 1 (Sunday) and 14 becomes 7 (Saturday),
        // but 15 becomes 8, and zero or negatives stay below 1. Both of those fall to the default
        // case, so time stays null.
        int timeIndex = times > 7 ? (times-7) : times;
        this.stationId = stationId;
        this.imgUrl = imgUrl;
        this.temperature = temperature;
        // 1 maps to Sunday through 7 to Saturday, the same numbering as DAY_OF_WEEK in
        // java.util.Calendar.
        switch (timeIndex){
            case 1:
                // Each matched case calls getString on the context from Fastgo.getContext(), so a
                // null context here throws a NullPointerException.
                this.time = Fastgo.getContext().getString(R.string.周日);
                break;
            case 2:
                this.time = Fastgo.getContext().getString(R.string.周一);
                break;
            case 3:
                this.time = Fastgo.getContext().getString(R.string.周二);
                break;
            case 4:
                this.time = Fastgo.getContext().getString(R.string.周三);
                break;
            case 5:
                this.time = Fastgo.getContext().getString(R.string.周四);
                break;
            case 6:
                this.time = Fastgo.getContext().getString(R.string.周五);
                break;
            case 7:
                this.time = Fastgo.getContext().getString(R.string.周六);
                break;
            // Leaves time null, so getTime returns null for out-of-range input.
            default:
                break;
        }


    }

    public Weather(long stationId, String time, String imgUrl, String temperature) {
        this.stationId = stationId;
        this.time = time;
        this.imgUrl = imgUrl;
        this.temperature = temperature;
    }

    public long getStationId() {
        return stationId;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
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

    /**
     * Declared apart from the other fields and set by no constructor, so it stays 0 until
     * setWeatherCode is called.
     */
    private int weatherCode;

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }

}
