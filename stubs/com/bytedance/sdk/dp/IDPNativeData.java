// Stand-in for the Pangle content SDK (com.bytedance.sdk.dp): one content item (also banner data).
package com.bytedance.sdk.dp;

public interface IDPNativeData {
    String getTitle();
}
