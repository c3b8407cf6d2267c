// Stand-in for the emoticon keyboard XhsEmoticonsKeyboard (com.github.w446108264, not served) and its app add-ons: EmoticonsToolBarView, one tab per emoticon set.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sj.keyboard.data.PageSetEntity;
import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class EmoticonsToolBarView extends HorizontalScrollView {
    private final LinearLayout container;

    public EmoticonsToolBarView(Context context) {
        this(context, null);
    }

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
    }

    /**
     * Each tab here is a plain text label with no click handling, unlike the library's tool bar,
     * whose tabs show the set's icon image and select the set when tapped.
     */
    public void addToolItemView(PageSetEntity pageSetEntity) {
        TextView item = new TextView(getContext());
        item.setText(pageSetEntity.getIconText());
        item.setGravity(Gravity.CENTER);
        int pad = EmoticonsKeyboardUtils.dip2px(getContext(), 12);
        item.setPadding(pad, 0, pad, 0);
        item.setTag(pageSetEntity);
        container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
