/*
 * A plain denial ends in a toast, as does a permanent one when no usable resumed Activity is
 * available from ActivityManager. A permanent denial with a live resumed Activity shows a dialog
 * whose confirm button opens this app's system details page. Everything else in
 * OnPermissionCallback is left to subclasses.
 */
package com.hjq.demo.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.manager.ActivityManager;
import com.hjq.demo.ui.dialog.MessageDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 *    desc   : 权限申请回调：被拒绝时提示；被永久拒绝时引导用户去应用设置里手动授予
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // The callback gets no Activity of its own, so it uses the resumed one; a finishing or
        // destroyed Activity can't host the dialog.
        Activity activity = ActivityManager.getInstance().getResumedActivity();
        if (!never || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            ToastUtils.show(R.string.common_permission_fail);
            return;
        }
        new MessageDialog.Builder(activity)
                .setTitle(R.string.common_permission_alert)
                .setMessage(R.string.common_permission_manual)
                .setConfirm(R.string.common_permission_goto)
                .setCancel(R.string.弹窗_取消)
                .setListener(new MessageDialog.OnListener() {
                    // Only confirm is handled here; coming back from the settings page does not
                    // check the permission again.
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // 打开本应用的设置页
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .show();
    }
}
