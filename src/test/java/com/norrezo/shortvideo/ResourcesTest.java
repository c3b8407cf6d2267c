package com.norrezo.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own resources load through the R that aapt generates, at the ids that the code writes as numbers. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void splashLayoutInflatesUnderTheAppTheme() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.activity_splash, null);
        assertTrue(root.findViewById(R.id.tv_skip_btn) instanceof TextView);
        assertTrue(root.findViewById(R.id.container) instanceof FrameLayout);
    }

    @Test
    public void generatedIdsEqualTheNumbersInTheCode() {
        // SettingActivity binds and compares its account-erase row as 2131297582.
        assertEquals(2131297582, R.id.layout_logoff);
    }
}
