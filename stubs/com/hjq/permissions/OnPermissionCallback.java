// Stand-in for the XXPermissions library (com.hjq.permissions), which no registry here serves:
// the callback of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or, when [all], every permission asked for is granted. */
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
