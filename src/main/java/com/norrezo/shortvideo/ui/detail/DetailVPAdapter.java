/*
 * Supplies the article screen's pager pages. Page 0 is always a DetailFragment built from the
 * article id, author id and optional JSON; every other position is a UserFragment for authorId.
 * The page count is titles.length, so the caller decides whether the author page exists by passing
 * one or two titles. listener is stored, but its interface declares no methods.
 */
package com.norrezo.shortvideo.ui.detail;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norrezo.shortvideo.ui.user.UserFragment;

/**
 * Pages of the article detail screen: 详情 (DetailFragment) and, unless it is one's own article, the author's
 * 个人主页 (UserFragment).
 */
public class DetailVPAdapter extends FragmentPagerAdapter {
    public final String articleId;
    public final String authorId;
    public final String detailJson;
    public final String[] titles;
    public final PagerListener listener;

    @SuppressLint("WrongConstant")
    public DetailVPAdapter(@NonNull FragmentManager fm, String articleId, String authorId, String detailJson, String[] titles, PagerListener listener) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed, and
        // off-screen pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.articleId = articleId;
        this.authorId = authorId;
        this.detailJson = detailJson;
        this.titles = titles;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager calls getItem only when it has no fragment for that position yet; the true
        // argument is passed to UserFragment as is.
        return position == 0 ? DetailFragment.newInstance(articleId, authorId, detailJson) : UserFragment.newInstance(authorId, true);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public interface PagerListener {
    }
}
