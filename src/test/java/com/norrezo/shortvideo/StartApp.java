/*
 * Runs the whole launch once as a printed walkthrough. For the class, a BackendServer runs on port
 * 53001; the test then starts the manifest's Application, the splash and its consent, and
 * MainActivity once the backend holds articles. The looper is paused, so main-thread work runs
 * only when the test idles it, as show does for 10 ms. A second splash in the same run finds the
 * stored consent, shows no dialog and starts MainActivity by itself. The helpers keep no state;
 * each one reads the Application's shadow afresh.
 */
package com.norrezo.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

/**
 * The README's start: the backend stand-in on this machine at the port the app's default host names
 * (api.videohost.example, mapped to 127.0.0.1 by the run's hosts file), then the app as the launcher starts it:
 * the Application from the manifest, SplashActivity, its consent, then MainActivity. Prints what each screen shows.
 * A second launch goes straight on: the consent was stored.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Stopped before starting, so a server left running by an earlier class in the same JVM
        // does not hold the port.
        BackendServer.stop();
        BackendServer.start(53001);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void launch() {
        System.out.println("== Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("SplashActivity", splash);
        Dialog consent = ShadowDialog.getLatestDialog();
        show("consent dialog", consent);
        AppTestBase.clickText(consent, "同意");
        System.out.println("== agreed; service started: " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Intent main = nextActivity();
        assertTrue(splash.isFinishing());
        Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Both conditions must hold: the backend has articles and MainActivity shows more than six
        // texts, so the printout reflects loaded content.
        AppTestBase.await(() -> !BackendServer.articleIds().isEmpty() && AppTestBase.texts(activity).size() > 6);
        show("MainActivity", activity);
        activity.finish();

        // Second launch: no consent dialog; the splash goes on to MainActivity by itself.
        ShadowDialog.reset();
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // ShadowDialog.reset cleared the first consent dialog, so null here means the second
        // splash opened none.
        assertNull(ShadowDialog.getLatestDialog());
        // The first MainActivity intent was already taken from the queue, so this intent is the
        // one the second splash started.
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        System.out.println("== second launch: no consent, on to MainActivity; splash finishing=" + again.isFinishing());
    }

    private static Intent nextActivity() {
        // Waits with peek, which leaves the queue as it is, then takes the intent with get, so the
        // next call sees the following one.
        AppTestBase.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void show(String name, Activity activity) {
        // Under the paused looper, posted tasks due within the next 10 ms run now, before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        System.out.println("== " + name + " shows: " + AppTestBase.texts(activity));
    }

    private static void show(String name, Dialog dialog) {
        // Reads the dialog's window decor view; unlike the activity overload, it does not advance
        // the looper.
        System.out.println("== " + name + " shows: " + AppTestBase.texts(dialog.getWindow().getDecorView()));
    }
}
