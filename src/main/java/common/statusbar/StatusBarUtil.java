/*
 * Every public entry point funnels into three private helpers: color for a solid bar, transparent
 * for content drawn under the bar, and icons for icon contrast. Both color and transparent call
 * icons last. The aliases differ only in name, and setStatusBar is overloaded on a boolean versus
 * an int third argument.
 */
package common.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers. The boolean "dark" means dark status-bar icons (light mode).
 */
public class StatusBarUtil {

    /** Content laid out under a transparent bar. */
    public static void setStatusBar(Activity activity, boolean translucent, boolean dark) {
        if (translucent) {
            // The non-translucent case always uses a black bar.
            transparent(activity, dark);
        } else {
            color(activity, dark, Color.BLACK);
        }
    }

    public static void setStatusBar(Activity activity, boolean dark, int color) {
        color(activity, dark, color);
    }

    public static void setStatusBarColor(Activity activity, boolean dark, int color) {
        color(activity, dark, color);
    }

    public static void setColor(Activity activity, boolean dark, int color) {
        color(activity, dark, color);
    }

    public static void applyColor(Activity activity, boolean dark, int color) {
        color(activity, dark, color);
    }

    public static void setLightMode(Activity activity, boolean dark) {
        icons(activity, dark);
    }

    public static void setStatusBarLight(Activity activity, boolean dark) {
        icons(activity, dark);
    }

    public static void setLightStatusBar(Activity activity, boolean dark) {
        icons(activity, dark);
    }

    public static void applyTranslucent(Activity activity, boolean dark) {
        transparent(activity, dark);
    }

    public static void setTransparent(Activity activity, boolean dark) {
        transparent(activity, dark);
    }

    /** White bar with dark icons. */
    public static void setupStatusBar(Activity activity) {
        color(activity, true, Color.WHITE);
    }

    private static void transparent(Activity activity, boolean dark) {
        if (activity == null) return;
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lays the content out behind the status
        // bar; OR-ing keeps any flags already set.
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
        icons(activity, dark);
    }

    private static void color(Activity activity, boolean dark, int color) {
        if (activity == null) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // Removes only LAYOUT_FULLSCREEN, so content moves back below the bar, while LAYOUT_STABLE
        // from an earlier transparent call stays set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(color);
        icons(activity, dark);
    }

    private static void icons(Activity activity, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older devices keep their icon
        // colour unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        // Reads the flags, changes one bit and writes them back, so the layout flags set by
        // transparent or color survive. This is why icons runs after their setSystemUiVisibility
        // call.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
