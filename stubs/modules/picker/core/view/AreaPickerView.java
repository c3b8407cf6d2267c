// Stand-in for the picker-view library (date and area pickers; the app names it under modules.picker): plain AlertDialog pickers.
package modules.picker.core.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.norrezo.shortvideo.entity.JsonBean;

import java.util.ArrayList;
import java.util.List;

import modules.picker.core.builder.AreaPickerBuilder;

/**
 * Two linked wheels (province, city) in a dialog; confirm reports the two positions (third is 0).
 */
public class AreaPickerView {
    private final Context context;
    private final AreaPickerBuilder.OnOptionsSelectListener listener;
    private final String title;
    private final Integer submitColor;
    private final Integer cancelColor;
    private final Integer textColor;
    private List<? extends JsonBean> provinces = new ArrayList<>();
    private List<? extends List<String>> cities = new ArrayList<>();

    public AreaPickerView(Context context, AreaPickerBuilder.OnOptionsSelectListener listener, String title,
                          Integer submitColor, Integer cancelColor, Integer textColor) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
        this.textColor = textColor;
    }

    public void setPicker(List<? extends JsonBean> provinces, List<? extends List<String>> cities) {
        this.provinces = provinces != null ? provinces : new ArrayList<>();
        this.cities = cities != null ? cities : new ArrayList<>();
    }

    public void show() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        NumberPicker provincePicker = new NumberPicker(context);
        NumberPicker cityPicker = new NumberPicker(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        root.addView(provincePicker, lp);
        root.addView(cityPicker, new LinearLayout.LayoutParams(lp));
        String[] names = new String[Math.max(1, provinces.size())];
        names[0] = "";
        for (int i = 0; i < provinces.size(); i++) {
            names[i] = provinces.get(i).getPickerViewText();
        }
        fill(provincePicker, names);
        fill(cityPicker, cityNames(0));
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> fill(cityPicker, cityNames(newVal)));
        if (textColor != null && android.os.Build.VERSION.SDK_INT >= 29) {
            provincePicker.setTextColor(textColor);
            cityPicker.setTextColor(textColor);
        }
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setView(root)
                .setPositiveButton("确定", (d, w) -> {
                    if (listener != null) listener.onOptionsSelect(provincePicker.getValue(), cityPicker.getValue(), 0, root);
                })
                .setNegativeButton("取消", null);
        if (!TextUtils.isEmpty(title)) b.setTitle(title);
        AlertDialog dialog = b.create();
        dialog.setOnShowListener(d -> {
            Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (ok != null && submitColor != null) ok.setTextColor(submitColor);
            if (cancel != null && cancelColor != null) cancel.setTextColor(cancelColor);
        });
        dialog.show();
    }

    private String[] cityNames(int province) {
        List<String> list = province < cities.size() ? cities.get(province) : null;
        if (list == null || list.isEmpty()) return new String[]{""};
        return list.toArray(new String[0]);
    }

    private static void fill(NumberPicker picker, String[] values) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }
}
