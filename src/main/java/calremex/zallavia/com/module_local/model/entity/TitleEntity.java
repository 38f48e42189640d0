/*
 * Pairs a section title with the int for its left icon. Both are set once at construction and
 * never change.
 */
package calremex.zallavia.com.module_local.model.entity;

/**
 * A list section's title with the icon drawn at its left.
 */
public class TitleEntity {
    private String title;
    private int drawableLeft;

    public TitleEntity(String title, int drawableLeft) {
        this.title = title;
        this.drawableLeft = drawableLeft;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableLeft() {
        return drawableLeft;
    }
}
