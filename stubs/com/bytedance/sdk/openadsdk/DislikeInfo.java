// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): dislike reasons of an ad.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {
    List<FilterWord> getFilterWords();
}
