// Stand-in for StorageChooser (com.codekidlabs.storagechooser): the texts of the chooser
// (stubs/, not the real library).
package com.codekidlabs.storagechooser;

public class Content {
    private String overviewHeading = "Select storage";
    private String internalStorageText = "Internal storage";
    private String freeSpaceText = "free";

    public String getOverviewHeading() {
        return overviewHeading;
    }

    public void setOverviewHeading(String text) {
        overviewHeading = text;
    }

    public String getInternalStorageText() {
        return internalStorageText;
    }

    public void setInternalStorageText(String text) {
        internalStorageText = text;
    }

    public String getFreeSpaceText() {
        return freeSpaceText;
    }

    public void setFreeSpaceText(String text) {
        freeSpaceText = text;
    }
}
