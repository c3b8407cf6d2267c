/*
 * Builds a full-width bottom sheet in code: a grey heading, one row per entry of REASONS and a
 * cancel row, stacked vertically. onCreateView styles the window and adds every row through
 * addItem, and onStart widens the window. Picking a reason shows a confirmation toast and closes
 * the sheet; the lambda never reads the reason, so every reason row acts alike.
 */
package com.norrezo.shortvideo.dialog;

import android.content.Context;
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
 * Report reasons; picking one confirms the report and closes the sheet.
 */
public class ReportDialog extends MeiCompatDialog {
    /**
     * The array order is the row order, and each added entry gets a row with the same action.
     */
    public static final String[] REASONS = {"色情低俗", "政治敏感", "违法犯罪", "垃圾广告", "侵权", "其他"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // The 12 dp padding goes on every row, not on the root: a density of 3 gives 36 px on each
        // side of each row.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // The null listener gives the heading no action, though setOnClickListener still marks the
        // view clickable.
        addItem(root, "选择举报原因", 0xFF999999, pad, null);
        for (String reason : REASONS) {
            addItem(root, reason, 0xFF333333, pad, v -> {
                Toast.makeText(context, "举报成功，我们会尽快处理", Toast.LENGTH_SHORT).show();
                dismiss();
            });
        }
        addItem(root, "取消", 0xFF333333, pad, v -> dismiss());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Runs after super.onStart() so the full-width, content-height size applies to the
            // shown window.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void addItem(LinearLayout root, String text, int color, int pad, View.OnClickListener listener) {
        TextView item = new TextView(root.getContext());
        item.setText(text);
        item.setTextSize(15);
        item.setTextColor(color);
        item.setGravity(Gravity.CENTER);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(listener);
        // Rows fill the width and wrap their height, so the sheet is as tall as its eight rows
        // together.
        root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
