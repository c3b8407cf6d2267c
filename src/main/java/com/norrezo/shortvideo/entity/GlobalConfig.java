/*
 * A plain holder for the config reply. configJson and taskCenterJson stay raw strings here, so the
 * reader has to parse them as a JSON object and a JSON array.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * Reply of app/ifDownloadAuto: global switches, Aliyun keys, and configJson (JSON object of
 * feature flags) plus taskCenterJson (turn-table task list as JSON array).
 */
public class GlobalConfig implements Serializable {
    public boolean openTaskCenter;
    public boolean tierCity;
    public int loadAdType;
    public boolean isNewTask;
    public String alivcKeyId;
    public String alivcKeySecret;
    public String configJson;
    public String taskCenterJson;
}
