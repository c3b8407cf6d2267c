// Stand-in for the novel SDK's obfuscated ad manager fe (a reader service, got with client.a(fe.class)):
// plays the reward video for ad-free reading and remembers where the ad line was shown.
package com.bytedance.novel.proguard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bykv.vk.openvk.TTRdVideoObject;

import java.util.HashSet;
import java.util.Set;

public class fe {
    static final long VIDEO_MS = 30_000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> shownLines = new HashSet<>();
    private final Set<Integer> shownPages = new HashSet<>();
    private boolean adFree;

    public fe() {
    }

    /** Shows the reward video: shown, then after VIDEO_MS completed, verified and closed. */
    public void a(Activity activity, TTRdVideoObject.RdVrInteractionListener listener) {
        main.post(listener::onShow);
        main.postDelayed(() -> {
            listener.onVideoComplete();
            adFree = true;
            listener.onRdVerify(true, 1, "free_read", 0, "");
            listener.onRdVerify(true, 1, "free_read");
            listener.onClose();
        }, VIDEO_MS);
    }

    /** Whether the last reward video earned ad-free reading. */
    public boolean s() {
        return adFree;
    }

    /** Whether the ad line may show on this chapter page. */
    public boolean c(String chapterId, int index) {
        return !adFree;
    }

    public void d(String chapterId, int index) {
        shownLines.add(chapterId + "#" + index);
    }

    public void d(int index) {
        shownPages.add(index);
    }
}
