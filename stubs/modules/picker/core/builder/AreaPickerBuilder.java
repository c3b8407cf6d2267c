// Stand-in for the picker-view library (date and area pickers; the app names it under modules.picker): plain AlertDialog pickers.
package modules.picker.core.builder;

import android.content.Context;
import android.view.View;

import modules.picker.core.view.AreaPickerView;

/**
 * Builds a province/city picker. Text sizes and the divider colour belong to wheel views the
 * platform pickers do not have, so those setters only keep the call valid.
 */
public class AreaPickerBuilder {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private String titleText = "";
    private Integer submitColor;
    private Integer cancelColor;
    private Integer centerTextColor;

    public AreaPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public AreaPickerBuilder setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    public AreaPickerBuilder setDividerColor(int color) {
        return this;
    }

    public AreaPickerBuilder setCenterTextColor(int color) {
        this.centerTextColor = color;
        return this;
    }

    public AreaPickerBuilder setSubmitColor(int color) {
        this.submitColor = color;
        return this;
    }

    public AreaPickerBuilder setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public AreaPickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public AreaPickerBuilder setContentTextSize(int size) {
        return this;
    }

    public AreaPickerView build() {
        return new AreaPickerView(context, listener, titleText, submitColor, cancelColor, centerTextColor);
    }
}
