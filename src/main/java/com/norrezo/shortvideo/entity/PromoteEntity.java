/*
 * A plain holder; taskAdType starts as "" rather than null.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * A promoted user of task/cheackAppTask.
 */
public class PromoteEntity implements Serializable {
    public String userMobile;
    public String createTime;
    public String taskAdType = "";
}
