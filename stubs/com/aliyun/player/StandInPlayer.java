// Stand-in for the Aliyun player (com.aliyun.player): a renderer with no decoder. prepare reads the
// length and size of a local file where it can (else DEFAULT_DURATION_MS and 720x1280) and reports
// loading, then prepared (and starts if auto-play is on); start reports the first frame rendered and
// then the current position every TICK_MS of the main looper's clock; at the end it loops or
// reports completion. Every listener is called on the main looper.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

class StandInPlayer implements AliPlayer, AliListPlayer {
    static final long DEFAULT_DURATION_MS = 15_000;
    static final long TICK_MS = 500;
    /** The definition that tracks of a URL source report (original definition). */
    static final String DEFINITION = "OD";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> listSources = new LinkedHashMap<>();
    private String currentUid;
    private String uri;
    private int state = idle;
    private boolean loop;
    private boolean autoPlay;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private long duration;
    private int width;
    private int height;
    private long basePosition;
    private long startedAt;
    private boolean rendered;
    private int generation;

    private OnPreparedListener onPrepared;
    private OnRenderingStartListener onRenderingStart;
    private OnInfoListener onInfo;
    private OnLoadingStatusListener onLoading;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnStateChangedListener onStateChanged;
    private OnSeekCompleteListener onSeekComplete;

    StandInPlayer(Context context) {
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != started) {
                return;
            }
            long position = getCurrentPosition();
            if (position >= duration) {
                if (loop) {
                    basePosition = 0;
                    startedAt = SystemClock.uptimeMillis();
                    info(InfoCode.LoopingStart, 0);
                } else {
                    basePosition = duration;
                    setState(completion);
                    info(InfoCode.CurrentPosition, duration);
                    if (onCompletion != null) {
                        onCompletion.onCompletion();
                    }
                    return;
                }
            } else {
                info(InfoCode.CurrentPosition, position);
                info(InfoCode.BufferedPosition, duration);
            }
            main.postDelayed(this, TICK_MS);
        }
    };

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (onStateChanged != null) {
                onStateChanged.onStateChanged(newState);
            }
        }
    }

    private void info(InfoCode code, long value) {
        if (onInfo != null) {
            InfoBean bean = new InfoBean();
            bean.setCode(code);
            bean.setExtraValue(value);
            onInfo.onInfo(bean);
        }
    }

    /**
     * Only a local file path is probed. A network URL, or a path that is not a readable media
     * file, keeps the 15 s, 720x1280 defaults and still reaches prepared. AliPlayer would instead
     * load the stream or report an error.
     */
    private void probe() {
        duration = DEFAULT_DURATION_MS;
        width = 720;
        height = 1280;
        if (uri == null || !new File(uri).isFile()) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri);
            duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), duration);
            width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), width);
            height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), height);
        } catch (RuntimeException e) {
            // not a readable media file: keep the defaults
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static long parse(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public void setDataSource(UrlSource source) {
        reset();
        uri = source == null ? null : source.getUri();
        setState(initalized);
    }

    @Override
    public void prepare() {
        final int gen = ++generation;
        main.post(() -> {
            if (gen != generation) {
                return;
            }
            if (uri == null || uri.isEmpty()) {
                setState(error);
                if (onError != null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setCode(-1);
                    errorInfo.setMsg("no data source");
                    onError.onError(errorInfo);
                }
                return;
            }
            if (onLoading != null) {
                onLoading.onLoadingBegin();
                onLoading.onLoadingProgress(100, 0f);
            }
            probe();
            basePosition = 0;
            rendered = false;
            if (onLoading != null) {
                onLoading.onLoadingEnd();
            }
            setState(prepared);
            if (onPrepared != null) {
                onPrepared.onPrepared();
            }
            if (autoPlay && gen == generation && state == prepared) {
                info(InfoCode.AutoPlayStart, 0);
                start();
            }
        });
    }

    @Override
    public void start() {
        if (state != prepared && state != paused && state != completion) {
            return;
        }
        if (state == completion) {
            basePosition = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        setState(started);
        if (!rendered) {
            rendered = true;
            final int gen = generation;
            main.post(() -> {
                if (gen == generation && onRenderingStart != null) {
                    onRenderingStart.onRenderingStart();
                }
            });
        }
        main.removeCallbacks(tick);
        main.postDelayed(tick, TICK_MS);
    }

    @Override
    public void pause() {
        if (state == started) {
            basePosition = getCurrentPosition();
            main.removeCallbacks(tick);
            setState(paused);
        }
    }

    @Override
    public void stop() {
        if (state == started) {
            basePosition = getCurrentPosition();
        }
        main.removeCallbacks(tick);
        generation++;
        if (state != idle) {
            setState(stopped);
        }
    }

    @Override
    public void reset() {
        stop();
        uri = null;
        basePosition = 0;
        rendered = false;
        state = idle;
    }

    @Override
    public void release() {
        reset();
        main.removeCallbacksAndMessages(null);
        onPrepared = null;
        onRenderingStart = null;
        onInfo = null;
        onLoading = null;
        onCompletion = null;
        onError = null;
        onStateChanged = null;
        onSeekComplete = null;
    }

    @Override
    public void seekTo(long position) {
        basePosition = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
        startedAt = SystemClock.uptimeMillis();
        main.post(() -> {
            info(InfoCode.CurrentPosition, basePosition);
            if (onSeekComplete != null) {
                onSeekComplete.onSeekComplete();
            }
        });
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        if (state != started) {
            return basePosition;
        }
        return Math.min(duration, basePosition + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public int getPlayerState() {
        return state;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return new MediaInfo(Collections.singletonList(new TrackInfo(DEFINITION, width, height)), (int) duration);
    }

    /**
     * The surface is ignored and nothing is ever drawn to it, unlike AliPlayer, which renders
     * decoded frames there. surfaceChanged and redraw below do nothing either.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void surfaceChanged() {
    }

    @Override
    public void redraw() {
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean isLoop() {
        return loop;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Mute is neither applied nor stored here, since there is no audio output to silence.
     */
    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void setScaleMode(ScaleMode mode) {
        scaleMode = mode;
    }

    @Override
    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    @Override
    public void addUrl(String url, String uid) {
        listSources.put(uid, url);
    }

    @Override
    public void removeSource(String uid) {
        listSources.remove(uid);
    }

    @Override
    public void clear() {
        listSources.clear();
        currentUid = null;
    }

    @Override
    public boolean moveTo(String uid) {
        String url = listSources.get(uid);
        if (url == null) {
            return false;
        }
        reset();
        currentUid = uid;
        uri = url;
        setState(initalized);
        prepare();
        return true;
    }

    @Override
    public String getCurrentUid() {
        return currentUid;
    }

    /**
     * The preload count is ignored. AliListPlayer preloads sources near the current one, while
     * here only the source given to moveTo is ever probed.
     */
    @Override
    public void setPreloadCount(int count) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        onRenderingStart = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        onLoading = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChanged = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }
}
