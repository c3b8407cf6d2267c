/*
 * Supplies the pages of the home tab pager, one per title. When a widget is given, page 0 is the
 * widget's own fragment and every later page is a CommVideoListFragment whose index is shifted
 * down by one. Each video list page has its pause and resume forwarded to the single shared
 * listener.
 */
package com.norrezo.shortvideo.ui.home;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bytedance.sdk.dp.IDPWidget;
import com.norrezo.shortvideo.ui.task.CommVideoListFragment;

import core.app.main.player.listener.PageVisibilityListener;

public class HomeVPAdapter extends FragmentPagerAdapter {

    public String[] titles;
    public IDPWidget widget;
    public PageVisibilityListener listener;

    @SuppressLint("WrongConstant")
    public HomeVPAdapter(@NonNull FragmentManager fm, String[] titles, IDPWidget widget, PageVisibilityListener listener) {
        // With this behavior, the pager tells pages whether they are current through
        // setUserVisibleHint and does not cap their lifecycle.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.widget = widget;
        this.titles = titles;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so titles must also include the widget tab when a
        // widget is present.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        if (widget != null && position == 0) {
            f = widget.getFragment();
        } else {
            // With a widget, position 2 becomes list index 1. Without one, position 2 stays index
            // 2.
            f = CommVideoListFragment.newInstance((widget != null)?(position -1):position);
        }
        return f;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The callback is set here and not in getItem because fragments the FragmentManager
        // already holds are reused without calling getItem. Setting it here means restored pages
        // get the listener too.
        Object o = super.instantiateItem(container, position);
        if (o instanceof CommVideoListFragment) {
            ((CommVideoListFragment) o).setCallback(new PageVisibilityListener() {

                @Override
                public void onPause() {
                    listener.onPause();
                }

                @Override
                public void onResume() {
                    listener.onResume();
                }
            });
        }
        return o;
    }
}
