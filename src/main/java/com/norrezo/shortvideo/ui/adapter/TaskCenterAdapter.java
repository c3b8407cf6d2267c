/*
 * Lists partner-app tasks, each with a name, an icon, a title whose reward number is highlighted,
 * an invitation code or description, an optional QR-code link, a notice and a colored label.
 * Tapping the row copies the invitation code. The go-task button also copies it, then launches the
 * app if it is installed. Otherwise it downloads the app through DownloadManager when type is 1,
 * or opens jumpUrl through openJumpUrl. Only the final row shows the hint view.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.TaskCenterEntity;

import com.chad.library.adapter.base.module.LoadMoreModule;
import app.api.AppConfig;
import g.m.a.a.m.DownloadManager;
import common.util.ClipboardUtil;
import app.alipay.ApiErrorHandler;
import app.alipay.GlideOptions;
import common.util.toast.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaskCenterAdapter extends MeiBaseAdapter<TaskCenterEntity> implements LoadMoreModule {
    public TaskCenterAdapter(OnTaskActionListener listener) {
        super(R.layout.item_task_center);
    }



    @Override
    public void convert(@NotNull BaseViewHolder holder, @Nullable TaskCenterEntity data) {
        holder.setText(R.id.tv_app_name, data.appName);
        ImageView icon = holder.getView(R.id.iv_app_icon);
        // Rounded icon, cached on disk both as the source and as the transformed image.
        Glide.with(getContext()).load(data.appIcon).apply(GlideOptions.iconOptions(4)).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
        if (!TextUtils.isEmpty(data.taskTitle)) {

            SpannableString sb = new SpannableString(data.taskTitle);

            // Takes the first digit as the start of the reward amount, and the span length is the
            // digit count of rewardAmount. For example, title "Get 150 coins" with rewardAmount
            // 150 gives start 4 and end 7, covering "150".
            Matcher digitMatcher = Pattern.compile("[0-9]").matcher(data.taskTitle);
            if (digitMatcher.find()) {
                //赋值后的start下标
                int start = digitMatcher.start();
                int end = digitMatcher.start() + (data.rewardAmount + "").length();
                // Skips styling when the computed end would run past the title.
                if (data.taskTitle.length() >= end) {
                    //为指定内容设置字体颜色
                    sb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_red)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
                    // Bold covers the same range as the red color.
                    sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            TextView tvContent = holder.getView(R.id.task_rule);
            tvContent.setText(sb);
        }
        TextView tvContent = holder.getView(R.id.task_content);
        if (!TextUtils.isEmpty(data.invitationCode)) {
            // The prefix 填写邀请码： (enter invitation code) is six characters long, so index 6 is
            // where the code begins. Underline and highlight cover only the code.
            SpannableString contentText = new SpannableString("填写邀请码："+data.invitationCode);
            contentText.setSpan(new UnderlineSpan(), 6, contentText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            contentText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_highlight)), 6, contentText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvContent.setText(contentText);
        }
        else {
            tvContent.setText(data.taskDesc);
        }
        // setGone with true hides the view, so only the last row shows the hint.
        holder.setGone(R.id.tv_hint, holder.getAdapterPosition() != getData().size()-1);
        holder.itemView.setOnClickListener(v -> {
            ClipboardUtil.copy(data.invitationCode);
            ToastUtil.show("已复制邀请码");
        });
        holder.getView(R.id.go_task).setOnClickListener(v->{
            // Without a package name the tap does nothing, not even copying the code.
            if (TextUtils.isEmpty(data.packageName)) {

                return;
            }

            // The code is copied before launching, so the user can paste it in the target app.
            ClipboardUtil.copy(data.invitationCode);
            if (ApiErrorHandler.isAppInstalled(getContext(), data.packageName)) {
                //可以打开
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(data.packageName);
                // An installed app without a launchable activity has no launch intent.
                if (intent != null) {
                    getContext().startActivity(intent);
                }
            } else {
                // Type 1 downloads in-app by package name; any other type opens jumpUrl.
                if (data.type == 1) {
                    DownloadManager.getInstance().downloadApp(getContext(), data.packageName);
                } else {
                    openJumpUrl(data);
                }
            }
        });
        TextView txtQR = holder.getView(R.id.tv_code);
        // Underlines through the paint flag, so the link look survives plain setText calls.
        txtQR.getPaint().setUnderlineText(true);
        txtQR.setVisibility(TextUtils.isEmpty(data.qrCode) ? View.GONE : View.VISIBLE);
        TextView txtRuleTip = holder.getView(R.id.tv_notice);
        txtRuleTip.setText(data.notice);
        txtRuleTip.setVisibility(TextUtils.isEmpty(data.notice) ? View.GONE:View.VISIBLE);
        RadiusTextView rdLabel = holder.getView(R.id.tv_label);
        rdLabel.setText(data.label);
        // labelColor is parsed even when the label is empty and hidden. It must always be a color
        // string Color.parseColor accepts, such as #RRGGBB, or the call throws.
        rdLabel.getDelegate().setBackgroundColor(Color.parseColor(data.labelColor));
        rdLabel.setVisibility(!TextUtils.isEmpty(data.label) ? View.VISIBLE : View.GONE);
        // The button always reads 去赚钱 (go earn).
        holder.setText(R.id.go_task, "去赚钱");
    }

    /**
     * Opens jumpUrl with ACTION_VIEW. Any exception, such as no app handling the URI, shows a
     * toast suggesting the app store instead.
     */
    public final void openJumpUrl(@NotNull TaskCenterEntity data) {
        try {
            Uri uri = Uri.parse(data.jumpUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show("跳转失效，请到应用商店搜索下载~");
        }

        String source = data.taskTitle + " " + AppConfig.getInstance().getUserId();
    }


    public interface OnTaskActionListener {
    }

}
