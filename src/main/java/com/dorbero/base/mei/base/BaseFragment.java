/*
 * Base fragment built on a visibility-aware parent. onViewCreated registers with EventBus when
 * asked, runs initViews and then initData, and shows an empty-state message when hasData returns
 * false. onVisible and onInvisible maintain the resumed flag, and the first lazy init calls
 * onLazyLoad. Back presses from the fragment stack go to onBackPressed. The fragment helpers use
 * the child fragment manager, except showFragmentWithAnim and showDialog, which use the host
 * activity's manager.
 */
package com.dorbero.base.mei.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorbero.base.mei.dialog.MeiCompatDialog;
import com.dorbero.base.mei.opti.StateBaseFragment;
import com.norrezo.shortvideo.R;

import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends StateBaseFragment {

    @Override
    public int getContentLayoutId() {
        // Bridges the parent's content-layout hook to layoutResId, which subclasses implement.
        return layoutResId();
    }

    /**
     * True only between onVisible and onInvisible.
     */
    public boolean resumed = false;


    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        // Searches the fragment manager this fragment was added to, not its child manager.
        return SupportHelper.findFragment(getFragmentManager(), fragmentClass);
    }


    public String nonNullString(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public boolean hasData() {
        // Defaults to true. A subclass that returns false gets the empty state right after
        // initData.
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus
        if (useEventBus()) {
            // Registered with each new view and unregistered in onDestroyView, so a view made
            // again (back stack, pager) is registered again. useEventBus must return the same
            // value at both points.
            EventBus.getDefault().register(this);
        }
        initViews();
        initData();
        // Checked after initData, so a subclass can base its answer on data set up synchronously
        // there. The retry control is hidden before the message is shown.
        if (!hasData()) {
            setEmptyRetryVisibility(View.GONE);
            showEmpty(new String[]{"无数据，快去浏览其他页面"});
        }
    }

    @Override
    public void onInvisible() {
        resumed = false;
    }

    @Override
    public void onVisible() {
        resumed = true;
    }

    /**
     * 首次可见时加载 子类实现
     */
    public void onLazyLoad() {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Runs after the parent's lazy init has finished.
        onLazyLoad();
    }

    /**
     * 返回键 子类实现，返回 true 表示已处理，否则交给 Activity
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onBackPressedSupport() {
        return onBackPressed();
    }

    public <T extends View> T findView(int viewId) {
        // getView is null before onCreateView and after onDestroyView, so call this only between
        // them.
        return getView().findViewById(viewId);
    }

    /**
     * 设置标题栏可见性，布局中没有 title_bar 时不做处理
     */
    public void setTitleBarVisibility(int visibility) {
        View titleBar = findView(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(visibility);
        }
    }

    public abstract int layoutResId();

    /**
     * 是否使用 EventBus
     */
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (useEventBus()) {
            // 取消注册
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void hideFragment(Fragment fragment) {
        if (!fragment.isVisible()) {
            return;
        }
        // Only visible fragments get a hide transaction; hidden or detached ones are skipped.
        getChildFragmentManager().beginTransaction()
                .hide(fragment)
                .commitAllowingStateLoss();
    }

    public void showFragmentWithAnim(Fragment fragment, int enterAnim, int exitAnim) {
        // The animations must be set before show or add to apply to that operation.
        if (fragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(enterAnim, exitAnim)
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(enterAnim, exitAnim)
                    .add(android.R.id.content, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    public void addFragment(int id, Fragment fragment) {
        loadFragment(id, fragment, false);
    }

    /**
     * 显示或添加子 Fragment，hideOthers 为 true 时隐藏其他子 Fragment（tag 为 publish 的除外）
     */
    public void loadFragment(int id, Fragment fragment, boolean hideOthers) {
        // Does nothing unless this fragment is added to a host.
        if (!isAdded()) {
            return;
        }

        if (fragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction()
                    .add(id, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
        }

        if (hideOthers) {
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            if (fragmentList == null) {
                return;
            }
            // Same rule as the activity version, but over child fragments: fragments of the same
            // class and any tagged publish stay visible, and the rest are hidden.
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


    public void showDialog(MeiCompatDialog dialog) {
        // The tag is dialog_ plus the class's simple name, e.g. dialog_ShareDialog for a
        // ShareDialog. The dialog is added to the activity's manager, not the child manager.
        getActivity().getSupportFragmentManager().beginTransaction().add(dialog, "dialog_" + dialog.getClass().getSimpleName()).commitAllowingStateLoss();
    }


}
