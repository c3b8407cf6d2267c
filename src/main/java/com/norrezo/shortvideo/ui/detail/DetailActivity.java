/*
 * Shows one article in a paging view. initView binds the views and fills the routed fields from
 * the Intent. loadData then settles the article and author ids, taking them from the JSON extra
 * when one is present. It gives the pager an adapter with a detail tab and a profile tab, dropping
 * the profile tab when the author is the signed-in user. loadData reads the routed fields, so
 * injection must have happened before it runs.
 */
package com.norrezo.shortvideo.ui.detail;

import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.ui.detail.entity.DetailEntity;
import com.norrezo.shortvideo.widget.HomeViewpager;

import app.api.AppConfig;
import common.statusbar.StatusBarUtil;
import app.detail.adapter.DetailPagerListener;

import kotlin.jvm.JvmField;

@Route(path = "/article/detail")
public class DetailActivity extends BaseActivity {

    @Autowired(name = "id")
    @JvmField
    public String articleId = "";

    @Autowired(name = "userId")
    @JvmField
    public String authorId = "";

    @Autowired(name = "json")
    @JvmField
    public String detailJson = "";

    @Autowired(name = "from")
    @JvmField
    public String fromPage;

    @BindView(R.id.viewpager)
    public HomeViewpager viewpager;
    /**
     * Titles of the detail tab and the profile tab. loadData may replace this array with a
     * detail-only one.
     */
    public String[] tabTitles = new String[]{"详情", "个人主页"};


    @Override
    public void loadData() {
        // A non-empty JSON extra overrides the "id" and "userId" extras with the ids parsed from
        // it. The JSON string itself is still handed to the adapter.
        if (!TextUtils.isEmpty(detailJson)) {
            DetailEntity detailEntity = ParseJsonUtils.parseData(detailJson, DetailEntity.class);
            articleId = detailEntity.articleId;
            authorId = detailEntity.authorId;
        }

        // A null author id keeps both tabs and avoids calling equals on null.
        if (authorId != null) {
            if (authorId.equals(AppConfig.getInstance().getUserId())) {//是自己的文章
                tabTitles = new String[]{"详情"};
            }
        }
        viewpager.setAdapter(new DetailVPAdapter(getSupportFragmentManager(), articleId, authorId, detailJson, tabTitles, new DetailPagerListener(this)));
    }


    @Override
    public void initView() {
        StatusBarUtil.setStatusBar(this, true, true);
        ButterKnife.bind(this);
        // This fills articleId, authorId, detailJson and fromPage. Until it runs they hold their
        // declared defaults, and fromPage is null.
        ARouter.getInstance().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }


}
