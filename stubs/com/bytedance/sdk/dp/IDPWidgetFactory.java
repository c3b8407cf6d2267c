// Stand-in for the Pangle content SDK (com.bytedance.sdk.dp): makes content widgets.
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createDoubleFeed(DPWidgetGridParams params);

    IDPWidget createNewsTabs(DPWidgetNewsParams params);
}
