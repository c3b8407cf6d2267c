// Stand-in for the Aliyun player (com.aliyun.player.AliListPlayer): a player over a list of sources,
// each added under a uid; moveTo(uid) prepares that one.
package com.aliyun.player;

public interface AliListPlayer extends IPlayer {
    void addUrl(String url, String uid);

    void removeSource(String uid);

    void clear();

    boolean moveTo(String uid);

    String getCurrentUid();

    void setPreloadCount(int count);
}
