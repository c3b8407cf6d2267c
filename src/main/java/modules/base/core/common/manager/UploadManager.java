/*
 * Both upload paths queue a job on one single-thread executor, so uploads run one at a time in the
 * order they were submitted. Each job calls store for every file and posts success or failure back
 * through the main-looper Handler.
 */
package modules.base.core.common.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorbero.base.mei.entity.PicEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.helper.ContextHelper;

/**
 * Uploads local images and hands back their remote address. The code names no image-upload
 * endpoint, so the file is stored in the app's upload folder (getExternalFilesDir("upload")) and its
 * file:// URI is the address. Work runs on a worker thread; callbacks come on the main thread.
 */
public class UploadManager {
    /**
     * Volatile with double-checked locking, so the instance is created once even when threads race
     * on first use.
     */
    private static volatile UploadManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    public interface UploadCallback {
        default void onSuccess(String url) {
        }

        default void onSuccess(List<Object> results) {
        }

        /**
         * onFailure forwards to onFail by default, so a callback may override either one.
         */
        default void onFailure(String msg) {
            onFail(msg);
        }

        default void onFail(String msg) {
        }
    }

    public void upload(String localPath, UploadCallback callback) {
        executor.execute(() -> {
            try {
                String url = store(localPath);
                main.post(() -> callback.onSuccess(url));
            } catch (IOException e) {
                main.post(() -> callback.onFailure(e.getMessage()));
            }
        });
    }

    /** Each PicEntry gets its httpPath; the same list comes back in onSuccess(List). */
    public void upload(List<Object> entries, UploadCallback callback) {
        executor.execute(() -> {
            // Objects that are not PicEntry pass through unchanged, and a null list yields an
            // empty results list with onSuccess.
            List<Object> results = new ArrayList<>();
            try {
                if (entries != null) {
                    for (Object o : entries) {
                        if (o instanceof PicEntry) {
                            ((PicEntry) o).httpPath = store(((PicEntry) o).path);
                        }
                        results.add(o);
                    }
                }
                main.post(() -> callback.onSuccess(results));
            } catch (IOException e) {
                // One failed file stops the loop and reports onFailure; earlier entries keep the
                // httpPath already set on them.
                main.post(() -> callback.onFailure(e.getMessage()));
            }
        });
    }

    private String store(String localPath) throws IOException {
        // A null or empty path fails as an IOException, so it reaches onFailure just like a
        // missing file.
        if (TextUtils.isEmpty(localPath)) {
            throw new IOException("empty path");
        }
        File src = new File(localPath.startsWith("file://") ? Uri.parse(localPath).getPath() : localPath);
        if (!src.isFile() || !src.canRead()) {
            throw new IOException("file not found: " + localPath);
        }
        Context context = ContextHelper.get();
        File dir = context.getExternalFilesDir("upload");
        // Without external storage, the copy goes to an upload folder under the internal files
        // directory.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "upload");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The time prefix keeps repeated uploads of one file apart; a.jpg at time 1234 becomes
        // 1234_a.jpg.
        File dst = new File(dir, System.currentTimeMillis() + "_" + src.getName());
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return Uri.fromFile(dst).toString();
    }
}
