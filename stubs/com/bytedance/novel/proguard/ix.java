// Stand-in for the novel SDK's obfuscated toast helper ix (ix.a.a(context, text)).
package com.bytedance.novel.proguard;

import android.content.Context;
import android.widget.Toast;

public final class ix {
    public static final ix a = new ix();

    public void a(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
