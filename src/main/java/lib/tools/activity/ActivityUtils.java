/*
 * Lets callers skip UI work, such as showing a dialog, on an activity that cannot be used.
 */
package lib.tools.activity;

import android.app.Activity;

public class ActivityUtils {

    /** Null, finishing or destroyed. */
    public static boolean isUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
