// Stand-in for FlycoDialog (com.flyco.dialog): a dialog button was pressed (stubs/, not the real library).
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
