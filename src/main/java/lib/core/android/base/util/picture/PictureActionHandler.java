/*
 * Copies an image into the picture folder on a background thread and reports the result with
 * toasts. A path starting with a slash is copied directly; anything else is first fetched into a
 * local file through Glide.
 */
package lib.core.android.base.util.picture;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.helper.ContextHelper;
import common.util.FilePathUtils;
import common.util.toast.ToastUtil;

/**
 * The preview screen's action button: saves the shown picture into the app's picture folder.
 */
public class PictureActionHandler {

    public static void handle(String tag, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("图片地址为空");
            return;
        }
        Context context = ContextHelper.get();
        new Thread(() -> {
            try {
                // Glide's submit().get() blocks until the file is ready, which is why this runs
                // off the main thread.
                File source = url.startsWith("/") ? new File(url) : Glide.with(context).asFile().load(url).submit().get();
                // E.g. tag avatar at time 1234 gives avatar_1234.jpg; the .jpg suffix is used
                // whatever the source format.
                String name = (TextUtils.isEmpty(tag) ? "picture" : tag) + "_" + System.currentTimeMillis() + ".jpg";
                // The name is appended directly, so the file lands inside the folder only if
                // getImageDir() ends with a separator.
                File target = new File(FilePathUtils.getImageDir() + name);
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                ToastUtil.show("图片已保存至" + target.getAbsolutePath());
            } catch (Exception e) {
                ToastUtil.show("保存失败");
            }
        }, "picture-save").start();
    }
}
