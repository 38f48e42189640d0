// Stand-in for FlowLayout (com.zhy.view.flowlayout): gives a TagFlowLayout one view per item (stubs/, not the real library).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {
    private List<? extends T> datas;
    private Runnable onDataChanged;

    /**
     * Only a list is taken here; the library's TagAdapter also has a constructor that takes an
     * array.
     */
    public TagAdapter(List<? extends T> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags of the layout showing this adapter. */
    public void notifyDataChanged() {
        if (onDataChanged != null) onDataChanged.run();
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }
}
