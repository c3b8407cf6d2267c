// Stand-in for the novel SDK's obfuscated logger cj (cj.a.a = error, cj.a.b = info).
package com.bytedance.novel.proguard;

import android.util.Log;

public final class cj {
    public static final cj a = new cj();

    public void a(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void b(String tag, String msg) {
        Log.i(tag, msg);
    }
}
