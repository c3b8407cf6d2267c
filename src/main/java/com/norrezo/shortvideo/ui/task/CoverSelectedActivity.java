/*
 * Lets the user pick one frame of a video as its cover and returns the saved JPEG path to the
 * caller. loadData chooses the output file and waits for the SurfaceView. The first surfaceCreated
 * builds the player, and the player's prepared callback sets the scale mode, builds the thumbnail
 * strip and chooser, then seeks to the start. Seeking on the strip stores frameTime and moves the
 * preview; confirming captures that frame with a separate fetcher, writes it to coverPath and
 * finishes with RESULT_OK and a "video_cover" extra. onDestroy releases the strip's fetcher and
 * the player.
 */
package com.norrezo.shortvideo.ui.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.video.videolist.VideoQuality;
import com.norrezo.shortvideo.widget.thumblinebar.CoverChooserView;
import com.norrezo.shortvideo.widget.thumblinebar.OverlayThumbLineBar;
import com.norrezo.shortvideo.widget.thumblinebar.ThumbLineBar;

import app.ui.thumbnail.ProgressProvider;
import app.ui.thumbnail.ThumbnailConfig;
import app.ui.thumbnail.ThumbnailHelper;
import common.statusbar.StatusBarUtil;
import util.BitmapSaver;
import common.util.FilePathUtils;
import common.util.ScreenUtils;

import java.io.File;
import java.util.List;

import kotlin.jvm.JvmField;

@Route(path = "/video/cover_select")
public class CoverSelectedActivity extends BaseActivity {

    //播放视频地址
    @Autowired(name = "videoPath")
    @JvmField
    public String videoPath;

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_right_next)
    public RadiusTextView tvRightNext;

    public AliPlayer player;
    public SurfaceView surfaceView;

    /**
     * Feeds thumbnails to the strip. It is created once in setupThumbLineBar and released in
     * onDestroy, apart from the one-shot fetcher used by captureFrame.
     */
    public AliyunIThumbnailFetcher thumbnailFetcher;
    public OverlayThumbLineBar thumbLineBar;
    public ThumbLineBar.OnThumbLineListener thumbLineListener;
    public ProgressProvider progressProvider;
    /**
     * Time last chosen on the strip, passed to both player.seekTo and the capture request; it
     * starts at 0, so confirming without seeking captures the first frame.
     */
    public long frameTime = 0;
    public CoverChooserView chooserView;
    /**
     * Target file for the captured cover, named from the current time once per loadData call.
     */
    public String coverPath;


    @Override
    public int getLayoutId() {
        return R.layout.activity_cover_selected;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBar(CoverSelectedActivity.this, true, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        // Must run before the surface is created, because surfaceCreated hands videoPath to
        // initPlayer.
        ARouter.getInstance().inject(this);
        surfaceView = findViewById(R.id.surfac_view);
        chooserView = findViewById(R.id.chooser_view);
        tvTitle.setText("选择封面");
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void onBack(View view){
        finish();
    }

    @Override
    public void loadData() {
        coverPath = FilePathUtils.getDefaultDir() + System.currentTimeMillis() + ".jpg";
        int currentApiVersion = Build.VERSION.SDK_INT;
        // From Android 10 on, the default-directory path is replaced by a file in the app-specific
        // Pictures directory on external storage.
        if (currentApiVersion >= Build.VERSION_CODES.Q) {
            coverPath = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    + File.separator + System.currentTimeMillis()
                    + ".jpg";
        }
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player is built only on the first surface; later surfaces reuse it and are
                // just attached.
                if (player == null) {
                    initPlayer(videoPath);
                }
                player.setSurface(holder.getSurface());
                // Autoplay is off, so redraw is what paints the current frame onto a newly
                // attached surface.
                player.redraw();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    // Detaches the surface so the player stops rendering into one that is being
                    // destroyed.
                    player.setSurface(null);
                }
            }
        });
        new ThumbnailHelper();
    }

    public final void initPlayer(String path) {
        player = AliPlayerFactory.createAliPlayer(activity);
        // With looping and autoplay off, the preview only changes when code seeks.
        player.setLoop(false);
        player.setAutoPlay(false);
        player.setOnPreparedListener(() -> {
            List<TrackInfo> tracks = player.getMediaInfo().getTrackInfos();
            int size = tracks.size();
            for (TrackInfo track : tracks) {
                // Uses the first track whose definition matches PLAY or DEFAULT. For example,
                // 720x1280 gives a ratio of 0.5625, which is below 0.6, so the video fills the
                // view and its edges are cropped; 1080x1080 gives 1.0, so it fits inside. If no
                // track matches, the scale mode is left as it was.
                if (track.getVodDefinition().equals(VideoQuality.PLAY.getValue())
                        || track.getVodDefinition().equals(VideoQuality.DEFAULT.getValue())) {
                    float videoRatio = (float) track.getVideoWidth() / (float) track.getVideoHeight();
                    if (videoRatio < 0.6F) {
                        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                    } else {
                        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                    }
                    break;
                }
            }
            // The chooser is built only after preparation because its progress provider reads the
            // player's duration.
            initChooser(path);
            player.seekTo(0);
        });
        player.setOnInfoListener(infoBean -> {
            if (infoBean != null) {
                infoBean.getCode().getValue();
            }
        });
        UrlSource source = new UrlSource();
        source.setUri(path);
        player.setDataSource(source);
        player.prepare();
    }

    public final void initChooser(final String path) {
        // Keeps the chooser and strip from being set up twice if the player reports prepared
        // again.
        if (thumbLineBar != null) {
            return;
        }
        setupThumbLineBar(path);
        chooserView.setThumbLineBar(thumbLineBar);
        chooserView.setFirstShow(true);
        chooserView.setOnChooserListener(new CoverChooserView.OnChooserListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {
                captureFrame(path);
            }
        });
    }

    public final void setupThumbLineBar(String path) {
        // Thumbnails are square, thumb_line_bar_height on each side, and ten frames are requested
        // across the strip.
        int thumbLineBarHeight = getResources()
                .getDimensionPixelOffset(R.dimen.thumb_line_bar_height);
        Point targetSize = new Point(thumbLineBarHeight, thumbLineBarHeight);
        // The video source is added only when the fetcher is first created, so repeated setup does
        // not add it twice.
        if (thumbnailFetcher == null) {
            thumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
            thumbnailFetcher.addVideoSource(path);
        }
        ThumbnailConfig.Builder builder = new ThumbnailConfig.Builder();
        builder.setFetcher(thumbnailFetcher);
        builder.setScreenSize(ScreenUtils.getScreenSize(this));
        builder.setTargetSize(targetSize);
        builder.setFrameCount(10);
        ThumbnailConfig configuration = builder.build();

        // The bar and its listener are created once, at full width and 64dp high; later calls only
        // re-run setup with a fresh configuration.
        if (thumbLineBar == null) {
            thumbLineBar = new OverlayThumbLineBar(activity);
            thumbLineBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BitmapSaver.dpToPx(64.0F)));
            thumbLineListener = new ThumbLineBar.OnThumbLineListener() {
                @Override
                public void onSeek(long time) {
                    if (thumbLineBar != null) {
                        thumbLineBar.reset();
                    }
                    frameTime = time;
                    player.seekTo(frameTime);
                }

                @Override
                public void onDragStart(long time) {
                    if (thumbLineBar != null) {
                        thumbLineBar.reset();
                    }
                }
            };
        }
        // Supplies only the player's duration so the strip can map offsets to times. The reported
        // position is fixed at 0 and setPosition does nothing, so playback never moves the strip.
        progressProvider = new ProgressProvider() {
            @Override
            public long getDuration() {
                return player.getDuration();
            }

            @Override
            public void setPosition(long time) {

            }

            @Override
            public long getPosition() {
                return 0;
            }
        };
        // setup installs the configuration, listener and provider before reset runs.
        thumbLineBar.setup(configuration, thumbLineListener, progressProvider);
        thumbLineBar.reset();
    }

    public final void captureFrame(final String path) {
        // Each capture uses its own fetcher, with output dimensions taken from the player's video
        // width and height and Mediate cropping.
        final AliyunIThumbnailFetcher fetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        fetcher.addVideoSource(path);
        fetcher.setParameters(player.getVideoWidth(),
                player.getVideoHeight(), AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.SCALE, 1);
        // The fetcher takes an array of times; here it holds the single chosen frameTime.
        long[] time = new long[1];
        time[0] = frameTime;
        fetcher.requestThumbnailImage(time, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            @Override
            public void onThumbnailReady(Bitmap bitmap, long time) {
                // The bitmap is written before the path is returned, so the caller receives a file
                // that exists.
                BitmapSaver.saveBitmap(bitmap, coverPath, Bitmap.CompressFormat.JPEG);
                fetcher.release();
                Intent intent = new Intent();
                intent.putExtra("video_cover", coverPath);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int errorCode) {
                // On failure the fetcher is released and the screen stays open, so the user can
                // confirm again.
                fetcher.release();
            }

        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The capture fetcher releases itself in its callbacks, so only the strip's fetcher and
        // the player are freed here; the player is stopped before it is released.
        if (thumbnailFetcher != null) {
            thumbnailFetcher.release();
        }
        if (player != null) {
            player.stop();
            player.release();
        }
    }
}
