/*
 * Passes a package name to MarketUtils to open its store listing; nothing is downloaded or tracked
 * here, and the shared instance holds no state.
 */
package g.m.a.a.m;

import android.content.Context;

import app.base.lib.common.util.MarketUtils;

/**
 * Gets a task app that is not installed: opens its store page.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void downloadApp(Context context, String packageName) {
        MarketUtils.getInstance().openMarket(context, packageName);
    }
}
