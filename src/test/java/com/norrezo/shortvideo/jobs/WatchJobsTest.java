package com.norrezo.shortvideo.jobs;

import com.norrezo.shortvideo.AppTestBase;
import com.norrezo.shortvideo.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WatchJobsTest extends AppTestBase {
    @Test
    public void probe() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> texts(activity).size() > 3);
        long t=System.currentTimeMillis(); await(() -> System.currentTimeMillis()-t > 7000);
        System.out.println("PROBE Main: " + texts(activity));
    }
}
