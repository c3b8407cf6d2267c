// Stand-in for the Tencent GDT ad SDK (com.qq.e): a native express ad view, a plain TextView "Ad".
// render reports success to the owning NativeExpressAD's listener; a click reports a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD owner;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, NativeExpressAD owner) {
        super(context);
        this.owner = owner;
        TextView text = new TextView(context);
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (owner.listener() != null) {
                owner.listener().onADClicked(this);
            }
        });
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    /**
     * Exposure follows render at once, attached or not; the SDK reports exposure only once the ad
     * shows on screen.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeExpressAD.NativeExpressADListener listener = owner.listener();
            if (listener != null) {
                listener.onRenderSuccess(this);
                listener.onADExposure(this);
            }
        });
    }

    public void destroy() {
        mediaListener = null;
    }
}
