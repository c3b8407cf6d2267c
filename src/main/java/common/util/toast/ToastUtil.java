/*
 * Both public methods take the context from ContextHelper and forward to show. show either
 * displays the toast at once or posts it through a handler bound to the main looper.
 */
package common.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.helper.ContextHelper;

/**
 * Short toasts from any thread, shown on the main looper with the application context.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(ContextHelper.get(), msg);
    }

    public static void showToast(String msg) {
        show(ContextHelper.get(), msg);
    }

    private static void show(Context context, String msg) {
        // A null context, or a null or empty message, shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // On the main thread the toast is shown directly; any other thread posts it, because a
        // Toast needs a Looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
