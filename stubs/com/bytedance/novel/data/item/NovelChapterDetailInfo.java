// Stand-in for the novel SDK (com.bytedance.novel): one chapter.
package com.bytedance.novel.data.item;

public class NovelChapterDetailInfo {
    private final String itemId;

    public NovelChapterDetailInfo(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }
}
