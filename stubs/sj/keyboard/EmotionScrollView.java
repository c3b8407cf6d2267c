// Stand-in for the emoticon keyboard XhsEmoticonsKeyboard (com.github.w446108264, not served) and its app add-ons: EmotionScrollView, a ScrollView that reports scrolls.
package sj.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class EmotionScrollView extends ScrollView {
    public interface OnScrollListener {
        void onScroll(int y);
    }

    private OnScrollListener onScrollListener;

    public EmotionScrollView(Context context) {
        super(context);
    }

    public EmotionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) onScrollListener.onScroll(t);
    }
}
