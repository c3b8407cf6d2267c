// Stand-in for the emoticon keyboard XhsEmoticonsKeyboard (com.github.w446108264, not served) and its app add-ons: SoftKeyboardSizeWatchLayout, tells listeners when the
// soft keyboard pops or closes, judged from the window's visible height.
package sj.keyboard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardSizeWatchLayout extends RelativeLayout {
    public interface OnResizeListener {
        void OnSoftPop(int height);

        void OnSoftClose();
    }

    private final List<OnResizeListener> listeners = new ArrayList<>();
    private int oldHeight = -1;
    private int nowHeight = -1;
    protected int screenHeight;
    protected boolean isSoftKeyboardPop;

    public SoftKeyboardSizeWatchLayout(Context context) {
        this(context, null);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            getWindowVisibleDisplayFrame(r);
            if (screenHeight == 0) {
                screenHeight = r.bottom;
            }
            nowHeight = screenHeight - r.bottom;
            if (oldHeight != -1 && nowHeight != oldHeight) {
                if (nowHeight > 0) {
                    isSoftKeyboardPop = true;
                    for (OnResizeListener listener : listeners) listener.OnSoftPop(nowHeight);
                } else {
                    isSoftKeyboardPop = false;
                    for (OnResizeListener listener : listeners) listener.OnSoftClose();
                }
            }
            oldHeight = nowHeight;
        });
    }

    public boolean isSoftKeyboardPop() {
        return isSoftKeyboardPop;
    }

    public void addOnResizeListener(OnResizeListener listener) {
        listeners.add(listener);
    }
}
