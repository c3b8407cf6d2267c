// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector; the served one lacks members of the customised
// one the code calls, and its gallery cannot run under Robolectric): PictureSelectionModel, the gallery options. The
// gallery is a folder: it "picks" the first image (or video) files, by name, of the folder named by the system
// property "picture.selector.dir", else of the app's external files dir "picker" (getExternalFilesDir("picker")), and
// hands them back on the main thread through the listener or onActivityResult(requestCode, RESULT_OK, data).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.service.EditService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class PictureSelectionModel {
    public static final String DIR_PROPERTY = "picture.selector.dir";

    private final Activity activity;
    private final Fragment fragment;
    private final int chooseMode;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int maxVideoSelectNum = 1;
    private boolean isGif;
    private boolean enableJumpEdit;

    PictureSelectionModel(Activity activity, Fragment fragment, int chooseMode) {
        this.activity = activity;
        this.fragment = fragment;
        this.chooseMode = chooseMode;
    }

    /**
     * Ignored, as is every setter below with an empty body; the library applies theme, engine,
     * compression, duration limits, preview, camera and glide size.
     */
    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel isCompress(boolean isCompress) {
        return this;
    }

    public PictureSelectionModel compressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel maxVideoSelectNum(int maxVideoSelectNum) {
        this.maxVideoSelectNum = maxVideoSelectNum;
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel videoMinSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        this.isGif = isGif;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        // The preselected list is ignored, so each pick starts afresh from the folder.
        return this;
    }

    /** Decodes each picked image into LocalMedia.originBitmap and EditService, for the edit screen. */
    public PictureSelectionModel isEnableJumpEdit(boolean enable) {
        this.enableJumpEdit = enable;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        // No gallery opens; none found, or fewer than minSelectNum, gives onCancel.
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<LocalMedia> picked = pick();
            if (picked.isEmpty() || picked.size() < minSelectNum) {
                listener.onCancel();
            } else {
                listener.onResult(picked);
            }
        });
    }

    public void forResult(int requestCode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<LocalMedia> picked = pick();
            boolean ok = !picked.isEmpty() && picked.size() >= minSelectNum;
            Intent data = new Intent();
            if (ok) data.putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION, picked);
            deliver(requestCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? data : null);
        });
    }

    /**
     * The result goes straight to onActivityResult, by reflection for an activity, not through a
     * finished activity's result.
     */
    private void deliver(int requestCode, int resultCode, Intent data) {
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
            return;
        }
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private File folder() {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir != null && !dir.isEmpty()) return new File(dir);
        return activity.getExternalFilesDir("picker");
    }

    private ArrayList<LocalMedia> pick() {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        File folder = folder();
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) return picked;
        // Files sort by path, and the type comes only from the name's extension, so a renamed file
        // passes.
        Arrays.sort(files);
        boolean video = chooseMode == PictureMimeType.ofVideo();
        int max = video ? maxVideoSelectNum : maxSelectNum;
        EditService.getInstance().getEditBitmapArray().clear();
        for (File file : files) {
            if (picked.size() >= max) break;
            String mime = mimeType(file.getName());
            if (!file.isFile() || mime == null || mime.startsWith("video/") != video) continue;
            if (mime.equals("image/gif") && !isGif) continue;
            LocalMedia media = new LocalMedia(file.getAbsolutePath(), mime, file.length());
            if (enableJumpEdit && !video) {
                // Decoded on the main thread; the key is the image's index in the picked list, and
                // a file that fails to decode stores null.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                media.originBitmap = bitmap;
                EditService.getInstance().getEditBitmapArray().put(picked.size(), bitmap);
            }
            picked.add(media);
        }
        return picked;
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".bmp")) return "image/bmp";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".3gp")) return "video/3gpp";
        if (lower.endsWith(".webm")) return "video/webm";
        if (lower.endsWith(".mkv")) return "video/x-matroska";
        return null;
    }
}
