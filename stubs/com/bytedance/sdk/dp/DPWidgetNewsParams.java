// Stand-in for the Pangle content SDK (com.bytedance.sdk.dp): settings of the news tabs widget.
package com.bytedance.sdk.dp;

import java.util.List;

public class DPWidgetNewsParams {
    List<IDPNativeData> bannerDatas;
    boolean roundCornerStyle;
    IDPNewsListener listener;
    IDPAdListener adListener;

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams bannerDatas(List<IDPNativeData> datas) {
        bannerDatas = datas;
        return this;
    }

    public DPWidgetNewsParams roundCornerStyle(boolean round) {
        roundCornerStyle = round;
        return this;
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        this.listener = listener;
        return this;
    }

    public DPWidgetNewsParams adListener(IDPAdListener listener) {
        adListener = listener;
        return this;
    }
}
