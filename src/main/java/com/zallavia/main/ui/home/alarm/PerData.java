/*
 * One chart entry: a numeric value, a label and a colour, optionally with a source object and a
 * display string. Which fields are set depends on the constructor used. The others keep Java
 * defaults, except ts, which starts as an empty string.
 */
package com.zallavia.main.ui.home.alarm;

public class PerData {

    private String ts = "";
    private float val;
    private String par;
    private int color;
    /**
     * Typed as Object, so readers must cast it back to whatever type was stored.
     */
    private Object beanData;
    private String value;
    private boolean useValue;

    public PerData(float val, String par,int  color) {
        this.val = val;
        this.par = par;
        this.color = color;
    }

    public PerData(float val, String par,int  color,Object beanData) {
        this.val = val;
        this.par = par;
        this.color = color;
        this.beanData = beanData;
    }

    /**
     * Used for text entries: the label becomes an empty string, colour stays 0, and the given flag
     * is stored in useValue alongside the value string.
     */
    public PerData(float val, String value, boolean useValue) {
        this.par = "";
        this.val = val;
        this.value = value;
        this.useValue = useValue;
    }


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isUseValue() {
        return useValue;
    }

    public void setUseValue(boolean useValue) {
        this.useValue = useValue;
    }

    public String getPar() {
        return par;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public float getVal() {
        return val;
    }

    public void setVal(float val) {
        this.val = val;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Object getBeanData() {
        return beanData;
    }

    public void setBeanData(Object beanData) {
        this.beanData = beanData;
    }
}
