/*
 * Pairs a currency type code with its display name and a selected flag for list rows; isSelected
 * and setSelected reach the same public field the adapters touch directly, so either path sees the
 * other's change.
 */
package com.zallavia.main.ui.homeagent.agentmanager.detail.bean;

public class CurrencyCodeBean {
    private String type;
    private String name;
    /** Marks the row chosen in a list (read and set directly by the adapters). */
    public boolean selected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
