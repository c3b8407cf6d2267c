/*
 * Drives the gold-coin task screen: it binds views, wires the click handlers in loadData, and on
 * every onResume with a logged-in user reloads task progress, sign-in state, task status and the
 * wallet balance from the server. Most rewarded actions follow one pattern: set the ad position on
 * RewardVideoManager, play a rewarded video, then in the reward callback show a CoinProfitDialog,
 * record the completion in TaskManager and reload the balance. Daily limits and done flags are
 * kept in TaskManager and SignRemindManager, while signDays, activityDegree and handler are shared
 * between callbacks. Public static helpers at the end expose these members to code holding a
 * TaskActivity reference.
 */
package com.norrezo.shortvideo.ui.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.enums.PositionEnum;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.dorbero.base.mei.widget.expandablelayout.ExpandableLayout;
import com.dorbero.base.mei.widget.radius.RadiusRelativeLayout;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.dorbero.base.mei.widget.ticker.TickerView;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.ActivityResult;
import com.norrezo.shortvideo.entity.IncomeEntity;
import com.norrezo.shortvideo.entity.SignEntity;
import com.norrezo.shortvideo.ui.adapter.HtmlAdapter;
import com.norrezo.shortvideo.ui.adapter.ImageResourceAdapter;
import com.norrezo.shortvideo.ui.adapter.SignAdapter;
import com.norrezo.shortvideo.widget.task.TaskActiveRewardLayout;
import com.norrezo.shortvideo.widget.task.TaskEggDareLayout;
import com.zhouyou.http.exception.ApiException;
import com.zhpan.bannerview.BannerViewPager;

import modules.base.core.common.manager.UploadManager;
import app.api.AppConfig;
import modules.base.core.common.util.ImageEngines;
import common.statusbar.StatusBarUtil;
import ads.mediation.RewardVideoManager;
import app.api.ApiService;
import app.api.Router;
import app.dialog.CloseDialog;
import app.dialog.ActionDialog;
import app.dialog.TickerDialog;
import app.dialog.LoadingDialog;
import modules.app.core.dialog.LoginDialog;
import app.dialog.CoinProfitDialog;
import common.video.core.dialog.SignDialog;
import app.feature.SignRemindManager;
import app.feature.TaskManager;
import app.task.TaskRewardCallback;
import app.alipay.ApiErrorHandler;
import common.video.core.listener.LongPressListener;
import common.util.toast.ToastUtil;
import modules.http.client.callback.HttpCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务页面
 */
@Route(path = "/gold/task")
public class TaskActivity extends BaseActivity {

    /**
     * 签到奖励列表
     */
    public static final int[] signGoldList = {50, 50, 50, 50, 50, 50, 288, 60, 60, 60, 60, 60, 60, 1666, 80, 80, 80, 80, 80, 80, 2888, 100, 100, 100, 100, 100, 100, 100, 100, 5166};

    /**
     * Every view field below is filled by ButterKnife.bind in initView and stays null until then,
     * so nothing may touch these fields before that call.
     */
    @BindView(R.id.activity_reward_layout)
    public TaskActiveRewardLayout activityRewardLayout;
    @BindView(R.id.ll_expand_sign)
    public LinearLayout layoutExpandSign;
    @BindView(R.id.expand_view)
    public ExpandableLayout expandView;
    @BindView(R.id.banner_activity)
    public BannerViewPager bannerActivity;
    @BindView(R.id.tv_double_video)
    public TextView tvDoubleVideo;
    @BindView(R.id.btn_publish_article)
    public RadiusTextView btnPublishArticle;
    @BindView(R.id.tv_collapse_tip)
    public TextView tvCollapseTip;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.layout_egg_dare)
    public TaskEggDareLayout eggDareLayout;
    @BindView(R.id.tv_month_coin)
    public TextView tvMonthCoin;
    @BindView(R.id.tv_store_score)
    public RadiusTextView tvStoreScore;
    @BindView(R.id.iv_receive_gold)
    public ImageView ivReceiveGold;
    @BindView(R.id.tv_receive_gold)
    public TextView tvReceiveGold;
    @BindView(R.id.tv_divide)
    public TextView tvDivide;
    @BindView(R.id.tv_money)
    public RadiusTextView tvMoney;
    @BindView(R.id.tv_watch_video)
    public RadiusTextView tvWatchVideo;
    @BindView(R.id.sign_recycler)
    public RecyclerView signRecycler;
    @BindView(R.id.iv_sign_arrow)
    public ImageView ivSignArrow;
    @BindView(R.id.tv_go_sign)
    public RadiusTextView tvGoSign;
    @BindView(R.id.iv_treasure)
    public ImageView ivTreasure;
    @BindView(R.id.fl_treasure)
    public FrameLayout flTreasure;
    @BindView(R.id.tv_treasure_countdown)
    public TextView tvTreasureCountdown;
    @BindView(R.id.ticker_gold_num)
    public TickerView tickerGoldNum;
    @BindView(R.id.tv_eggComplete_count)
    public TextView tvEggCompleteCount;
    @BindView(R.id.tv_input_invite)
    public RadiusTextView tvInputInvite;
    @BindView(R.id.tv_invitation)
    public RadiusTextView tvInvitation;
    @BindView(R.id.signRelativ)
    public RadiusRelativeLayout relativeLayout;
    @BindView(R.id.html_recycler)
    public RecyclerView htmlRecycler;
    @BindView(R.id.html_title)
    public TextView htmlTitleViwe;
    @BindView(R.id.rl_header)
    public RelativeLayout rlHeader;
    @BindView(R.id.rl_unlogin)
    public RelativeLayout rlUnLogin;
    @BindView(R.id.iv_carve_up)
    public ImageView ivCarveUp;
    @BindView(R.id.tv_sign_rule)
    public RadiusTextView tvSignRule;
    @BindView(R.id.rl_do_task)
    public RelativeLayout rlDoTask;
    @BindView(R.id.tv_do_task)
    public RadiusTextView tvDoTask;
    @BindView(R.id.rl_turn_table)
    public RelativeLayout rlTurnTable;
    @BindView(R.id.btn_turn_table)
    public RadiusTextView btnTurnTable;
    @BindView(R.id.tv_goto_medal_list)
    public RadiusTextView tvGotoMedalList;
    @BindView(R.id.tv_activity_degree)
    public TextView tvActivityDegree;
    @BindView(R.id.tv_go_task)
    public RadiusTextView tvGoTask;
    @BindView(R.id.rl_task_center)
    public RelativeLayout rlTaskCenter;
    @BindView(R.id.tv_next_day_sign_gold)
    public TextView tvNextDaySignGold;

    /**
     * Kept so dismissLoginDialog can close the current login dialog, for example when onResume
     * finds the user logged in.
     */
    public LoginDialog loginDialog;
    /**
     * Only one loading dialog is tracked: showLoadingDialog dismisses the previous one before
     * replacing this reference.
     */
    public LoadingDialog loadingDialog;
    /**
     * Created in loadData with the 30 sign-in entries; loadSignInfo later marks the signed days on
     * it.
     */
    public SignAdapter signAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    public void initView() {
        StatusBarUtil.setLightStatusBar(this, true);
        // Binding must come before any view field is used, because loadData and onResume read
        // these fields directly.
        ButterKnife.bind(this);

        //路由
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only forwards to the base class; the image picker result arrives through the
        // PictureSelector listener in openPictureSelector, not here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        //如果没有登录
        if (!AppConfig.getInstance().isLogin()) {
            // The dialog is only shown; the rest of loadData still runs, so every listener is in
            // place once the user logs in and onResume reloads the data.
            showLoginDialog();
        }

        // Requested whether or not the user is logged in; the activity card only becomes visible
        // when the server reports an existing activity.
        loadActivityInfo();
        // 点击登录
        rlUnLogin.setOnClickListener(v -> Router.instance.openLogin());
        // 签到展开与收起
        expandView.setOnExpansionUpdateListener((expansionFraction, state) -> {
            // State 0 is treated as collapsed: the arrow goes back to 0 degrees and the monthly
            // total is shown again. Every other state shows the expanded look with the collapse
            // text.
            if (state == 0) {
                ivSignArrow.setRotation(0);
                tvMonthCoin.setVisibility(View.VISIBLE);
                tvCollapseTip.setText("签到30天得");
            } else {
                ivSignArrow.setRotation(180);
                tvMonthCoin.setVisibility(View.GONE);
                tvCollapseTip.setText("收起");
            }
        });
        layoutExpandSign.setOnClickListener(v -> {
            // Toggles on the current expanded flag, so repeated taps alternate between expanding
            // and collapsing.
            if (expandView.isExpanded()) {
                expandView.collapse();
            } else {
                expandView.expand();
            }
        });
        ivClose.setOnClickListener(v -> finish());

        // 点击瓜分
        ivCarveUp.setOnClickListener(v -> {
            if (!checkLoggedIn()) return;
            // At most three carve-up rewards per day: with a stored count of 0, 1 or 2 a video
            // plays, at 3 or more only a toast appears. The count is incremented only in the
            // reward callback, so a video closed early does not use up a try.
            if (TaskManager.getInstance().getCarveUpCount(activity) < 3) {
                // The position is set on the shared manager before the video is requested; each
                // rewarded entry on this screen does the same, so the manager holds the last
                // position set when the video plays.
                RewardVideoManager.getInstance().setRewardCount(PositionEnum.CARVE_UP_GOLD_COINS.getPosition());
                showRewardVideo(gold -> {
                    CoinProfitDialog dialog = new CoinProfitDialog(activity, gold);
                    dialog.show();
                    TaskManager.getInstance().incrementCarveUpCount(activity);
                    loadBalance();
                });
            } else {
                ToastUtil.show("今日瓜分次数已用完，请明日再来~");
            }
        });
        // 点击任务
        eggDareLayout.setOnItemClickListener(position -> {
            if (!checkLoggedIn()) return;
            // Item 4 uses the give-coins position and every other item the receive-coins position;
            // the position is set even when the task turns out to be done already.
            if (position == 4) {
                RewardVideoManager.getInstance().setRewardCount(PositionEnum.GIVE_GOLD_COINS.getPosition());
            } else {
                RewardVideoManager.getInstance().setRewardCount(PositionEnum.RECEIVE_GOLD_COINS.getPosition());
            }
            if (TaskManager.getInstance().isEggTaskDone(activity, position)) {
                ToastUtil.show("今日已领取奖励，请明日再来~");
            } else {
                // On reward the item is marked done for today and the egg progress is redrawn from
                // the activityDegree field as last set, normally by loadTaskProgress.
                showRewardVideo(gold -> {
                    CoinProfitDialog dialog = new CoinProfitDialog(activity, gold);
                    dialog.show();
                    TaskManager.getInstance().setEggTaskDone(activity, position, true);
                    eggDareLayout.setProgress(activityDegree);
                    loadBalance();
                });
            }
        });

        // 点击活动任务
        activityRewardLayout.setOnItemClickListener(position -> {
            if (!checkLoggedIn()) return;
            RewardVideoManager.getInstance().setRewardCount(PositionEnum.OPEN_TREASURE_CHEST.getPosition());
            // Unlike the egg tasks, every activity item shares the open-treasure-chest position;
            // the done flag is checked per position.
            if (TaskManager.getInstance().isActivityTaskDone(activity, position)) {
                ToastUtil.show("今日已领取奖励，请明日再来~");
            } else {
                showRewardVideo(gold -> {
                    CoinProfitDialog dialog = new CoinProfitDialog(activity, gold);
                    dialog.show();
                    // The done flag is written before refresh so the layout redraws with this item
                    // already completed.
                    TaskManager.getInstance().setActivityTaskDone(activity, position, true);
                    activityRewardLayout.refresh();
                    loadBalance();
                });
            }
        });

        // Runs once for each loadData call; the count it returns is the figure shown next to the
        // egg tasks.
        int eggCompleteCount = TaskManager.getInstance().addEggCompleteCount(this);

        // Concatenating with an empty string turns the int into text; passing the int directly
        // would make setText treat it as a string resource id.
        tvEggCompleteCount.setText("" + eggCompleteCount);

        // 签到
        tvSignRule.setOnClickListener(view -> new CloseDialog(TaskActivity.this).show());

        rlHeader.setOnClickListener(v -> {
            if (AppConfig.getInstance().isLogin()) {
                Router.instance.openIncome();
            } else {
                Router.instance.openLogin();
            }
        });

        tvGoSign.setOnClickListener(v -> {
            if (!checkLoggedIn()) return;
            // Passes signDays as last stored by loadSignInfo; before that response arrives it is
            // still 0.
            showSignDialog(signDays);
        });

        tvStoreScore.setOnClickListener(v -> {
            if (!checkLoggedIn()) return;
            // ActionDialog receives openPictureSelector as its action, leading to gallery
            // selection, upload and review submission.
            new ActionDialog(this, this::openPictureSelector).show();
        });

        // One unsigned entry per value in signGoldList, 30 in all; only the gold amount is filled
        // here and loadSignInfo marks signed days later.
        List<SignEntity> signEntities = new ArrayList<>();

        for (Integer gold : signGoldList) {
            SignEntity signEntity = new SignEntity();
            signEntity.goldHelper = gold;
            signEntity.isSignHelper = false;
            signEntities.add(signEntity);
        }

        // Seven columns lay the 30 days out as four full rows of 7 and a last row of 2; the larger
        // values at indices 6, 13 and 20 end the first three rows and index 29 is the last cell.
        signRecycler.setLayoutManager(new GridLayoutManager(TaskActivity.this, 7));
        signAdapter = new SignAdapter(signEntities);
        signRecycler.setAdapter(signAdapter);

        btnPublishArticle.setOnClickListener(view -> {
            // Login is checked before the done tag, so a logged-out tap always goes to login; once
            // setButtonDone has marked the button done, taps are ignored, otherwise the activity
            // finishes.
            if (!AppConfig.getInstance().isLogin()) {
                Router.instance.openLogin();
                return;
            }

            if (!canClick(view)) {
                return;
            }
            finish();
        });

        tvWatchVideo.setOnClickListener(view -> {
            if (!AppConfig.getInstance().isLogin()) {
                Router.instance.openLogin();
                return;
            }
            if (!canClick(view)) return;
            // The video is requested through loadRewardVideo and its reward amount is ignored;
            // instead the platform value from RewardVideoManager is passed as the count to
            // reportVideoTask, whose response decides whether a reward dialog appears.
            RewardVideoManager.getInstance().setRewardCount(PositionEnum.WATCH_VIDEOS.getPosition());
            loadRewardVideo(gold -> reportVideoTask(RewardVideoManager.getInstance().getPlatform()));
        });

        // 长按打开宝箱
        LongPressListener longPressListener = new LongPressListener();
        longPressListener.setOnLongPress(() -> {
            // A long press opens the chest only once the stored open time has expired; during the
            // cooldown it does nothing.
            if (SignRemindManager.getInstance().isSignTreasureExpired(activity)) {
                showTreasureDialog();
            }
        });
        flTreasure.setOnTouchListener(longPressListener);
        // hasOpen is true while the cooldown runs: the greyed icon is shown and the per-second
        // countdown starts.
        boolean hasOpen = !SignRemindManager.getInstance().isSignTreasureExpired(activity);
        ivTreasure.setImageResource(hasOpen ? R.drawable.icon_treasure_dis : R.drawable.icon_treasure);
        if (hasOpen) {
            // Starts the self-repeating countdown in handler, which stops by itself once the
            // remaining time turns negative.
            handler.sendEmptyMessage(1);
        }

        // 邀请好友
        tvInvitation.setOnClickListener(v -> {
            if (!AppConfig.getInstance().isLogin()) {
                Router.instance.openLogin();
                return;
            }
            Router.instance.openInvitation();
        });

        // 填写邀请码
        tvInputInvite.setOnClickListener(v -> {
            if (!AppConfig.getInstance().isLogin()) {
                Router.instance.openLogin();
                return;
            }
            Router.instance.openInviteInput();
        });

        // 去完成
        rlDoTask.setVisibility(View.GONE);
        tvDoTask.setOnClickListener(v -> Router.instance.navigateFromContext((Context) activity));
        // The turntable row follows a static flag read once here; a later change to
        // MyApplication.isAwardGuide has no effect until loadData runs again.
        rlTurnTable.setVisibility(MyApplication.isAwardGuide ? View.VISIBLE : View.GONE);

        // Looked up by id because this row has no bound field; it is hidden and gets no listener.
        findViewById(R.id.rl_down_video).setVisibility(View.GONE);

        // This row opens the carve-up page through the router, separate from ivCarveUp, which
        // plays the in-page carve-up video.
        findViewById(R.id.rl_carve_up_gold).setOnClickListener(v -> {
            if (!AppConfig.getInstance().isLogin()) {
                Router.instance.openLogin();
                return;
            }
            Router.instance.openCarveUp();
        });
        // 大转盘
        btnTurnTable.setOnClickListener(v -> {
            if (!AppConfig.getInstance().isLogin()) {
                Router.instance.openLogin();
                return;
            }
            Router.instance.openTurnTable();
        });
        tvGotoMedalList.setOnClickListener(v -> {
            if (!AppConfig.getInstance().isLogin()) {
                Router.instance.openLogin();
                return;
            }
            Router.instance.openMedalList();
        });

        // Unlike the neighbouring buttons, this one opens the task center without a login check.
        tvGoTask.setOnClickListener(v -> {
            Router.instance.openTaskCenter();
        });

        // Styles whatever text the three views hold at this point; loadBalance and the other loads
        // run later and do not call it again.
        formatTextSpans();
        initBanner();
    }

    public final void dismissLoadingDialog() {
        // Does nothing when no dialog was created or it is already closed; showLoadingDialog calls
        // it first so an old dialog is not left on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void dismissLoginDialog() {
        // Same guard for the login dialog; showLoginDialog and onResume both rely on it tolerating
        // a null or hidden dialog.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    /**
     * Signed-day count from the last loadSignInfo response, 0 until then; also readable and
     * writable through getSignDays and setSignDays.
     */
    public int signDays = 0;
    /**
     * Egg progress value set by loadTaskProgress as half the visit count, and reused when an egg
     * task reward is granted.
     */
    public int activityDegree;
    /**
     * 宝箱倒计时刷新
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Each message 1 recomputes the remaining cooldown in whole seconds and reposts
                // itself after 1000 ms; 90500 ms left gives 90 seconds to format. The long
                // division truncates toward zero, so -400 ms still gives 0 and one more tick; only
                // from -1000 ms on does the icon return to normal, the text clear and the
                // reposting stop.
                int countdownSeconds = (int) (SignRemindManager.getInstance().getRemainingSignTime(activity) / 1000);
                if (countdownSeconds < 0) {
                    ivTreasure.setImageResource(R.drawable.icon_treasure);
                    tvTreasureCountdown.setText("");
                } else {
                    tvTreasureCountdown.setText(SignRemindManager.getInstance().formatCountdown(countdownSeconds));
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    /**
     * banner
     */
    public final void initBanner() {
        // The same drawable twice gives two pages to cycle; the list is handed to create at the
        // end.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.banner_task);
        list.add(R.drawable.banner_task);
        // Autoplay every 2000 ms with 500 ms page scrolls; page margin and reveal width come from
        // dimension resources so neighbouring pages show at the sides.
        bannerActivity.setAutoPlay(true)
                .setScrollDuration(500)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setPageMargin(getResources().getDimensionPixelOffset(R.dimen.banner_length))
                .setRevealWidth(getResources().getDimensionPixelOffset(R.dimen.banner_length), getResources().getDimensionPixelOffset(R.dimen.banner_card_radius))
                .setIndicatorSliderColor(getResources().getColor(R.color.bg_banner), getResources().getColor(R.color.colorWhite))
                .setPageStyle(0)
                .setInterval(2000)
                .setAdapter(new ImageResourceAdapter(0));
        // Any page click requires login and then opens the publish page, whatever the position.
        bannerActivity.setOnPageClickListener((position) -> {
                    if (!checkLoggedIn()) return;
                    Router.instance.openPublish();
                }
        );
        // create runs after all setters so the pager is built from the finished configuration and
        // this list.
        bannerActivity.create(list);
    }

    /**
     * text 高亮显示
     */
    public final void formatTextSpans() {
        // Any exception in this method is swallowed, leaving the texts as the layout set them.
        try {
            String coinNumber = tvMonthCoin.getText().toString().trim();
            // Bolds every character except the last two: for a 6-character text the span covers 0
            // to 4. Texts of 2 characters or fewer are skipped, which also keeps the end index
            // from going negative.
            if (coinNumber.length() > 2) {
                SpannableString monthCoinNumber = new SpannableString(coinNumber);
                StyleSpan monthCoinNumberStyleSpan = new StyleSpan(Typeface.BOLD);
                //文字字体加粗
                monthCoinNumber.setSpan(monthCoinNumberStyleSpan, 0, coinNumber.length() - 2, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                tvMonthCoin.setText(monthCoinNumber);
            }
            // Each scaleText call is guarded by a minimum length, more than 5 characters here and
            // more than 6 below; shorter texts are left untouched.
            if (tvDivide.getText().length() > 5) {
            tvDivide.setText(ApiErrorHandler.scaleText(tvDivide.getText().toString(), 2, 4, 1.2F));
            }
            if (tvReceiveGold.getText().length() > 6) {
                tvReceiveGold.setText(ApiErrorHandler.scaleText(tvReceiveGold.getText().toString(), 3, 6, 0.9F));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 活动信息获取
     */
    public final void loadActivityInfo() {
        ApiService.getInstance().getActivityList(new HttpCallback<String>() {
            @Override
            public void onSuccess(String res) {
                Result<ActivityResult> result = ParseJsonUtils.parseDataToResult(res, ActivityResult.class);
                // When data is missing or existence is false nothing changes, so the activity card keeps its layout
                // visibility. A non-ok result shows the server message instead.
                if(result.isOk()){
                    if(result.data != null && result.data.existence){
                        relativeLayout.setVisibility(View.VISIBLE);
                        // A span count of 1 makes the grid a single-column list of the server's
                        // activity entries.
                        htmlRecycler.setLayoutManager(new GridLayoutManager(activity,1));
                        htmlRecycler.setAdapter(new HtmlAdapter(result.data.activityList));
                        htmlTitleViwe.setText(result.data.title);
                    }
                }else{
                    ToastUtil.show(result.msg);
                }
            }
            // Network errors are ignored and the card keeps its current visibility.
            @Override
            public void onError(ApiException e) {

            }
        });

    }

    /**
     * 加载任务进度
     */
    public final void loadTaskProgress() {
        ApiService.getInstance().getVisitCount(1, new HttpCallback<String>() {
            @Override
            public void onSuccess(String res) {
                Result<Integer> result = ParseJsonUtils.parseDataToResult(res, Integer.class);
                if (result.isOk()) {
                    int count = result.getData();
                    // Integer division: 7 visits give 7 * 30 / 60 = 3, which is both drawn and
                    // stored in the activityDegree field.
                    int eggDegree = count * 30 / 60;
                    eggDareLayout.setProgress(activityDegree = eggDegree);
                    // This local shadows the field; the activity layout and its label use five
                    // times the count, so 7 visits give 35 while the field keeps 3.
                    int activityDegree = count * 5;
                    activityRewardLayout.setProgress(activityDegree);
                    tvActivityDegree.setText("" + activityDegree);
                    // The raw count is also stored in AppConfig.
                    AppConfig.getInstance().saveVisitCount(count);
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * 余额
     */
    public final void loadBalance() {
        ApiService.getInstance().getWallet(new HttpCallback<String>() {
            @Override
            public void onSuccess(String res) {
                Result<IncomeEntity> result = ParseJsonUtils.parseDataToResult(res, IncomeEntity.class);
                if (result.isOk()) {
                    if (result.data != null) {
                        // formatAmount only maps empty or null-text input to 0.00; a numeric
                        // balance passes through unchanged.
                        tickerGoldNum.setText(formatAmount("" + result.data.coinBalance));

                        DecimalFormat df = new DecimalFormat("#0.00");
                        // A zero balance leaves the money label as it was. Otherwise coins are
                        // divided by 10000 and shown with two decimals: 12345 coins show as about
                        // 1.23.
                        if (result.data.coinBalance != 0) {
                            try {
                                tvMoney.setText("约" + df.format((float) result.data.coinBalance / 10000f) + "元");
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * 签到信息
     */

    public final void loadSignInfo() {
        ApiService.getInstance().signIn(new HttpCallback<String>() {
            @Override
            public void onSuccess(String res) {
                Result<SignEntity> result = ParseJsonUtils.parseDataToResult(res, SignEntity.class);
                if (result.isOk() && result.data != null) {
                    SignEntity signEntity = result.getData();
                    // The sign dialog opens by itself only when today's sign-in is not yet done.
                    if (!signEntity.isSignToday) {
                        showSignDialog(signEntity.signDays);
                    }
                    // Days are marked on the adapter and stored in signDays whether or not today
                    // is already signed.
                    signAdapter.markSignedDays(signEntity.signDays);

                    signDays = signEntity.signDays;
                    // Asks for the gold of the following day, signDays + 1: with 6 days signed, 7
                    // is passed.
                    tvNextDaySignGold.setText("" + ApiErrorHandler.calcNextSignGold(signDays + 1));
                } else {
                    // Failure status and message go to ApiErrorHandler; the balance below is still
                    // reloaded.
                    ApiErrorHandler.handleError(activity, result.status, result.msg);
                }

                // Runs after both branches of a parsed response, but not from onError.
                loadBalance();
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * 获取今天任务的完成状态
     */
    public final void loadTaskStatus() {
        ApiService.getInstance().getTaskPageInfo(new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                List<IncomeEntity> incomeEntityList = ParseJsonUtils.parseListData(s, "data", IncomeEntity.class);
                // A null or empty list returns early, so the comment button below is not updated
                // either.
                if (incomeEntityList == null || incomeEntityList.isEmpty()) {
                    return;
                }

                String watchVideoCount = "";
                for (IncomeEntity item : incomeEntityList) {
                    // Only the TASK_VIDEO entry is used: its accomplished count is shown out of 3
                    // and, when accomplished, the button is marked done so canClick blocks it.
                    if ("TASK_VIDEO".equals(item.task)) {
                        watchVideoCount = item.accomplishedTimes + "";
                        tvDoubleVideo.setText("看视频赚钱(" + watchVideoCount + "/3)");
                        tvWatchVideo.setText(item.isAccomplish ? "已完成" : "去赚钱");
                        if (item.isAccomplish) {
                            setButtonDone(tvWatchVideo, true);
                        }
                    }
                }

                // The comment task state comes from TaskManager's local record, not from the
                // server list.
                boolean isCommented = TaskManager.getInstance().isCommVideoComment(activity);
                btnPublishArticle.setText(isCommented ? "已完成" : "去评论");
                // With false, setButtonDone only sets the tag; colours from an earlier done state
                // are not restored.
                setButtonDone(btnPublishArticle, isCommented);
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * 显示加载动画
     */
    public final void showLoadingDialog() {
        // The old dialog is closed first so loadingDialog always refers to the one on screen; it
        // cannot be cancelled by the user, so the upload callbacks must dismiss it.
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * 宝箱弹窗
     */
    public final void showTreasureDialog() {
        // Shows the current balance text. The confirm action records the open time first, so the
        // cooldown starts even if the video is closed early or fails, then greys the icon,
        // restarts the countdown and plays the chest video.
        new TickerDialog(activity, tickerGoldNum.getText(), dialog -> {
            SignRemindManager.getInstance().saveSignTreasureTime(activity, System.currentTimeMillis());
            ivTreasure.setImageResource(R.drawable.icon_treasure_dis);
            handler.sendEmptyMessage(1);
            RewardVideoManager.getInstance().setRewardCount(PositionEnum.OPEN_THE_TREASURE_CHEST.getPosition());
            showRewardVideo(gold -> new CoinProfitDialog(activity, gold).show());
            dialog.dismiss();
        }).show();
    }

    /**
     * 登录弹窗
     */
    public final void showLoginDialog() {
        // Replaces any open login dialog so loginDialog tracks just one.
        dismissLoginDialog();
        loginDialog = new LoginDialog(this);
        loginDialog.show();
    }

    /**
     * 打开从图库选择图片界面
     */
    public final void openPictureSelector() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage()) //照片
                .theme(R.style.picture_default_style)
                .loadImageEngine(ImageEngines.getEngine())
                .maxSelectNum(1) //最大选择数量
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // An empty result does nothing; otherwise the loading dialog stays up
                        // until the upload callbacks close it.
                        if (result != null && result.size() > 0) {
                            showLoadingDialog();
                            // On Android Q and later the path from getAndroidQToPath is uploaded,
                            // otherwise getPath; only the first item is used since at most one can
                            // be picked.
                            uploadImage(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? result.get(0).getAndroidQToPath() : result.get(0).getPath());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 检查是否登录
     */
    public final boolean checkLoggedIn() {
        // Opens the login page when logged out, so callers only need to return on false.
        if (!AppConfig.getInstance().isLogin()) {
            Router.instance.openLogin();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler stops posting once the activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.getInstance().isLogin()) {
            // Daily task flags are reset only for a logged-in user, before the server data below
            // is reloaded.
            TaskManager.getInstance().resetDailyTasks(activity);
            dismissLoginDialog();
        }
        boolean isLoggedIn = AppConfig.getInstance().isLogin();
        // The header becomes INVISIBLE rather than GONE, keeping its space, while the login row
        // and the treasure chest are swapped in or removed.
        rlHeader.setVisibility(isLoggedIn ? View.VISIBLE : View.INVISIBLE);
        rlUnLogin.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
        flTreasure.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        // All three loads run on each resume, so coming back from login or any page opened here
        // refreshes the whole screen.
        if (isLoggedIn) {
            loadTaskProgress();
            loadSignInfo();
            loadTaskStatus();
        } else {
            // When logged out both progress bars are zeroed; the activityDegree field itself is
            // not changed.
            eggDareLayout.setProgress(0);
            activityRewardLayout.setProgress(0);
        }
    }

    @Override
    public void release() {
        // Closes the loading dialog and clears both task layouts before the base release; the null
        // checks let this run even when the layouts were never bound.
        dismissLoadingDialog();
        if (eggDareLayout != null) {
            eggDareLayout.removeAllViews();
        }
        if (activityRewardLayout != null) {
            activityRewardLayout.clear();
        }
        super.release();
    }

    /**
     * 签到dialog
     */
    public final void showSignDialog(int signDays) {
        // The dialog gets the day count and a callback that plays the ad for position 108 with a
        // TaskRewardCallback holding this activity.
        new SignDialog(activity, signDays, () -> RewardVideoManager.getInstance().showAd(activity, 108, new TaskRewardCallback(TaskActivity.this))).show();
    }

    /**
     * 设置按钮完成状态
     */
    public final void setButtonDone(RadiusTextView button, boolean done) {
        // The Boolean tag is what canClick reads. Only done = true restyles the button:
        // background, pressed, stroke and pressed stroke colours all become white, and init
        // applies them.
        button.setTag(done);

        if (done) {
            button.getDelegate().setBackgroundColor(getResources().getColor(R.color.white));
            button.getDelegate().setBackgroundPressedColor(getResources().getColor(R.color.white));
            button.getDelegate().setStrokeColor(getResources().getColor(R.color.white));
            button.getDelegate().setStrokePressedColor(getResources().getColor(R.color.white));
            button.getDelegate().init();
        }
    }

    /**
     * 点击事件tag
     */
    public final boolean canClick(View view) {
        // Returns false only when the tag is Boolean TRUE, which setButtonDone(view, true)
        // sets. A missing tag or a tag of another type allows the click.
        return (view.getTag() == null || !(view.getTag() instanceof Boolean) || !((Boolean) view.getTag()));
    }

    /**
     * 视频广告
     */
    public final void showRewardVideo(RewardVideoManager.ValueCallback callback) {
        // The callback runs only on onReward. Closing early or an ad error only shows a toast.
        RewardVideoManager.getInstance().showRewardVideo(activity, new RewardVideoManager.RewardCallback() {
            @Override
            public void onClose() {
                ToastUtil.show("未观看完整视频~");
            }

            @Override
            public void onError() {
                ToastUtil.show("请重试~");
            }

            @Override
            public void onReward(int gold) {
                callback.onValue(gold);
            }
        });
    }

    /**
     * Same handling as showRewardVideo, but the video is requested through showWithoutGold.
     */
    public final void loadRewardVideo(RewardVideoManager.ValueCallback callback) {
        // The callback runs only on onReward; closing early or an ad error only shows a toast.
        RewardVideoManager.getInstance().showWithoutGold(activity, new RewardVideoManager.RewardCallback() {
            @Override
            public void onClose() {
                ToastUtil.show("未观看完整视频~");
            }

            @Override
            public void onError() {
                ToastUtil.show("请重试~");
            }

            @Override
            public void onReward(int gold) {
                callback.onValue(gold);
            }
        });
    }

    /**
     * 金币格式化
     */
    public final String formatAmount(String amt) {
        // Empty or null input returns 0.00, and the exact texts NULL and null also become 0.00;
        // any other text, numeric or not, is returned unchanged.
        if(TextUtils.isEmpty(amt)){
            return "0.00";
        }
        if (amt.equals("NULL")||amt.equals("null")) {
            amt="0.00";
        }
      return amt;
    }

    /**
     * 上报看视频任务
     */

    public final void reportVideoTask(int count) {
        // Reports the video task with the given count. A reward dialog and both refreshes follow
        // only when the response says the task was not already accomplished; any other response or
        // error changes nothing.
        ApiService.getInstance().checkTaskAccomplished("TASK_VIDEO", count, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Result<IncomeEntity> result = ParseJsonUtils.parseDataToResult(s, IncomeEntity.class);
                if (result.isOk()) {
                    if (result.data != null && !result.data.isAccomplish) {
                        // The amount shown is coinProfit from the response, not the gold value
                        // from the ad callback.
                        new CoinProfitDialog(activity, result.data.coinProfit).show();
                        loadTaskStatus();
                        loadBalance();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * 上传图片
     */
    public final void uploadImage(String path) {
        // Two steps: upload the file, then submit the returned relative path for review. Every
        // outcome closes the loading dialog, and each one except a non-ok review result also shows
        // a toast.
        UploadManager.getInstance().upload(path, new UploadManager.UploadCallback() {
            @Override
            public void onFailure(String error) {
                ToastUtil.show("上传失败，请稍后重试~");
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(String relativePath) {
                ApiService.getInstance().submitStoreReview(relativePath, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Result result = ParseJsonUtils.parseDataToResult(s, String.class);
                        if (result.isOk()) {
                            ToastUtil.show("上传成功，审核通过将自动发放金币~");
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissLoadingDialog();
                        ToastUtil.show("上传失败，请稍后重试~");
                    }
                });
            }
        });
    }

    /**
     * Static bridges that take the activity explicitly: they forward to the instance methods or
     * read and write its fields for code that holds a TaskActivity reference.
     */
    public static void openSignDialog(TaskActivity taskActivity, int signDays) {
        taskActivity.showSignDialog(signDays);
    }

    /**
     * This getter and the other context getters below all return the same activity field.
     */
    public static BaseActivity getSignContext(TaskActivity taskActivity) {
       return taskActivity.activity;
    }

    public static SignAdapter getSignAdapter(TaskActivity taskActivity) {
        return taskActivity.signAdapter;
    }

    public static void hideLoadingDialog(TaskActivity taskActivity) {
        taskActivity.dismissLoadingDialog();
    }

    public static int getSignDays(TaskActivity taskActivity) {
        return taskActivity.signDays;
    }

    /**
     * Returns the countdown handler; sending it message 1 starts or continues the chest countdown.
     */
    public static Handler getHandler(TaskActivity taskActivity) {
        return taskActivity.handler;
    }

    public static BaseActivity getBaseActivity(TaskActivity taskActivity) {
        return taskActivity.activity;
    }

    public static void setButtonDone(TaskActivity taskActivity, RadiusTextView tv, boolean done) {
        taskActivity.setButtonDone(tv, done);
    }

    /**
     * Writes signDays and returns the stored value; setActivityDegree below works the same way for
     * activityDegree.
     */
    public static int setSignDays(TaskActivity taskActivity,int days){
        taskActivity.signDays=days;
        return taskActivity.signDays;
    }

    public static BaseActivity getToastContext(TaskActivity taskActivity){
        return taskActivity.activity;
    }

    public static void refreshTaskList(TaskActivity taskActivity){
        taskActivity.loadTaskStatus();
    }

    public static void refreshIncome(TaskActivity taskActivity){
         taskActivity.loadBalance();
    }

    public static BaseActivity getCarveUpContext(TaskActivity taskActivity) {
        return taskActivity.activity;
    }

    public static BaseActivity getPublishContext(TaskActivity taskActivity) {
        return taskActivity.activity;
    }

    public static void triggerLoadingDialog(TaskActivity taskActivity) {
        taskActivity.showLoadingDialog();
    }

    public static void startUpload(TaskActivity taskActivity, String path) {
        taskActivity.uploadImage(path);
    }

    public static BaseActivity getDialogContext(TaskActivity taskActivity){
        return taskActivity.activity;
    }

    public static BaseActivity getLayoutContext(TaskActivity taskActivity){
        return taskActivity.activity;
    }

    public static int setActivityDegree(TaskActivity taskActivity, int activityDegree){
        taskActivity.activityDegree=activityDegree;
        return taskActivity.activityDegree;
    }

    public static String formatAmountText(TaskActivity taskActivity,String amt){
        return taskActivity.formatAmount(amt);
    }
}
