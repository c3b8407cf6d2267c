// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta.Beta). The settings are kept; there is
// never a newer version: checkUpgrade (manual) reports "no new version" to the listeners and, as
// Bugly does, in a toast; the automatic check at init reports quietly.
package com.tencent.bugly.beta;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.util.ArrayList;
import java.util.List;

public final class Beta {
    public static boolean showInterruptedStrategy = true;
    public static boolean autoCheckUpgrade = true;
    /**
     * The icon, banner and dialog settings are kept but unused, as no upgrade dialog or
     * notification is ever shown.
     */
    public static int largeIconId;
    public static int smallIconId;
    public static int defaultBannerId;
    public static final List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
    public static int upgradeDialogLayoutId;
    public static int tipsDialogLayoutId;
    public static DownloadListener downloadListener;
    public static UpgradeListener upgradeListener;
    public static UpgradeStateListener upgradeStateListener;
    public static String strToastYourAreTheLatestVersion = "你已经是最新版了";

    private static Context appContext;

    private Beta() {
    }

    public static void onInit(Context context) {
        appContext = context;
        // autoCheckUpgrade is read only here, so set it before Bugly.init, as Bugly itself also
        // needs.
        if (autoCheckUpgrade) {
            check(false);
        }
    }

    public static void checkUpgrade() {
        check(true);
    }

    /** The newest version known, none here. */
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    private static void check(boolean manual) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (upgradeListener != null) {
                upgradeListener.onUpgrade(0, null, manual, !manual);
            }
            if (upgradeStateListener != null) {
                upgradeStateListener.onUpgradeNoVersion(manual);
            }
            if (manual && appContext != null) {
                Toast.makeText(appContext, strToastYourAreTheLatestVersion, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
