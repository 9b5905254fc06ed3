/*
 * Stand-in for AndPermission (com.yanzhenjie.permission): runtime permission requests decided
 * from the app's real permission state, and the app's settings screen.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

public class AndPermission {
    public static PermissionRequest with(FragmentActivity activity) {
        return new PermissionRequest(activity);
    }

    /** True when a permission is denied and the system no longer shows a rationale for it ("don't ask again"). */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(p)) return true;
        }
        return false;
    }

    public static SettingService permissionSetting(Context context) {
        return new SettingService(context);
    }
}
