/*
 * Shows activity banners with rounded corners and routes a banner tap by the item's type. Types 1
 * and 2 open a URL in the app or externally, and when changeUrl is set a logged-in user first
 * requests a fresh URL through ApiService while others are sent to login. Type 3 reads
 * "package,activity" from content, launches that activity if the package is installed and
 * otherwise opens the URL. handleActionOf exposes handleAction as a static entry point taking the
 * adapter.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.aliyun.svideo.common.utils.image.GlideRoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.ActivityList;

import app.api.Router;
import app.api.ApiService;
import app.api.AppConfig;
import app.ui.ActivityHtmlCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HtmlAdapter extends MeiBaseAdapter<ActivityList> {
    public HtmlAdapter(List<ActivityList> data) {
        super(R.layout.item_html, data);
    }

    /**
     * Null or empty names return false without querying the package manager.
     */
    public final boolean isPackageInstalled(String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // A package that was removed but kept its data does not match. NameNotFoundException
            // means not installed.
            getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds an ACTION_VIEW intent, so the system chooses the handler for the URI's scheme.
     */
    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        getContext().startActivity(intent);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @Nullable ActivityList item) {
        ImageView mIvBanner = helper.getView(R.id.iv_banner);
        // Corner radius 12 is applied to all four corners of the loaded bitmap.
        RequestOptions options = new RequestOptions().transform(new GlideRoundedCornersTransform(getContext(), 12, GlideRoundedCornersTransform.CornerType.ALL));
        Glide.with(getContext())
                .asBitmap()
                .load(item.banner)
                .apply(options)
                .into(mIvBanner);
        mIvBanner.setOnClickListener(v -> {
            switch (item.type) {
                case 1:
                case 2:// 跳转web H5
                    // When changeUrl is set, the URL is fetched per activity id and only for
                    // logged-in users; otherwise the tap opens login and goes no further.
                    if (item.changeUrl) {
                        if (AppConfig.getInstance().isLogin()) {
                            ApiService.getInstance().getActivityUrl(item.id, new ActivityHtmlCallback(this, item));
                        } else {// 要登录的
                            Router.instance.openLogin();
                        }
                    } else {
                        // Without changeUrl the stored URL is used directly: type 1 opens in the
                        // app, type 2 externally.
                        handleAction(item.type, item.url, item.title);
                    }
                    break;
                case 3:
                    // content holds "package,activity": "a.b,a.b.Main" gives package "a.b" and
                    // activity "a.b.Main"; content without a comma makes the tap do nothing.
                    if (!TextUtils.isEmpty(item.content) && item.content.contains(",")) {
                        String[] actions = item.content.split(",");
                        String packageName = actions[0];
                        if (isPackageInstalled(packageName)) {// 如果包名存在
                            String activityName = actions[1];
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_LAUNCHER);
                            ComponentName cn = new ComponentName(packageName, activityName);
                            i.setComponent(cn);
                            getContext().startActivity(i);
                        } else {
                            // When the package is not installed, the item's url is opened instead.
                            openUrl(item.url);
                        }
                    }
                    break;
            }
        });
    }

    public final void handleAction(int type, String url, String title) {
        // Type 1 goes to the in-app web page with its title, and any other type opens the URL
        // through the system.
        if (type == 1) {// 内部跳转
            Router.instance.openWebPage(url, title);
        } else {
            openUrl(url);
        }
    }

    public static void handleActionOf(HtmlAdapter htmlAdapter, int type, String url, String title) {
        htmlAdapter.handleAction(type, url, title);
    }
}
