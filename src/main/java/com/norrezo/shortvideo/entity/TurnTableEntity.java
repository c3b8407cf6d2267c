/*
 * Holds a prize's app identity, plus per-day date, click, completion and coin fields for the day
 * it is won. Only isKS contains logic.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * A turn-table prize (a partner app) and, when won, its record of the day.
 */
public class TurnTableEntity implements Serializable {
    public String name;
    public String packageName;
    public String inviteCode;
    public long date;
    public long clickTime;
    public int completeCount;
    public int todayGoldNum;

    /** Kuaishou prizes (its apps) get the Kuaishou reward video. */
    public boolean isKS() {
        // Calls equals on the constant first, so a null packageName gives false instead of
        // throwing.
        return "com.smile.gifmaker".equals(packageName) || "com.kuaishou.nebula".equals(packageName);
    }
}
