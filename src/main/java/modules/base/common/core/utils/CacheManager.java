/*
 * init starts a background thread that lists every file under the cache folder and sums their
 * sizes. Above 200 MiB, it deletes the oldest files by modification time until the total fits.
 */
package modules.base.common.core.utils;

import android.app.Activity;

import java.io.File;

/**
 * Keeps the app's cache folder under its size limit: at start the oldest files go first.
 */
public class CacheManager {
    private static final long LIMIT = 200L * 1024 * 1024;
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        if (activity == null) return;
        File dir = activity.getApplicationContext().getCacheDir();
        new Thread(() -> trim(dir), "cache-trim").start();
    }

    private void trim(File dir) {
        java.util.List<File> files = new java.util.ArrayList<>();
        collect(dir, files);
        long total = 0;
        for (File f : files) total += f.length();
        // At or under the limit nothing is touched, and the sort runs only when something must be
        // deleted.
        if (total <= LIMIT) return;
        files.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (total <= LIMIT) break;
            long len = f.length();
            // A failed delete does not lower the total; e.g. 250 MiB minus a 30 MiB file, then a
            // 25 MiB file, ends at 195 MiB.
            if (f.delete()) total -= len;
        }
    }

    private void collect(File dir, java.util.List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File c : children) {
            if (c.isDirectory()) collect(c, out);
            else out.add(c);
        }
    }
}
