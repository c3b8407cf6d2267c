/*
 * Shows the discovery screen as a ViewPager of topic pages under a MagicIndicator title bar, with
 * a button that opens search. initData picks the tabs: in graphic mode a single "图文" tab,
 * otherwise the tabs cached by LocalDataStore, falling back to loadTopics when the cache is empty.
 * loadTopics fetches themes from the API, adds a "推荐" tab first and a "图文" tab last, then caches
 * and shows the list. Both paths install the pager adapter and the navigator through setTopics.
 */
package com.norrezo.shortvideo.ui.task;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.api.ApiService;
import app.api.Router;
import app.feature.LocalDataStore;

import com.dorbero.base.mei.base.BaseFragment;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.ui.adapter.HomeDiscoveryVPAdapter;
import com.norrezo.shortvideo.ui.topic.TopicEntity;
import com.norrezo.shortvideo.widget.indicator.ScaleTransitionPagerTitleView;
import modules.http.client.callback.HttpCallback;
import com.zhouyou.http.exception.ApiException;

import common.util.NetworkUtils;
import common.util.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class DiscoveryFragment extends BaseFragment {

    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    public ImageView actionButton;


    public static DiscoveryFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_discovery;
    }


    @Override
    public void onEmptyRetry() {
        super.onEmptyRetry();
        Router.instance.openGoldTask();
    }

    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
        // When offline, it only shows a toast and leaves the error state up; when connected, it
        // reloads topics.
        if (!NetworkUtils.isConnected(getActivity())) {
            ToastUtil.show(getString(R.string.base_un_connect_net));
            return;
        }
        loadTopics();
    }

    @Override
    public void initViews() {
        magicIndicator = findView(R.id.magic_indicator);
        viewPager = findView(R.id.view_pager);
        actionButton = findView(R.id.iv_action_btn);
    }

    public final void loadTopics() {
        // showState receives 2 before the request, 5 on failure, 4 once tabs are set and 6 when
        // the server returns no topics.
        showState(2);
        ApiService.getInstance().getThemes(new HttpCallback<String>() {
            @Override
            public void onError(ApiException e) {
                showState(5);
            }

            @Override
            public void onSuccess(String res) {
                // A null host means the fragment was detached while the request was in flight, so
                // views are not touched.
                if (getHost() == null) return;
                List<TopicEntity> topics = ParseJsonUtils.parseListData(res, "data", TopicEntity.class);
                // For example, server topics [A, B] become [推荐 (id "0"), A, B, 图文 (id "-1")]. The
                // cache stores this framed list, so the next initData shows the same four tabs
                // without a request.
                if (!topics.isEmpty()) {
                    TopicEntity topic = new TopicEntity();
                    topic.themeId = "0";
                    topic.themeName = "推荐";
                    topics.add(0, topic);

                    TopicEntity graphicTopic = new TopicEntity();
                    graphicTopic.themeId = "-1";
                    graphicTopic.themeName = "图文";
                    topics.add(graphicTopic);

                    setTopics(topics);
                    LocalDataStore.saveDiscoveryTabs(topics);
                    showState(4);
                }else {
                    showState(6);
                }
            }
        });
    }

    public final void setupNavigator(final List<TopicEntity> topics) {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when the list is null.
                return topics == null ? 0 : topics.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title uses 18sp text in the normal and selected colours; tapping it moves
                // the pager to that tab's index.
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(topics.get(index).themeName);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                simplePagerTitleView.setOnClickListener(v -> {
                    viewPager.setCurrentItem(index);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line is exactly 12dp wide and offset 4dp. Its start and end use accelerating
                // and decelerating curves, so its two ends move at different rates while it
                // slides.
                indicator.setYOffset(UIUtil.dip2px(context, 4));
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 12));
                indicator.setColors(Color.parseColor("#f57c00"));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Links the indicator to the pager so the highlighted title follows swipes and page
        // changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void initData() {

        actionButton.setOnClickListener(v -> Router.instance.openSearch());

        final List<TopicEntity> topicEntities;
        // Graphic mode uses neither the cache nor the network and always shows just the graphic
        // tab.
        if (MyApplication.isGraphicMode()) {
            topicEntities = new ArrayList<>();

            TopicEntity graphicTopic = new TopicEntity();
            graphicTopic.themeId = "-1";
            graphicTopic.themeName = "图文";
            topicEntities.add(graphicTopic);

            setTopics(topicEntities);
        } else {
            topicEntities = LocalDataStore.getDiscoveryTabs();
            // An empty cache starts a network load instead, and loadTopics calls setTopics itself
            // on success.
            if (topicEntities.isEmpty()) {
                loadTopics();
                return;
            }
            setTopics(topicEntities);
        }
    }

    public final void setTopics(List<TopicEntity> topicEntities) {
        viewPager.setAdapter(new HomeDiscoveryVPAdapter(getChildFragmentManager(), topicEntities));
        // The offscreen limit equals the tab count, so every page stays alive once created; with
        // four tabs the limit is 4.
        viewPager.setOffscreenPageLimit(topicEntities.size());
        setupNavigator(topicEntities);
    }
}
