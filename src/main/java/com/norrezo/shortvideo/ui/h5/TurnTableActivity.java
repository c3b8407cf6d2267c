/*
 * Runs the lucky wheel screen. loadBitmaps fetches five images on a worker thread, then
 * applyResources on the UI thread shows them and starts a blinking light. It also fills the wheel
 * and the scrolling win record from MyApplication.turnTableList or the bundled table.json, and
 * only then enables the start button. A tap on the start button checks LocalDataStore for a
 * remaining chance and plays a reward video with a TurnTableCallback. bindWheelSpin, reachable
 * through the static rebindWheelSpin, installs the listener that shows the prize dialog, records
 * the win and updates the remaining-chance text.
 */
package com.norrezo.shortvideo.ui.h5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.enums.PositionEnum;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.dorbero.base.mei.utils.SnackbarUtils;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.entity.TurnTableEntity;
import com.norrezo.shortvideo.widget.h5.AdapterImageView;
import com.norrezo.shortvideo.widget.h5.SquareImageView;
import com.norrezo.shortvideo.widget.h5.TurnTableLayout;
import com.norrezo.shortvideo.widget.h5.WinRecordScrollView;

import app.base.lib.common.module.invite.InviteCodeHelper;
import app.base.lib.common.util.MarketUtils;
import common.statusbar.StatusBarUtil;
import ads.mediation.RewardVideoManager;
import app.feature.LocalDataStore;
import app.dialog.LuckyWheelDialog;
import app.dialog.MessageDialog;
import app.dialog.TurnTableDialog;
import app.h5.reward.TurnTableCallback;
import app.alipay.ApiErrorHandler;
import app.alipay.AssetUtils;
import app.ui.view.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

/**
 * 幸运转盘
 */
@Route(path = "/h5/turn_table")
public class TurnTableActivity extends BaseActivity {

    public TextView titleView;
    public AdapterImageView bgImage;
    public SquareImageView lightImage;
    public TurnTableLayout turnTableLayout;
    public LinearLayout bottomLayout;
    public WinRecordScrollView winRecordView;
    public AppCompatImageView startButton, listButton;
    public TextView chanceText;
    public RadiusTextView ruleText;

    /**
     * Created once in applyResources behind the null check, then cancelled and cleared in
     * onDestroy.
     */
    public ValueAnimator lightAnimator;
    /**
     * Filled on the loadBitmaps worker thread and read on the UI thread only after applyResources
     * is posted, so all five are set by then.
     */
    public Bitmap lightOnBitmap, lightOffBitmap, bgBitmap, pointerBitmap;
    public Bitmap panBitmap;
    /**
     * Tracks which light image is showing; it flips on every animator repeat.
     */
    public boolean lightOn = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_turn_table;
    }

    @Override
    public void initView() {
        StatusBarUtil.setLightMode(activity, true);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("幸运大转盘");
        bgImage = findViewById(R.id.iv_turntable_bg);
        lightImage = findViewById(R.id.iv_light);
        turnTableLayout = findViewById(R.id.n_turn_layout);
        startButton = findViewById(R.id.iv_pointer);
        listButton = findViewById(R.id.iv_list);
        bottomLayout = findViewById(R.id.bottom_layout);
        winRecordView = findViewById(R.id.scroll_layout);
        chanceText = findViewById(R.id.tv_chance);
        ruleText = findViewById(R.id.tv_rule);
        // Kept off until applyResources runs, so no spin can start before the images and wheel
        // data are in place.
        startButton.setEnabled(false);
    }

    @Override
    public void loadData() {
        // Skips the image loading and the listeners if the activity is already closing.
        if (isDestroyedOrFinishing()) {
            return;
        }
        loadBitmaps();

        ruleText.setOnClickListener(v -> new MessageDialog(activity, "活动规则", getString(R.string.turn_table_rule)).show());
        listButton.setOnClickListener(v -> {
            // The record dialog opens only when at least one win is stored.
            List<TurnTableEntity> list = LocalDataStore.getTurnTableWinRecords();
            if (!list.isEmpty()) {
                new TurnTableDialog(activity, list).show();
            }
        });
    }

    /**
     * Builds the prize list from the in-memory list when it has items, or else parses it from the
     * asset file. Prize names go to the win record scroller in the same order as the wheel's
     * entries.
     */
    public final void refreshTableList() {
        List<String> valueList = new ArrayList<>();
        List<TurnTableEntity> entityList;
        if (MyApplication.turnTableList == null || MyApplication.turnTableList.isEmpty()) {
            String json = AssetUtils.readAssetText(activity, "table.json");
            entityList = ParseJsonUtils.parseListData(json, TurnTableEntity.class);
        } else {
            entityList = MyApplication.turnTableList;
        }
        for (TurnTableEntity entity : entityList) {
            valueList.add(entity.name);
        }
        turnTableLayout.setData(entityList);
        winRecordView.setNameList(valueList);
    }

    public final void applyResources() {
        bgImage.setImageBitmap(bgBitmap);
        lightImage.setImageBitmap(lightOffBitmap);
        startButton.setImageBitmap(pointerBitmap);
        turnTableLayout.setBackground(new BitmapDrawable(getResources(), panBitmap));
        bottomLayout.setVisibility(View.VISIBLE);
        listButton.setVisibility(View.VISIBLE);
        chanceText.setText(LocalDataStore.getTurnTableRemain() + "");

        if (lightAnimator == null) {
            // The animated value is never read. The 0-to-1 run over 400 ms, repeated without end,
            // works as a timer whose repeats flip the light: off at start, on at 400 ms, off at
            // 800 ms, and so on.
            lightAnimator = ValueAnimator.ofInt(0, 1);
            lightAnimator.setDuration(400);
            lightAnimator.setRepeatCount(ValueAnimator.INFINITE);
            lightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    lightOn = !lightOn;
                    lightImage.setImageBitmap(lightOn ? lightOnBitmap : lightOffBitmap);
                }
            });
            lightAnimator.start();
        }

        refreshTableList();

        Glide.with(activity).load("http://image.media-host.example/h5_activity_turntable_hander.png")
                .into(listButton);

        startButton.setEnabled(true);
        startButton.setOnClickListener(v -> {
            if (LocalDataStore.canTurnTable()) {
                // The reward count is set for the lucky draw position before the video is
                // requested.
                RewardVideoManager.getInstance().setRewardCount(PositionEnum.LUCK_DRAW.getPosition());
                RewardVideoManager.getInstance().showRewardVideo(activity, new TurnTableCallback(this));
            } else {
                // Shown when LocalDataStore reports no chance left.
                showSnackbar("观看首页视频获取活跃度增加抽奖次数");
            }
        });
        // Still time and animation time are set before startScroll begins the record ticker.
        winRecordView.setTextStillTime(3000);
        winRecordView.setAnimTime(800);
        winRecordView.startScroll();
        showSnackbar("观看视频获得一次抽奖次数");
    }

    public final void loadBitmaps() {
        // Each call starts a new single-thread executor. submit().get() blocks that worker until
        // each image arrives, so the five loads run one after another. If any load fails or is
        // interrupted, the error is printed and applyResources never runs, which leaves the start
        // button disabled.
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                lightOnBitmap = Glide.with(getApplicationContext()).asBitmap()
                        .load("http://image.media-host.example/h5_activity_turntable_light_01.png")
                        .submit().get();
                lightOffBitmap = Glide.with(getApplicationContext()).asBitmap()
                        .load("http://image.media-host.example/h5_activity_turntable_light_02.png")
                        .submit().get();

                bgBitmap = Glide.with(activity).asBitmap()
                        .load("http://image.media-host.example/h5_activity_turntable_bg.png").submit().get();
                pointerBitmap = Glide.with(activity).asBitmap()
                        .load("http://image.media-host.example/h5_activity_turntable_pointer.png").submit().get();
                panBitmap = Glide.with(activity).asBitmap()
                        .load("http://image.media-host.example/h5_activity_turntable_pan_default.png").submit().get();
                // Posted back to the UI thread because applyResources touches views.
                runOnUiThread(() -> applyResources());
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    public final void bindWheelSpin() {
        // On a wheel result the dialog shows first, then the daily count rises and the win is
        // saved. The chance text is read only after both updates.
        turnTableLayout.setOnResultListener(entity -> {
            if (isDestroyedOrFinishing()) {
                return;
            }
            showEntityDialog(entity);
            LocalDataStore.increaseTurnTableDailyCount();
            LocalDataStore.saveTurnTableWinRecord(entity);
            chanceText.setText(LocalDataStore.getTurnTableRemain() + "");
        });
    }

    public final void showEntityDialog(TurnTableEntity entity) {
        // Watching a video dismisses the dialog and taps the start button, so it goes through the
        // same chance check as a manual tap.
        new LuckyWheelDialog(activity, entity.name, entity.isKS(), new LuckyWheelDialog.WheelListener() {
            @Override
            public void onWatchVideo(BaseDialog dialog) {
                dialog.dismiss();
                if (startButton != null) {
                    startButton.performClick();
                }
            }

            @Override
            public void onHelp(BaseDialog dialog) {
                dialog.dismiss();
                // Help only dismisses the dialog unless both a package name and an invite code are
                // set. The invite code is bound before the app is launched or its market page is
                // opened.
                if (!TextUtils.isEmpty(entity.packageName) && !TextUtils.isEmpty(entity.inviteCode)) {
                    InviteCodeHelper.bind(entity.inviteCode);
                    // 已安装则直接启动
                    boolean isInstall = ApiErrorHandler.isAppInstalled(activity, entity.packageName);
                    if (isInstall) {
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(entity.packageName);
                        activity.startActivity(intent);
                    } else {
                        MarketUtils.getInstance().openMarket(activity, entity.packageName);
                    }
                }
            }
        }).show();
    }

    public final void showSnackbar(String msg) {
        // The snackbar is anchored to the root_layout view and given a white background.
        SnackbarUtils snackbarUtils = SnackbarUtils.with(findViewById(R.id.root_layout));
        snackbarUtils.setBgColor(getResources().getColor(R.color.colorWhite));
        snackbarUtils.setMessage(msg);
        snackbarUtils.show();
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Stops the light animator, the record scroll and the wheel, each only if it was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lightAnimator != null) {
            lightAnimator.cancel();
            lightAnimator = null;
        }
        if (winRecordView != null) {
            winRecordView.stopScroll();
        }
        if (turnTableLayout != null) {
            turnTableLayout.release();
        }
    }

    /**
     * Static entry points let outside code reinstall the result listener or show a snackbar on
     * this activity.
     */
    public static void rebindWheelSpin(TurnTableActivity turnTableActivity) {
        turnTableActivity.bindWheelSpin();
    }

    public static void showMessage(TurnTableActivity turnTableActivity, String msg) {
        turnTableActivity.showSnackbar(msg);
    }
}
