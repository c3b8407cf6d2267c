/*
 * One class serves two row shapes, and which fields are filled depends on the source; the rest
 * keep null, 0 or false. position, isSelected and gone are plain flags with no logic here.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * A withdraw option of the wallet grid (option, amount, withdrawCoin, ...) or a withdraw request
 * row for the audit list (id, touchMoney, withdrawVerifyEnum, withdrawWayEnum).
 */
public class WithdrawEntity implements Serializable {
    public String id;
    public int position;
    public String option;
    public String amount;
    public String remark;
    public boolean gone;
    public boolean isSelected;
    public int withdrawCoin;
    public int invitationUserBalance;
    public String createTime;
    public String touchMoney;
    public String withdrawVerifyEnum;
    public String withdrawWayEnum;
}
