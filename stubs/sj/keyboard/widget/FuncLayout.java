// Stand-in for the emoticon keyboard XhsEmoticonsKeyboard (com.github.w446108264, not served) and its app add-ons: FuncLayout, the panel under the input row that shows
// one function view (emoticons or apps) at a time.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FuncLayout extends LinearLayout {
    public static final int DEF_KEY = Integer.MIN_VALUE;

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    private final SparseArray<View> funcViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> listeners = new ArrayList<>();
    private int currentKey = DEF_KEY;
    private int height;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void addFuncView(int key, View view) {
        if (funcViews.get(key) != null) return;
        funcViews.put(key, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        listeners.add(listener);
    }

    public void setHeight(int height) {
        this.height = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public int getCurrentFuncKey() {
        return currentKey;
    }

    public boolean isShown(int key) {
        return getVisibility() == VISIBLE && currentKey == key;
    }

    /** Shows the view for key, or hides the panel when that view is already showing. */
    public void toggleFuncView(int key) {
        // Toggling an already showing view simply hides the panel in this stub; the library's
        // toggleFuncView also takes the soft keyboard state and an EditText, and switches between
        // the panel and the soft keyboard instead.
        if (isShown(key)) {
            hideAllFuncView();
        } else {
            showFuncView(key);
        }
    }

    public void showFuncView(int key) {
        if (funcViews.get(key) == null) return;
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(funcViews.keyAt(i) == key ? VISIBLE : GONE);
        }
        currentKey = key;
        setVisibility(VISIBLE);
        notifyPop(height);
    }

    public void hideAllFuncView() {
        hideAllFuncView(true);
    }

    /** Hides the panel; listeners hear OnFuncClose only when notify is set and the panel was showing. */
    public void hideAllFuncView(boolean notify) {
        boolean wasShown = getVisibility() == VISIBLE;
        currentKey = DEF_KEY;
        setVisibility(GONE);
        if (wasShown && notify) notifyClose();
    }

    public void notifyPop(int height) {
        for (OnFuncKeyBoardListener listener : listeners) listener.OnFuncPop(height);
    }

    public void notifyClose() {
        for (OnFuncKeyBoardListener listener : listeners) listener.OnFuncClose();
    }
}
