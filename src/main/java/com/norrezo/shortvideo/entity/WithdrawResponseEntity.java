/*
 * A plain holder for the wallet payload; withdrawList and exchangeSo are never initialised here,
 * so either can be null when absent.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Wallet page payload: rule text, today's state and the withdraw options.
 */
public class WithdrawResponseEntity implements Serializable {
    public String withdrawalRule;
    public boolean withdrawToday;
    public int todayGettingCoin;
    public String reminder;
    public List<WithdrawEntity> withdrawList;
    public ExchangeSo exchangeSo;
}
