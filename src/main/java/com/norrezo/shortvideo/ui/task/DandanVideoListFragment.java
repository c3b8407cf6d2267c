/*
 * Plays a paged feed of short videos passed in as JSON, with native ads mixed into the list and a
 * reward timer that runs only while a video is actually playing. Setup runs in initViews, which
 * reads the arguments, then initData, which builds the list view, the loading bar and the first
 * page in that order. Later pages come from the activity-scoped ControllerViewModel and are
 * appended once native ads have loaded or failed. Like, follow and comment results update the
 * adapter's beans and the bound item views in place, and EventBus events from other screens feed
 * the same update methods.
 */
package com.norrezo.shortvideo.ui.task;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.common.utils.DensityUtil;
import com.aliyun.player.IPlayer;
import com.dorbero.base.mei.base.BaseFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.dialog.BottomShareDialog;
import com.norrezo.shortvideo.dialog.ReportDialog;
import com.norrezo.shortvideo.entity.FromMarkEntity;
import com.norrezo.shortvideo.event.FollowUserEvent;
import com.norrezo.shortvideo.event.PraiseChangeEvent;
import com.norrezo.shortvideo.event.VideoCommentSuccessEvent;
import com.norrezo.shortvideo.ui.comment.BottomInputCommentFragment;
import com.norrezo.shortvideo.ui.comment.SheetCommentListFragment;
import com.norrezo.shortvideo.ui.detail.entity.ArticleItemEntity;
import com.norrezo.shortvideo.ui.user.FollowResultEntity;
import com.norrezo.shortvideo.video.BaseVideoSourceModel;
import com.norrezo.shortvideo.video.LittleVideoListAdapter;
import com.norrezo.shortvideo.video.LoadingView;
import com.norrezo.shortvideo.video.bean.LittleMineVideoInfo;
import com.norrezo.shortvideo.video.player.IconFontTextView;
import com.norrezo.shortvideo.video.videolist.AlivcVideoListView;
import com.norrezo.shortvideo.video.videolist.BaseVideoListAdapter;
import com.norrezo.shortvideo.viewmodel.ControllerViewModel;
import com.norrezo.shortvideo.widget.DispatchFrameLayout;
import com.norrezo.shortvideo.widget.ViewTimer;
import com.zhouyou.http.exception.ApiException;

import app.alipay.ApiErrorHandler;
import app.api.ApiService;
import app.api.Router;
import app.dialog.RewardConfirmDialog;
import app.dialog.RewardLevelDialog;
import app.feature.TaskManager;
import app.mediation.ExpressAdManager;
import app.mediation.NativeAdManager;
import ads.mediation.RewardVideoManager;
import app.task.DandanFragmentRewardCallback;
import app.task.DandanRewardCallback;
import app.task.DandanVideoDispatchListener;
import core.app.main.player.listener.VideoStatusListener;
import core.app.main.player.model.VideoItem;
import app.video.util.CountFormatter;
import app.api.AppConfig;
import modules.http.client.callback.HttpCallback;
import util.BitmapSaver;
import common.util.ScreenUtils;
import common.util.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DandanVideoListFragment extends BaseFragment {

  /**
   * Packs the first page's JSON, the id of the video to open first and the list's page size into
   * the arguments under the keys initViews reads back.
   */
  public static DandanVideoListFragment newInstance(String videoListJson, String id, int pageSize) {
    Bundle args = new Bundle();
    DandanVideoListFragment fragment = new DandanVideoListFragment();
    args.putString("video_list_json", videoListJson);
    args.putString("id", id);
    args.putInt("page_size", pageSize);
    fragment.setArguments(args);
    return fragment;
  }

  @BindView(R.id.fl_player_list)
  public DispatchFrameLayout flPlayerList;

  @BindView(R.id.progress_bar)
  public ProgressBar progressBar;

  @BindView(R.id.view_timer)
  public ViewTimer viewTimer;

  /**
   * Created in initVideoListView and used by nearly every method after that, so none of them may
   * run before initData.
   */
  public AlivcVideoListView videoListView;
  public LittleVideoListAdapter adapter;
  public LoadingView loadingView;
  /**
   * Set when the current video finishes, so the timer is not resumed by a later loading-end or
   * start callback; reset when another page is selected.
   */
  public boolean videoCompleted = false;
  public AlivcVideoListView.RefreshListener refreshListener;

  /**
   * Adapter position of the selected page, used to find its item view by the Integer tag the list
   * items carry.
   */
  public int currentPosition = 0;

  /**
   * Positions that already got an express ad overlay, so selecting such a page again does not
   * request another one.
   */
  public HashSet<Integer> adPositions = new HashSet<>();
  public boolean pageVisible = false;

  public String videoListJson = "";
  /**
   * Running id source for ad entries, so each ad bean built in this fragment gets a fresh id.
   */
  public int nextAdId;
  public String startId = "";
  public int pageSize;
  /**
   * Taken from the first page's entries and used to keep only appended entries with the same mark.
   */
  public String fromMark = "";
  /**
   * Native ad views from the last successful load, reused when a later load fails.
   */
  public List<View> adViews = new ArrayList<>();
  public Unbinder unbinder;
  public Observer<String> observer;
  public ControllerViewModel viewModel;

  /**
   * Ad pages already counted toward the full-draw task, so scrolling back to one does not count it
   * twice.
   */
  public HashSet<Integer> watchedPositions = new HashSet<>();

  /**
   * A pause that is followed by onVisible within the 800 ms delay set in onPause leaves the list
   * in the foreground, because pageVisible is true again by the time message 2 runs.
   */
  @SuppressLint("HandlerLeak")
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      if (msg.what == 2) {
        if (!pageVisible) {
          videoListView.setOnBackground(true);
        }
      }
    }
  };

  @Override
  public int layoutResId() {
    return R.layout.fragment_dandan_video_list;
  }

  @Override
  public boolean useEventBus() {
    return true;
  }

  @Override
  public void initViews() {
    // Binds the annotated views from the inflated layout; the Unbinder is released in onDestroy.
    unbinder = ButterKnife.bind(this, getView());

    Bundle arguments = getArguments();
    if (arguments != null) {
      if (arguments.containsKey("video_list_json")) {
        videoListJson = arguments.getString("video_list_json", "");
      }

      if (arguments.containsKey("id")) {
        startId = arguments.getString("id", "");
      }

      if (arguments.containsKey("page_size")) {
        pageSize = arguments.getInt("page_size");
      }
    }
  }

  /**
   * Turns the first page's JSON into beans, putting one cached native ad after every five videos
   * and opening at the entry whose id equals startId, or at index 0 if none does.
   */
  public final void loadVideoList() {
    List<ArticleItemEntity> articleItemEntities = ParseJsonUtils.parseListData(videoListJson, ArticleItemEntity.class);
    if (!articleItemEntities.isEmpty()) {

      // 添加广告
      for (int i = 0; i < (NativeAdManager.cachedAdViews == null ? 0 : NativeAdManager.cachedAdViews.size()); i++) {
        // Gives indices 5, 11, 17 for i = 0, 1, 2, since each earlier insert shifts the list by
        // one, so five videos sit between ads; with only 7 videos the second ad (index 11) is
        // skipped, while size equal to the index appends at the end.
        int position = (i + 1) * 5 + i;
        if (articleItemEntities.size() >= position) {
          ArticleItemEntity entity = new ArticleItemEntity();
          entity.isAdType = true;
          entity.adIndex = i;
          articleItemEntities.add(position, entity);
        }
      }

      List<LittleMineVideoInfo.VideoListBean> collect = new ArrayList<>();
      int index = 0;
      for (int i = 0; i < articleItemEntities.size(); i++) {
        ArticleItemEntity entity = articleItemEntities.get(i);
        if (!TextUtils.isEmpty(entity.fromMark)) {
          fromMark = entity.fromMark;
        }
        // If several entries match, the last one wins; ad entries built above are compared too, so
        // their id must not be null.
        if (entity.id.equals(startId)) {
          index = i;
        }
        if (entity.isAdType) {
          collect.add(LittleMineVideoInfo.fromAdView(NativeAdManager.cachedAdViews.get(entity.adIndex), nextAdId++));
          nextAdId++;
        } else {
          collect.add(LittleMineVideoInfo.fromArticle(entity));
        }
      }
      showVideoList(collect, index);
    }
  }

  /**
   * Runs only when TaskManager reports the turn-around reward level; the dialog's button plays a
   * reward video whose result goes to DandanFragmentRewardCallback.
   */
  public final void showRewardDialog() {
    if (TaskManager.getInstance().isTurnAroundRewardLevel(getActivity())) {
      int level = TaskManager.getInstance().getTurnAroundHalf(getActivity());
      int days = TaskManager.getInstance().getVersion();
      new RewardLevelDialog(getActivity(), level, days, level1 -> {
        //激励视频
        RewardVideoManager.getInstance().showAd(getActivity(), days, new DandanFragmentRewardCallback(this));
      }).show();
    }
  }

  /**
   * A 5-pixel strip pinned 4dp above the bottom; it is added after the list view, so it is drawn
   * on top of it.
   */
  public final void addLoadingView() {
    //添加加载loading
    loadingView = new LoadingView(getContext());
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            5);
    layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(getContext(), 4));
    layoutParams.gravity = Gravity.BOTTOM;

    flPlayerList.addView(loadingView, layoutParams);
  }

  /**
   * Creates the list view and wires its page, refresh, loading, status and progress callbacks plus
   * the timer listeners, then adds the view to the container.
   */
  public final void initVideoListView() {
    videoListView = new AlivcVideoListView(getContext());
    videoListView.setPageSize(pageSize);
    videoListView.setPageListener(new AlivcVideoListView.PageListener() {
      @Override
      public void onPageLoaded() {
        // Hides the initial spinner 400 ms after the first page loads, and only if the fragment is
        // still attached by then.
        progressBar.postDelayed(() -> {
          if (getActivity() != null && progressBar != null) {
            progressBar.setVisibility(View.GONE);
          }
        }, 400);
      }

      @Override
      public void onPageSelected(int position) {
        // Each page change pauses the timer and counts one play; the timer resumes only through
        // the loading-end or start callbacks.
        viewTimer.pause();
        TaskManager.getInstance().incrementPlayVideoCount(getContext());
        currentPosition = position;
        videoCompleted = false;

        FromMarkEntity fromMarkEntity = new FromMarkEntity();
        fromMarkEntity.fromMark = fromMark;
        fromMarkEntity.id = ((BaseVideoSourceModel) adapter.getDataList().get(currentPosition)).videoId;

        // 保存视频分页信息
        if (!LittleMineVideoInfo.isAdId(fromMarkEntity.id)) {
          viewModel.savePageInfo(ParseJsonUtils.toJson(fromMarkEntity));
        }

        if (adapter == null || adapter.getDataList() == null || adapter.getDataList().size() <= currentPosition) {
          return;
        }

        int adType = ((BaseVideoSourceModel) adapter.getDataList().get(currentPosition)).itemType == BaseVideoSourceModel.TYPE_AD ? 1 : 0;
        // Marks the container as watching only for ad pages past position 2.
        flPlayerList.setWatching(adType == 1 && currentPosition > 2);
        if (!watchedPositions.contains(position) && adType == 1) {
          watchedPositions.add(position);
          TaskManager.getInstance().incrementFullDrawCount(getActivity());
        }

        // Every fifth non-ad page (positions 5, 10, 15...) asks for an express ad once; a page
        // holding a native ad skips this.
        if (adType == 0 && currentPosition > 0 && currentPosition % 5 == 0 && !adPositions.contains(position)) {
          showAd(position);
        }
      }

      @Override
      public void onPageReleased(boolean isNext, int position) {
        RecyclerView recyclerView = videoListView.getRecyclerView();
        if (videoListView == null || recyclerView == null) {
          return;
        }
        BaseVideoListAdapter.BaseHolder vh =
            (BaseVideoListAdapter.BaseHolder) recyclerView.findViewHolderForLayoutPosition(position);
        if (vh != null) {
          View view = vh.getContentView().findViewById(R.id.fl_ad_container);
          if (view != null) {
            view.setVisibility(View.GONE);
          }
        }
      }
    });

    adapter = new LittleVideoListAdapter(getContext(), new LittleVideoListAdapter.ItemActionListener() {
      @Override
      public void onVideoClick() {
        videoListView.togglePlay();
      }

      @Override
      public void onAvatarClick(String userId) {
        Router.instance.openUserHome(userId);
      }

      @Override
      public void onShareClick(String articleId) {
        showDialog(new BottomShareDialog(articleId, () -> showDialog(new ReportDialog())));
      }

      @Override
      public void onCommentClick(String articleId, String userId, int position) {
        showFragmentWithAnim(SheetCommentListFragment.newInstance(articleId, userId, position), R.anim.slide_in_up, 0);
      }

      @Override
      public void onPraiseClick(String articleId, boolean isLiked, int position) {
        // 更新点赞数量
        ApiService.getInstance().likeArticle(articleId, isLiked, new HttpCallback<String>() {
          @Override
          public void onSuccess(String s) {
            Result result = ParseJsonUtils.parseDataToResult(s, String.class);
            if (result.isOk()) {
              updatePraiseState(articleId, isLiked);
            }
          }

          @Override
          public void onError(ApiException e) {

          }
        });
      }

      @Override
      public void onFollowClick(String userId, int position) {
        followAuthor(userId, position);
      }
    });

    adapter.setOnItemClickListener(position -> {

    });

    videoListView.setAdapter(adapter);
    videoListView.setVisibility(View.VISIBLE);
    // Passes 5 to the list view as its player count.
    videoListView.setPlayerCount(5);
    videoListView.setOnRefreshDataListener(new AlivcVideoListView.RefreshListener() {
      @Override
      public void onLoadMore() { //加载更多
        if (refreshListener != null) {
          refreshListener.onLoadMore();
        }
      }

      @Override
      public void onRefresh() {// 刷新
        if (refreshListener != null) {
          refreshListener.onRefresh();
        }
        videoListView.finishRefresh();
        ToastUtil.show("已为您更新10条内容");
      }
    });
    videoListView.setLoadingListener(new IPlayer.OnLoadingStatusListener() {
      @Override
      public void onLoadingBegin() {
        // Buffering stops the reward timer so it only counts time while frames are playing.
        loadingView.showLoading();
        viewTimer.pause();
      }

      @Override
      public void onLoadingEnd() {
        loadingView.hideLoading();
        if (!videoCompleted) {
          viewTimer.resume();
        }
      }

      @Override
      public void onLoadingProgress(int i, float v) {

      }
    });
    videoListView.setTimeExpiredErrorListener(() -> {

    });
    videoListView.setVideoStatusListener(new VideoStatusListener() {
      @Override
      public void onCompletion() {
        viewTimer.pause();
        videoCompleted = true;
      }

      @Override
      public void onError() {
        viewTimer.pause();
      }

      @Override
      public void onPause() {
        if (viewTimer != null) {
          viewTimer.pause();
        }
      }

      @Override
      public void onStart() {
        if (!videoCompleted) {
          viewTimer.resume();
        }
      }
    });
    // Progress comes as long values and is cast to int for the item's small progress bar.
    videoListView.setOnProgressListener((position, duration) -> updateProgress((int) position, (int) duration));

    viewTimer.setVTClickListener(() -> Router.instance.openTaskCenter());
    viewTimer.setOnRingListener(new ViewTimer.ViewTimerRingListener() {
      @Override
      public void onRewardAmount(int currentLevel) {
        // When the timer rings, the confirm dialog closes itself and then plays a reward video for
        // the level reached.
        new RewardConfirmDialog(getActivity(), currentLevel, dialog -> {
          dialog.dismiss();
          //激励视频
          RewardVideoManager.getInstance().showAd(getActivity(), currentLevel, new DandanRewardCallback(DandanVideoListFragment.this));
        }).show();
      }

      @Override
      public void onRewardGranted() {
        showRewardDialog();
      }

      @Override
      public void onLoginRequired() {

      }
    });

    // The timer is hidden entirely when MyApplication.isCJBVersion is set.
    viewTimer.setVisibility(MyApplication.isCJBVersion ? View.GONE : View.VISIBLE);

    addVideoView(videoListView);
  }

  /**
   * Empties and hides the ad container of every attached item, used for both the ad's own close
   * and the dislike icon.
   */
  public void clearAdLayers() {
    RecyclerView recyclerView = videoListView.getRecyclerView();
    if (videoListView == null || recyclerView == null) {
      return;
    }
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View childAt = recyclerView.getChildAt(i);
      FrameLayout frameLayout = childAt.findViewById(R.id.fl_ad_container);
      if (frameLayout != null) {
        frameLayout.removeAllViews();
        frameLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void initData() {
    // Clears the container first so a repeated initData does not stack a second list view;
    // initVideoListView and addLoadingView must run before loadVideoList, which uses both.
    flPlayerList.removeAllViews();
    initVideoListView();
    addLoadingView();
    loadVideoList();

    // Scoped to the activity so this fragment shares pagination state and the next-page JSON with
    // its host.
    viewModel = ViewModelProviders.of(getActivity()).get(ControllerViewModel.class);
    viewModel.getUnreadSize().observeInActivity(getActivity(), unReadSize -> {
    });
    // Kept in a field so pop can remove this exact observer.
    observer = this::loadAds;
    viewModel.getVideoListJson().observeInActivity(getActivity(), observer);

    // Touch dispatch on the container is handed to DandanVideoDispatchListener, which gets this
    // fragment.
    flPlayerList.setOnDispatchListener(new DandanVideoDispatchListener(this));
  }

  @OnClick({R.id.iv_back})
  public void onClick() {
    pop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
  }

  /**
   * Replaces the whole list and starts at currentIndex; appendVideos below adds to the end
   * instead.
   */
  public void showVideoList(List<LittleMineVideoInfo.VideoListBean> list, int currentIndex) {
    List<VideoItem> result = new ArrayList<>();
    result.addAll(list);
    videoListView.setVideoList(result, currentIndex);
    loadingView.hideLoading();
  }

  public void appendVideos(List<? extends BaseVideoSourceModel> list) {
    List<VideoItem> result = new ArrayList<>();
    result.addAll(list);
    videoListView.addMoreData(result);
    loadingView.hideLoading();
  }

  public final void addVideoView(View v) {
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    flPlayerList.addView(v, params);
  }

  /**
   * Finds the attached item whose Integer tag equals currentPosition and sets its bar; views
   * without such a tag are skipped, and the loop stops at the first match.
   */
  public final void updateProgress(int progress, int max) {
    RecyclerView recyclerView = videoListView.getRecyclerView();
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View itemView = recyclerView.getChildAt(i);
      if (itemView == null || itemView.getTag() == null) {
        continue;
      }
      if (!(itemView.getTag() instanceof Integer)) {
        continue;
      }
      int position = (int) itemView.getTag();
      if (position == currentPosition) {
        ProgressBar progressBar = itemView.findViewById(R.id.small_progress_bar);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        break;
      }
    }
  }

  /**
   * Only attached items are checked, so an item off screen keeps its old count in the bean until
   * rebound from elsewhere.
   */
  public final void updateCommentCount(String id) {
    if (!isAdded()) {
      return;
    }
    RecyclerView recyclerView = videoListView.getRecyclerView();
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View itemView = recyclerView.getChildAt(i);
      if (itemView == null || itemView.getTag() == null) {
        continue;
      }
      if (!(itemView.getTag() instanceof Integer)) {
        continue;
      }
      int position = (int) itemView.getTag();
      // Skips tags past the end of the data list; the cast assumes a video bean at that position.
      if (adapter.getDataList().size() > position) {
        LittleMineVideoInfo.VideoListBean videoListBean =
            (LittleMineVideoInfo.VideoListBean) adapter.getDataList().get(position);
        if (videoListBean.videoId.equals(id)) {
          videoListBean.commentCount++;
          TextView commentView = itemView.findViewById(R.id.tv_comment);
          commentView.setText(CountFormatter.format(videoListBean.commentCount));
        }
      }
    }
  }

  /**
   * Sends a login prompt instead of a request when the user is not logged in; a success result
   * with data updates every item by that author, while a failed result goes to ApiErrorHandler.
   */
  public final void followAuthor(String userId, int position) {
    if (!AppConfig.getInstance().isLoggedIn()) {
      Router.instance.openLogin();
      return;
    }
    ApiService.getInstance().followOrCancel(userId, new HttpCallback<String>() {
      @Override
      public void onSuccess(String s) {
        Result result = ParseJsonUtils.parseDataToResult(s, FollowResultEntity.class);
        if (result.isOk() && result.data != null) {
          ToastUtil.show("关注成功");
          updateFollowState(userId, ((FollowResultEntity) result.data).nowIsFollow);
        } else {
          ApiErrorHandler.handle(getActivity(), result.status, result.msg);
        }
      }

      @Override
      public void onError(ApiException e) {

      }
    });
  }

  /**
   * isLiked is the state before the tap: true lowers the count, floored at 0, and greys the icon;
   * false raises it and turns the icon white. The event then announces the new state, !isLiked.
   */
  public final void updatePraiseState(String id, boolean isLiked) {
    if (!isAdded()) {
      return;
    }
    RecyclerView recyclerView = videoListView.getRecyclerView();
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View itemView = recyclerView.getChildAt(i);
      if (itemView == null || itemView.getTag() == null) {
        continue;
      }
      if (!(itemView.getTag() instanceof Integer)) {
        continue;
      }
      int position = (int) itemView.getTag();
      if (adapter.getDataList().size() > position) {
        LittleMineVideoInfo.VideoListBean videoListBean =
            (LittleMineVideoInfo.VideoListBean) adapter.getDataList().get(position);
        if (videoListBean.videoId.equals(id)) {
          if (isLiked) {
            videoListBean.praiseCount--;
            videoListBean.praiseCount = videoListBean.praiseCount > 0 ? videoListBean.praiseCount : 0;
          } else {
            videoListBean.praiseCount++;
          }
          TextView praiseView = itemView.findViewById(R.id.tv_praise);
          praiseView.setText(CountFormatter.format(videoListBean.praiseCount));
          IconFontTextView praiseImg = itemView.findViewById(R.id.ifv_praise);
          praiseImg.setTextColor(getResources().getColor(isLiked ? R.color.place_hodler_color : R.color.white));
          EventBus.getDefault().post(new PraiseChangeEvent(id, !isLiked));
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFollowUserEvent(FollowUserEvent event) {
    if (event == null) {
      return;
    }
    updateFollowState(event.userId, event.isFollow);
  }

  /**
   * Walks the whole data list, not only attached views, so every video by that author shows the
   * new follow state; payload 0 asks the adapter for a partial rebind of that item.
   */
  public final void updateFollowState(String userId, boolean isFollow) {
    if (adapter == null) {
      return;
    }
    List list = adapter.getDataList();
    for (int i = 0; i < list.size(); i++) {
      BaseVideoSourceModel videoSourceModel = (BaseVideoSourceModel) list.get(i);
      if (videoSourceModel instanceof LittleMineVideoInfo.VideoListBean) {
        LittleMineVideoInfo.VideoListBean videoListBean = (LittleMineVideoInfo.VideoListBean) videoSourceModel;
        BaseVideoSourceModel.UserBean userBean = videoListBean.user;
        if (userBean != null && userBean.userId.equals(userId)) {
          videoListBean.followed = isFollow;
          videoListBean.user.followed = isFollow;
          adapter.notifyItemChanged(i, 0);
        }
      }
    }
  }

  /**
   * Returning to the page resumes playback in the foreground and lets the timer recheck login, in
   * case it changed while the page was hidden.
   */
  @Override
  public void onVisible() {
    super.onVisible();
    pageVisible = true;
    videoListView.setVisible(true);
    videoListView.setOnBackground(false);
    if (viewTimer != null) {
      viewTimer.refreshLoginState();
    }
  }

  @Override
  public void onInvisible() {
    super.onInvisible();
    pageVisible = false;
    videoListView.setVisible(false);
    videoListView.setOnBackground(true);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Backgrounding is delayed 800 ms and decided in the handler by pageVisible, not done at once.
    handler.sendEmptyMessageDelayed(2, 800);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVideoCommentSuccessEvent(VideoCommentSuccessEvent event) {
    if (event == null || TextUtils.isEmpty(event.id)) {
      return;
    }
    // Comment counts change only while this page is visible; otherwise the event is ignored.
    if (!pageVisible) {
      return;
    }
    updateCommentCount(event.id);
  }

  @Override
  public boolean onBackPressedSupport() {
    // Looks from the topmost fragment down; an open comment input or comment sheet is closed first
    // and the press is consumed with false, otherwise the page pops and returns true.
    List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
    for (int i = fragments.size() - 1; i >= 0; i--) {
      Fragment fragment = fragments.get(i);
      if (fragment instanceof BottomInputCommentFragment) {
        ((BottomInputCommentFragment) fragment).dismiss();
        return false;
      } else if (fragment instanceof SheetCommentListFragment) {
        ((SheetCommentListFragment) fragment).closeSheet();
        return false;
      }
    }

    pop();
    return true;
  }

  /**
   * Runs for each new page of JSON from the view model; the videos are appended whether ads load
   * or not, and on failure the last good ad views are used again.
   */
  public final void loadAds(String json) {
    NativeAdManager.getInstance().loadAds(getActivity(), new NativeAdManager.AdCallback() {
      @Override
      public void onAdsLoaded(List<View> views) {
        appendVideosWithAds(json, views);
        if (views != null) {
          adViews.clear();
          adViews.addAll(views);
        }
      }

      @Override
      public void onError() {
        appendVideosWithAds(json, adViews.isEmpty() ? new ArrayList<>() : adViews);
      }
    });
  }

  /**
   * An ad loaded earlier while the list was scrolling is used first and the cache emptied;
   * otherwise one is loaded and attached only if scrolling has stopped, else cached for the next
   * call.
   */
  public final void showAd(int position) {
    if (!ExpressAdManager.cachedAdViews.isEmpty()) {
      if (ExpressAdManager.cachedAdViews.get(0) != null) {
        adPositions.add(position);
        attachAdView(ExpressAdManager.cachedAdViews.get(0));
        ExpressAdManager.cachedAdViews.clear();
        return;
      }
    }
    ExpressAdManager.getInstance().loadAd(getActivity(), new ExpressAdManager.ExpressAdCallback() {
      @Override
      public void onAdLoaded(View adView) {
        if (adView != null) {
          // A view can have only one parent, so it is detached before being put into an item
          // container.
          if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeAllViews();
          }
          if (videoListView.getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            adPositions.add(position);
            attachAdView(adView);
          } else {
            // 缓存当前
            ExpressAdManager.cachedAdViews.clear();
            ExpressAdManager.cachedAdViews.add(adView);
          }
        }
      }

      @Override
      public void onError() {

      }

      @Override
      public void onClose() {
        clearAdLayers();
      }
    });
  }

  /**
   * Puts the ad and a 16dp dislike icon into the ad container of the first attached item; with no
   * attached items nothing happens.
   */
  public final void attachAdView(View adView) {
    RecyclerView recyclerView = videoListView.getRecyclerView();
    if (videoListView == null || recyclerView == null
        || recyclerView.getChildCount() <= 0) {
      return;
    }
    // The ad goes into the first attached item
    View itemView = recyclerView.getChildAt(0);
    FrameLayout flAdContainer = itemView.findViewById(R.id.fl_ad_container);
    if (flAdContainer != null) {
      flAdContainer.setVisibility(View.VISIBLE);
      flAdContainer.removeAllViews();
      if (adView.getParent() != null) {
        ((ViewGroup) adView.getParent()).removeAllViews();
      }
      // Views tagged with rl_ad_container get a width of screen width minus 148dp.
      if (adView.getTag(R.id.rl_ad_container) != null) {
        ViewGroup.LayoutParams layoutParams = flAdContainer.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(getActivity()) - BitmapSaver.dpToPx(148f);
      }
      flAdContainer.addView(adView);
      int width = BitmapSaver.dpToPxSize(16f);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
      layoutParams.gravity = Gravity.RIGHT;
      ImageView imageView = new ImageView(getContext());
      imageView.setLayoutParams(layoutParams);
      imageView.setImageResource(R.mipmap.ks_dislike_icon);
      flAdContainer.addView(imageView);
      imageView.setOnClickListener(v -> clearAdLayers());
    }
  }

  /**
   * Keeps only entries whose fromMark equals the first page's, then inserts the given ad views
   * into that list before appending it.
   */
  public final void appendVideosWithAds(String videoListJson, List<View> info) {
    List<ArticleItemEntity> articleItemEntities = ParseJsonUtils.parseListData(videoListJson, ArticleItemEntity.class);
    if (!articleItemEntities.isEmpty()) {
      List<BaseVideoSourceModel> collect = new ArrayList<>();
      for (ArticleItemEntity articleItemEntity : articleItemEntities) {
        LittleMineVideoInfo.VideoListBean item = LittleMineVideoInfo.fromArticle(articleItemEntity);
        if (fromMark.equals(articleItemEntity.fromMark)) {
          collect.add(item);
        }
      }
      if (info != null) {
        for (int i = 0; i < info.size(); i++) {
          // Spread the ads evenly over the loaded videos
          int position = collect.size() * i / info.size() + i;
          if (collect.size() >= position) {
            collect.add(position, LittleMineVideoInfo.fromAdView(info.get(i), nextAdId));
            nextAdId++;
          }
        }
      }
      appendVideos(collect);
    }
  }

  @Override
  public void pop() {
    if (observer != null) {
      viewModel.getVideoListJson().removeObserver(observer);
    }
    super.pop();
  }
}
