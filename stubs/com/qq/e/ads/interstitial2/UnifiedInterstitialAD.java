// Stand-in for the Tencent GDT ad SDK (com.qq.e): an interstitial ad. loadAD fills on the main
// looper (received, rendered, cached); show opens and exposes it, and it closes after SHOW_MS.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    static final long SHOW_MS = 5_000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    /**
     * Ignored; the SDK hands this listener the app-download confirmations.
     */
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void loadAD() {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (!GDTAdSdk.fills()) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            if (listener != null) {
                listener.onRenderSuccess();
                listener.onVideoCached();
            }
        });
    }

    /**
     * True from a fill until show; the SDK also reports false once a loaded ad expires, which
     * never happens here.
     */
    public boolean isValid() {
        return loaded;
    }

    public void show(Activity activity) {
        show();
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        main.post(() -> {
            if (listener != null) {
                listener.onADOpened();
                listener.onADExposure();
            }
        });
        main.postDelayed(this::close, SHOW_MS);
    }

    public void close() {
        if (listener != null) {
            listener.onADClosed();
        }
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
