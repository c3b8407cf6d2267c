// Stand-in for Fragmentation (me.yokeyword:fragmentationx, not served), on androidx: ISupportFragment, a fragment with visibility and back-press hooks.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface ISupportFragment {
    void onLazyInitView(@Nullable Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    /** @return true when the fragment consumed the back press */
    boolean onBackPressedSupport();
}
