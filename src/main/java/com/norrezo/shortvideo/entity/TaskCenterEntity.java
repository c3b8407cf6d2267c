/*
 * A plain holder for a partner-app task; what type and the other fields trigger is decided by the
 * code that reads them.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * A partner-app task of the task center (type 1 opens the app by packageName).
 */
public class TaskCenterEntity implements Serializable {
    public String appName;
    public String appIcon;
    public String taskTitle;
    public int rewardAmount;
    public String invitationCode;
    public String taskDesc;
    public String packageName;
    public int type;
    public String qrCode;
    public String notice;
    public String label;
    /**
     * Defaults to the "#FF5722" colour string, so a task without its own label colour still has
     * one.
     */
    public String labelColor = "#FF5722";
    public String jumpUrl;
}
