/*
 * Shows a full-screen vertical feed where a PagerSnapHelper settles one item per page and a single
 * AliListPlayer plays the settled page. Data enters through setVideoList or addMoreData, which
 * give the player each playable item's URL keyed by the item's position as a string. When
 * scrolling goes idle, selectPage restores the old page's cover, moves the one TextureView into
 * the new holder and moves the player to that key. Every start and pause decision goes through
 * canPlay and updatePlayState, which combine visible, onBackground, userPaused and whether the
 * current item is playable. An adapter must be set before any list is given.
 */
package com.norrezo.shortvideo.video.videolist;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.norrezo.shortvideo.video.BaseVideoSourceModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import core.app.main.player.listener.VideoStatusListener;
import core.app.main.player.model.VideoItem;

/**
 * Full-screen vertical pager of videos: a RecyclerView snapping one page at a time inside a
 * pull-to-refresh / load-more frame, and one list player that plays the selected page (render view
 * moved into that page, cover hidden on the first frame). Ad pages are not played. Playback runs
 * only while the view is visible, not in the background and not paused by the user; a finished
 * video is reported and played again. A load-more is asked for once the selected page is within
 * half a page size of the end.
 */
public class AlivcVideoListView extends FrameLayout {

    /**
     * Called from selectPage: the release callbacks for the old page run before onPageSelected for
     * the new one.
     */
    public interface PageListener {
        void onPageSelected(int position);

        /** The page left behind; isNext is true when the user moved forward. */
        default void onPageRelease(boolean isNext, int position) {
        }

        /** Same as onPageRelease. */
        default void onPageReleased(boolean isNext, int position) {
        }

        /** The first page of a new list is selected. */
        default void onInitComplete() {
        }

        /** Same as onInitComplete. */
        default void onPageLoaded() {
        }
    }

    /**
     * onRefresh comes from a pull or from autoRefresh; onLoadMore comes from the footer pull or
     * from checkLoadMore near the end of the list.
     */
    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface RefreshDataListener extends RefreshListener {
    }

    /**
     * Fired when a player error's message contains "expire" in any letter case, after the general
     * onError.
     */
    public interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    /**
     * position is the extra value of a CurrentPosition info event and duration is read from the
     * player at that moment, both in the player's own units.
     */
    public interface OnProgressListener {
        void onProgress(long position, long duration);
    }

    private static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * If the caller never calls finishRefresh, refreshTimeout clears the refreshing flag after
     * this delay so canRefresh turns true again.
     */
    private static final long REFRESH_TIMEOUT_MS = 10_000;

    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final AliListPlayer player;
    private final TextureView renderView;
    /**
     * Wraps the TextureView's SurfaceTexture; created when the texture becomes available and
     * released and nulled when it is destroyed.
     */
    private Surface surface;

    private BaseVideoListAdapter<?, ?> adapter;
    private PageListener pageListener;
    private RefreshListener refreshListener;
    private IPlayer.OnLoadingStatusListener loadingListener;
    private OnTimeExpiredErrorListener timeExpiredErrorListener;
    private VideoStatusListener videoStatusListener;
    private OnProgressListener progressListener;

    /**
     * -1 means no page is selected; only selectPage changes it, and setVideoList resets it.
     */
    private int currentPosition = -1;
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * The item count at which the last load-more was asked for, or -1; since appended data raises
     * the count, a later page near the new end can ask again.
     */
    private int loadMoreRequestedAt = -1;
    private boolean refreshing;
    private boolean visible = true;
    private boolean onBackground;
    private boolean userPaused;
    private boolean initNotified;

    /**
     * Kept as one instance so removeCallbacks can cancel exactly the pending timeout.
     */
    private final Runnable refreshTimeout = this::finishRefresh;

    public AlivcVideoListView(Context context) {
        this(context, null);
    }

    public AlivcVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SmartRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        snapHelper.attachToRecyclerView(recyclerView);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refreshLayout.setOnRefreshListener(layout -> startRefresh());
        refreshLayout.setOnLoadMoreListener(layout -> {
            // The footer is closed at once, and the request is recorded with the current count so
            // checkLoadMore won't ask again for the same count.
            layout.finishLoadMore();
            if (refreshListener != null) {
                loadMoreRequestedAt = getItemCount();
                refreshListener.onLoadMore();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Pages are selected only once scrolling settles; selectPage ignores repeated idle
                // events for the page already selected.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snap = snapHelper.findSnapView(layoutManager);
                    if (snap != null) {
                        selectPage(layoutManager.getPosition(snap));
                    }
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // selectPage can run before the page's holder is laid out, in which case holderAt
                // finds nothing; this moves the render view in once the current page's view
                // attaches.
                if (holder != null && holder.getLayoutPosition() == currentPosition) {
                    attachRenderView();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });

        // One render view is shared by all pages and moved into whichever page is current, so only
        // one video is ever on screen.
        renderView = new TextureView(context);
        renderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                player.setSurface(surface);
                // redraw asks the player to paint into the new surface at once instead of waiting
                // for the next frame.
                player.redraw();
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
                player.surfaceChanged();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
                player.setSurface(null);
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
            }
        });

        player = AliPlayerFactory.createAliListPlayer(context);
        // With autoplay off, playback starts only in the prepared listener after canPlay; with
        // looping off, the completion listener restarts the video.
        player.setAutoPlay(false);
        player.setLoop(false);
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        player.setOnPreparedListener(() -> {
            // If playback isn't allowed yet the player stays prepared, and updatePlayState starts
            // it later.
            if (canPlay()) {
                player.start();
            }
        });
        player.setOnRenderingStartListener(() -> {
            BaseVideoListAdapter.BaseHolder holder = currentHolder();
            // The cover stays up until the first frame is drawn, so the page never shows an empty
            // surface; selectPage shows it again when the page is left.
            if (holder != null && holder.getCoverView() != null) {
                holder.getCoverView().setVisibility(View.GONE);
            }
        });
        player.setOnStateChangedListener(newState -> {
            if (videoStatusListener == null) {
                return;
            }
            // Only the started and paused states are reported; every other state change is
            // dropped.
            if (newState == IPlayer.started) {
                videoStatusListener.onStart();
            } else if (newState == IPlayer.paused) {
                videoStatusListener.onPause();
            }
        });
        player.setOnCompletionListener(() -> {
            if (videoStatusListener != null) {
                // Completion is reported first; if playback isn't allowed the player stays in
                // completion, which updatePlayState treats as startable.
                videoStatusListener.onCompletion();
            }
            // play it again from the start
            if (canPlay()) {
                player.start();
            }
        });
        player.setOnErrorListener(errorInfo -> {
            if (videoStatusListener != null) {
                videoStatusListener.onError();
            }
            String msg = errorInfo == null ? null : errorInfo.getMsg();
            // Case-insensitive substring test: a message such as "Auth EXPIRED" matches, while a
            // null error or message matches nothing.
            if (timeExpiredErrorListener != null && msg != null && msg.toLowerCase().contains("expire")) {
                timeExpiredErrorListener.onTimeExpiredError();
            }
        });
        player.setOnInfoListener(infoBean -> {
            // Only CurrentPosition info events are forwarded; other info codes are ignored.
            if (progressListener != null && infoBean.getCode() == InfoCode.CurrentPosition) {
                progressListener.onProgress(infoBean.getExtraValue(), player.getDuration());
            }
        });
        // Loading events are forwarded unchanged to the listener set by setLoadingListener and
        // dropped when none is set.
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                if (loadingListener != null) {
                    loadingListener.onLoadingBegin();
                }
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
                if (loadingListener != null) {
                    loadingListener.onLoadingProgress(percent, netSpeed);
                }
            }

            @Override
            public void onLoadingEnd() {
                if (loadingListener != null) {
                    loadingListener.onLoadingEnd();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(BaseVideoListAdapter<?, ?> adapter) {
        // setVideoList and addMoreData do nothing to the list until this has been called.
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /** How many sources the list player preloads. */
    public void setPlayerCount(int count) {
        player.setPreloadCount(count);
    }

    /** The size of a page the caller loads; a load-more is asked for within half of it from the end. */
    public void setPageSize(int pageSize) {
        // Zero or a negative value falls back to 10, which gives a load-more threshold of 5.
        this.pageSize = pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setOnRefreshDataListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setLoadingListener(IPlayer.OnLoadingStatusListener listener) {
        loadingListener = listener;
    }

    public void setTimeExpiredErrorListener(OnTimeExpiredErrorListener listener) {
        timeExpiredErrorListener = listener;
    }

    public void setVideoStatusListener(VideoStatusListener listener) {
        videoStatusListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    /** Replaces the list and plays its first page. */
    public void setVideoList(List<VideoItem> videos) {
        setVideoList(videos, 0);
    }

    /** Replaces the list and plays the page at index. */
    public void setVideoList(List<VideoItem> videos, int index) {
        if (adapter == null) {
            return;
        }
        // Old sources are cleared before the new data goes in, because source keys are position
        // strings that would otherwise point at items of the previous list.
        finishRefresh();
        refreshLayout.finishLoadMore();
        player.stop();
        player.clear();
        // Reset so selectPage doesn't treat index 0 as already selected and so the init callbacks
        // fire again for this list.
        currentPosition = -1;
        loadMoreRequestedAt = -1;
        initNotified = false;
        adapter.setData(videos);
        addSources(0);
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        // Clamps the index into range: 12 with 5 items gives 4, and a negative index gives 0.
        int start = Math.max(0, Math.min(index, count - 1));
        layoutManager.scrollToPositionWithOffset(start, 0);
        post(() -> selectPage(start)); // as on a device: the page is selected once the list is laid out
    }

    /** Appends a page (same as addMoreData). */
    public void appendVideoList(List<VideoItem> videos) {
        addMoreData(videos);
    }

    public void addMoreData(List<VideoItem> videos) {
        refreshLayout.finishLoadMore();
        if (adapter == null) {
            return;
        }
        // Only the new items get sources, keyed from the old count onward: 10 existing items plus
        // 10 new ones add keys "10" to "19".
        int start = getItemCount();
        adapter.addMoreData(videos);
        addSources(start);
        // Selects the first page when the list was empty, since no scroll event would select one.
        if (currentPosition < 0 && getItemCount() > 0) {
            selectPage(0);
        }
    }

    private void addSources(int from) {
        for (int i = from; i < getItemCount(); i++) {
            BaseVideoSourceModel item = itemAt(i);
            if (isPlayable(item)) {
                // Ads and items without a URL get no source, so their keys are skipped; selectPage
                // stops the player on such pages instead of moving to them.
                player.addUrl(item.videoUrl, String.valueOf(i));
            }
        }
    }

    public boolean canRefresh() {
        return refreshListener != null && !refreshing;
    }

    /** Starts a refresh as if the user pulled down. */
    public void autoRefresh() {
        if (canRefresh()) {
            startRefresh();
        }
    }

    /** Goes back to the first page and refreshes. */
    public void refreshData() {
        recyclerView.scrollToPosition(0);
        autoRefresh();
    }

    private void startRefresh() {
        // A pull arriving without a listener or during a refresh closes the header at once so the
        // spinner doesn't hang.
        if (refreshListener == null || refreshing) {
            refreshLayout.finishRefresh();
            return;
        }
        refreshing = true;
        // Cancelling first leaves at most one timeout pending, counted from this refresh.
        removeCallbacks(refreshTimeout);
        postDelayed(refreshTimeout, REFRESH_TIMEOUT_MS);
        refreshListener.onRefresh();
    }

    public void finishRefresh() {
        // Also works when no refresh is running: it only clears the flag, cancels the pending
        // timeout and closes the header.
        refreshing = false;
        removeCallbacks(refreshTimeout);
        refreshLayout.finishRefresh();
    }

    public void stopRefresh() {
        finishRefresh();
    }

    /** Ends a load-more; the next page selected near the end asks again. */
    public void stopLoadMore() {
        refreshLayout.finishLoadMore();
        // Resetting to -1 lets checkLoadMore ask again even at an unchanged count, for example
        // when the last load brought nothing.
        loadMoreRequestedAt = -1;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        updatePlayState();
    }

    public void setOnBackground(boolean onBackground) {
        this.onBackground = onBackground;
        updatePlayState();
    }

    /** Pauses or resumes the current video at the user's request. */
    public void togglePlay() {
        // Ad pages and pages without a URL ignore the toggle, so userPaused is never set on them.
        if (!isPlayable(itemAt(currentPosition))) {
            return;
        }
        // selectPage clears userPaused, so a pause never carries over to the next page.
        userPaused = !userPaused;
        BaseVideoListAdapter.BaseHolder holder = currentHolder();
        if (holder != null && holder.getPlayIconView() != null) {
            holder.getPlayIconView().setVisibility(userPaused ? View.VISIBLE : View.GONE);
        }
        updatePlayState();
    }

    private void selectPage(int position) {
        if (position == currentPosition || position < 0 || position >= getItemCount()) {
            return;
        }
        int old = currentPosition;
        currentPosition = position;
        // Each newly selected page starts unpaused, even if the previous one was paused by the
        // user.
        userPaused = false;
        if (old >= 0) {
            BaseVideoListAdapter.BaseHolder oldHolder = holderAt(old);
            if (oldHolder != null) {
                // Only playable pages ever had their cover hidden by a first frame, so only they
                // need it shown again.
                if (oldHolder.getCoverView() != null && isPlayable(itemAt(old))) {
                    oldHolder.getCoverView().setVisibility(View.VISIBLE);
                }
                if (oldHolder.getPlayIconView() != null) {
                    oldHolder.getPlayIconView().setVisibility(View.GONE);
                }
            }
            if (pageListener != null) {
                // isNext compares the positions: moving from 3 to 4 gives true, from 4 to 3 gives
                // false.
                pageListener.onPageRelease(position > old, old);
                pageListener.onPageReleased(position > old, old);
            }
        }
        // The render view moves before the player switches, so the new video's frames land in the
        // new page.
        attachRenderView();
        BaseVideoSourceModel item = itemAt(position);
        if (isPlayable(item)) {
            player.moveTo(String.valueOf(position));
        } else {
            // Stopping on an ad or URL-less page keeps the previous video from playing on behind
            // it.
            player.stop();
        }
        if (pageListener != null) {
            pageListener.onPageSelected(position);
            // The init callbacks fire once per list, on the first selection after setVideoList or
            // construction.
            if (!initNotified) {
                initNotified = true;
                pageListener.onInitComplete();
                pageListener.onPageLoaded();
            }
        }
        checkLoadMore(position);
    }

    private void checkLoadMore(int position) {
        int count = getItemCount();
        // Example: pageSize 10 gives threshold 5, so with 20 items pages 15 to 19 ask for more;
        // pageSize 1 would give 0, so the floor of 1 keeps at least the last page asking.
        int threshold = Math.max(1, pageSize / 2);
        // One request per item count: once new data raises the count, a later page near the new
        // end can ask again.
        if (refreshListener != null && count > 0 && position >= count - threshold && loadMoreRequestedAt != count) {
            loadMoreRequestedAt = count;
            refreshListener.onLoadMore();
        }
    }

    private void attachRenderView() {
        BaseVideoListAdapter.BaseHolder holder = currentHolder();
        if (holder == null || holder.getPlayerView() == null) {
            return;
        }
        ViewGroup target = holder.getPlayerView();
        // Already in the right page: returns without touching the view tree.
        if (renderView.getParent() == target) {
            return;
        }
        // A view can have only one parent, so addView would throw unless the render view first
        // leaves its old page.
        if (renderView.getParent() != null) {
            ((ViewGroup) renderView.getParent()).removeView(renderView);
        }
        target.addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private boolean canPlay() {
        // All four conditions must hold; for example, a page the user paused stays paused even
        // after the view becomes visible again.
        return visible && !onBackground && !userPaused && isPlayable(itemAt(currentPosition));
    }

    private void updatePlayState() {
        int state = player.getPlayerState();
        if (canPlay()) {
            // Prepared, paused and completed players can be started directly; a stopped one, as
            // after detachment or an ad page, is moved to the current key again, and the prepared
            // listener starts it.
            if (state == IPlayer.prepared || state == IPlayer.paused || state == IPlayer.completion) {
                player.start();
            } else if (state == IPlayer.stopped && currentPosition >= 0) {
                player.moveTo(String.valueOf(currentPosition));
            }
        } else if (state == IPlayer.started) {
            player.pause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detachment stopped the player, so on reattachment updatePlayState finds it stopped and
        // prepares the current page again.
        updatePlayState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending timeout is dropped so it cannot run after the view has left the window.
        removeCallbacks(refreshTimeout);
        player.stop();
    }

    private static boolean isPlayable(BaseVideoSourceModel item) {
        // Playable means present, not an ad and with a non-empty URL; ads are never played even if
        // they carry a URL.
        return item != null && item.itemType != BaseVideoSourceModel.TYPE_AD && !TextUtils.isEmpty(item.videoUrl);
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private BaseVideoSourceModel itemAt(int position) {
        return adapter == null ? null : adapter.getItem(position);
    }

    private BaseVideoListAdapter.BaseHolder currentHolder() {
        return holderAt(currentPosition);
    }

    private BaseVideoListAdapter.BaseHolder holderAt(int position) {
        // Negative positions give null, and so does a page whose holder isn't laid out or isn't a
        // BaseHolder.
        if (position < 0) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof BaseVideoListAdapter.BaseHolder ? (BaseVideoListAdapter.BaseHolder) holder : null;
    }
}
