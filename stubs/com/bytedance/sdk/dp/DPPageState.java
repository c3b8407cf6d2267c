// Stand-in for the Pangle content SDK (com.bytedance.sdk.dp): page state reported to listeners.
package com.bytedance.sdk.dp;

public enum DPPageState {
    ON_RESUME, ON_PAUSE
}
