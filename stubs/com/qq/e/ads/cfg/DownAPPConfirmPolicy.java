// Stand-in for the Tencent GDT ad SDK (com.qq.e): when to confirm an app download.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
