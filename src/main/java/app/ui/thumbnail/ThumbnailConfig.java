/*
 * Immutable snapshot of a Builder's values for a thumbnail strip; build reads the four fields
 * once, so setter calls made on the Builder afterwards do not reach a config already built.
 */
package app.ui.thumbnail;

import android.graphics.Point;

import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;

/**
 * Settings of a thumbnail strip: the frame fetcher, screen size, size of one thumbnail and frame count.
 */
public class ThumbnailConfig {
    public final AliyunIThumbnailFetcher fetcher;
    public final Point screenSize;
    public final Point targetSize;
    public final int frameCount;

    private ThumbnailConfig(Builder builder) {
        fetcher = builder.fetcher;
        screenSize = builder.screenSize;
        targetSize = builder.targetSize;
        frameCount = builder.frameCount;
    }

    public static class Builder {
        private AliyunIThumbnailFetcher fetcher;
        /**
         * Defaults when a setter is not called: a 0 by 0 screen size, 100 by 100 thumbnails, 10
         * frames and no fetcher.
         */
        private Point screenSize = new Point();
        private Point targetSize = new Point(100, 100);
        private int frameCount = 10;

        public Builder setFetcher(AliyunIThumbnailFetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        public Builder setScreenSize(Point screenSize) {
            // The Point is stored as given, not copied, so changing that object afterwards changes
            // the built config too.
            this.screenSize = screenSize;
            return this;
        }

        public Builder setTargetSize(Point targetSize) {
            this.targetSize = targetSize;
            return this;
        }

        public Builder setFrameCount(int frameCount) {
            this.frameCount = frameCount;
            return this;
        }

        public ThumbnailConfig build() {
            return new ThumbnailConfig(this);
        }
    }
}
