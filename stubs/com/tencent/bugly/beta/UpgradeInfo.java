// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta): a published version.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String title;
    public String newFeature;
    public String versionName;
    public int versionCode;
    public String apkUrl;
    public long fileSize;
    public int upgradeType;
}
