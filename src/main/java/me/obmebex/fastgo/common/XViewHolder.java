/*
 * Caches child views per parent in a SparseArray kept as the parent's tag, so only the first
 * lookup of an id calls findViewById.
 */
package me.obmebex.fastgo.common;

import android.util.SparseArray;
import android.view.View;

public class XViewHolder {
    private XViewHolder() {
    }


    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = null;
        if (view.getTag() != null) {
            viewHolder = (SparseArray<View>) view.getTag();
        } else {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childview = viewHolder.get(id);
        // A null result is stored too, so a missing id is searched again on each call.
        if (null == viewHolder.get(id)) {
            childview = view.findViewById(id);
            viewHolder.put(id, childview);
        }
        return (T) childview;
    }
}
