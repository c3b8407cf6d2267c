/*
 * A medal row for a multi-type list, where getItemType returns itemType. process_need holds the
 * count that completes the medal, but the class compares nothing itself.
 */
package com.norrezo.shortvideo.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A watch-video medal: done once process_need is reached; task_status 1 = reward received.
 */
public class MedalEntity implements MultiItemEntity, Serializable {
    public int itemType;
    public int task_id;
    public int task_status;
    public String title;
    public String process_logo;
    public String finish_logo;
    public int process_need;

    @Override
    public int getItemType() {
        return itemType;
    }
}
