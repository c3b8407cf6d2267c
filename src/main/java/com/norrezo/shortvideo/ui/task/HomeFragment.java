/*
 * Hosts the home tab: a ViewPager with a tab indicator, a floating reward timer with a tip bubble,
 * a login entry and a video upload button. initData picks the path: either setupContent directly,
 * or initDpSdkAndWidget, which starts DPSdk if needed and builds a draw widget before calling
 * setupContent. With a widget the tabs shrink to one title and the indicator and upload button are
 * hidden; without one the two default tabs show. Widget video events and a Handler with delayed
 * messages pause and resume the timer and show or hide the tip bubble. onVisible and onInvisible
 * pass visibility on to the widget's fragment.
 */
package com.norrezo.shortvideo.ui.task;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dorbero.base.mei.base.BaseFragment;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.ui.home.HomeVPAdapter;
import com.norrezo.shortvideo.viewmodel.ControllerViewModel;
import com.norrezo.shortvideo.widget.ViewTimer;
import com.norrezo.shortvideo.widget.indicator.ScaleTransitionPagerTitleView;

import app.api.AppConfig;
import modules.base.core.common.util.ImageEngines;
import app.api.Router;
import app.dialog.CoinProfitDialog;
import app.dialog.RedPacketRewardDialog;
import app.dialog.TaskRewardDialog;
import app.feature.DPWidgetManager;
import app.feature.LocalDataStore;
import app.feature.TaskManager;
import ads.mediation.RewardVideoManager;
import app.task.HomeRewardCallback;
import core.app.main.player.listener.PageVisibilityListener;
import common.util.ScreenUtils;
import common.util.toast.ToastUtil;

import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class HomeFragment extends BaseFragment {

    /**
     * Two tabs by default; initDrawWidget replaces this with a single title, and setupContent
     * reads the length to decide whether the upload button shows.
     */
    public String[] tabTitles = new String[] { "推荐", "关注" };
    /**
     * Stays null unless initDrawWidget runs; setupContent, onRewardAmount and the visibility
     * callbacks all branch on that.
     */
    public IDPWidget dpWidget;
    public MagicIndicator magicIndicator;
    public TextView loginEntry;
    public ViewTimer timer;
    public ImageView uploadButton;
    public ControllerViewModel controllerViewModel;
    public TextView tipText;

    /**
     * Message codes: 2 shows the milestone tip and schedules 4 to hide it after 5000 ms, 8 shows
     * the login tip and schedules 16 to hide it after 5000 ms, and 32 pauses the timer.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4) {
                tipText.setVisibility(View.GONE);
            } else if (msg.what == 2) {
                tipText.setVisibility(View.VISIBLE);
                updateTipPosition();
                // The ring_tips string is formatted with the timer's current red packet rain
                // count, so the text is rebuilt each time message 2 arrives.
                tipText.setText(getActivity().getResources().getString(R.string.ring_tips,
                        timer.getRedPacketRainCount()));
                handler.sendEmptyMessageDelayed(4, 5000);
            } else if (msg.what == 16) {
                tipText.setVisibility(View.GONE);
            } else if (msg.what == 8) {
                tipText.setVisibility(View.VISIBLE);
                updateTipPosition();
                tipText.setText("登录后看视频拿金币啦，边看边赚");
                handler.sendEmptyMessageDelayed(16, 5000);
            } if (msg.what == 32) {
                if (timer != null) {
                    timer.pause();
                }
            }
        }
    };
    public ViewPager viewPager;

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only looks up views; listeners and content are attached later in setupContent, which
     * initData runs.
     */
    @Override
    public void initViews() {
        magicIndicator = findView(R.id.mg_indicator);
        viewPager = findView(R.id.vp_home);
        loginEntry = findView(R.id.tv_login);
        timer = findView(R.id.sv_video);
        uploadButton = findView(R.id.iv_upload);
        tipText = findView(R.id.tv_tips);

    }

    /**
     * Shows the turnaround reward dialog only when TaskManager reports the reward level; tapping
     * it plays a reward video for the same version, and HomeRewardCallback handles the result.
     */
    public final void showRewardDialog() {
        if (TaskManager.getInstance().isTurnAroundRewardLevel(getActivity())) {
            int turnAroundHalf = TaskManager.getInstance().getTurnAroundHalf(getActivity());
            final int version = TaskManager.getInstance().getVersion();
            TaskRewardDialog dialog = new TaskRewardDialog(getActivity(), turnAroundHalf,
                    version, view -> RewardVideoManager.getInstance().showAd(getActivity(), version,
                        new HomeRewardCallback(HomeFragment.this)));
            dialog.show();
        }
    }

    /**
     * Returns early once a widget exists, so repeat calls do not create another. If the SDK is not
     * initialized, init is asynchronous: success builds the draw widget, which itself calls
     * setupContent, and failure falls back to setupContent with no widget, so setupContent runs
     * once on either path.
     */
    public final void initDpSdkAndWidget() {
        if (dpWidget != null) {
            return;
        }
        if (!DPSdk.isInitSuccess()) {
            MyApplication.initDPSdk(success -> {
                if (success) {
                    initDrawWidget();
                } else {
                    setupContent();
                }
            });
        } else {
            initDrawWidget();
        }
    }

    /**
     * Must run after initViews and, when a widget is wanted, after dpWidget is set, because the
     * adapter, the indicator's visibility and the tab count are all fixed here.
     */
    public final void setupContent() {
        // Example: with the draw widget there is one title, so the button is gone; with the
        // default two titles it is visible.
        uploadButton.setVisibility(tabTitles.length > 1 ? View.VISIBLE : View.GONE);
        magicIndicator.setVisibility(dpWidget == null ? View.VISIBLE : View.GONE);
        // The adapter's visibility listener pauses and resumes the timer as its pages are hidden
        // and shown.
        viewPager.setAdapter(new HomeVPAdapter(getChildFragmentManager(), tabTitles, dpWidget, new PageVisibilityListener() {
            @Override
            public void onPause() {
                timer.pause();
            }

            @Override
            public void onResume() {
                timer.resume();
            }
        }));
        viewPager.setOffscreenPageLimit(3);
        timer.setVTClickListener(() -> Router.instance.openGoldTask());
        timer.setVisibility(MyApplication.isCJBVersion ? View.GONE : View.VISIBLE);
        timer.setOnRingListener(new ViewTimer.ViewTimerRingListener() {
            @Override
            public void onRewardAmount(int amount) {
                // controllerViewModel is assigned near the end of this method, after this listener
                // is set; it is read here only when the timer later reports an amount.
                controllerViewModel.updateRewardAmount(amount);
                // The red packet dialog appears only while the widget's fragment is visible;
                // confirming it dismisses the dialog and plays a reward video for that amount.
                if (dpWidget != null && dpWidget.getFragment().isVisible()) {
                    new RedPacketRewardDialog(getActivity(), amount,
                            view -> {
                                view.dismiss();
                                requestAward(amount);
                            }).show();
                }
            }

            @Override
            public void onLoginRequired() {
                handler.sendEmptyMessage(8);
            }

            @Override
            public void onRewardGranted() {
                showRewardDialog();
                // The reward dialog is checked on every grant, but the milestone tip is posted
                // only when TaskManager reports a turnaround milestone.
                if (TaskManager.getInstance().isTurnAroundMilestone(getActivity())) {
                    handler.sendEmptyMessage(2);
                }
            }
        });
        // Keeps the tip bubble next to the timer as it moves; updateTipPosition does nothing while
        // the tip is hidden.
        timer.setOnMoveListener(() -> updateTipPosition());
        initIndicator();
        loginEntry.setOnClickListener(view -> Router.instance.openLogin());
        // Checks run in order: a user who is not logged in is sent to login, a reached daily
        // upload limit shows a toast, and only then does the picker open.
        uploadButton.setOnClickListener(view -> {
            if (!AppConfig.getInstance().isLoggedIn()) {
                Router.instance.openLogin();
                return;
            }

            if (LocalDataStore.isDailyUploadLimitReached()) {
                ToastUtil.show("已达最大次数，请明日再来");
                return;
            }

            openVideoPicker();
        });
        // The view model is scoped to the activity, and login changes are observed with this
        // fragment's view as lifecycle owner.
        controllerViewModel = ViewModelProviders.of(getActivity()).get(ControllerViewModel.class);
        // Any login change re-evaluates the login entry's visibility; onResume does the same for
        // changes made while the fragment was away.
        controllerViewModel.getLoginLiveData().observe(getViewLifecycleOwner(), integer -> updateLoginEntry());
    }

    /**
     * Switches to a single tab before building the widget, so setupContent hides the indicator and
     * upload button. The listener ties playback to the timer: play and continue resume it, while
     * pause and completion pause it.
     */
    public final void initDrawWidget() {
        tabTitles = new String[] {"热门"};
        DPWidgetDrawParams widgetDrawParams = DPWidgetDrawParams.obtain().adOffset(49).titleTopMargin(24)
                .hideClose(true, null)
                .listener(new IDPDrawListener() {

                    @Override
                    public void onDPRequestSuccess(List<Map<String, Object>> list) {

                    }

                    @Override
                    public void onDPRequestFail(int i, String s, @Nullable Map<String, Object> map) {
                        
                    }

                    @Override
                    public void onDPRequestStart(@Nullable Map<String, Object> map) {
                        
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        // A pending message 32 from an earlier page change is cancelled because
                        // playback has started.
                        handler.removeMessages(32);
                        timer.resume();
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> map) {
                        timer.pause();
                    }

                    @Override
                    public void onDPVideoContinue(Map<String, Object> map) {
                        timer.resume();
                    }

                    @Override
                    public void onDPVideoCompletion(Map<String, Object> map) {
                        timer.pause();
                    }

                    @Override
                    public void onDPVideoOver(Map<String, Object> map) {
                    }

                    @Override
                    public void onDPClose() {
                    }

                    @Override
                    public void onDPRefreshFinish() {
                    }

                    @Override
                    public void onDPClickAvatar(Map<String, Object> map) {
                    }

                    @Override
                    public void onDPClickAuthorName(Map<String, Object> map) {
                    }

                    @Override
                    public void onDPClickLike(boolean b, Map<String, Object> map) {
                    }

                    @Override
                    public void onDPClickComment(Map<String, Object> map) {
                    }

                    @Override
                    public void onDPPageChange(int position, Map<String, Object> map) {
                        super.onDPPageChange(position, map);
                        // Each page change queues another 20000 ms message 32; earlier pending
                        // ones are not removed here, only in onDPVideoPlay.
                        handler.sendEmptyMessageDelayed(32, 20000);
                    }
                });
        dpWidget = DPWidgetManager.getInstance().createDrawWidget(widgetDrawParams);
        // setupContent runs after dpWidget is assigned so that the adapter receives the widget.
        setupContent();
    }

    /**
     * Titles are read from tabTitles when each view is built, so this must run after
     * initDrawWidget may have replaced them. Clicking a title selects the matching pager page, and
     * ViewPagerHelper keeps the indicator in step with swipes.
     */
    public final void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                pagerTitleView.setText(tabTitles[index]);
                pagerTitleView.setTextSize(18);
                pagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                pagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                pagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));

                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setYOffset(UIUtil.dip2px(context, 8));
                indicator.setRoundRadius(10.f);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 18));
                indicator.setColors(Color.WHITE);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public final void updateTipPosition() {
        if (tipText.getVisibility() == View.VISIBLE) {
            // Example: with a screen width of 1080, timer x of 900, timer width 120 and tip width
            // 300, 1200 >= 1080, so the tip x becomes 900 - 300 + 120 = 720 and its right edge
            // lines up with the timer's at 1020. Otherwise the tip's left edge matches the
            // timer's.
            if (tipText.getWidth() + (int) timer.getX() >= ScreenUtils.getScreenWidth(getActivity())) {
                tipText.setX((int)timer.getX() - tipText.getWidth() + timer.getWidth());
            } else {
                tipText.setX(timer.getX());
            }
            tipText.setY(timer.getY());
        }
    }

    /**
     * Called from onResume and from the login observer.
     */
    public final void updateLoginEntry() {
        loginEntry.setVisibility(AppConfig.getInstance().isLoggedIn() ? View.GONE : View.VISIBLE);
    }

    /**
     * Limits the pick to one compressed video between 5 and 30 seconds, then opens the publish
     * screen with the first result.
     */
    public final void openVideoPicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .isCompress(true)
                .theme(R.style.picture_white_style)
                .maxVideoSelectNum(1)
                .videoMaxSecond(30)
                .videoMinSecond(5)
                .loadImageEngine(ImageEngines.createEngine())
                .isEnableJumpEdit(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> list) {
                        if (list != null && list.size() > 0) {
                            // From Android Q on, the library's Android Q path is used in place of
                            // getPath; a null or empty list does nothing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Router.instance.openVideoPublish(list.get(0).getAndroidQToPath());
                            } else {
                                Router.instance.openVideoPublish(list.get(0).getPath());
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void initData() {
        // Flags are checked in order: isOppoVerify wins over isAwardGuide, and only isAwardGuide
        // leads to the widget; every other case shows the default two tabs with no widget.
        if (MyApplication.isOppoVerify) {
            setupContent();
            return;
        }
        if (MyApplication.isAwardGuide) {
            initDpSdkAndWidget();
            return;
        }
        setupContent();
    }

    @Override
    public int layoutResId() {
        return R.layout.home_fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clears every pending message, so delayed tip hides or timer pauses cannot reach the
            // views after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up login changes made on other screens while this fragment was paused.
        updateLoginEntry();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // On a restore, child fragments other than CommVideoListFragment are removed before super
        // runs.
        if (savedInstanceState != null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (!(fragment instanceof CommVideoListFragment)) {
                    getChildFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Plays a reward video for rewardAmount; errors and closes are ignored.
     */
    public final void requestAward(int rewardAmount) {
        RewardVideoManager.getInstance().showAd(getActivity(), rewardAmount, new RewardVideoManager.RewardCallback() {

            @Override
            public void onError() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onReward(int reward) {
                // The reward can arrive after the fragment is detached, so the dialog is skipped
                // when no activity or context is left.
                if (getActivity() == null || getContext() == null) {
                    return;
                }
                CoinProfitDialog dialog = new CoinProfitDialog(getActivity(), reward);
                dialog.show();
            }
        });
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Pauses and hides the widget fragment once for each child that is not a
        // CommVideoListFragment; with no such child, nothing is passed on.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (!(fragment instanceof CommVideoListFragment)) {
                if (dpWidget != null && dpWidget.getFragment() != null) {
                    dpWidget.getFragment().onPause();
                    dpWidget.getFragment().onHiddenChanged(true);
                }
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // timer is null until initViews has run.
        if (timer != null) {
            timer.refreshLoginState();
        }
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (!(fragment instanceof CommVideoListFragment)) {
                // The widget fragment is resumed only while the pager shows its first page.
                if (dpWidget != null && dpWidget.getFragment() != null && viewPager.getCurrentItem() == 0) {
                    dpWidget.getFragment().onResume();
                    dpWidget.getFragment().onHiddenChanged(false);
                }
            }
        }
    }
}
