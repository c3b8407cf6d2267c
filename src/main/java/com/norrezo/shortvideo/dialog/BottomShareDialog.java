/*
 * Builds a white bottom sheet in code, with no layout file: one horizontal row of four equal text
 * buttons that share, copy, report and cancel. onCreateView styles the dialog window and builds
 * the row through addItem, then onStart stretches the window to full width. The url and callback
 * given to the constructor are only read when a button is tapped, and every button closes the
 * sheet.
 */
package com.norrezo.shortvideo.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dorbero.base.mei.dialog.MeiCompatDialog;

/**
 * Bottom share sheet for an article/video: share by the system sheet, copy the link, or report (Callback).
 */
public class BottomShareDialog extends MeiCompatDialog {
    public final String url;
    public final Callback callback;

    public BottomShareDialog(String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window.requestFeature has to run before the window gets its content, which is why it
        // sits here and not in onStart. With no dialog or no window, the styling is skipped.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // Converts 16 dp to pixels, truncating: a density of 2.75 gives 44 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        addItem(root, "分享", v -> {
            dismiss();
            // Sends a plain-text ACTION_SEND through a chooser, with a null url shared as empty
            // text. Any exception from starting it is swallowed, so the sheet just closes.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, url == null ? "" : url);
            try {
                startActivity(Intent.createChooser(intent, "分享到"));
            } catch (Exception ignored) {
            }
        });
        addItem(root, "复制链接", v -> {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies url under the label "link", or empty text when url is null.
            if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("link", url == null ? "" : url));
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
            dismiss();
        });
        addItem(root, "举报", v -> {
            dismiss();
            // Report only closes the sheet and calls back, so what reporting does is left to the
            // caller. A null callback makes this a plain close.
            if (callback != null) callback.callback();
        });
        addItem(root, "取消", v -> dismiss());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Runs after super.onStart() so the size applies to the window as shown. Full width
            // with content height, plus the bottom gravity set earlier, makes it a sheet.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addItem(LinearLayout root, String text, View.OnClickListener listener) {
        TextView item = new TextView(root.getContext());
        item.setText(text);
        item.setTextSize(14);
        item.setTextColor(0xFF333333);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(listener);
        // Width 0 with weight 1 splits the row evenly. On a 1080 px row with 44 px padding on each
        // side, each of the four items gets (1080 - 88) / 4 = 248 px.
        root.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Invoked after dismiss when the report item is tapped.
     */
    public interface Callback {
        void callback();
    }
}
