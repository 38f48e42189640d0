/*
 * Represents a time of day as an hour and a minute, with -1 in both fields meaning unset. It
 * orders times by hour, then by minute.
 */
package calremex.zallavia.com.module_local.model.entity;

public class ChargeTime {
    private int hour;
    private int minute;

    public ChargeTime(){
        // The -1 marker is what ChargePeriod tests for to treat a bound as unset.
        this.hour = -1;
        this.minute = -1;
    }
    public ChargeTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public ChargeTime(String s){
        // Expects "HH:MM" with no spaces; a string without ':' throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        this.hour = getHourWithTimeStr(s);
        this.minute = getMinWithTimeStr(s);
    }

    private int getHourWithTimeStr(String s){
        String[] ss = s.split(":");
        return Integer.parseInt(ss[0]);
    }

    private int getMinWithTimeStr(String s){
        String[] ss = s.split(":");
        return Integer.parseInt(ss[1]);
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * 判断自己是否大于时间 time
     * @param time
     * @return
     */
    public boolean isGreater(ChargeTime time){
        // Compares hours first and uses minutes only on a tie, so 09:05 is greater than 08:59, and
        // equal times are neither greater nor lesser.
        return time.getHour() < hour || (time.getHour() == hour && time.getMinute() < minute);
    }

    /**
     * 判断自己是否小于时间 time
     * @param time
     * @return
     */
    public boolean isLesser(ChargeTime time){
        return time.getHour() > hour || (time.getHour() == hour && time.getMinute() > minute);
    }

    @Override
    public boolean equals(Object obj) {
        ChargeTime t = (ChargeTime)obj;
        // Two times are equal when both the hour and the minute match.
        return hour == t.getHour() && getMinute() == t.getMinute();
    }
}
