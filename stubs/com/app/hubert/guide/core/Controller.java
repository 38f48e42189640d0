// Stand-in for NewbieGuide (com.app.hubert.guide): shows the pages one after another as an overlay
// on the activity's window and counts the showings per label (stubs/, not the real library).
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Builder builder;
    private GuideLayout current;
    private int pageIndex = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    private SharedPreferences prefs() {
        return builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Shows the first page unless the label has been shown showCounts times already. */
    public void show() {
        if (current != null || builder.pages.isEmpty()) return;
        int shown = prefs().getInt(builder.label, 0);
        if (!builder.alwaysShow && shown >= builder.showCounts) return;
        prefs().edit().putInt(builder.label, shown + 1).apply();
        showPage(0);
    }

    public void showPage(int index) {
        if (index < 0 || index >= builder.pages.size()) return;
        removeCurrent();
        pageIndex = index;
        GuidePage page = builder.pages.get(index);
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        current = new GuideLayout(builder.activity, page, this);
        decor.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        current.inflatePage();
    }

    /** Takes the shown page away; the next page follows if there is one. */
    public void remove() {
        removeCurrent();
        if (pageIndex + 1 < builder.pages.size()) {
            showPage(pageIndex + 1);
        } else {
            pageIndex = -1;
        }
    }

    private void removeCurrent() {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    public void resetLabel(String label) {
        prefs().edit().putInt(label, 0).apply();
    }
}
