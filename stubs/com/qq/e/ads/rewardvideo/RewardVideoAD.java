// Stand-in for the Tencent GDT ad SDK (com.qq.e): a reward video. loadAD fills on the main looper
// (loaded, cached); showAD shows and exposes it, and after VIDEO_MS it completes, rewards and closes.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    static final long VIDEO_MS = 30_000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void loadAD() {
        main.post(() -> {
            if (!GDTAdSdk.fills()) {
                listener.onError(new AdError(5004, "no ad"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        showAD();
    }

    public void showAD() {
        if (!loaded) {
            return;
        }
        loaded = false;
        main.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        // Fires after the fixed delay whatever the user does, and onADClick is never called; in
        // the SDK these follow playback and the user.
        main.postDelayed(() -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString());
            listener.onReward(reward);
            listener.onADClose();
        }, VIDEO_MS);
    }
}
