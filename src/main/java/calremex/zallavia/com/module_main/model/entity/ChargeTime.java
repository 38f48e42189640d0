/*
 * Holds an hour and a minute and compares them hour first. No range is enforced, and -1 in both
 * fields marks an unset time.
 */
package calremex.zallavia.com.module_main.model.entity;

public class ChargeTime {
    private int hour;
    private int minute;

    public ChargeTime() {
        this.hour = -1;
        this.minute = -1;
    }

    public ChargeTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Expects "H:m" text. A missing colon throws ArrayIndexOutOfBoundsException, and a non-numeric
     * part throws NumberFormatException.
     */
    public ChargeTime(String time) {
        this.hour = getHourWithTimeStr(time);
        this.minute = getMinWithTimeStr(time);
    }

    private int getHourWithTimeStr(String time) {
        String[] strings = time.split(":");
        return Integer.parseInt(strings[0]);
    }

    private int getMinWithTimeStr(String time) {
        String[] strings = time.split(":");
        return Integer.parseInt(strings[1]);
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * True when this time is strictly later: 09:05 against 09:00 is true, and 09:00 against 09:00
     * is false.
     */
    public boolean isGreater(ChargeTime time) {
        return time.getHour() < this.hour || (time.getHour() == this.hour && time.getMinute() < this.minute);
    }

    public boolean isLesser(ChargeTime time) {
        return time.getHour() > this.hour || (time.getHour() == this.hour && time.getMinute() > this.minute);
    }

    /**
     * Compares hour and minute only. A non-ChargeTime argument throws ClassCastException, and null
     * throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        ChargeTime time = (ChargeTime) o;
        return this.hour == time.getHour() && getMinute() == time.getMinute();
    }
}
