package com.norrezo.shortvideo.ui.adapter;

import android.view.View;
import android.widget.Button;

import com.norrezo.shortvideo.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.entity.WithdrawEntity;
import com.zhouyou.http.exception.ApiException;

import app.alipay.ApiErrorHandler;
import app.api.ApiService;
import modules.http.client.callback.HttpCallback;
import common.util.toast.ToastUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists withdrawal requests for review. Each row shows the status text, the creation time and the
 * amount with a yuan suffix.
 */
public class WithdrawAuditAdapter extends MeiBaseAdapter<WithdrawEntity> {

    public WithdrawAuditAdapter(List<WithdrawEntity> data) {
        super(R.layout.item_withdraw_audit, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @Nullable WithdrawEntity item) {
        holder
                .setText(R.id.tv_title,getVerifyStatusText(item.withdrawVerifyEnum))
                .setText(R.id.tv_time, ApiErrorHandler.formatTime(item.createTime))
                .setText(R.id.tv_money, item.touchMoney + "元");

        Button btnPass = holder.getView(R.id.btn_pass);
        Button btnRefuse = holder.getView(R.id.btn_refuse);
        // The pass and refuse buttons show only while the request is in the DEAL state. Visibility
        // and the enabled state are set on every bind because rows are recycled.
        btnPass.setEnabled(true);
        btnRefuse.setEnabled(true);
        btnPass.setVisibility(item.withdrawVerifyEnum.equals("DEAL") ? View.VISIBLE : View.GONE);
        btnPass.setOnClickListener(v -> {
            // Both buttons are disabled before the request goes out, so a second tap on either one
            // cannot send a second decision for the same row; a failed request enables them again.
            btnPass.setEnabled(false);
            btnRefuse.setEnabled(false);
            submitAudit(item, 1, "审核通过");
        });

        btnRefuse.setVisibility(item.withdrawVerifyEnum.equals("DEAL") ? View.VISIBLE : View.GONE);
        btnRefuse.setOnClickListener(v -> {
            btnPass.setEnabled(false);
            btnRefuse.setEnabled(false);
            submitAudit(item, 0, "数据异常");
        });
    }

    /**
     * 提现进度
     * 审核中、审核完成、无需审核、审核失败
     */
    public final String  getVerifyStatusText(String status){
        // Empty and unknown codes both map to an empty string, which leaves the title blank.
        switch (status){
            case "":
                return "";
            case "DEAL":
                return "审核中";
            case "PASS":
                return "无需审核";
            case "SUCCESS":
                return "审核完成";
            case "FAIL":
                return "审核失败";
            default:
                return "";
        }
    }

    /**
     * 审核
     *
     * @param status 审核通过 1  不通过为0
     * @param mark   不通过 数据异常  通过 审核通过
     */
    public final void submitAudit(@NotNull WithdrawEntity item,int status,  String mark) {
        ApiService.getInstance().dealWithdraw(item.id, status,item.withdrawWayEnum, mark, new HttpCallback<String>() {
            @Override
            public void onError(ApiException exception) {
                ToastUtil.show("操作失败");
                // Rebinding enables the row's buttons again, so the decision can be retried.
                notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String s) {
                // The body is parsed as a Result. A result that is not ok shows the server message
                // instead of the success toast.
                Result result = ParseJsonUtils.parseDataToResult(s, String.class);
                if (result.isOk()) {
                    ToastUtil.show("操作成功");
                } else {
                    ToastUtil.show(result.msg);
                    notifyDataSetChanged();
                }
            }
        });
    }
}
