/*
 * Base activity that fixes the startup order for subclasses. onCreate applies the theme, inflates
 * getLayoutId, optionally registers with EventBus, then calls initView and loadData, and onDestroy
 * undoes this through release and unregistering. On API level 26, a translucent or floating window
 * has its manifest orientation cleared and later orientation requests ignored; isTranslucent
 * probes the window theme through reflection. The other helpers show, add or hide fragments in the
 * support fragment manager, tagging each added fragment with its class name.
 */
package com.dorbero.base.mei.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.opti.StateBaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends StateBaseActivity {
    /**
     * Set to this at the start of onCreate, so it is null before then.
     */
    public BaseActivity activity;

    public boolean isDestroyedOrFinishing() {
        return this.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.isDestroyed();
    }


    /**
     * 通过反射判断当前窗口主题是否为透明或浮动样式
     */
    public final boolean isTranslucent() {
        // Stays false when any reflective step throws, so a failed probe treats the window as
        // opaque.
        boolean result = false;
        try {
            int[] r_styleable_window = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            TypedArray localTypedArray = obtainStyledAttributes(r_styleable_window);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", new Class[]{TypedArray.class});
            m.setAccessible(true);
            result = (boolean) m.invoke(null, new Object[]{localTypedArray});
            localTypedArray.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android 8.0 rejects a fixed orientation for translucent or floating activities, so on
        // that level the request is dropped instead of passed on.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            return;
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * 通过反射将 mActivityInfo 的屏幕方向重置为未指定
     */
    public final boolean unlockScreenOrientation() {
        try {
            // Reads the private mActivityInfo field that holds the manifest data. Returns false if
            // the field cannot be read or changed.
            Field f = Activity.class.getDeclaredField("mActivityInfo");
            f.setAccessible(true);
            ActivityInfo ai = (ActivityInfo) f.get(this);
            ai.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            f.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        activity = this;
        // Done before super.onCreate, where Android 8.0 checks the orientation of translucent
        // activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            unlockScreenOrientation();
        }
        super.onCreate(savedInstanceState);
        // The theme is applied after super.onCreate but before setContentView, so the inflated
        // layout uses it.
        setTheme(R.style.MeiBaseTheme);
        setContentView(getLayoutId());

        // A launcher start (ACTION_MAIN with CATEGORY_LAUNCHER) that lands on an existing task
        // finishes this copy at once. Returning here skips EventBus registration, initView and
        // loadData.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(android.content.Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }


        // Paired with the check in onDestroy. useEventBus must give the same answer both times, or
        // registration and unregistration go out of step.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }

        initView();
        loadData();

    }

    /**
     * 布局资源 id
     */
    public abstract int getLayoutId();

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 加载数据
     */
    public abstract void loadData();

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 释放资源 子类实现，在 onDestroy 中调用
     */
    public void release() {
    }

    @Override
    public void onDestroy() {
        // release runs before unregistering and before super.onDestroy, while fields and views are
        // still in place.
        release();
        if (useEventBus()) {
            // 取消注册
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public boolean useEventBus() {
        return false;
    }


    @Deprecated
    public String nonNullString(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }




    /**
     * 隐藏 Fragment
     */
    public void hideFragment(Fragment fragment) {
        if (!fragment.isVisible()) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .hide(fragment)
                .commitAllowingStateLoss();
    }

    /**
     * 显示 Fragment
     */
    public void showRootFragment(Fragment fragment) {
        addFragment(android.R.id.content, fragment);
    }

    public void addFragment(int id, Fragment fragment) {
        loadFragment(id, fragment, false);
    }


    /**
     * 显示或添加 Fragment，hideOthers 为 true 时隐藏其他 Fragment（tag 为 publish 的除外）
     */
    public void loadFragment(int id, Fragment fragment, boolean hideOthers) {
        // Commits allow state loss, so a call after onSaveInstanceState does not throw, but the
        // change may not survive a restore.
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(id, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
        }

        if (hideOthers) {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList == null) {
                return;
            }
            // Walks the list backwards. Fragments of the shown fragment's class, and any tagged
            // publish, stay visible. Example: showing a HomeFragment while a ProfileFragment and a
            // publish-tagged fragment are attached hides only the ProfileFragment.
            for (int i = fragmentList.size() - 1; i >= 0; i--) {
                Fragment f = fragmentList.get(i);
                if (f == null) {
                    continue;
                }
                if (f.getClass().getName().equals(fragment.getClass().getName())) {
                    continue;
                }
                String tag = f.getTag();
                if (tag != null && tag.toString().equals("publish")) {
                    continue;
                }
                hideFragment(f);
            }
        }
    }


    public void loadRootFragment(ISupportFragment fragment) {
        // Delegates to the two-argument overload, with the window content container as host.
        loadRootFragment(android.R.id.content, fragment);
    }


    public void postDelayedOnContent(Runnable runnable, long delay) {
        // Posts to the content view, so the runnable runs on the main thread after delay
        // milliseconds.
        findViewById(android.R.id.content).postDelayed(runnable, delay);
    }


}
