/*
 * A plain holder shared by balance and task replies; fields a reply doesn't carry keep 0, null or
 * false.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * Wallet balance (coinBalance), a task's state (task, accomplishedTimes, isAccomplish) and
 * the coins a finished task gave (coinProfit).
 */
public class IncomeEntity implements Serializable {
    public int coinBalance;
    public int coinProfit;
    public String task;
    public int accomplishedTimes;
    public boolean isAccomplish;
}
