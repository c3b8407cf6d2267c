/*
 * Hosts the app's bottom-tab shell: a home, a discovery-style, a message-style and a profile page
 * held in one fragment array, switched by a bottom bar that may carry an extra centre tab. Setup
 * is split between initView, which builds or re-finds the fragments and wires the tab listener,
 * and loadData, which defers STS credential fetching and Bugly upgrade setup to the first idle
 * moment of the main looper and shows the privacy dialog after a delay. STS credentials are saved
 * to StsManager first as defaults, then replaced when the network fetch succeeds. Back presses
 * close open comment sheets before a two-press exit check.
 */
package com.norrezo.shortvideo;

import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.aliyun.player.source.StsInfo;
import com.aliyun.svideo.common.okhttp.AlivcOkHttpClient;
import com.dorbero.base.mei.BaseApplication;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.entity.AliyunSts;
import com.norrezo.shortvideo.ui.comment.BottomInputCommentFragment;
import com.norrezo.shortvideo.ui.comment.SheetCommentListFragment;
import com.norrezo.shortvideo.ui.home.HomeGraphicFragment;
import com.norrezo.shortvideo.ui.home.MineFragment;
import com.norrezo.shortvideo.ui.task.DiscoveryFragment;
import com.norrezo.shortvideo.ui.task.FindingFragment;
import com.norrezo.shortvideo.ui.task.HomeFragment;
import com.norrezo.shortvideo.ui.task.MessageFragment;
import com.norrezo.shortvideo.ui.task.NewsFragment;
import com.norrezo.shortvideo.viewmodel.ControllerViewModel;
import com.norrezo.shortvideo.widget.BottomBar;
import com.norrezo.shortvideo.widget.BottomItemTab;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.zhouyou.http.exception.ApiException;

import modules.app.core.UpgradeListener;
import app.api.AppConfig;
import app.api.ApiService;
import app.api.Router;
import app.dialog.PrivacyDialog;
import modules.app.core.dialog.PromptDialog;
import modules.app.core.event.RefreshTabEvent;
import modules.app.core.event.UserDynamicEvent;
import app.feature.StsManager;
import app.feature.TaskManager;
import app.alipay.ApiErrorHandler;
import modules.base.common.core.utils.CacheManager;
import common.statusbar.StatusBarUtil;
import modules.http.client.callback.HttpCallback;
import common.storage.SpUtils;

import java.io.IOException;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity
{
    
    
    /**
     * Slot 0 is the home page, 1 the page chosen by findPageFragment, 2 the page chosen by
     * messagePageFragment, 3 the profile page; tab positions are mapped onto these four slots.
     */
    public ISupportFragment[] fragments = new ISupportFragment[4];
    public BottomBar bottomBar;
    public ImageView promoImage;
    public ImageView actionButton;
    
    /**
     * Starts at 1, so the first reselect publishes 2 to the view model.
     */
    public int reselectCount = 1;
    public ControllerViewModel controllerViewModel;
    
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means the first
     * press always counts as the first of a pair.
     */
    public long lastBackPressTime = 0L;
    public PromptDialog promptDialog;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
    
    @Override
    public void loadData() {
        controllerViewModel = ViewModelProviders.of(this).get(ControllerViewModel.class);
        actionButton = findViewById(R.id.bottom_action_button);
        actionButton.setOnClickListener(v -> Router.instance.openGoldTask());
        actionButton.setVisibility(MyApplication.isCJBVersion ? View.GONE : View.VISIBLE);
        
        // The idle handler returns false, so it runs once and is removed; the Beta fields must all
        // be set before Bugly.init reads them, and none of this runs in graphic mode.
        Looper.myQueue().
                addIdleHandler(() -> {
                    fetchStsInfo();
                    if (!MyApplication.isGraphicMode()) {
                        Beta.showInterruptedStrategy = true;
                        //设置是否自动检查更新
                        Beta.autoCheckUpgrade = true;
                        //设置大图标
                        Beta.largeIconId = R.mipmap.ic_launcher;
                        //设置小图标
                        Beta.smallIconId = R.mipmap.ic_launcher;
                        //设置默认banner图片
                        Beta.defaultBannerId = R.mipmap.ic_launcher;
                        Beta.canShowUpgradeActs.add(MainActivity.class);
                        Beta.upgradeDialogLayoutId = R.layout.dialog_version_update;
                        Beta.tipsDialogLayoutId = R.layout.update_tips;
                        Beta.downloadListener = new UpgradeListener(this);
                        //Bugly初始化
                        Bugly.init(activity.getApplicationContext(), "YOUR_BUGLY_APP_ID", BaseApplication.isDebug);
                    }
                    return false;
                });
        
        // Storing the current version before showing the dialog means it appears at most once per
        // privacy version, even if the user leaves without acting on it.
        postDelayedOnContent(() -> {
            int currentVersion = MyApplication.privacyVersion;
            if (SpUtils.getInt(getApplicationContext(), "privacy_version") != currentVersion) {
                SpUtils.putInt(getApplicationContext(), "privacy_version", currentVersion);
                new PrivacyDialog(activity).show();
            }
        }, 3000L);
        
        
    }
    
    /**
     * Runs on every resume but acts only for a logged-in user, when ApiErrorHandler.isAvailable
     * passes and hasReminded is false; the eraseUser request is sent with callbacks that ignore
     * both outcomes.
     */
    public final void showPromptIfNeeded() {
        boolean isLogin = AppConfig.getInstance().isLogin();
        if (isLogin && ApiErrorHandler.isAvailable(activity)) {
            boolean hasRemind = AppConfig.getInstance().hasReminded();
            if (!hasRemind) {//没提示过，那就提示
                ApiService.getInstance().eraseUser(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                    
                    }
                    
                    @Override
                    public void onError(ApiException e) {
                    
                    }
                });
                // Keeps repeated resumes from stacking a second prompt dialog over one that is
                // still showing.
                if (null != promptDialog && promptDialog.isShowing()) {
                    return;
                }
                promptDialog = new PromptDialog(activity);
                promptDialog.show();
            }
        }
    }
    
    //联网获取sts
    public final void fetchStsInfo() {
        // On an IO failure the same default credentials as applyDefaultSts are saved; on a
        // response whose code is not successCode, or that does not parse, nothing is saved and the
        // previous credentials stay in StsManager.
        AlivcOkHttpClient.getInstance().get(AppConfig.url, new AlivcOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                //fetch sts fail
                StsInfo stsInfo = new StsInfo();
                stsInfo.setAccessKeyId(AppConfig.aliyunAccessKey);
                stsInfo.setSecurityToken("");
                stsInfo.setAccessKeySecret(AppConfig.aliyunSecret);
                StsManager.getInstance().saveStsInfo(stsInfo);
            }
            
            @Override
            public void onSuccess(Request request, String result) {
                AliyunSts aliyunSts = ParseJsonUtils.parseData(result, AliyunSts.class);
                if (aliyunSts != null && aliyunSts.getCode() == AppConfig.successCode) {
                    //fetch sts success
                    AliyunSts.StsBean data = aliyunSts.getData();
                    StsInfo stsInfo = new StsInfo();
                    stsInfo.setAccessKeyId(AppConfig.aliyunAccessKey);
                    stsInfo.setSecurityToken(data.getSecurityToken());
                    stsInfo.setRegion("cn-shenzhen");
                    stsInfo.setAccessKeySecret(AppConfig.aliyunSecret);
                    StsManager.getInstance().saveStsInfo(stsInfo);
                }
            }
        });
    }
    
    /**
     * Saves credentials with an empty security token so StsManager holds a value before
     * fetchStsInfo can replace it with one carrying the fetched token.
     */
    public void applyDefaultSts() {
        StsInfo stsInfo = new StsInfo();
        stsInfo.setAccessKeyId(AppConfig.aliyunAccessKey);
        stsInfo.setSecurityToken("");
        stsInfo.setAccessKeySecret(AppConfig.aliyunSecret);
        StsManager.getInstance().saveStsInfo(stsInfo);
    }
    
    public final void initCache() {
        CacheManager.getInstance().init(activity);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the input device id of every touch before normal dispatch, so
        // MyApplication.deviceId reflects the latest touch.
        MyApplication.deviceId = ev.getDeviceId();
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void initView() {
        StatusBarUtil.setStatusBar(this, true, false);
        bottomBar = findViewById(R.id.bottomBar);
        promoImage = findViewById(R.id.tab_promo_button);
        //使用默认sts
        applyDefaultSts();
        //首页
        ISupportFragment homeFragment = findFragment(HomeFragment.class);
        if (MyApplication.isGraphicMode()) {
            homeFragment = findFragment(HomeGraphicFragment.class);
        }
        if (homeFragment == null) {
            if (MyApplication.isGraphicMode()) {
                this.fragments[0] = HomeGraphicFragment.newInstance();
            } else {
                this.fragments[0] = HomeFragment.newInstance();
            }
            // Setting 1 picks FindingFragment, 2 picks NewsFragment, anything else
            // DiscoveryFragment; slot 2 follows the same rule with MessageFragment as the default.
            if (MyApplication.findPageFragment == 1) {
                this.fragments[1] = FindingFragment.newInstance();
            } else if (MyApplication.findPageFragment == 2) {
                this.fragments[1] = NewsFragment.newInstance();
            } else {
                this.fragments[1] = DiscoveryFragment.newInstance();
            }
            if (MyApplication.messagePageFragment == 1) {
                this.fragments[2] = FindingFragment.newInstance();
            } else if (MyApplication.messagePageFragment == 2) {
                this.fragments[2] = NewsFragment.newInstance();
            } else {
                this.fragments[2] = MessageFragment.newInstance();
            }
            this.fragments[3] = MineFragment.newInstance();
            this.loadMultipleRootFragment(R.id.container, 0, this.fragments[0],
                    this.fragments[1], this.fragments[2], this.fragments[3]
            );
        } else {
            // After recreation the fragments already held by the fragment manager are reused
            // instead of being loaded again; slots 1 and 2 are looked up by the class their setting picks.
            this.fragments[0] = homeFragment;
            // New instances are built only to learn which class the setting selects; their classes
            // are then used to find the existing fragments.
            if (MyApplication.findPageFragment == 1) {
                this.fragments[1] = FindingFragment.newInstance();
            } else if (MyApplication.findPageFragment == 2) {
                this.fragments[1] = NewsFragment.newInstance();
            } else {
                this.fragments[1] = DiscoveryFragment.newInstance();
            }
            if (MyApplication.messagePageFragment == 1) {
                this.fragments[2] = FindingFragment.newInstance();
            } else if (MyApplication.messagePageFragment == 2) {
                this.fragments[2] = NewsFragment.newInstance();
            } else {
                this.fragments[2] = MessageFragment.newInstance();
            }
            this.fragments[1] = findFragment(this.fragments[1].getClass());
            this.fragments[2] = findFragment(this.fragments[2].getClass());
            this.fragments[3] = findFragment(MineFragment.class);
        }
        // Tab labels follow the same settings as the fragment choice, so each tab's text matches
        // the page in its slot.
        String find = "发现";
        if (MyApplication.findPageFragment == 1) {
            find = "发现";
        } else if (MyApplication.findPageFragment == 2) {
            find = "资讯";
        }
        String message = "消息";
        if (MyApplication.messagePageFragment == 1) {
            message = "发现";
        } else if (MyApplication.messagePageFragment == 2) {
            message = "资讯";
        }
        // Without the task centre the bar has four tabs mapped one to one onto the slots, and
        // isCJBVersion is forced on so the listener uses that direct mapping; otherwise a fifth,
        // empty-labelled centre tab sits at position 2.
        if (!MyApplication.isOpenTaskCenter) {
            MyApplication.isCJBVersion = true;
            bottomBar
                    .addItem(new BottomItemTab(this, "首页"))
                    .addItem(new BottomItemTab(this, find))
                    .addItem(new BottomItemTab(this, message))
                    .addItem(new BottomItemTab(this, "我"));
        } else {
            bottomBar
                    .addItem(new BottomItemTab(this, "首页"))
                    .addItem(new BottomItemTab(this, find))
                    .addItem(new BottomItemTab(this, ""))
                    .addItem(new BottomItemTab(this, message))
                    .addItem(new BottomItemTab(this, "我"));
        }
        
        bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // With five tabs, positions 3 and 4 map to slots 2 and 3; for example moving from
                // the profile tab (4) to tab 1 shows slot 1 and hides slot 3.
                if (MyApplication.isCJBVersion) {
                    MainActivity.this.showHideFragment(MainActivity.this.fragments[position], MainActivity.this.fragments[prePosition]);
                } else {
                    // 中间的标签不切换页面，其后的标签下标要减一
                    if (position != 2) {
                        if (position > 2) {
                            position--;
                        }
                        if (prePosition > 2) {
                            prePosition--;
                        }
                        MainActivity.this.showHideFragment(MainActivity.this.fragments[position], MainActivity.this.fragments[prePosition]);
                    }
                }
                // Uses the possibly shifted position, so only the home slot gets false as the
                // third argument; the centre tab at 2 gets true.
                StatusBarUtil.setStatusBar(activity, true, position != 0);
            }
            
            @Override
            public void onTabUnselected(int position) {
            }
            
            @Override
            public void onCenterTabClicked(int position) {
                Router.instance.openLogin();
            }
            
            @Override
            public void onTabReselected(int position) {
                // The counter keeps growing so each reselect hands the view model a new value.
                ++MainActivity.this.reselectCount;
                MainActivity.this.controllerViewModel.setReselectCount(MainActivity.this.reselectCount);
            }
        });
        //推广位
        promoImage.setVisibility(MyApplication.isCJBVersion ? View.GONE : View.VISIBLE);
    }
    
    @Override
    public boolean useEventBus() {
        return true;
    }
    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpUserDynamicEvent(UserDynamicEvent userDynamicEvent) {
        // Selects the last tab, the profile page, then posts RefreshTabEvent 400 ms later.
        if (!(userDynamicEvent == null || bottomBar == null)) {
            TaskManager.getInstance().fetchIncomeAndShow("TASK_ARTICLES_PUBLISH", activity);
            bottomBar.setCurrentItem(bottomBar.getTabCount() - 1);
            bottomBar.postDelayed(() -> {
                EventBus.getDefault().post(new RefreshTabEvent());
            }, 400);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        showPromptIfNeeded();
    }
    
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // After super has written the state, the fragment entry under this key is replaced with
        // null.
        outState.putParcelable("android:support:fragments", null);
    }
    
    
    @Override
    public void onBackPressedSupport() {
        // Scans from the last fragment in the list backwards; the first comment input or comment
        // sheet found is closed and consumes the press.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BottomInputCommentFragment) {
                ((BottomInputCommentFragment) fragment).dismiss();
                return;
            }
            if (fragment instanceof SheetCommentListFragment) {
                ((SheetCommentListFragment) fragment).closeSheet();
                return;
            }
        }
        //双击返回退出程序
        long now = System.currentTimeMillis();
        // A press at time t shows the toast; another within 2000 ms, say t+1500, exits through
        // super; one at t+2500 shows the toast again and becomes the new reference time.
        if (now - lastBackPressTime > 2000) {
            lastBackPressTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressedSupport();
        }
    }
}
