/*
 * Carries the data for an alarm status chart: a list of PerData, a list of level entries, a total
 * count and display flags. The no-argument constructor gives empty lists, count 0 and anim false.
 * history, signalList and plantName are set only through their setters, so they stay false, false
 * and null until then.
 */
package calremex.zallavia.com.module_main.model.entity.alarm;

import java.util.ArrayList;
import java.util.List;

import calremex.zallavia.com.module_main.model.entity.LevelEntity;
import calremex.zallavia.com.module_main.model.entity.PerData;

public class AlarmStatus {
    private List<PerData> perDataList;

    private List<LevelEntity> levelList;
    private int count;
    private boolean anim;
    private boolean history;
    private boolean signalList;

    /**
     * No constructor sets plantName; it stays null until setPlantName is called, and its field is
     * declared below these accessors.
     */
    public String getPlantName() {
        return plantName;
    }

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }

    private String plantName;

    public AlarmStatus() {
        this(new ArrayList<>(), new ArrayList<>(), 0, false);
    }

    /**
     * The lists are stored by reference, so later changes the caller makes to them show up in this
     * object.
     */
    public AlarmStatus(List<PerData> perDataList, List<LevelEntity> levelList, int count, boolean anim) {
        this.perDataList = perDataList;
        this.levelList = levelList;
        this.count = count;
        this.anim = anim;
    }

    public List<PerData> getPerDataList() {
        return perDataList;
    }

    public void setPerDataList(List<PerData> perDataList) {
        this.perDataList = perDataList;
    }

    public List<LevelEntity> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<LevelEntity> levelList) {
        this.levelList = levelList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isAnim() {
        return anim;
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public boolean isSignalList() {
        return signalList;
    }

    public void setSignalList(boolean signalList) {
        this.signalList = signalList;
    }
}
