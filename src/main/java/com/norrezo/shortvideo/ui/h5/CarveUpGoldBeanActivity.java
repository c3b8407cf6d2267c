/*
 * Runs the carve-up gold bean screen. When a slot in the carve-up layout is tapped and
 * LocalDataStore allows it, a random bean amount is drawn and a reward ad opens with a
 * CarveUpGoldCallback for that slot. A Handler loop on the activity's looper calls updateCountdown
 * once a second. That call turns each stored click time into a 99-second countdown label and shows
 * today's total. loadData relies on the views bound in initView, and onDestroy releases the layout
 * and removes every pending tick so the loop stops.
 */
package com.norrezo.shortvideo.ui.h5;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.norrezo.shortvideo.entity.CarveUpGoldEntity;
import com.norrezo.shortvideo.widget.h5.AdapterImageView;
import com.norrezo.shortvideo.widget.h5.CarveUpGoldLayout;
import com.norrezo.shortvideo.widget.h5.SquareImageView;

import app.api.AppConfig;
import common.statusbar.StatusBarUtil;
import ads.mediation.RewardVideoManager;
import app.feature.LocalDataStore;
import app.h5.reward.CarveUpGoldCallback;

import java.util.List;
import java.util.Random;

/**
 * 瓜分金豆
 */
@Route(path = "/h5/carve_up")
public class CarveUpGoldBeanActivity extends BaseActivity {

    public TextView titleView;
    public AdapterImageView bgImage;
    public SquareImageView treeImage;
    public CarveUpGoldLayout carveUpLayout;
    public AppCompatImageView titleImage;
    public TextView todayGoldText;
    /**
     * Message code for the once-a-second refresh; the handler ignores any other what value.
     */
    public int tickMessage = 1;
    /**
     * Bound to the looper of the thread that builds the activity. Each tick refreshes the labels
     * and queues the next tick, so the loop runs until onDestroy removes its messages.
     */
    public Handler tickHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == tickMessage) {
                updateCountdown();
                tickHandler.sendEmptyMessageDelayed(tickMessage, 1000);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_carve_up_gold;
    }

    @Override
    public void initView() {
        StatusBarUtil.setLightMode(activity, true);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("瓜分金豆");
        bgImage = findViewById(R.id.iv_bg);
        treeImage = findViewById(R.id.iv_tree);
        carveUpLayout = findViewById(R.id.carve_up_layout);
        titleImage = findViewById(R.id.iv_title);
        todayGoldText = findViewById(R.id.tv_today_gold_bean);
    }

    @Override
    public void loadData() {
        Glide.with(activity).load("http://image.media-host.example/h5_carve_up_gold_bg.png").into(bgImage);
        Glide.with(activity).load("http://image.media-host.example/h5_carve_up_gold_tree.png").into(treeImage);
        Glide.with(activity).load("http://image.media-host.example/h5_carve_up_gold_title.png").into(titleImage);

        carveUpLayout.setOnCarveUpClickListener(pos -> {
            int beanNum;
            boolean isTeenager = AppConfig.getInstance().isTeenagerMode();
            if (isTeenager) {
                // In teenager mode nextInt(88) gives 0 to 87, so the amount is 88 to 175.
                beanNum = new Random().nextInt(88) + 88;
            } else {
                // Otherwise nextInt(173) gives 0 to 172, so the amount is 128 to 300.
                beanNum = new Random().nextInt(173) + 128;
            }
            // A slot that LocalDataStore refuses is dropped here, after the amount was drawn, so
            // no ad is shown.
            if (!LocalDataStore.canClickCarveUpGold(pos)) {
                return;
            }
            RewardVideoManager.getInstance().showAd(activity, beanNum, new CarveUpGoldCallback(this, pos));
        });

        // Refreshes once now so the labels are right before the first delayed tick a second later.
        updateCountdown();
        tickHandler.sendEmptyMessageDelayed(tickMessage, 1000);
    }

    public final void updateCountdown() {
        if (carveUpLayout == null) {
            return;
        }
        List<CarveUpGoldEntity> list = LocalDataStore.getCarveUpGoldList();
        if (list.isEmpty()) {
            return;
        }
        for (int i = 0; i < carveUpLayout.getChildCount(); i++) {
            // Assumes the stored list has at least as many entries as the layout has children;
            // entry i drives child i.
            CarveUpGoldEntity entity = list.get(i);
            View view = carveUpLayout.getChildAt(i);
            TextView textView = view.findViewById(R.id.bt_carve_up);
            long diffTime = System.currentTimeMillis() - entity.clickTime;
            // Example: a click 30500 ms ago gives 30 seconds and the label 69s. At exactly 99
            // seconds the label reads 0s, and from 100 seconds on the action label returns.
            int seconds = (int) (diffTime / 1000);
            // 点击后倒计时 99 秒
            if (seconds > 99) {
                textView.setText("瓜分TA");
            } else {
                textView.setText((99 - seconds) + "s");
            }
        }
        if (todayGoldText != null) {
            // Today's total is read from the first entry only.
            todayGoldText.setText(getString(R.string.action_today_total, list.get(0).todayGoldNum));
        }
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (carveUpLayout != null) {
            carveUpLayout.release();
        }

        if (tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static accessors let outside code reach the host activity and trigger a label refresh.
     */
    public static BaseActivity getBaseActivity(CarveUpGoldBeanActivity carveUpGoldBeanActivity) {
        return carveUpGoldBeanActivity.activity;
    }

    public static void tickCountdown(CarveUpGoldBeanActivity carveUpGoldBeanActivity) {
        carveUpGoldBeanActivity.updateCountdown();
    }
}
