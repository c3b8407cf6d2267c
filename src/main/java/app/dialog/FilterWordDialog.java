/*
 * Builds the dislike dialog in code: a title row, then one clickable row per filter word of the
 * ad. Tapping a row closes the dialog first and then passes that word to the select listener. Both
 * the padding and the rows are created once, in the constructor.
 */
package app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.List;

/**
 * Own dislike dialog for native express ads: lists the ad's filter words; a tap reports the word and closes.
 */
public class FilterWordDialog extends TTDislikeDialogAbstract {
    public OnSelectListener selectListener;

    public FilterWordDialog(Activity activity, List<FilterWord> words) {
        super(activity);
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(0xFFFFFFFF);
        // 16 dp in pixels. At density 3 this is 48 px of outer padding, and each word row gets 24
        // px above and below.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        body.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText("不感兴趣");
        title.setTextSize(17);
        body.addView(title);
        // A null word list leaves only the title.
        if (words != null) {
            for (FilterWord word : words) {
                TextView item = new TextView(activity);
                item.setText(word.getName());
                item.setTextSize(15);
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setPadding(0, pad / 2, 0, pad / 2);
                // The listener is looked up when a row is tapped, so setSelectListener may be
                // called after construction. Without a listener, a tap only closes the dialog.
                item.setOnClickListener(v -> {
                    dismiss();
                    if (selectListener != null) selectListener.onSelect(word);
                });
                body.addView(item);
            }
        }
        setContentView(body);
    }

    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnSelectListener {
        void onSelect(FilterWord word);
    }
}
