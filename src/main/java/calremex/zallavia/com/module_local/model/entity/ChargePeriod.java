/*
 * Models one charge or discharge window of a day and keeps its start and end in two forms: "HH:MM"
 * strings and ChargeTime objects. An hour of -1 on a ChargeTime, or a null object, marks that end
 * as unset. The int and string setters check that start stays strictly before end, then update the
 * ChargeTime in place. The getters format the objects back to strings, or parse a stored string
 * lazily when only the string form is present. isInPeriod and isCoincide compare windows and
 * points using ChargeTime ordering.
 */
package calremex.zallavia.com.module_local.model.entity;

import com.blankj.utilcode.util.StringUtils;

public class ChargePeriod {
    public enum ChargeType {
        Charge, DisCharge
    }

    /**
     * 起始时间，字符串形式
     */
    private String  start;
    /**
     * 结束时间，字符串形式
     */
    private String  end;
    /**
     * 充放电属性
     */
    ChargeType  type;
    /**
     * Position value kept only for callers through getIndex and setIndex; no logic in this class
     * reads it.
     */
    int index;

    public ChargeType getType() {
        return type;
    }

    public void setType(ChargeType type) {
        this.type = type;
    }

    public ChargePeriod() {  }
    /**
     * Builds both ChargeTime objects directly without the isCanbe checks and leaves the start and
     * end strings null, so getStart and getEnd produce their text from these objects.
     */
    public ChargePeriod(int startHour,int startMin,int endHour,int endMin,ChargeType type){
        this.startTime = new ChargeTime(startHour, startMin);
        this.endTime = new ChargeTime(endHour, endMin);
        this.type = type;
    }



    /**
     * 起始时间
     */
    private ChargeTime startTime;
    /**
     * 结束时间
     */
    private ChargeTime endTime;

    /**
     * 检测是否可以作为起始时间
     * @param hour
     * @param minute
     * @return
     */
    public boolean isCanbeStartTime(int hour,int minute){
        // A negative hour or minute is rejected outright, which also rejects the -1 unset marker.
        if(hour <0 || minute<0) return false;
        // With no end set, any start is allowed; otherwise start must be strictly earlier, so with
        // end 08:00 a start of 08:00 fails and 07:59 passes.
        if(endTime == null || endTime.getHour() == -1) return true;
        return endTime.isGreater(new ChargeTime(hour,minute));
    }

    /**
     * 检测是否可以作为结束时间
     * @param hour
     * @param minute
     * @return
     */
    public boolean isCanbeEndTime(int hour,int minute){
        if(hour <0 || minute<0) return false;
        // Mirrors the start check: with no start, any end is allowed, otherwise the end must be
        // strictly later than the start.
        if(startTime == null || startTime.getHour() == -1) return true;
        return startTime.isLesser(new ChargeTime(hour,minute));
    }
    /**
     * 检测是否可以作为起始时间
     * @param s
     * @return
     */
    public boolean isCanbeStartTime(String s){
       // The string is split into hour and minute first, so "08:30" is checked as 8 and 30, and a
       // string without ':' is checked as 0:00.
       return isCanbeStartTime(getHourWithTimeStr(s), getMinWithTimeStr(s));
    }

    /**
     * 检测是否可以作为结束时间
     * @param s
     * @return
     */
    public boolean isCanbeEndTime(String s){
        return isCanbeEndTime( getHourWithTimeStr(s), getMinWithTimeStr(s));
    }

    /**
     * 设置开始时间
     * @param hour
     * @param minute
     * @return 如果修改成功返回true，否则返回false
     */
    public boolean setStartTime(int hour,int minute){
        // On rejection the existing start is left untouched.
        if(!isCanbeStartTime(hour, minute)){
            return false;
        }
        if(startTime == null){
            startTime = new ChargeTime(hour,minute);
        }else{
            // Mutates the existing object rather than replacing it, so a reference obtained
            // earlier from getStartTime sees the new value.
            startTime.setHour(hour);
            startTime.setMinute(minute);
        }
        return true;
    }

    /**
     * 设置结束时间
     * @param hour
     * @param minute
     * @return 如果修改成功返回true，否则返回false
     */
    public boolean setEndTime(int hour,int minute){
        if(!isCanbeEndTime(hour, minute)){
            return false;
        }
        if(endTime == null){
            endTime = new ChargeTime(hour,minute);
        }else{
            endTime.setHour(hour);
            endTime.setMinute(minute);
        }
        return true;
    }

    /**
     * 检测给定时间点是否在充放电区间内
     * @param time
     * @return
     */
    public boolean isInPeriod(ChargeTime time){
        // A null time or one with a negative hour or minute is never inside a window.
        if(time == null|| time.getHour() <0 || time.getMinute()<0) return false;
        if(startTime != null && startTime.getHour() != -1){
            // Both bounds are inclusive: for 08:00 to 10:00, the points 08:00 and 10:00 are inside
            // while 07:59 and 10:01 are not; an unset bound leaves that side open.
            if(time.isLesser(startTime)) return false;
        }

        return endTime == null || endTime.getHour() == -1 || !time.isGreater(endTime);
    }

    /**
     * 给定区间的开始时间晚于本区间的结束时间（无结束时间时比较开始时间），
     * 或给定区间没有开始时间而其结束时间早于本区间的开始时间（无开始时间时比较结束时间）时返回true，否则返回false
     * @param period
     * @return
     */
    public boolean isCoincide(ChargePeriod period){
        if(period == null) return false;
        // Reads the other window through its getters, which may parse its stored strings first.
        if(period.getStartTime() == null || period.getStartTime().getHour() == -1){
            if(period.getEndTime() == null || period.getEndTime().getHour() == -1) return false;
        } else{
            if(endTime == null || endTime.getHour() == -1){
                if(startTime == null || startTime.getHour() == -1) return false;
                // When the other window has a start, only that start is compared and its end is
                // ignored; for this 08:00 to 10:00, another starting 10:30 gives true and one
                // starting 09:00 gives false.
                return period.getStartTime().isGreater(startTime);
            }else{
                return period.getStartTime().isGreater(endTime);
            }
        }
        if(startTime == null || startTime.getHour() == -1){
            if(endTime == null || endTime.getHour() == -1) return false;
            return period.getEndTime().isLesser(endTime);
        }else{
            // Reached only when the other window has no start but has an end; an end of 07:00
            // against this start of 08:00 gives true.
            return period.getEndTime().isLesser(startTime);
        }
    }

    /**
     * 设置开始时间
     * @param time
     * @return 如果修改成功返回true，否则返回false
     */
    public boolean setStartTime(String time){
        return setStartTime(getHourWithTimeStr(time), getMinWithTimeStr(time));
    }

    /**
     * 设置结束时间
     * @param time
     * @return 如果修改成功返回true，否则返回false
     */
    public boolean setEndTime(String time){
        return setEndTime(getHourWithTimeStr(time), getMinWithTimeStr(time));
    }

    public String getStart() {
        if(startTime != null){
            // Zero-pads both parts, so hour 8 and minute 5 give "08:05".
            return String.format("%02d:%02d", startTime.getHour(), startTime.getMinute());
        }
        // Falls back to the raw stored string, which is null if nothing was set.
        return start;
    }

    public void setStart(String start) {
        this.start = start;
        // The raw string is kept even when setStartTime rejects it, and the check uses the endTime
        // field directly, so an end that is stored only as a string does not yet constrain the
        // start.
        setStartTime(start);
    }

    public String getEnd() {
        if(endTime != null){
            // Unlike getStart, this overwrites the stored end string with the formatted value.
            end = String.format("%02d:%02d", endTime.getHour(), endTime.getMinute());
        }
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
        setEndTime(end);
    }

    private int getHourWithTimeStr(String s){
        // Spaces are stripped first. A string without ':' gives 0, and a non-number
        // throws NumberFormatException.
        s = s.replace(" ","");
        // Only the first two parts are read, so "08:30:15" yields hour 8.
        String[] ss = s.split(":");
        if(ss.length < 2) return 0;
        return Integer.parseInt(ss[0]);
    }

    private int getMinWithTimeStr(String s){
        s = s.replace(" ","");
        String[] ss = s.split(":");
        if(ss.length < 2) return 0;
        return Integer.parseInt(ss[1]);
    }

    public ChargeTime getStartTime() {
        // When only the string form is present, parses it through setStart on first access; if the
        // value is rejected, startTime stays null and null is returned.
        if(startTime==null && !StringUtils.isTrimEmpty(start)){
            setStart(start);
        }
        return startTime;
    }

    public ChargeTime getEndTime() {
        // Same lazy parse for the end, through setEnd.
        if(endTime==null && !StringUtils.isTrimEmpty(end)){
            setEnd(end);
        }
        return endTime;
    }
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
