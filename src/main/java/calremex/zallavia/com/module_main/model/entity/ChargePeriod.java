/*
 * Models one daily time window as a start and an end ChargeTime, plus an index and an integer
 * type, and validates times against it. Times come in as hour/minute pairs or "HH:mm" text. The
 * text setters keep the raw string and parse it, and the getters parse lazily when only text is
 * present. A null bound or an hour of -1 counts as unset, and the validity checks and isInPeriod
 * treat an unset bound as no limit.
 */
package calremex.zallavia.com.module_main.model.entity;

import com.blankj.utilcode.util.StringUtils;

public class ChargePeriod {
    private String end;
    int index;
    private String start;
    private ChargeTime startTime;
    private ChargeTime endTime;
    int type;

    public ChargePeriod() {
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ChargePeriod(int startHour, int startMin, int endHour, int endMin, int type) {
        this.startTime = new ChargeTime(startHour, startMin);
        this.endTime = new ChargeTime(endHour, endMin);
        this.type = type;
    }

    /**
     * The start must be strictly before the end: with end 08:30, 08:29 passes and 08:30 fails. The
     * check reads the endTime field directly, so an end held only as text does not act as a bound
     * yet.
     */
    public boolean isCanbeStartTime(int hour, int min) {
        if (hour < 0 || min < 0) {
            return false;
        }
        return this.endTime == null || this.endTime.getHour() == -1 || this.endTime.isGreater(new ChargeTime(hour, min));
    }

    /**
     * The end must be strictly after the start, so with start 08:00 the value 08:00 is refused.
     */
    public boolean isCanbeEndTime(int hour, int min) {
        if (hour < 0 || min < 0) {
            return false;
        }
        return this.startTime == null || this.startTime.getHour() == -1 || this.startTime.isLesser(new ChargeTime(hour, min));
    }

    public boolean isCanbeStartTime(String time) {
        return isCanbeStartTime(getHourWithTimeStr(time), getMinWithTimeStr(time));
    }

    public boolean isCanbeEndTime(String time) {
        return isCanbeEndTime(getHourWithTimeStr(time), getMinWithTimeStr(time));
    }

    /**
     * Changes the existing ChargeTime in place, so anyone holding the object from getStartTime
     * sees the change. A rejected time leaves everything as it was and returns false.
     */
    public boolean setStartTime(int hour, int min) {
        if (!isCanbeStartTime(hour, min)) {
            return false;
        }
        if (this.startTime == null) {
            this.startTime = new ChargeTime(hour, min);
        } else {
            this.startTime.setHour(hour);
            this.startTime.setMinute(min);
        }
        return true;
    }

    public boolean setEndTime(int hour, int min) {
        if (!isCanbeEndTime(hour, min)) {
            return false;
        }
        if (this.endTime == null) {
            this.endTime = new ChargeTime(hour, min);
        } else {
            this.endTime.setHour(hour);
            this.endTime.setMinute(min);
        }
        return true;
    }

    /**
     * Both bounds are inclusive: in 08:00–10:00, 10:00 is in and 10:01 is out.
     */
    public boolean isInPeriod(ChargeTime time) {
        if (time == null || time.getHour() < 0 || time.getMinute() < 0) {
            return false;
        }
        if (this.startTime != null && this.startTime.getHour() != -1 && time.isLesser(this.startTime)) {
            return false;
        }
        return this.endTime == null || this.endTime.getHour() == -1 || !time.isGreater(this.endTime);
    }

    /**
     * Returns true only when p lies to one side of this period by its known endpoint. If p has no
     * start, p's end must be strictly before this start, or before this end when the start is
     * unset. Otherwise p's start must be strictly after this end, or after this start when the end
     * is unset. For 08:00–10:00, a p starting at 10:30 gives true and one starting at 09:00 gives
     * false.
     */
    public boolean isCoincide(ChargePeriod p) {
        if (p == null) {
            return false;
        }
        if (p.getStartTime() == null || p.getStartTime().getHour() == -1) {
            if (p.getEndTime() == null || p.getEndTime().getHour() == -1) {
                return false;
            }
            if (this.startTime != null && this.startTime.getHour() != -1) {
                return p.getEndTime().isLesser(this.startTime);
            } else if (this.endTime != null && this.endTime.getHour() != -1) {
                return p.getEndTime().isLesser(this.endTime);
            } else {
                return false;
            }
        } else if (this.endTime != null && this.endTime.getHour() != -1) {
            return p.getStartTime().isGreater(this.endTime);
        } else {
            if (this.startTime != null && this.startTime.getHour() != -1) {
                return p.getStartTime().isGreater(this.startTime);
            }
            return false;
        }
    }

    public boolean setStartTime(String time) {
        return setStartTime(getHourWithTimeStr(time), getMinWithTimeStr(time));
    }

    public boolean setEndTime(String time) {
        return setEndTime(getHourWithTimeStr(time), getMinWithTimeStr(time));
    }

    public String getStart() {
        if (this.startTime != null) {
            return String.format("%02d:%02d", Integer.valueOf(this.startTime.getHour()), Integer.valueOf(this.startTime.getMinute()));
        }
        return this.start;
    }

    /**
     * Stores the text before validating it. A rejected value therefore stays in start while
     * startTime keeps its old time, and getStart reports that old time.
     */
    public void setStart(String start) {
        this.start = start;
        setStartTime(start);
    }

    public String getEnd() {
        if (this.endTime != null) {
            // Unlike getStart, this also overwrites end with the formatted text, so "8:5" reads
            // back as "08:05".
            return this.end = String.format("%02d:%02d", Integer.valueOf(this.endTime.getHour()), Integer.valueOf(this.endTime.getMinute()));
        }
        return this.end;
    }

    public void setEnd(String end) {
        this.end = end;
        setEndTime(end);
    }

    /**
     * Spaces are stripped first, so ' 8 : 05' gives hour 8. Text without a colon gives 0, and a
     * non-numeric part throws NumberFormatException.
     */
    private int getHourWithTimeStr(String time) {
        time = time.replace(" ", "");
        String[] strings = time.split(":");
        if (strings.length >= 2) {
            return Integer.parseInt(strings[0]);
        }
        return 0;
    }

    private int getMinWithTimeStr(String time) {
        time = time.replace(" ", "");
        String[] strings = time.split(":");
        if (strings.length < 2) {
            return 0;
        }
        return Integer.parseInt(strings[1]);
    }

    /**
     * Parsing goes through setStart, so the stored text is still checked against the end and may
     * leave startTime null.
     */
    public ChargeTime getStartTime() {
        if (this.startTime == null && !StringUtils.isTrimEmpty(this.start)) {
            setStart(this.start);
        }
        return this.startTime;
    }

    public ChargeTime getEndTime() {
        if (this.endTime == null && !StringUtils.isTrimEmpty(this.end)) {
            setEnd(this.end);
        }
        return this.endTime;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
