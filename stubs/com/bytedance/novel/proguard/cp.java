// Stand-in for the novel SDK's obfuscated helper cp: finds the reader host of a client.
package com.bytedance.novel.proguard;

import g.h.a.a.b;

public final class cp {
    private cp() {
    }

    public static b b(b client) {
        return client;
    }
}
