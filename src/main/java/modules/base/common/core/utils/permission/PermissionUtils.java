/*
 * Checks runtime permissions against the application context. A missing context gives false, an
 * empty array gives true, and the loop stops at the first denied permission.
 */
package modules.base.common.core.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.helper.ContextHelper;

public class PermissionUtils {

    /** True when every permission is granted to the app. */
    public static boolean hasPermissions(String[] permissions) {
        Context context = ContextHelper.get();
        if (context == null) return false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
