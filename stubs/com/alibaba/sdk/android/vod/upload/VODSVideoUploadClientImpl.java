// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload). No cloud is reached:
// the video and cover are copied, on a worker thread, into the local "cloud" folder
// <files dir>/vod/<region>/<videoId>/ (setStorageDir changes the root), with progress as it goes;
// then success with the new video id and the cover's file URL. A missing file, or an empty access
// key, fails as the service would. Callbacks arrive on the main looper.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    private static volatile File storageDir;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String region = "cn-shanghai";
    private volatile boolean cancelled;
    private boolean initialized;

    public VODSVideoUploadClientImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The root of the local "cloud" folder; null means <files dir>/vod. */
    public static void setStorageDir(File dir) {
        storageDir = dir;
    }

    public static File getStorageDir(Context context) {
        File dir = storageDir;
        return dir != null ? dir : new File(context.getFilesDir(), "vod");
    }

    @Override
    public void init() {
        initialized = true;
    }

    @Override
    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        if (!initialized) {
            throw new IllegalStateException("init() must be called before uploading");
        }
        cancelled = false;
        Thread worker = new Thread(() -> upload(info, callback), "vod-upload");
        worker.start();
    }

    /**
     * Only the access key pair and the two file paths are read. The security token, expiry time,
     * video info and retry config are ignored, and onUploadRetry, onUploadRetryResume and
     * onSTSTokenExpried are never called. The SDK instead sends the STS credentials to the
     * service.
     */
    private void upload(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        if (TextUtils.isEmpty(info.getAccessKeyId()) || TextUtils.isEmpty(info.getAccessKeySecret())) {
            fail(callback, "InvalidAccessKeyId", "access key is empty");
            return;
        }
        File video = info.getVideoPath() == null ? null : new File(info.getVideoPath());
        File image = info.getImagePath() == null ? null : new File(info.getImagePath());
        if (video == null || !video.isFile()) {
            fail(callback, "FileNotExist", "video file not found: " + info.getVideoPath());
            return;
        }
        if (image == null || !image.isFile()) {
            fail(callback, "FileNotExist", "image file not found: " + info.getImagePath());
            return;
        }
        String videoId = UUID.randomUUID().toString().replace("-", "");
        File dir = new File(new File(getStorageDir(context), region), videoId);
        long total = video.length() + image.length();
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File imageCopy = new File(dir, "cover" + extension(image.getName()));
            long done = copy(image, imageCopy, 0, total, callback);
            copy(video, new File(dir, "video" + extension(video.getName())), done, total, callback);
            if (cancelled) {
                return;
            }
            String imageUrl = imageCopy.toURI().toString();
            main.post(() -> callback.onUploadSucceed(videoId, imageUrl));
        } catch (IOException e) {
            fail(callback, "UploadFailed", e.getMessage());
        }
    }

    private long copy(File from, File to, long done, long total, VODSVideoUploadCallback callback) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int read;
            while (!cancelled && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                final long uploaded = done;
                main.post(() -> callback.onUploadProgress(uploaded, total));
            }
        }
        return done;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    private void fail(VODSVideoUploadCallback callback, String code, String message) {
        if (!cancelled) {
            main.post(() -> callback.onUploadFailed(code, message));
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void release() {
        cancelled = true;
    }
}
