/*
 * Shows one user's profile: header details, a follow button and a two-tab pager of that user's
 * content. The user id comes from the arguments set by newInstance. initData reads it, builds the
 * pager, ties the toolbar title's opacity to the collapsing app bar and starts loadUserInfo. The
 * server response goes to showUserInfo, which fills the views and keeps the entity in userInfo for
 * the avatar preview and the follow toggle. A follow toggle stores the new state, redraws the icon
 * and posts FollowUserEvent so that FanListFragment can update its rows.
 */
package com.norrezo.shortvideo.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.dorbero.base.mei.base.BaseFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.event.FollowUserEvent;
import com.norrezo.shortvideo.ui.adapter.HomeVPAdapter;
import com.norrezo.shortvideo.widget.HomeViewpager;
import com.zhouyou.http.exception.ApiException;

import app.api.AppConfig;
import app.api.ApiService;
import app.api.Router;
import app.user.UserTabListener;
import app.alipay.ApiErrorHandler;
import app.alipay.GlideOptions;
import util.BitmapSaver;

import modules.http.client.callback.HttpCallback;

import org.greenrobot.eventbus.EventBus;

public class UserFragment extends BaseFragment {

    @BindView(R.id.ivAvatar)
    public ImageView ivAvatar;
    @BindView(R.id.ivHeader)
    public ImageView ivHeader;
    @BindView(R.id.tv_tool_bar)
    public TextView tvToolBar;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_code)
    public TextView tvCode;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.ivFollow)
    public ImageView ivFollow;
    @BindView(R.id.tvYears)
    public RadiusTextView tvYears;
    @BindView(R.id.tvConstellation)
    public RadiusTextView tvConstellation;
    @BindView(R.id.tvProvinces)
    public RadiusTextView tvProvinces;
    @BindView(R.id.tvIntroduce)
    public TextView tvIntroduce;
    @BindView(R.id.tab)
    public SlidingTabLayout tab;
    @BindView(R.id.viewpager)
    public HomeViewpager viewpager;
    @BindView(R.id.tabLayout)
    public LinearLayout tabLayout;
    @BindView(R.id.space_helper)
    public Space spaceHelper;
    @BindView(R.id.layout_sign)
    public LinearLayout layoutSign;
    @BindView(R.id.appBarLayout)
    public AppBarLayout appBarLayout;

    /**
     * Set by initViews and released in onDestroyView.
     */
    public Unbinder unbinder;
    /**
     * Two tab titles, handed with userId to HomeVPAdapter.
     */
    public final String[] tabTitles = new String[]{"动态", "喜欢"};
    /**
     * App bar scroll distance in pixels at which the toolbar title becomes fully opaque.
     */
    public int headerHeight;
    public String userId = "";
    /**
     * When true, the pager uses the child fragment manager; the one-argument newInstance passes
     * false.
     */
    public boolean isChildManager = false;
    /**
     * Last entity shown; null until the first successful load.
     */
    public UserInfoEntity userInfo;

    /**
     * Static forwarders to the instance members, for callers holding a fragment reference.
     */
    public static void showUserInfoOf(UserFragment fragment, UserInfoEntity entity) {
        fragment.showUserInfo(entity);
    }

    public static UserInfoEntity getUserInfoOf(UserFragment fragment) {
        return fragment.userInfo;
    }

    public static void updateFollowIconOf(UserFragment fragment, boolean isFollow) {
        fragment.updateFollowIcon(isFollow);
    }

    public static UserFragment newInstance(String userId) {
        return newInstance(userId, false);
    }

    public static UserFragment newInstance(String userId, boolean isChildManager) {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        args.putString("userId", userId);
        args.putBoolean("is_child_manager", isChildManager);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // Binds the @BindView fields to the inflated view; the fields are null until this runs.
        unbinder = ButterKnife.bind(this, getView());
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("userId")) {
                userId = arguments.getString("userId", "");
            }
            if (arguments.containsKey("is_child_manager")) {
                isChildManager = arguments.getBoolean("is_child_manager", false);
            }
        }
        // With isChildManager set, the pages belong to this fragment's child manager; otherwise
        // they belong to the manager that hosts this fragment.
        viewpager.setAdapter(new HomeVPAdapter(isChildManager ? getChildFragmentManager() : getFragmentManager(), tabTitles, userId,
                new UserTabListener(this)));
        tab.setViewPager(viewpager);
        headerHeight = BitmapSaver.dip2px(72.0f);//appBarLayout头部正常时候的高度
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, offset) -> {//根据AppBarLayout的偏移量改变标题的透明度
            // AppBarLayout offsets run from 0 down to negative values, so the title fades in as
            // the header collapses: with headerHeight 216, an offset of -108 gives alpha 0.5.
            tvToolBar.setAlpha(offset / -(headerHeight + 0f));
        });

        ivAvatar.setOnClickListener(v -> {//头像预览
            // Before userInfo loads, the preview opens with an empty URL.
            String avatar = userInfo != null ? userInfo.headerUrl : "";
            Router.INSTANCE.previewAvatar(getActivity(), avatar, ivAvatar);
        });
        loadUserInfo();
    }


    @OnClick({R.id.ivHeader, R.id.ivAvatar, R.id.ivFollow, R.id.iv_back})
    public void onClick(View view) {
        // Only iv_back acts here; ivAvatar and ivFollow get their own listeners in initData and
        // showUserInfo.
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
        }
    }

    public final void loadUserInfo() {
        ApiService.getInstance().getOtherUserInfo(userId, new HttpCallback<String>() {
            @Override
            public void onSuccess(String apiData) {
                // The response can arrive after the fragment has left its activity; in that case
                // it is ignored.
                if (getActivity() == null) {
                    return;
                }
                Result<UserInfoEntity> userInfoResult = ParseJsonUtils.parseDataToResult(apiData, UserInfoEntity.class);
                if (userInfoResult.isOk()) {
                    showUserInfo(userInfoResult.data);
                } else {
                    ApiErrorHandler.handleError(getActivity(), userInfoResult.status, userInfoResult.msg);
                }
            }

            @Override
            public void onError(ApiException exception) {

            }
        });
    }

    public final void showUserInfo(UserInfoEntity user) {
        // A null entity leaves the views and userInfo untouched.
        if (user == null) {
            return;
        }
        userInfo = user;

        Glide.with(getActivity()).load(user.headerUrl).apply(GlideOptions.avatarOptions(300, 300)).into(ivAvatar);
        tvIntroduce.setText(getIntroduceOrDefault(user.briefIntroduction));
        tvCode.setText(getResources().getString(R.string.login_code, user.account));
        tvName.setText(user.nickName);
        // The age tag appears only when sex and birthday are both non-null; any sex other than
        // "MAN" gets the female icon.
        tvYears.setVisibility(hasSexAndBirthday(user) ? View.VISIBLE : View.GONE);
        if (user.sex != null) {
            tvYears.getDelegate().setLeftDrawable(user.sex.equals("MAN") ? R.mipmap.icon_sex_male : R.mipmap.icon_sex_female);
        }
        tvYears.setText(getGeneration(user));
        tvConstellation.setVisibility(TextUtils.isEmpty(user.birthday) ? View.GONE : View.VISIBLE);
        tvConstellation.setText(getConstellation(user));
        tvProvinces.setVisibility(TextUtils.isEmpty(user.provinces) ? View.GONE : View.VISIBLE);
        // Shows province and city separated by a space, or nothing when the province is empty.
        tvProvinces.setText(TextUtils.isEmpty(user.provinces) ? "" : user.provinces + " " + user.city);
        tvToolBar.setText(user.nickName);

        updateFollowIcon(user.isFollow);
        // The follow request uses the entity's userId, while the visibility check below compares
        // the fragment's own userId with the signed-in user's id and hides the button on one's own
        // profile.
        ivFollow.setOnClickListener(view -> toggleFollow(user.userId));
        ivFollow.setVisibility(userId.equals(AppConfig.getInstance().getUserId()) ? View.GONE : View.VISIBLE);
    }

    public final void updateFollowIcon(boolean isFollow) {
        // Only two states here; there is no mutual-follow icon as in the list adapter.
        ivFollow.setImageResource(isFollow ? R.mipmap.icon_followed : R.mipmap.icon_follow);
    }

    //请求关注接口
    public final void toggleFollow(String userId) {
        // userInfo must be set, which holds because showUserInfo attaches the button's listener.
        // Network errors are dropped, and the icon is left as it is.
        ApiService.getInstance().followOrCancel(userId, new HttpCallback<String>() {
            @Override
            public void onSuccess(String apiData) {
                Result<FollowResultEntity> result = ParseJsonUtils.parseDataToResult(apiData, FollowResultEntity.class);
                if (result.isOk() && result.data != null) {
                    userInfo.isFollow = result.data.nowIsFollow;//更新关注标记
                    updateFollowIcon(userInfo.isFollow);
                    // Lets open lists such as FanListFragment update their rows for this user.
                    EventBus.getDefault().post(new FollowUserEvent(userInfo.userId, userInfo.isFollow));
                } else {
                    ApiErrorHandler.handleError(getActivity(), result.status, result.msg);
                }
            }

            @Override
            public void onError(ApiException exception) {

            }
        });
    }

    /**
     * 用户星座
     */
    public final String getConstellation(UserInfoEntity user) {
        // Takes the month and day from a yyyy-MM-dd birthday: "2000-10-05" passes 10 and 5 to
        // ApiErrorHandler.getConstellation. An empty birthday, a string without exactly three
        // dash-separated parts, or a non-numeric part all give the fixed fallback text.
        if (!TextUtils.isEmpty(user.birthday)) {
            try {
                String[] birthDay = user.birthday.split("-");
                if (birthDay != null) {
                    if (birthDay.length == 3) {
                        return ApiErrorHandler.getConstellation(Integer.parseInt(birthDay[1]), Integer.parseInt(birthDay[2]));
                    }
                }
            } catch (Exception e) {
                //做异常处理
            }
            return "天秤座";
        }
        return "天秤座";
    }

    /**
     * 是否显示性别和出生年代
     */
    public final boolean hasSexAndBirthday(UserInfoEntity user) {
        // Checks for null only, so an empty birthday still counts as present.
        if (user.sex == null || user.birthday == null) {
            return false;
        }
        return true;
    }

    /**
     * 用户年代
     */
    public final String getGeneration(UserInfoEntity user) {
        // An empty birthday, or one of four characters or fewer, gives "90后". Otherwise the result
        // is the decade of the yyyy-MM-dd birthday plus "后": 1998-07-21 gives "90后".
        if (TextUtils.isEmpty(user.birthday)) {
            return "90后";
        } else if (user.birthday.length() > 4) {
            // Only the third character is used, so a 2005 birthday gives "00后".
            return user.birthday.substring(2, 3) + "0后";
        } else {
            return "90后";
        }

    }

    /**
     * A null or empty intro becomes the placeholder text.
     */
    public final String getIntroduceOrDefault(String introduce) {
        if (TextUtils.isEmpty(introduce)) {
            return "暂未设置简介~";
        }
        return introduce;

    }


    @Override
    public int layoutResId() {
        return R.layout.fragment_user;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in initViews, so this expects initViews to have run.
        unbinder.unbind();
    }


}
