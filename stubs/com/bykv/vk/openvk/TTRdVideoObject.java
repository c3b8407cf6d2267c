// Stand-in for the Pangle "VK" ad SDK (com.bykv.vk.openvk): a reward video object and its events.
package com.bykv.vk.openvk;

import android.app.Activity;

public interface TTRdVideoObject {
    void setRdVrInteractionListener(RdVrInteractionListener listener);

    void showRdVideoVr(Activity activity);

    interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onRdVerify(boolean isVerify, int amount, String name, int errorCode, String errorMsg);

        void onRdVerify(boolean isVerify, int amount, String name);

        void onSkippedVideo();
    }
}
