// Stand-in for the novel SDK (com.bytedance.novel): the reward ("exciting") video offer of a
// chapter, watched for a spell of ad-free reading.
package com.bytedance.novel.ad;

public class NovelExcitingAd {
    private final int freeDuration;

    public NovelExcitingAd(int freeDuration) {
        this.freeDuration = freeDuration;
    }

    /** Ad-free reading in minutes. */
    public int getFreeDuration() {
        return freeDuration;
    }
}
