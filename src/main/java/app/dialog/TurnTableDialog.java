/*
 * Joins the win records into one text block, one line per entity with its name and, when set, its
 * time. An empty or null list shows a fixed placeholder instead. A single close button ends the
 * dialog.
 */
package app.dialog;

import android.app.Activity;

import com.norrezo.shortvideo.entity.TurnTableEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Turntable win records, one line per entity.
 */
public class TurnTableDialog extends BaseDialog {
    public TurnTableDialog(Activity activity, List<TurnTableEntity> list) {
        super(activity);
        addTitle("中奖记录");
        StringBuilder text = new StringBuilder();
        if (list != null) {
            for (TurnTableEntity entity : list) {
                // The newline goes between lines, so the text has no trailing break.
                if (text.length() > 0) text.append('\n');
                text.append(entity.name);
                // A date of 0 or below is treated as unset, and the name stands alone.
                if (entity.date > 0) {
                    // date is read as epoch milliseconds and printed as month-day hour:minute, for
                    // example "03-05 14:30".
                    text.append("  ").append(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(entity.date)));
                }
            }
        }
        // Both a null list and an empty list end up here.
        addText(text.length() == 0 ? "暂无中奖记录" : text.toString());
        addButtons(null, null, "关闭", v -> dismiss());
    }
}
