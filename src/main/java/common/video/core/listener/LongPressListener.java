/*
 * Arms a delayed runnable on the main looper at ACTION_DOWN and disarms it at UP or CANCEL. If the
 * finger is still down when the system long-press timeout elapses, the callback set through
 * setOnLongPress runs.
 */
package common.video.core.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that runs its action when a finger stays down for the long-press time.
 */
public class LongPressListener implements View.OnTouchListener {

    public interface OnLongPress {
        void onLongPress();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnLongPress onLongPress;
    /**
     * Reads the callback when it fires, so a callback set or cleared after the press started still
     * applies.
     */
    private final Runnable fire = () -> {
        if (onLongPress != null) onLongPress.onLongPress();
    };

    public void setOnLongPress(OnLongPress onLongPress) {
        this.onLongPress = onLongPress;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(fire, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(fire);
                return true;
            // Every event returns true, so this listener consumes all touches and the view's own
            // click handling never sees them. MOVE does not disarm the runnable, so sliding away
            // still fires.
            default:
                return true;
        }
    }
}
