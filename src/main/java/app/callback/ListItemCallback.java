package app.callback;

import android.view.View;

import java.util.List;

/**
 * 列表项点击回调接口
 */
public interface ListItemCallback {

    /**
     * 列表项点击回调方法
     *
     * @param position 被点击项目在列表中的位置索引
     * @param items    项目列表
     * @param v        被点击的视图控件
     */
    void onItemClick(int position, List<String> items, View v);
}
