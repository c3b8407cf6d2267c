// Stand-in for the Aliyun player (com.aliyun.player.AliPlayerFactory): makes players.
package com.aliyun.player;

import android.content.Context;

public final class AliPlayerFactory {
    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        return new StandInPlayer(context);
    }

    public static AliListPlayer createAliListPlayer(Context context) {
        // Both methods build the same StandInPlayer class here, unlike the Aliyun SDK's separate
        // single and list player classes.
        return new StandInPlayer(context);
    }
}
