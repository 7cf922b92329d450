// Stand-in for the XXPermissions library (com.hjq.permissions), which no registry here serves:
// asks Android for the permissions, through the activity's result registry, and reports the answer.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static final AtomicInteger requests = new AtomicInteger();
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (!permissions.contains(permission)) permissions.add(permission);
        return this;
    }

    /** Asks for the permissions not granted yet; [callback] may be null. */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        if (missing.isEmpty()) {
            if (callback != null) callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        if (!(context instanceof ComponentActivity)) {
            if (callback != null) callback.onDenied(missing, false);
            return;
        }
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) context).getActivityResultRegistry().register(
                "XXPermissions#" + requests.incrementAndGet(), new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    if (callback == null) return;
                    List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
                    for (String p : permissions)
                        (missing.contains(p) && !Boolean.TRUE.equals(result.get(p)) ? denied : granted).add(p);
                    if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
                    // The second argument is always false in this stub, while XXPermissions passes
                    // true when a permission is denied for good.
                    if (!denied.isEmpty()) callback.onDenied(denied, false);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }
}
