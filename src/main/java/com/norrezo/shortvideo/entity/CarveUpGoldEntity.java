/*
 * A plain Serializable holder whose three counters start at zero and change only through callers.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * State of one carve-up-gold slot for a day: last click, completions and coins won today.
 */
public class CarveUpGoldEntity implements Serializable {
    public long clickTime;
    public int completeCount;
    public int todayGoldNum;
}
