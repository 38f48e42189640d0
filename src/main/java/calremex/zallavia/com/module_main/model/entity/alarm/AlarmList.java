/*
 * Bundles a page of alarm events with the per-level statistics that came with it. Both lists start
 * as empty ArrayLists, so the getters return null only if a setter or the two-argument constructor
 * was given null.
 */
package calremex.zallavia.com.module_main.model.entity.alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmList {
    private List<Alarm> eventList=new ArrayList<>();
    /**
     * Package-private, unlike eventList, so classes in this package can reach it without the
     * getter.
     */
    List<AlarmLevel> eventLevelList=new ArrayList<>();

    public AlarmList() {

    }

    public AlarmList(List<Alarm> eventList, List<AlarmLevel> eventLevelList) {
        this.eventList = eventList;
        this.eventLevelList = eventLevelList;
    }

    public List<Alarm> getEventList() {
        return eventList;
    }

    public void setEventList(List<Alarm> eventList) {
        this.eventList = eventList;
    }

    public List<AlarmLevel> getEventLevelList() {
        return eventLevelList;
    }

    public void setEventLevelList(List<AlarmLevel> eventLevelList) {
        this.eventLevelList = eventLevelList;
    }
}
