/*
 * Holds one slice. The one-argument constructor sets only val and leaves par null and color 0, so
 * the slice has no label and a zero colour until the setters fill them in.
 */
package calremex.zallavia.com.module_main.model.entity;

/**
 * One slice of a pie chart (or bar): its value, label and colour.
 */
public class PerData {
    /**
     * A float, so very large values lose precision.
     */
    private float val;
    private String par;
    private int color;

    public float getVal() {
        return val;
    }

    public void setVal(float val) {
        this.val = val;
    }

    public String getPar() {
        return par;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public PerData(float val) {
        this.val = val;
    }

    public PerData(float val, String par, int color) {
        this.val = val;
        this.par = par;
        this.color = color;
    }
}
