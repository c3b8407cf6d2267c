/*
 * Lays out config.frameCount equal-width ImageViews and fills them with bitmaps from the config's
 * fetcher, then maps horizontal touch positions to times within the provider's duration. setup
 * must supply the provider along with the config, because loadThumbnails reads the duration from
 * it. selectedTime holds the last touched time, which the overlay subclass draws from.
 */
package com.norrezo.shortvideo.widget.thumblinebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;

import app.ui.thumbnail.ProgressProvider;
import app.ui.thumbnail.ThumbnailConfig;
import app.ui.thumbnail.ThumbnailHelper;

/**
 * Strip of video thumbnails (from the config's fetcher). Touching/dragging along it reports the time under
 * the finger: onDragStart when the touch begins, onSeek while moving and on release.
 */
public class ThumbLineBar extends LinearLayout {
    public ThumbnailConfig config;
    public OnThumbLineListener listener;
    public ProgressProvider progressProvider;
    public long selectedTime;

    public ThumbLineBar(Context context) {
        this(context, null);
    }

    public ThumbLineBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFF222222);
    }

    public void setup(ThumbnailConfig config, OnThumbLineListener listener, ProgressProvider provider) {
        this.config = config;
        this.listener = listener;
        this.progressProvider = provider;
        loadThumbnails();
    }

    /** Rebuilds the thumbnail slots and asks the fetcher for their frames. */
    public void loadThumbnails() {
        removeAllViews();
        if (config == null) return;
        // Slots are added even when nothing can be fetched, so the strip always shows frameCount
        // cells, left empty if the fetcher is missing or the duration is not positive.
        final ImageView[] slots = new ImageView[config.frameCount];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new ImageView(getContext());
            slots[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(slots[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        long duration = progressProvider == null ? 0 : progressProvider.getDuration();
        if (config.fetcher == null || duration <= 0 || slots.length == 0) return;
        final long[] times = ThumbnailHelper.frameTimes(duration, slots.length);
        config.fetcher.setParameters(config.targetSize.x, config.targetSize.y, AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.SCALE, 1);
        config.fetcher.requestThumbnailImage(times, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            // Assigns bitmaps to slots in arrival order, counted here rather than by the time
            // argument; callbacks beyond the slot count are dropped.
            int next;

            @Override
            public void onThumbnailReady(Bitmap bitmap, long time) {
                final int index = next++;
                // Posted so the view update runs on the UI thread, whichever thread the callback
                // arrives on.
                if (index < slots.length) post(() -> slots[index].setImageBitmap(bitmap));
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    public long timeAt(float x) {
        long duration = progressProvider == null ? 0 : progressProvider.getDuration();
        // The fraction is clamped to 0..1 and is 0 while the view has no width. Width 500, x 125
        // and duration 8000 give 2000; x beyond either edge gives 0 or 8000.
        float fraction = getWidth() <= 0 ? 0 : Math.max(0f, Math.min(1f, x / getWidth()));
        return (long) (duration * fraction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Updated for every event, including those passed to super below.
        selectedTime = timeAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onDragStart(selectedTime);
                // Returning true on ACTION_DOWN is what keeps the following MOVE and UP events
                // coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (listener != null) listener.onSeek(selectedTime);
                if (progressProvider != null) progressProvider.setPosition(selectedTime);
                // Redraws so a subclass frame follows the finger; the down event does not trigger
                // a redraw.
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Back to the start state: nothing extra to clear for the plain strip. */
    public void reset() {
        invalidate();
    }

    public interface OnThumbLineListener {
        void onDragStart(long time);

        void onSeek(long time);
    }
}
