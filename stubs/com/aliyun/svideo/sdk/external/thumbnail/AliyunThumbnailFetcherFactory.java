// Stand-in for the Aliyun short-video SDK (com.aliyun.svideo.sdk): makes thumbnail fetchers. A
// fetcher reads frames with MediaMetadataRetriever; where no frame can be read it gives a plain grey
// bitmap of the asked size, so the cover flow goes on.
package com.aliyun.svideo.sdk.external.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

public final class AliyunThumbnailFetcherFactory {
    private AliyunThumbnailFetcherFactory() {
    }

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new Fetcher();
    }

    static class Fetcher implements AliyunIThumbnailFetcher {
        static final long DEFAULT_DURATION_MS = 15_000;

        private final Handler main = new Handler(Looper.getMainLooper());
        private String path;
        private int width = 180;
        private int height = 320;
        private boolean released;

        @Override
        public int addVideoSource(String path) {
            this.path = path;
            return 0;
        }

        @Override
        public int setParameters(int width, int height, CropMode cropMode, VideoDisplayMode displayMode, int cacheSize) {
            if (width > 0 && height > 0) {
                this.width = width;
                this.height = height;
            }
            return 0;
        }

        @Override
        public int requestThumbnailImage(long[] times, OnThumbnailCompletion completion) {
            if (path == null) {
                main.post(() -> completion.onError(-1));
                return -1;
            }
            for (long time : times) {
                // Each frame is decoded here on the calling thread before requestThumbnailImage
                // returns, unlike the SDK fetcher, which reads frames in the background.
                Bitmap bitmap = frame(time);
                main.post(() -> {
                    if (!released) {
                        completion.onThumbnailReady(bitmap, time);
                    }
                });
            }
            return 0;
        }

        private Bitmap frame(long timeMs) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    return Bitmap.createScaledBitmap(frame, width, height, true);
                }
            } catch (RuntimeException e) {
                // unreadable: fall back to a plain frame
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            Bitmap plain = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            plain.eraseColor(Color.DKGRAY);
            return plain;
        }

        @Override
        public long getTotalDuration() {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return value == null ? DEFAULT_DURATION_MS : Long.parseLong(value);
            } catch (RuntimeException e) {
                return DEFAULT_DURATION_MS;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void release() {
            released = true;
        }
    }
}
