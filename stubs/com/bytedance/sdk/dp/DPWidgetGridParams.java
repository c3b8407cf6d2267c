// Stand-in for the Pangle content SDK (com.bytedance.sdk.dp): settings of the grid (double feed)
// widget.
package com.bytedance.sdk.dp;

public class DPWidgetGridParams {
    int cardStyle;
    IDPGridListener listener;

    public static DPWidgetGridParams obtain() {
        return new DPWidgetGridParams();
    }

    public DPWidgetGridParams cardStyle(int style) {
        cardStyle = style;
        return this;
    }

    public DPWidgetGridParams listener(IDPGridListener listener) {
        this.listener = listener;
        return this;
    }
}
