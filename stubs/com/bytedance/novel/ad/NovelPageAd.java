// Stand-in for the novel SDK (com.bytedance.novel): the ad slot of a reader page.
package com.bytedance.novel.ad;

public class NovelPageAd {
    private final String adId;

    public NovelPageAd(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
