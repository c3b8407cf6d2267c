/*
 * Binds withdrawal records into a single-type list that supports load-more paging. Each row shows
 * the fixed title "提现", the formatted creation time, the amount with a "元" suffix and a status
 * line. The status line shows a label only for the DEAL and FAIL states, and any cause is added
 * under that label.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norrezo.shortvideo.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.norrezo.shortvideo.entity.IncomeDetailEntity;

import app.alipay.ApiErrorHandler;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.ArrayList;

public class WithdrawLogAdapter extends BaseMultiAdapter<IncomeDetailEntity> implements LoadMoreModule {

    public WithdrawLogAdapter() {
        super(new ArrayList<>());
        // Only view type 0 is registered, so every item must report type 0 and is drawn with
        // item_withdraw_log.
        addItemType(0, R.layout.item_withdraw_log);
    }
    /**
     * Null, empty and any status other than DEAL or FAIL all give "", so "SUCCESS", for example,
     * yields an empty label.
     */
    public final String  getStatusText(String status){
         if(TextUtils.isEmpty(status)){
             return "";
         }
         if("DEAL".equals(status)){
             return "审核中";
         }
         else if("FAIL".equals(status)){
             return "审核失败";
         }
         return "";
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, IncomeDetailEntity item) {
        super.convert(helper, item);
        // The status view is hidden whenever the label is empty, so on a SUCCESS row a non-empty
        // cause is still not shown.
        helper
                .setText(R.id.tv_title,"提现")
                .setText(R.id.tv_time,ApiErrorHandler.formatTime( item.createTime))
                .setText(R.id.tv_money,item.touchMoney + "元")
                .setText(R.id.tv_status, getStatusText(item.withdrawVerifyEnum) + (TextUtils.isEmpty(item.cause) ? "" : "\n"+item.cause))
                .setGone(R.id.tv_status,TextUtils.isEmpty(getStatusText(item.withdrawVerifyEnum)));
    }
}
