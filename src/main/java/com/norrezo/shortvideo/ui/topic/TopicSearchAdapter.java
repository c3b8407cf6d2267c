/*
 * Adapter for the topic list that maps row types 0, 1 and 2 to layouts and reports taps to a
 * ThemeSelectListener. Type 1 rows report an empty name with id "-1", type 0 rows report their own
 * name and id, and type 2 rows get a layout but no click handling.
 */
package com.norrezo.shortvideo.ui.topic;

import androidx.annotation.NonNull;

import com.norrezo.shortvideo.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;

import com.chad.library.adapter.base.module.LoadMoreModule;
import app.alipay.ApiErrorHandler;

import java.util.ArrayList;

/**
 * 搜索话题
 */
public class TopicSearchAdapter extends BaseMultiAdapter<TopicEntity> implements LoadMoreModule {

    public ThemeSelectListener themeSelectListener;

    public TopicSearchAdapter(ThemeSelectListener themeSelectListener) {
        super(new ArrayList<>());
        this.themeSelectListener = themeSelectListener;
        // Row type picks the layout: 1 for the no-topic row, 2 for the heading row, 0 for an
        // ordinary topic.
        addItemType(1, R.layout.item_topic_hot);
        addItemType(2, R.layout.item_topic_new);
        addItemType(0, R.layout.item_topic_normal);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TopicEntity item) {
        super.convert(helper, item);
        switch (item.itemType) {
            case 1:
                helper.itemView.setOnClickListener(view -> {
                    // An empty name with id "-1" is how the no-topic choice reaches the listener.
                    themeSelectListener.onThemeSelected("", "-1");
                });
                break;
            case 0:
                helper.setText(R.id.tv_topic_name, item.themeName)
                        .setText(R.id.tv_topic_num, ApiErrorHandler.formatCount(item.useCount) + "条动态");
                // The count view gets its own listener that gives the same result as tapping the
                // whole row.
                helper.getView(R.id.tv_topic_num).setOnClickListener(view -> {
                    themeSelectListener.onThemeSelected(item.themeName, item.themeId);
                });
                helper.itemView.setOnClickListener(view -> {
                    themeSelectListener.onThemeSelected(item.themeName, item.themeId);
                });
                break;
        }
    }

    public interface ThemeSelectListener {
        void onThemeSelected(String theme, String themeId);
    }


}
