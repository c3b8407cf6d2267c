package app.base.lib.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the app store (market://).
 */
public class MarketUtils {
    private static final MarketUtils INSTANCE = new MarketUtils();

    public static MarketUtils getInstance() {
        return INSTANCE;
    }

    public void openMarket(Context context, String packageName) {
        if (context == null || packageName == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
