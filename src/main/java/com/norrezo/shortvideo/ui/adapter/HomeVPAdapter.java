/*
 * Pages a user's profile content: position 0 shows MineDynamicFragment and every other position
 * shows MineLikeFragment, both created for userId, while the titles array sets the page count and
 * tab labels.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norrezo.shortvideo.ui.mine.MineDynamicFragment;
import com.norrezo.shortvideo.ui.mine.MineLikeFragment;

public class HomeVPAdapter extends FragmentPagerAdapter {
    public String[] titles;
    public String userId;


    @SuppressLint("WrongConstant")
    public HomeVPAdapter(@NonNull FragmentManager fm, String[] titles, String userId, TabListener tabListener) {
        // This behaviour lets only the visible page reach the resumed state; neighbouring pages
        // stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.userId = userId;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gives MineLikeFragment, so with three titles positions 1 and
        // 2 both show likes.
        return (position == 0) ? MineDynamicFragment.newInstance(userId) : MineLikeFragment.newInstance(userId);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public interface TabListener {

    }
}
