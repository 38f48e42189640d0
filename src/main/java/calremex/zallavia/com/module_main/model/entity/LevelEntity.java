/*
 * Built whole by its constructor for the alarm statistics; the setters let any field, such as the
 * count, be changed later.
 */
package calremex.zallavia.com.module_main.model.entity;

/**
 * An alarm level in the alarm statistics: its icon, colour, title and count.
 */
public class LevelEntity {
    /**
     * Icon and colour are int values supplied by the caller and stored unchecked.
     */
    private int icon;
    private int colorId;
    private String title;
    /**
     * A whole number of alarms, so it takes no fractions.
     */
    private int count;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public LevelEntity(int icon, int colorId, String title, int count) {
        this.icon = icon;
        this.colorId = colorId;
        this.title = title;
        this.count = count;
    }
}
