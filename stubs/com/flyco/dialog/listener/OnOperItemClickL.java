// Stand-in for FlycoDialog (com.flyco.dialog): an item of an action sheet was pressed (stubs/, not the real library).
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
