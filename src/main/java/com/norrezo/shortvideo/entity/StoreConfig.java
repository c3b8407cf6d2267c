/*
 * A plain holder with public fields defaulting to 0, false or null, and no logic. Field names
 * double as the configuration keys, so a rename must be matched wherever the values are read back.
 */
package com.norrezo.shortvideo.entity;

import java.io.Serializable;

/**
 * The store/feature configuration the debug console sends; the keys are the ones MyService reads
 * back from GlobalConfig.configJson.
 */
public class StoreConfig implements Serializable {
    public int h5RewardType;
    public int drawFlowType;
    public int interType;
    public int rewardType;
    public int splashType;
    public int drawCount;
    public boolean isHuaweiVerify;
    public boolean isOppoVerify;
    public boolean isVivoVerify;
    public boolean isXiaomiVerify;
    public boolean isTaskVersion;
    public boolean isOpenSmsVerify;
    public boolean isOpenCJBSmsVerify;
    public boolean isOpenTaskCenter;
    public boolean ifDownloadAuto;
    public boolean isStoreReview;
    public boolean isOpenTTReward;
    public boolean isOpenTecenTReward;
    public boolean isFloatingRectify;
    public boolean isCheckCheating;
    public boolean isDrawSimulate;
    public boolean isAwardGuide;
    /**
     * Both are raw strings, so any list format inside them is left to whoever reads them.
     */
    public String pluginPackageNames;
    public String taskCenterJson;
}
