// Stand-in for BottomBar (com.roughike.bottombar): tab selection (stubs/, not the real library).
package com.roughike.bottombar;

public interface OnTabSelectListener {
    /** The id of the selected tab (the id given in the tabs XML). */
    void onTabSelected(int tabId);
}
