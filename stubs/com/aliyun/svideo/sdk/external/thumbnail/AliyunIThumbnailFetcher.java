// Stand-in for the Aliyun short-video SDK (com.aliyun.svideo.sdk): takes frames of a video as bitmaps.
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

public interface AliyunIThumbnailFetcher {
    enum CropMode {
        Mediate, TOP
    }

    int addVideoSource(String path);

    int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize);

    /** Takes the frames at the given times (ms); the completion hears each frame on the main looper. */
    int requestThumbnailImage(long[] times, OnThumbnailCompletion completion);

    long getTotalDuration();

    void release();

    interface OnThumbnailCompletion {
        void onThumbnailReady(Bitmap bitmap, long time);

        void onError(int errorCode);
    }
}
