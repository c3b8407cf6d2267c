/*
 * Hosts a vertically paged short-video player that loads article pages from ApiService, or
 * preloaded data for the first page, and turns each article into a list item. It interleaves ad
 * views from AdListCache before handing the items to AlivcVideoListView: the first page replaces
 * the list and later pages are appended. pageIndex, adViews, adCounter and currentPosition are
 * shared by the load path, the page listeners and the ad helpers. A Handler carries delayed work:
 * an ad-load timeout, background switching after pause, dialog dismissal, and pause or resume of
 * the visibility callback on ad pages. EventBus subscribers and an activity-scoped
 * ControllerViewModel feed follow, comment, login, scroll-to-top and reward events back into the
 * list.
 */
package com.norrezo.shortvideo.ui.task;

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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.norrezo.shortvideo.event.FollowUserEvent;
import com.norrezo.shortvideo.event.VideoCommentSuccessEvent;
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
import com.norrezo.shortvideo.viewmodel.ProtectedUnPeekLiveData;
import com.norrezo.shortvideo.widget.DispatchFrameLayout;
import com.norrezo.shortvideo.widget.HorizontalScrollAdView;
import com.zhouyou.http.exception.ApiException;

import app.api.AppConfig;
import app.api.Router;
import app.api.ApiService;
import app.dialog.LoadingDialog;
import core.app.main.dialog.PrizeDialog;
import app.dialog.CoinProfitDialog;
import app.feature.TaskManager;
import app.task.CommVideoDispatchListener;
import app.alipay.ApiErrorHandler;
import ads.mediation.RewardVideoManager;
import core.app.main.ad.AdListCache;
import core.app.main.ad.AdViewLoader;
import core.app.main.player.listener.PageVisibilityListener;
import core.app.main.player.listener.VideoStatusListener;
import app.video.util.CountFormatter;
import core.app.main.player.model.VideoItem;
import app.event.LoginEvent;
import common.util.NetworkUtils;
import modules.http.client.callback.HttpCallback;
import common.util.ScreenUtils;
import util.BitmapSaver;
import common.util.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs in one of two modes chosen by the "position" argument: position 1 shows the followed-users
 * list and loads lazily; any other value shows the general feed and loads as soon as data is
 * initialised.
 */
public class CommVideoListFragment extends BaseFragment {

  @BindView(R.id.fl_player_list)
  public DispatchFrameLayout flPlayerList;
  @BindView(R.id.fl_scroll_ad)
  public HorizontalScrollAdView flScrollAd;
  public Unbinder unbinder;
  public AlivcVideoListView videoListView;
  public LittleVideoListAdapter adapter;
  /**
   * Number of non-empty pages parsed so far; it is incremented before the items are inserted and
   * displayed, so a value of 1 there means "first page".
   */
  public int pageIndex = 0;
  /**
   * Ad views waiting to be interleaved into the next page; emptied when the user nears the end of
   * the list, so the next page fetches fresh ads.
   */
  public List<View> adViews = new ArrayList<>();
  /**
   * Copy of the last ad list delivered by AdListCache, reused by the timeout fallback when adViews
   * has already been cleared.
   */
  public List<View> backupAdViews = new ArrayList<>();
  public LoadingView loadingView;
  /**
   * Running number given to each inserted ad item across pages; reset to 0 on pull-to-refresh.
   */
  public int adCounter;
  public AlivcVideoListView.RefreshDataListener refreshListener;
  public PageVisibilityListener callback;

  /**
   * Set when the current video completes and cleared when a new page is selected; while set,
   * buffering end and playback start do not resume the visibility callback.
   */
  public boolean playerPaused = false;
  /**
   * Adapter index of the selected page, matched against each child view's Integer tag to find the
   * page on screen.
   */
  public int currentPosition = 0;
  public ControllerViewModel controllerViewModel;
  public boolean isMineList = false;
  /**
   * Set when the timeout fallback has already shown a page without waiting for ads, so the late
   * ad-load callback does not insert and display the same items a second time.
   */
  public boolean waitingRefresh = false;
  public LoadingDialog progressDialog;
  /**
   * Message codes: 64 ad-load timeout, 2 background check after pause, 128 dismiss guide dialog, 4
   * and 8 pause and resume the visibility callback on ad pages. The no-argument Handler uses the
   * Looper of the thread that creates the fragment.
   */
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 64:
          // ads did not arrive in time: show the list with the previously loaded ad views
          try {
            // loadVideoList is the only sender of code 64, and it always attaches the list of
            // beans for the first page.
            if (msg.obj != null) {
              waitingRefresh = true;
              // adViews may have been emptied by the page listener, so the last delivered ads are
              // restored before insertion.
              if (adViews.isEmpty() && !backupAdViews.isEmpty()) {
                adViews.addAll(backupAdViews);
              }
              List<LittleMineVideoInfo.VideoListBean> beans = (List<LittleMineVideoInfo.VideoListBean>) msg.obj;
              insertAdsIntoList(beans);
              refreshVideoList(beans);
            }
          } catch (Exception e) {
            //ignore
          }
          break;
        // Posted 800 ms after onPause; the player is only sent to background if the fragment has
        // not resumed in the meantime, so a brief pause and resume keeps playback going.
        case 2:
          if (!resumed) {
            videoListView.setOnBackground(true);
          }
          break;
        // Posted 3 s after the first-play guide dialog is shown.
        case 128:
          dismissProgressDialog();
          break;
        // Codes 4 and 8 are scheduled together when an ad page is selected: 8 resumes the callback
        // after 1 s and 4 pauses it again after 10 s.
        case 4:
          if (callback != null) {
            callback.onPause();
          }
          break;
        case 8:
          if (callback != null) {
            callback.onResume();
          }
          break;

      }
    }
  };

  /**
   * Position 1 turns on followed-list mode in initViews; the value is read once from the
   * arguments.
   */
  public static CommVideoListFragment newInstance(int position) {
    Bundle bundle = new Bundle();
    CommVideoListFragment fragment = new CommVideoListFragment();
    bundle.putInt("position", position);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int layoutResId() {
    return R.layout.fragment_little_video;
  }

  @Override
  public void onEmptyRetry() {
    super.onEmptyRetry();
    // In followed-list mode the empty-state action opens the gold task screen instead of
    // reloading.
    if (!isMineList) {
      startLoading();
    } else {
      Router.INSTANCE.openGoldTask();
    }
  }

  @Override
  public void onErrorRetry() {
    super.onErrorRetry();
    startLoading();
  }

  @Override
  public void initViews() {
    // Needs the inflated view, so this must run after the fragment's view exists and before
    // initData touches flPlayerList.
    unbinder = ButterKnife.bind(this, getView());

    Bundle arguments = getArguments();
    if (arguments != null && arguments.containsKey("position")) {
      int position = arguments.getInt("position", 0);
      isMineList = position == 1;
    }
  }

  /**
   * Shows state 2 while fetching and state 5 when offline; the numeric codes are interpreted by
   * BaseFragment.
   */
  public final void startLoading() {
    if (NetworkUtils.isConnected(getActivity())) {
      showState(2);
      loadVideoData();
    } else {
      showState(5);
    }
  }

  public final void loadVideoData() {
    // Stops both spinners when offline; otherwise a pull or load-more started by the list would
    // keep spinning.
    if (!NetworkUtils.isConnected(getActivity())) {
      ToastUtil.show(getString(R.string.network_error));
      videoListView.stopRefresh();
      videoListView.stopLoadMore();
      return;
    }
    // The first page of the general feed can come from a string preloaded in MyApplication. It is
    // cleared after use, so a later refresh goes to the network.
    if (!isMineList && !TextUtils.isEmpty(MyApplication.preLoadVideoData) && this.pageIndex == 0) {
      showState(4);
      parseVideoListResponse(MyApplication.preLoadVideoData);
      MyApplication.preLoadVideoData = "";
      return;
    }
    // Page size depends on the TaskManager counter: 3 items once it reaches 20 or more, otherwise
    // 4 (a count of 25 gives 3, a count of 19 gives 4).
    int num = TaskManager.getInstance().getTurnAroundNum(getActivity()) >= 20 ? 3 : 4;

    ApiService.getInstance().getFollowedArticles(isMineList, this.pageIndex, num, new HttpCallback<String>() {
      @Override
      public void onSuccess(String response) {
        parseVideoListResponse(response);
      }

      @Override
      public void onError(ApiException e) {
        // Only a failed first page changes the screen; errors on later pages leave the current
        // list untouched.
        if (pageIndex == 0) {
          CommVideoListFragment.this.showState(6, "视频助手正在为您准备视频~");
          ParseJsonUtils.handleApiError(e, new ParseJsonUtils.ApiErrorCallback() {
            @Override
            public void onFinish() {
              // When the error handler finishes, the user is logged out and the ViewModel is told
              // that page pageIndex + 1 (page 1 here) failed.
              AppConfig.getInstance().logout();
              if (controllerViewModel != null) {
                controllerViewModel.notifyLoadFailed(pageIndex + 1);
              }
            }

            @Override
            public void onError(String msg) {
            }
          });
        }
      }
    });
  }

  public final void parseVideoListResponse(String result) {

    //解析原始json数据
    final List<ArticleItemEntity> articles = ParseJsonUtils.parseListData(result, "data", "content", ArticleItemEntity.class);

    // Items are built only for a non-empty page, and pageIndex is advanced first so the helpers
    // below see 1 for the first page.
    if (!articles.isEmpty()) {
      this.pageIndex++;
      final List<LittleMineVideoInfo.VideoListBean> beans = new ArrayList<>();
      for (int i = 0; i < articles.size(); i++) {
        beans.add(LittleMineVideoInfo.fromArticle(articles.get(i)));
      }

      // Ads held by AdListCache take precedence over any ads still in adViews. The cache is
      // cleared after use, so each cached set is inserted once.
      if (AdListCache.pendingViews != null && !AdListCache.pendingViews.isEmpty()) {
        adViews.clear();
        adViews.addAll(AdListCache.pendingViews);

        insertAdsIntoList(beans);

        refreshVideoList(beans);
        AdListCache.pendingViews.clear();
      } else {
        // With no ads at hand, loadVideoList fetches them before showing the page and, for the
        // first page, arms the 5 s fallback.
        if (adViews.isEmpty()) {
          loadVideoList(beans);
        } else {
          insertAdsIntoList(beans);

          refreshVideoList(beans);
        }
      }
    } else {

      // An empty later page is ignored without advancing pageIndex, so the next load-more requests
      // the same page again.
      if (this.pageIndex == 0) {
        ParseJsonUtils.handleTokenError(result);
        if (controllerViewModel != null) {
          controllerViewModel.notifyLoadFailed(this.pageIndex + 1);
        }
        if (isMineList) {
          showState(6, AppConfig.getInstance().isLogin() ? "快去关注更多有趣的人~" : "暂无数据，请点击左上角注册/登录");
        } else {
          showState(5, "点击刷新~");
        }
      }
    }
  }

  /**
   * A 5 px tall progress strip pinned to the bottom of the container with a 4 dp margin. It is
   * added after the list view, so it draws on top of it.
   */
  public final void initLoadingView() {
    loadingView = new LoadingView(getContext());
    FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        5);
    loadingParams.setMargins(0, 0, 0, DensityUtil.dip2px(getContext(), 4));
    loadingParams.gravity = Gravity.BOTTOM;
    flPlayerList.addView(loadingView, loadingParams);
  }

  public final void initVideoList() {
    //设置播放器
    videoListView = new AlivcVideoListView(getContext());
    videoListView.setPageListener(new AlivcVideoListView.PageListener() {
      @Override
      public void onPageRelease(boolean isNext, int position) {
        RecyclerView recyclerView = videoListView.getRecyclerView();

        if (videoListView != null && recyclerView != null) {
          BaseVideoListAdapter.BaseHolder holder = (BaseVideoListAdapter.BaseHolder) recyclerView.findViewHolderForLayoutPosition(position);
          if (holder != null) {
            View adContainer = holder.getContainerView().findViewById(R.id.little_fl_ad_container);
            if (adContainer != null) {
              adContainer.setVisibility(View.GONE);
            }
          }
        }
      }

      @Override
      public void onPageSelected(int index) {
        if (callback != null) {
          callback.onPause();
        }

        TaskManager.getInstance().incrementPlayVideoCount(getContext());

        // Drops timers left by a previous ad page so they cannot pause or resume the callback on
        // this page.
        handler.removeMessages(4);
        handler.removeMessages(8);

        currentPosition = index;
        playerPaused = false;
        boolean isAd = false;
        if (adapter != null && adapter.getDataList() != null && adapter.getDataList().size() > index) {
          BaseVideoSourceModel videoInfo = (BaseVideoSourceModel) adapter.getDataList().get(index);
          isAd = videoInfo.itemType == BaseVideoSourceModel.TYPE_AD;

          // The container is put in watching mode only for ad pages beyond index 2.
          flPlayerList.setWatching(isAd && currentPosition > 2);

          if (isAd) {
            handler.sendEmptyMessageDelayed(4, 10000);
            handler.sendEmptyMessageDelayed(8, 1000);
            // The full-draw count is incremented at most once per list index, however often the
            // user scrolls back to it.
            if (!playedPositions.contains(index)) {
              TaskManager.getInstance().incrementFullDrawCount(getActivity());

              playedPositions.add(index);
            }
          }

          // Every fifth non-ad page (indexes 5, 10, 15, ...) gets an overlay ad once. For example,
          // index 10 triggers displayAd, but index 12 and an ad item at index 15 do not.
          if (!isAd && index > 0 && index % 5 == 0) {
            if (!adShownPositions.contains(index)) {
              displayAd(index);
            }
          }
          // Once within 8 items of the end, remaining ads are dropped. With 20 items, selecting
          // index 12 clears them, so the next page goes through loadVideoList and fetches new ads.
          if (currentPosition >= adapter.getDataList().size() - 8 && !adViews.isEmpty()) {
            adViews.clear();
          }
        }
        // Reaching the third page triggers the award guide check when the MyApplication flag is
        // set.
        if (currentPosition == 2) {
          if (MyApplication.isAwardGuide) {
            TaskManager.getInstance().isTaskAwardGuide(getActivity());
          }
        }
      }

      @Override
      public void onInitComplete() {

      }
    });
    adapter = new LittleVideoListAdapter(getContext(), new LittleVideoListAdapter.ItemListener() {
      @Override
      public void onRefreshClick() {
        videoListView.refreshData();
      }

      @Override
      public void onAuthorClick(String userId) {
        Router.INSTANCE.openUserHome(userId);
      }

      @Override
      public void onShareClick(String articleId) {
        CommVideoListFragment.this.showDialog(new BottomShareDialog(articleId,
            () -> CommVideoListFragment.this.showDialog(new ReportDialog())));
      }

      @Override
      public void onCommentClick(String articleId, String authorId, int count) {
        CommVideoListFragment.this.showFragmentWithAnim(SheetCommentListFragment.newInstance(articleId, authorId, count), R.anim.anim_in_fade, 0);
      }

      @Override
      public void onLikeClick(String id, boolean isLiked, int position) {
        // isLiked is the state before the tap: true sends an unlike. The visible count and icon
        // are changed only after the server answers OK.
        ApiService.getInstance().likeArticle(id, isLiked, new HttpCallback<String>() {
          @Override
          public void onSuccess(String response) {
            Result result = ParseJsonUtils.parseDataToResult(response, String.class);
            if (result.isOk()) {
              updateLikeState(id, isLiked);
            }
          }

          @Override
          public void onError(ApiException e) {

          }
        });
      }

      @Override
      public void onFollowClick(String userId, int position) {
        followUser(userId, position);
      }
    });
    adapter.setListItemCountCallback(new LittleVideoListAdapter.ListItemCountCallback() {
      @Override
      public void addingItem(int count) {
      }
    });

    videoListView.setAdapter(adapter);
    videoListView.setVisibility(View.VISIBLE);
    // Passes 5 to the list view's player count setting.
    videoListView.setPlayerCount(5);
    videoListView.setOnRefreshDataListener(new AlivcVideoListView.RefreshDataListener() {
      // Forwards to the external listener, then requests the next page using the current
      // pageIndex.
      @Override
      public void onLoadMore() {
        if (refreshListener != null) {
          refreshListener.onLoadMore();
        }
        loadVideoData();
      }

      @Override
      public void onRefresh() {
        if (refreshListener != null) {
          refreshListener.onRefresh();
        }
        // Resetting both counters makes the response take the first-page path, which replaces the
        // list rather than appending to it.
        adCounter = 0;
        pageIndex = 0;
        loadVideoData();
      }
    });

    // Pauses the visibility callback while the player buffers, and resumes it when buffering ends
    // unless the video has already completed.
    videoListView.setLoadingListener(new IPlayer.OnLoadingStatusListener() {
      @Override
      public void onLoadingBegin() {
        loadingView.startAnim();
        if (callback != null) {
          callback.onPause();
        }
      }

      @Override
      public void onLoadingEnd() {
        loadingView.stopAnim();
        if (!playerPaused && callback != null) {
          callback.onResume();
        }
      }

      @Override
      public void onLoadingProgress(int i, float v) {

      }
    });
    videoListView.setTimeExpiredErrorListener(new AlivcVideoListView.OnTimeExpiredErrorListener() {
      @Override
      public void onTimeExpiredError() {
      }
    });
    videoListView.setVideoStatusListener(new VideoStatusListener() {
      @Override
      public void onStart() {
        if (!playerPaused && callback != null) {
          callback.onResume();
        }
        // On the first playback in the general feed, while the fragment is resumed, a loading
        // dialog is shown once. The guide flag is stored, and message 128 closes the dialog after
        // 3 s.
        if (resumed && !isMineList && !TaskManager.getInstance().isGuideVideoScroll(getActivity())) {
          showProgressDialog();
          TaskManager.getInstance().setGuideVideoScroll(getActivity());

          handler.sendEmptyMessageDelayed(128, 3000);
        }
      }

      @Override
      public void onPause() {
        if (callback != null) {
          callback.onPause();
        }
      }

      @Override
      public void onCompletion() {
        if (callback != null) {
          callback.onPause();
        }
        // Keeps later buffering or start events from resuming the callback until another page is
        // selected.
        playerPaused = true;
      }

      @Override
      public void onError() {
        if (callback != null) {
          callback.onPause();
        }
      }
    });
    videoListView.setOnProgressListener(new AlivcVideoListView.OnProgressListener() {
      @Override
      public void onProgress(long current, long position) {
        // Both long values are narrowed to int for the ProgressBar.
        updateLoadingProgress((int) current, (int) position);
      }
    });
    flPlayerList.setOnDispatchListener(new CommVideoDispatchListener(this));

    // The list view is added first so the loading strip added afterwards draws above it.
    attachToPlayer(videoListView);
  }

  /**
   * Finds the attached child whose Integer tag equals currentPosition and updates its progress
   * bar. The second argument is used as the maximum and the first as the progress, and the search
   * stops at the first match.
   */
  public final void updateLoadingProgress(int current, int position) {
    ViewGroup recyclerView = videoListView.getRecyclerView();
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View view = recyclerView.getChildAt(i);
      if (view == null) {
        continue;
      }
      if (view.getTag() == null) {
        continue;
      }
      if (!(view.getTag() instanceof Integer)) {
        continue;
      }
      int tag = (int) view.getTag();
      if (tag == currentPosition) {
        ProgressBar proBar = view.findViewById(R.id.dispatch_fl_proBar);
        proBar.setMax(position);
        proBar.setProgress(current);
        break;
      }
    }
  }

  public final void followUser(String userId, final int pos) {
    // Not logged in opens the login screen, and no request is sent.
    if (!AppConfig.getInstance().isLogin()) {
      Router.INSTANCE.openLogin();
      return;
    }
    ApiService.getInstance().followOrCancel(userId, new HttpCallback<String>() {
      @Override
      public void onSuccess(String response) {
        Result result = ParseJsonUtils.parseDataToResult(response, FollowResultEntity.class);
        if (result.isOk() && result.data != null) {
          ToastUtil.show("关注成功");
          // Every loaded item by this author takes the follow state returned by the server.
          updateFollowState(userId, ((FollowResultEntity) result.data).nowIsFollow);
        } else {
          // A response that is not OK, or has no data, is passed with its status and message to
          // ApiErrorHandler.
          ApiErrorHandler.handle(getActivity(), result.status, result.msg);
        }
      }

      @Override
      public void onError(ApiException e) {
      }
    });
  }

  /**
   * Uses the first view cached by AdViewLoader if there is one, marking the index as shown and
   * emptying the cache so the view is attached only once. Otherwise it loads a new ad.
   */
  public final void displayAd(final int adIndex) {
    if (!AdViewLoader.cachedViews.isEmpty() && AdViewLoader.cachedViews.get(0) != null) {
      adShownPositions.add(adIndex);

      attachAdView(AdViewLoader.cachedViews.get(0));

      AdViewLoader.cachedViews.clear();
    } else {
      AdViewLoader.getInstance().load(getActivity(), new AdViewLoader.AdViewListener() {
        @Override
        public void onViewReady(final View itemView) {
          if (itemView != null) {
            // An ad that arrives while the list is scrolling is not attached. It replaces the
            // cache contents and is used by the next eligible page, and this index is not marked
            // as shown.
            if (videoListView.getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
              adShownPositions.add(adIndex);
              attachAdView(itemView);
            } else {
              AdViewLoader.cachedViews.clear();
              AdViewLoader.cachedViews.add(itemView);
            }
          }
        }

        @Override
        public void onClose() {
          clearAdViews();
        }

        @Override
        public void onError() {
        }
      });
    }
  }

  /**
   * Fetches ads for a page, then inserts them and displays the page; a null list is ignored.
   */
  public final void loadVideoList(final List<LittleMineVideoInfo.VideoListBean> beans) {
    if (beans == null) {
      return;
    }
    // Only the first page arms a 5 s timeout (message 64) that shows the page with any earlier ads
    // if AdListCache has not answered.
    if (pageIndex == 1) {
      // fallback in case the ad views take too long to load
      Message message = new Message();
      message.what = 64;
      message.obj = beans;
      handler.sendMessageDelayed(message, 5000);
    }
    AdListCache.getInstance().loadAdViews(getContext(), new AdListCache.OnAdViewsListener() {
      @Override
      public void onAdViewsLoaded(List<View> views) {
        // The answer came, so the pending timeout is cancelled whether it succeeded or failed.
        handler.removeMessages(64);
        if (views != null) {
          // adViews now refers to the returned list itself, and backupAdViews keeps a separate
          // copy for later fallbacks.
          adViews = views;
          backupAdViews.clear();
          backupAdViews.addAll(adViews);
        }
        // If the timeout already showed the page, only the flag is reset. The new ads stay in
        // adViews for the next page.
        if (waitingRefresh) {
          waitingRefresh = false;
        } else {
          insertAdsIntoList(beans);
          refreshVideoList(beans);
        }
      }

      @Override
      public void onError() {
        handler.removeMessages(64);
        if (waitingRefresh) {
          waitingRefresh = false;
        } else {
          // Without ads the page is still shown, unless the timeout already did so.
          refreshVideoList(beans);
        }
      }
    });
  }

  /**
   * Inserts items into the given list in place. On the first page, the first ad goes at index 1
   * and the rest are spaced by size / ad count, using the growing list size. Example: 4 videos and
   * 3 ads put A at 1 (size 5), B at 1+1+5/3 = 3 (size 6); C would go at 1+2+6/3*2 = 7, past size
   * 6, so it is skipped. Later pages need at least 2 items and start at index 0: 3 videos and 2
   * ads give A, v1, v2, B, v3. Each inserted ad uses and advances adCounter.
   */
  public final void insertAdsIntoList(List<LittleMineVideoInfo.VideoListBean> beans) {
    if (pageIndex == 1) {
      if (adViews.size() > 0 && beans.size() >= 1) {
        LittleMineVideoInfo.VideoListBean bean = LittleMineVideoInfo.fromAdView(adViews.get(0), adCounter);
        adCounter++;
        beans.add(1, bean);
        for (int i = 1; i < adViews.size(); i++) {
          int firstAdIndex = 1;

          int index = firstAdIndex + i + (beans.size() / adViews.size() * i);
          // An index equal to the size appends at the end; larger indexes are skipped, so ads that
          // do not fit are dropped.
          if (beans.size() >= index) {
            LittleMineVideoInfo.VideoListBean info = LittleMineVideoInfo.fromAdView(adViews.get(i), adCounter);
            adCounter++;
            beans.add(index, info);
          }
        }
      }
    } else {
      if (adViews.size() > 0 && beans.size() > 1) {
        for (int i = 0; i < adViews.size(); i++) {
          int index = i + (beans.size() / adViews.size() * i);
          if (beans.size() >= index) {
            LittleMineVideoInfo.VideoListBean info = LittleMineVideoInfo.fromAdView(adViews.get(i), adCounter);
            adCounter++;
            beans.add(index, info);
          }
        }
      }
    }
  }

  /**
   * Empties and hides the overlay ad container on every attached child; it is used by the close
   * button and by the ad's own close callback.
   */
  public void clearAdViews() {
    ViewGroup recyclerView = videoListView.getRecyclerView();
    if (videoListView != null && recyclerView != null) {
      for (int i = 0; i < recyclerView.getChildCount(); i++) {
        View view = recyclerView.getChildAt(i);
        FrameLayout ad = view.findViewById(R.id.little_fl_ad_container);
        if (ad != null) {
          ad.removeAllViews();
          ad.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Places the overlay ad only into the first attached child of the RecyclerView, clearing
   * whatever that container held before.
   */
  public final void attachAdView(View itemView) {
    ViewGroup recyclerView = videoListView.getRecyclerView();
    if (videoListView != null && recyclerView != null && recyclerView.getChildCount() > 0) {
      View view = recyclerView.getChildAt(0);
      FrameLayout ad = view.findViewById(R.id.little_fl_ad_container);
      if (ad != null) {
        ad.setVisibility(View.VISIBLE);
        ad.removeAllViews();
        try {
          // A view can have only one parent, so any parent it still has is emptied before the view
          // is added here.
          if (itemView.getParent() != null) {
            ((ViewGroup) itemView.getParent()).removeAllViews();
          }
          // Views tagged with tag_ad_width get a container width of screen width minus 148 dp.
          if (itemView.getTag(R.id.tag_ad_width) != null) {
            ad.getLayoutParams().width = ScreenUtils.getScreenWidth(getActivity()) - BitmapSaver.dpToPx(148);
          }
          ad.addView(itemView);

          // Adds a 16 dp close icon at the right edge; tapping it clears the overlay ads on all
          // attached children.
          int dimension = BitmapSaver.dpToPxSize(16);
          FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dimension, dimension);
          params.gravity = Gravity.RIGHT;

          ImageView iv = new ImageView(getContext());
          iv.setLayoutParams(params);
          iv.setImageResource(R.mipmap.ic_close_white);
          ad.addView(iv);
          iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              clearAdViews();
            }
          });
        } catch (Exception e) {
          // Any failure while attaching hides the container rather than leaving it half built.
          ad.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Replaces the whole player list and stops the loading animation.
   */
  public void setPlayerList(List<? extends BaseVideoSourceModel> videos) {
    List<VideoItem> videoList = new ArrayList<>();
    videoList.addAll(videos);
    videoListView.setVideoList(videoList);
    loadingView.stopAnim();
  }

  /**
   * The first page (pageIndex 1) also sets state 4 and replaces the list. Any later page is
   * appended to the items already playing.
   */
  public void refreshVideoList(List<? extends BaseVideoSourceModel> videoList) {
    if (pageIndex == 1) {
      showState(4);

      setPlayerList(videoList);
      return;
    }

    List<VideoItem> videos = new ArrayList<>();
    videos.addAll(videoList);
    videoListView.appendVideoList(videos);

    loadingView.stopAnim();
  }

  /**
   * Returns this so the callback can be set while chaining after newInstance.
   */
  public CommVideoListFragment setCallback(PageVisibilityListener callback) {
    this.callback = callback;
    return this;
  }

  public final void attachToPlayer(View view) {
    //setting alivc player view
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    flPlayerList.addView(view, params);
  }

  /**
   * Scans all loaded items, not only visible ones. Ad items and items without a user are skipped,
   * and each match is rebound with payload 0.
   */
  public final void updateFollowState(String userId, boolean nowIsFollow) {
    if (adapter == null) {
      return;
    }
    List adapterList = adapter.getDataList();
    for (int i = 0; i < adapterList.size(); i++) {
      BaseVideoSourceModel videoInfo = (BaseVideoSourceModel) adapterList.get(i);
      if (videoInfo instanceof LittleMineVideoInfo.VideoListBean) {
        LittleMineVideoInfo.VideoListBean bean = (LittleMineVideoInfo.VideoListBean) videoInfo;
        if (bean.user != null && bean.user.userId.equals(userId)) {
          bean.followed = nowIsFollow;
          bean.user.isFollow = nowIsFollow;
          adapter.notifyItemChanged(i, 0);
        }
      }
    }
  }

  /**
   * Only items whose views are currently attached are updated. When isLiked is true the count goes
   * down and is floored at 0 (0 becomes -1, then 0) and the icon turns white; otherwise the count
   * goes up and the icon turns red.
   */
  public final void updateLikeState(String id, boolean isLiked) {
    ViewGroup recyclerView = videoListView.getRecyclerView();
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View view = recyclerView.getChildAt(i);
      if (view == null) {
        continue;
      }
      if (view.getTag() == null) {
        continue;
      }
      if (!(view.getTag() instanceof Integer)) {
        continue;
      }
      int tag = (int) view.getTag();
      if (adapter.getDataList().size() > tag) {
        LittleMineVideoInfo.VideoListBean videoInfo = (LittleMineVideoInfo.VideoListBean) adapter.getDataList().get(tag);
        if (videoInfo.articleId.equals(id)) {
          if (isLiked) {
            videoInfo.likeCount--;
            videoInfo.likeCount = videoInfo.likeCount <= 0 ? 0 : videoInfo.likeCount;
          } else {
            videoInfo.likeCount++;
          }
          TextView countTv = view.findViewById(R.id.little_tv_like_count);
          countTv.setText(CountFormatter.format(videoInfo.likeCount));
          IconFontTextView likeIconTv = view.findViewById(R.id.little_iv_like);
          likeIconTv.setTextColor(getResources().getColor(isLiked ? R.color.white : R.color.red));
        }
      }
    }
  }

  /**
   * Like updateLikeState, only an attached item with the matching article id gets its count and
   * text updated.
   */
  public final void increaseCommentCount(String id) {
    ViewGroup recyclerView = videoListView.getRecyclerView();
    for (int i = 0; i < recyclerView.getChildCount(); i++) {
      View view = recyclerView.getChildAt(i);
      if (view == null) {
        continue;
      }
      if (view.getTag() == null) {
        continue;
      }
      if (!(view.getTag() instanceof Integer)) {
        continue;
      }
      int tag = (int) view.getTag();
      if (adapter.getDataList().size() > tag) {
        LittleMineVideoInfo.VideoListBean videoInfo = (LittleMineVideoInfo.VideoListBean) adapter.getDataList().get(tag);
        if (videoInfo.articleId.equals(id)) {
          videoInfo.commentCount++;
          ((TextView) view.findViewById(R.id.little_tv_comment_count)).setText(CountFormatter.format(videoInfo.commentCount));
        }
      }
    }
  }

  @Override
  public boolean useEventBus() {
    return true;
  }

  /**
   * Rebuilds the container in order: list view first, then loading strip. The followed list does
   * not load here but waits for onVisible or a login event. The ViewModel is obtained last, so
   * callbacks during the first load check it for null.
   */
  @Override
  public void initData() {

    flPlayerList.removeAllViews();

    initVideoList();
    initLoadingView();
    if (!isMineList) {
      startLoading();
    }
    observeViewModel();
  }

  public final void observeViewModel() {
    // The ViewModel is scoped to the activity, so its events are shared with other fragments of
    // that activity.
    controllerViewModel = ViewModelProviders.of(getActivity()).get(ControllerViewModel.class);
    if (controllerViewModel != null) {
      ProtectedUnPeekLiveData topEvent = controllerViewModel.getScrollTopEvent();
      if (topEvent != null) {
        topEvent.observeInActivity(getActivity(), new Observer<Integer>() {
          @Override
          public void onChanged(Integer integer) {
            // Scroll-to-top only acts while the fragment is resumed and the list allows a refresh,
            // then jumps to item 0 and refreshes.
            if (videoListView != null && resumed && videoListView.canRefresh()) {
              videoListView.getRecyclerView().scrollToPosition(0);
              videoListView.autoRefresh();
            }
          }
        });
      }
      ProtectedUnPeekLiveData rewardEvent = controllerViewModel.getRewardEvent();
      if (rewardEvent != null) {
        rewardEvent.observeInActivity(getActivity(), new Observer<Integer>() {
          @Override
          public void onChanged(final Integer price) {
            // A reward is offered only while resumed; dismissing the prize dialog goes on to the
            // rewarded video for the same price.
            if (resumed) {
              new PrizeDialog(getActivity(), price, dialog -> {
                dialog.dismiss();
                showGuideDialog(price);
              }).show();
            }
          }
        });
      }
    }
  }

  public final void showGuideDialog(final int price) {
    // The coin dialog is shown only if the fragment is still attached when the reward arrives.
    RewardVideoManager.getInstance().showAd(getActivity(), price, new RewardVideoManager.RewardCallback() {
      @Override
      public void onReward(int reward) {
        if (getActivity() != null && getContext() != null) {
          new CoinProfitDialog(getActivity(), reward).show();
        }
      }

      @Override
      public void onError() {
      }

      @Override
      public void onClose() {
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
    if (handler != null) {
      // Removes every pending message so no delayed work (64, 2, 4, 8 or 128) runs after the
      // fragment is destroyed.
      handler.removeCallbacksAndMessages(null);
    }
    dismissProgressDialog();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFollowUserEvent(FollowUserEvent e) {
    if (e != null) {
      updateFollowState(e.userId, e.isFollow);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVideoCommentSuccessEvent(VideoCommentSuccessEvent e) {
    if (e != null && !TextUtils.isEmpty(e.id)) {
      // Only the resumed instance counts the new comment, so other instances of this fragment
      // leave their counts unchanged.
      if (!resumed) {
        return;
      }
      increaseCommentCount(e.id);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginSuccessEvent(LoginEvent e) {
    // In followed-list mode a login rebuilds the list and loading strip from scratch and loads
    // page 0 again.
    if (e != null && isMineList) {
      showState(2);
      flPlayerList.removeAllViews();
      initVideoList();
      initLoadingView();

      pageIndex = 0;
      loadVideoData();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // The background switch is delayed 800 ms and then cancelled by a resume check in the handler,
    // so a quick return keeps playback going.
    handler.sendEmptyMessageDelayed(2, 800);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onVisible() {
    super.onVisible();
    // The followed list loads lazily, the first time it becomes visible with no items.
    if (isMineList) {
      if (adapter != null && adapter.getDataList() != null && adapter.getDataList().isEmpty()) {
        startLoading();
      }
    }
    videoListView.setVisible(true);
    videoListView.setOnBackground(false);

    flScrollAd.startScroll();
    // Restores the ad view of the top item, if it is an ad, when the page comes back into view.
    updateAdView(false);
  }

  @Override
  public void onInvisible() {
    super.onInvisible();
    videoListView.setVisible(false);
    videoListView.setOnBackground(true);

    flScrollAd.stopScroll();
    // Removes the top item's ad view while hidden; updateAdView(false) puts it back.
    updateAdView(true);
  }

  /**
   * Acts only when the first attached child holds an ad item with adType 2. hide empties its
   * container; otherwise the stored view is moved out of any old parent into the container.
   */
  public final void updateAdView(boolean hide) {
    if (videoListView == null || adapter == null || videoListView.getRecyclerView() == null) {
      return;
    }
    ViewGroup recyclerView = videoListView.getRecyclerView();
    View view = recyclerView.getChildAt(0);
    if (view == null || view.getTag() == null || !(view.getTag() instanceof Integer)) {
      return;
    }
    int tag = (int) view.getTag();
    if (adapter.getDataList().size() <= tag) {
      return;
    }
    BaseVideoSourceModel videoInfo = (BaseVideoSourceModel) adapter.getDataList().get(tag);
    boolean isAd = videoInfo.itemType == BaseVideoSourceModel.TYPE_AD;
    if (isAd) {
      if (videoInfo.adType == 2) {
        FrameLayout ad = view.findViewById(R.id.fl_ad_container);
        if (ad == null) {
          return;
        }
        View adView = videoInfo.adView;
        if (adView != null) {
          if (hide) {
            ad.removeAllViews();
          } else {
            if (adView.getParent() != null) {
              ((ViewGroup) videoInfo.adView.getParent()).removeAllViews();
            }
            ad.removeAllViews();
            ad.addView(videoInfo.adView);
          }
        }
      }
    }
  }

  public final void showProgressDialog() {
    // Any dialog already showing is dismissed first, so at most one is referenced.
    dismissProgressDialog();
    progressDialog = new LoadingDialog(getActivity());
    progressDialog.show();
  }

  public final void dismissProgressDialog() {
    // The reference is cleared only when the dialog was showing; a dialog that is no longer
    // showing stays referenced until the next call.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  /**
   * List indexes whose ad items were already counted as full draws; nothing in this class empties
   * the set, so indexes stay marked after a refresh.
   */
  public HashSet<Integer> playedPositions = new HashSet<>();
  /**
   * List indexes that already received an overlay ad; like playedPositions, nothing in this class
   * clears it.
   */
  public HashSet<Integer> adShownPositions = new HashSet<>();
}
