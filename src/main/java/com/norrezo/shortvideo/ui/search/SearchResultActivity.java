/*
 * Shows search results for one keyword in two swipeable tabs, with users first and articles
 * second. initView fills keyword from the intent before the views are bound. loadData then shows
 * the keyword in the top bar and installs a two-page adapter that hands the keyword to each list
 * fragment. It also builds a tab strip whose titles switch pages and follow swipes. Tapping back
 * or the keyword text closes the screen, and both opening and closing suppress the window
 * animation.
 */
package com.norrezo.shortvideo.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.widget.indicator.HalfArcIndicator;
import com.norrezo.shortvideo.widget.indicator.ScaleTransitionPagerTitleView;

import common.statusbar.StatusBarUtil;

import kotlin.jvm.JvmField;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

@Route(path = "/global/search_result")
public class SearchResultActivity extends BaseActivity {

    /**
     * Starts empty and is replaced by the injector with the intent's "keyword" extra, which is
     * null when the caller passed none.
     */
    @Autowired(name = "keyword")
    @JvmField
    public String keyword = "";

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.iv_clean)
    public ImageView ivClean;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.search_layout)
    public LinearLayout searchLayout;
    @BindView(R.id.magic_indicator)
    public MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    @Override
    public void initView() {
        // Zero resource ids turn off the opening transition; finish does the same for the closing
        // one.
        overridePendingTransition(0, 0);
        StatusBarUtil.setStatusBar(this, true, true);
        // keyword has to be filled before loadData passes it to the title and to both fragments.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
    }

    @Override
    public void loadData() {
        ivBack.setOnClickListener(v -> finish());
        tvSearch.setText(keyword);
        // Tapping the shown keyword closes this screen rather than editing the query here.
        tvSearch.setOnClickListener(v -> finish());

        // getItem runs only when the fragment manager has no fragment for a position yet, so each
        // page gets the keyword once, at creation.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the user list and every other position is the article list; with a
                // count of 2 that other position is exactly 1.
                if (position == 0) {
                    return UserSearchListFragment.newInstance(keyword);
                } else {
                    return ArticleSearchListFragment.newInstance(keyword);
                }
            }

            @Override
            public int getCount() {
                // Must match the navigator's count in initIndicator so that each tab title has a
                // page.
                return 2;
            }
        });

        initIndicator();
    }

    public final void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                HalfArcIndicator indicator = new HalfArcIndicator(context);
                indicator.setColors(Color.parseColor("#f57c00"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Index 0 reads 用户 (users). The second title depends on graphic mode: 文章
                // (articles) when it is on, 视频/文章 (videos/articles) otherwise. Either way the page
                // shown is ArticleSearchListFragment.
                String title = "用户";
                if (index != 0) {
                    title = MyApplication.isGraphicMode() ? "文章" : "视频/文章";
                }
                scaleTransitionPagerTitleView.setText(title);
                scaleTransitionPagerTitleView.setTextSize(18);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#666666"));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                // index is captured per title view, so each tap moves the pager to that title's
                // page.
                scaleTransitionPagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
                return scaleTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection callbacks to the indicator, so the
        // strip follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void finish() {
        // Calling overridePendingTransition after super.finish suppresses the closing animation.
        // This covers the back-arrow and keyword taps too, since both call finish.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_result;
    }
}
