// Stand-in for XXPermissions (com.hjq.permissions): the answer to a permission request
// (stubs/, not the real library).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or (all == true) all of the requested permissions are granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: at least one was denied for good ("don't ask again"). */
    default void onDenied(List<String> permissions, boolean never) {}
}
