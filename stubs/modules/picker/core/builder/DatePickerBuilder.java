// Stand-in for the picker-view library (date and area pickers; the app names it under modules.picker): plain AlertDialog pickers.
package modules.picker.core.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A year/month/day picker in a dialog (the platform DatePicker in spinner mode), limited to the
 * range and starting at the date given. Style setters the platform widget has no use for are kept
 * so callers can set them.
 */
public class DatePickerBuilder {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] shownFields = {true, true, true, false, false, false};
    private String cancelText = "取消";
    private String submitText = "确定";
    private String titleText = "";
    private boolean outsideCancelable = true;
    private Integer submitColor;
    private Integer cancelColor;
    private Integer bgColor;
    private Calendar date;
    private Calendar start;
    private Calendar end;

    public DatePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DatePickerBuilder setShownFields(boolean[] shown) {
        this.shownFields = shown;
        return this;
    }

    public DatePickerBuilder setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public DatePickerBuilder setSubmitText(String text) {
        this.submitText = text;
        return this;
    }

    public DatePickerBuilder setContentTextSize(int size) {
        return this;
    }

    public DatePickerBuilder setTitleSize(int size) {
        return this;
    }

    public DatePickerBuilder setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    public DatePickerBuilder setOutsideCancelable(boolean cancelable) {
        this.outsideCancelable = cancelable;
        return this;
    }

    /**
     * This is ignored here; the library's wheels scroll cyclically when this is true.
     */
    public DatePickerBuilder setCyclic(boolean cyclic) {
        return this;
    }

    public DatePickerBuilder setTitleColor(int color) {
        return this;
    }

    public DatePickerBuilder setSubmitColor(int color) {
        this.submitColor = color;
        return this;
    }

    public DatePickerBuilder setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public DatePickerBuilder setTitleBgColor(int color) {
        return this;
    }

    public DatePickerBuilder setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public DatePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public DatePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public DatePickerBuilder setRangeDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /**
     * All labels are ignored; the library draws these unit texts beside its wheels.
     */
    public DatePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public DatePickerBuilder setCenterLabelOnly(boolean centerLabelOnly) {
        return this;
    }

    /**
     * This is ignored: build always returns an AlertDialog, where the library shows the picker at
     * the bottom of the window unless this is true.
     */
    public DatePickerBuilder setDialog(boolean isDialog) {
        return this;
    }

    @SuppressWarnings("deprecation")
    public Dialog build() {
        DatePicker picker = new DatePicker(context);
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        if (start != null) picker.setMinDate(start.getTimeInMillis());
        if (end != null) picker.setMaxDate(end.getTimeInMillis());
        Calendar c = date != null ? date : Calendar.getInstance();
        picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        if (bgColor != null) picker.setBackgroundColor(bgColor);
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(submitText, (d, w) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    // Only the month and day flags are read, and hour, minute and second are never
                    // set, so the time is always midnight. With flags {true, false, false, ...},
                    // for example, the result is January 1 of the picked year. The library's
                    // picker returns the chosen time as well.
                    picked.set(picker.getYear(), shownFields.length > 1 && shownFields[1] ? picker.getMonth() : 0,
                            shownFields.length > 2 && shownFields[2] ? picker.getDayOfMonth() : 1);
                    if (listener != null) listener.onTimeSelect(picked.getTime(), picker);
                })
                .setNegativeButton(cancelText, null);
        if (!TextUtils.isEmpty(titleText)) b.setTitle(titleText);
        AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        dialog.setOnShowListener(d -> {
            Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (ok != null && submitColor != null) ok.setTextColor(submitColor);
            if (cancel != null && cancelColor != null) cancel.setTextColor(cancelColor);
            if (bgColor != null && dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
        });
        return dialog;
    }
}
