/*
 * Describes one alarm level as HttpModel.listEventLevel returns it, with a count of alarms and a
 * local selection flag held together.
 */
package calremex.zallavia.com.module_main.model.entity.alarm;

/**
 * An alarm level, how many alarms have it, and whether the filter picks it.
 */
public class AlarmLevel {
    /**
     * This code is the value that HttpModel.listUnsolvedEventlog sends as eventLevelCode, and
     * listSolvedEventlog sends the same key through AlarmManager.getLevelCode.
     */
    private int eventLevelCode;
    private String eventLevelName;
    private int count;
    /**
     * The flag defaults to false, and no request in HttpModel ever reads it.
     */
    private boolean selected;

    public int getEventLevelCode() {
        return eventLevelCode;
    }

    public void setEventLevelCode(int eventLevelCode) {
        this.eventLevelCode = eventLevelCode;
    }

    public String getEventLevelName() {
        return eventLevelName;
    }

    public void setEventLevelName(String eventLevelName) {
        this.eventLevelName = eventLevelName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
