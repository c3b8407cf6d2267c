/*
 * A multi-type list row that holds either coin-log or withdraw-log fields; getItemType returns
 * itemType, which decides the row kind.
 */
package com.norrezo.shortvideo.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A coin log row (type text, logType INCOME/EXPEND, touchCoin) or a withdraw log row
 * (touchMoney, withdrawVerifyEnum, cause).
 */
public class IncomeDetailEntity implements MultiItemEntity, Serializable {
    public int itemType;
    public String type;
    public String createTime;
    /**
     * Starts as "", so comparing it with INCOME or EXPEND works even when it is never set.
     */
    public String logType = "";
    public int touchCoin;
    public String touchMoney;
    public String withdrawVerifyEnum;
    public String cause;

    @Override
    public int getItemType() {
        return itemType;
    }
}
