/*
 * Runs the launch screen: on first launch a welcome dialog must be accepted, then it starts a
 * service, loads a splash ad, initialises SDKs and later opens MainActivity. Navigation is guarded
 * by several flags: isResumed blocks jumps while stopped, jumpReady makes onReadyToJump a two-step
 * gate cleared by onPause, and a 3000 ms handler message jumps if no ad callback arrives first.
 * The ad callbacks, the resume path and the phone-state permission result each can call
 * jumpToMain, which finishes this activity after starting MainActivity.
 */
package com.norrezo.shortvideo;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.tools.DoubleUtils;
import com.dorbero.base.mei.base.BaseActivity;
import com.norrezo.shortvideo.service.MyService;

import ads.mediation.SplashAdManager;
import lib.video.app.dialog.WelcomeDialog;
import app.feature.TaskManager;
import app.api.AppConfig;
import modules.base.common.core.utils.permission.PermissionUtils;
import common.statusbar.StatusBarUtil;
import common.storage.SpUtils;
import app.ui.view.dialog.base.BaseDialog;

public class SplashActivity extends BaseActivity
{
    
    public FrameLayout adContainer;
    public TextView skipText;
    /**
     * Phone-state permission as it was in loadData; onResume compares against it to jump as soon
     * as the permission appears.
     */
    public boolean hasPhonePermission;
    public boolean adClicked;
    public boolean isResumed = false;
    public boolean jumpReady = false;
    /**
     * Set by onAdShowPlatform. onReadyToJump navigates only while it is 1, the initial value.
     */
    public int jumpState = 1;
    /**
     * Any message it receives leads to jumpToMain; loadSplashAd sends what=1 as the fallback
     * timer.
     */
    public Handler delayHandler = new Handler(Looper.myLooper())
    {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            jumpToMain();
        }
    };
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }
    
    @Override
    public void loadData() {
        isResumed = true;
        TaskManager.getInstance().resetCommDaily(activity);
        hasPhonePermission = PermissionUtils.hasPermissions(new String[]{Manifest.permission.READ_PHONE_STATE});
        //欢迎页面
        showWelcomeDialog();
    }
    
    /**
     * Accepting stores the flag so later launches go straight to startSetup; refusing finishes the
     * activity without setup.
     */
    public final void showWelcomeDialog() {
        if (SpUtils.getBoolean(activity, "is_show_welcome_dialog")) {
            startSetup();
        } else {
            WelcomeDialog welcomeDialog = new WelcomeDialog(this);
            welcomeDialog.setListener(new WelcomeDialog.Listener() {
                @Override
                public void onRefuse(BaseDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
                
                @Override
                public void onAgree(BaseDialog dialog) {
                    SpUtils.putBoolean(activity, "is_show_welcome_dialog", true);
                    dialog.dismiss();
                    startSetup();
                }
            });
            welcomeDialog.show();
        }
    }
    
    public final void jumpToMain() {
        // Navigation is dropped while stopped or if called again within the double-click window,
        // so overlapping callbacks start MainActivity once.
        if (DoubleUtils.isFastDoubleClick() || !isResumed) {
            return;
        }
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }
    
    /**
     * First call only arms the gate, the next call navigates. Example: the user clicks the ad and
     * leaves, onPause clears jumpReady, dismissal in the background arms it, and on return
     * onResume sees it armed and jumps.
     */
    public final void onReadyToJump() {
        if (jumpReady) {
            if (jumpState == 1) {
                jumpToMain();
            }
        } else {
            jumpReady = true;
        }
    }
    
    public final void loadSplashAd() {
        // 3000 ms fallback to MainActivity. Every callback except onADClicked and onAdShowPlatform
        // cancels it.
        delayHandler.sendEmptyMessageDelayed(1, 3000);
        SplashAdManager.getInstance().loadSplash(this, adContainer, skipText, new SplashAdManager.SplashCallback()
        {
            @Override
            public void onAdViewReady(View adView) {
                delayHandler.removeMessages(1);
                // Clears earlier content before adding the ad view so only one ad shows in the
                // container.
                adContainer.removeAllViews();
                adContainer.setBackgroundColor(Color.WHITE);
                adContainer.addView(adView);
            }
            
            
            @Override
            public void onADClicked() {
                adClicked = true;
            }
            
            @Override
            public void onADDismissed() {
                delayHandler.removeMessages(1);
                SplashActivity.this.onReadyToJump();
            }
            
            @Override
            public void onError() {
                delayHandler.removeMessages(1);
                SplashActivity.this.jumpToMain();
                
            }
            
            @Override
            public void onShow() {
                delayHandler.removeMessages(1);
            }
            
            @Override
            public void onSkipOrTimeout() {
                delayHandler.removeMessages(1);
                SplashActivity.this.jumpToMain();
            }
            
            @Override
            public void onAdShowPlatform(int state) {
                jumpState = state;
            }
        });
    }
    
    //开始初始化
    public final void startSetup() {
        //启动服务
        startMyService();
        // The ad load starts its fallback timer before SDK initialisation, so the 3000 ms count
        // begins here.
        loadSplashAd();
        // 初始化SDK
        MyApplication.initSdks(activity.getApplicationContext());
        AppConfig config = AppConfig.getInstance();
        if (config.isLogin()) {
            // Sign data is fetched only for a logged-in user who has none stored.
            if (TextUtils.isEmpty(config.getSignData())) {
                SplashAdManager.getInstance().fetchSignData();
            }
        }
    }
    
    //启动service
    public final void startMyService() {
        startService(new Intent(this, MyService.class));
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void finish() {
        super.finish();
    }
    
    @Override
    public void initView() {
        StatusBarUtil.setStatusBarLight(this, true);
        skipText = findViewById(R.id.tv_skip_btn);
        adContainer = findViewById(R.id.container);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 110 jumps only if the phone-state permission is granted on return.
        if (requestCode == 110) {
            if (PermissionUtils.hasPermissions(new String[]{Manifest.permission.READ_PHONE_STATE})) {
                //请求手机状态权限之后
                jumpToMain();
                
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != delayHandler) {
            // Removes the pending fallback message so it cannot call jumpToMain after destruction.
            delayHandler.removeCallbacksAndMessages(null);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Disarms the gate so an ad dismissal while away only arms it again rather than
        // navigating.
        jumpReady = false;
    }
    
    @Override
    public void onResume() {
        isResumed = true;
        super.onResume();
        // Permission granted since loadData takes priority and navigates immediately.
        if (!hasPhonePermission) {
            if (PermissionUtils.hasPermissions(new String[]{Manifest.permission.READ_PHONE_STATE})) {
                jumpToMain();//前往主页
                return;
            }
        }
        // An armed gate means a dismissal already happened or the activity was resumed before, so
        // this call navigates; otherwise the gate is armed for the next onReadyToJump.
        if (jumpReady) {
            onReadyToJump();
        }
        jumpReady = true;
    }
    
    @Override
    public void onStop() {
        // Cleared before super so any later jumpToMain call is ignored while the activity is not
        // visible.
        isResumed = false;
        super.onStop();
    }
}
