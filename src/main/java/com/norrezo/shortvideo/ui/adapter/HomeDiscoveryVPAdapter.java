/*
 * Supplies one fragment page per topic: web topics become a CommWebFragment on their webUrl,
 * others a RecommendListFragment for their themeId, and tab titles come from themeName.
 */
package com.norrezo.shortvideo.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norrezo.shortvideo.common.CommWebFragment;
import com.norrezo.shortvideo.ui.home.RecommendListFragment;
import com.norrezo.shortvideo.ui.topic.TopicEntity;

import java.util.List;

public class HomeDiscoveryVPAdapter extends FragmentPagerAdapter {


    /**
     * Read on every count, page and title lookup, so its size is the page count and it must not be
     * null.
     */
    public List<TopicEntity> topics;

    public HomeDiscoveryVPAdapter(@NonNull FragmentManager fm, List<TopicEntity> topics) {
        super(fm);
        this.topics = topics;
    }

    @Override
    public int getCount() {
        return this.topics.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        TopicEntity topic = topics.get(position);
        if (topic.isWeb) {
            // Web pages get an empty string as the second argument.
            return CommWebFragment.newInstance(topic.webUrl, "");
        } else {
            return RecommendListFragment.newInstance(topic.themeId);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return topics.get(position).themeName;
    }
}
