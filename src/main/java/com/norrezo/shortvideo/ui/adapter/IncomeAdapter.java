/*
 * Lists income and expense records in one view type using item_income, each showing the record
 * type, a formatted date and a signed coin amount.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.IncomeDetailEntity;

import app.alipay.ApiErrorHandler;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.ArrayList;

/**
 * 构建收益列表数据
 */
public class IncomeAdapter extends BaseMultiAdapter<IncomeDetailEntity> implements LoadMoreModule {
    public IncomeAdapter() {
        // Starts with an empty list that callers fill, with more loaded through the load-more
        // module.
        super(new ArrayList<>());
        addItemType(0, R.layout.item_income);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, IncomeDetailEntity incomeDetailEntity) {
        super.convert(baseViewHolder, incomeDetailEntity);
        // A logType of exactly "EXPEND" gives a "- " prefix and green text, and any other value
        // gives "+ " and #333333: 50 coins spent shows "- 50金币".
        baseViewHolder.setText(R.id.tv_title, incomeDetailEntity.type)
                .setText(R.id.item_income_time, ApiErrorHandler.formatDate(incomeDetailEntity.createTime))
                .setText(R.id.item_income_coins, (incomeDetailEntity.logType.equals("EXPEND") ? "- " : "+ ") + nonNullString(incomeDetailEntity.touchCoin + "金币"))
                .setTextColor(R.id.item_income_coins, incomeDetailEntity.logType.equals("EXPEND") ? Color.GREEN : Color.parseColor("#333333"));
    }
}
