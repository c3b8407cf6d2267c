/*
 * Drives SplashActivity's consent dialog both ways. Agreeing must store the consent flag through
 * SpUtils, start MyService, finish the splash and send an intent for MainActivity. That intent
 * then builds MainActivity, and the test waits until it shows more than three texts. Refusing must
 * finish the splash with no flag stored and no service started.
 */
package com.norrezo.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.norrezo.shortvideo.service.MyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import common.storage.SpUtils;

/** The start: consent, service, splash ad, then MainActivity with the first tab from the backend. */
public class LaunchTest extends AppTestBase {

    @Test
    public void agreeingStoresConsentStartsServiceAndOpensMain() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        System.out.println("Splash consent: " + texts(welcome.getWindow().getDecorView()));
        clickText(welcome, "同意");
        assertTrue(SpUtils.getBoolean(app, "is_show_welcome_dialog"));
        // getNextStartedService removes the recorded start it returns, so the service intent is
        // read exactly once here.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = started(MainActivity.class);
        assertTrue(splash.get().isFinishing());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // More than three visible texts is the only check that the screen has been filled; the
        // list is printed, not asserted.
        await(() -> texts(activity).size() > 3);
        System.out.println("Main: " + texts(activity));
    }

    @Test
    public void refusingClosesWithoutStoringConsent() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        clickText(ShadowDialog.getLatestDialog(), "不同意");
        assertTrue(activity.isFinishing());
        assertFalse(SpUtils.getBoolean(app, "is_show_welcome_dialog"));
        // Null means no service start was recorded, so refusing started nothing.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
