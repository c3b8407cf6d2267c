// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta.upgrade): the result of a check
// (ret 0 and a null info mean no new version).
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {
    void onUpgrade(int ret, UpgradeInfo info, boolean isManual, boolean isSilence);
}
