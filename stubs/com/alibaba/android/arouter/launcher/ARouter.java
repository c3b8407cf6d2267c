// Stand-in for the ARouter runtime (com.alibaba:arouter-api): the served one finds routes by scanning dex files, which a
// desktop JVM (Robolectric) has not. This one maps each @Route path to the manifest activity carrying it (read from the
// class file, as @Route has CLASS retention), starts it with the postcard's extras, and inject() runs the checked-in
// <Class>$$ARouter$$Autowired class.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROUTE_DESC = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final ARouter INSTANCE = new ARouter();
    private static Context appContext;

    private Map<String, Class<?>> routes;

    private ARouter() {
    }

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    /**
     * Always returns the single instance, unlike ARouter, whose getInstance throws when init has
     * not been called. Without init, navigation here falls back to the running application's
     * context.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    /**
     * Any path, even an empty or null one, gives a postcard here. ARouter instead rejects an empty
     * path with an exception.
     */
    public Postcard build(String path) {
        return new Postcard(path);
    }

    public void inject(Object target) {
        try {
            Class<?> syringe = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired", true,
                    target.getClass().getClassLoader());
            ((ISyringe) syringe.getDeclaredConstructor().newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            // nothing to inject for this class
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("ARouter inject failed for " + target.getClass().getName(), e);
        }
    }

    /** Providers (e.g. SerializationService): none is registered by the app, as with the real router. */
    public <T> T navigation(Class<? extends T> service) {
        return null;
    }

    public Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        Context ctx = context != null ? context : appContext();
        Class<?> target = ctx == null ? null : routes(ctx).get(postcard.getPath());
        if (target == null) {
            Log.w(TAG, "no route for path " + postcard.getPath());
            if (callback != null) callback.onLost(postcard);
            return null;
        }
        if (callback != null) callback.onFound(postcard);
        if (androidx.fragment.app.Fragment.class.isAssignableFrom(target)) {
            try {
                androidx.fragment.app.Fragment fragment =
                        (androidx.fragment.app.Fragment) target.getDeclaredConstructor().newInstance();
                fragment.setArguments(postcard.getExtras());
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        Intent intent = new Intent(ctx, target);
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) intent.setFlags(postcard.getFlags());
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (requestCode >= 0 && ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(intent, requestCode);
        } else {
            ctx.startActivity(intent);
        }
        if (callback != null) callback.onArrival(postcard);
        return null;
    }

    private static Context appContext() {
        // The running application first: a context kept from an earlier one (a new process, a new test) is stale.
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) appContext = ((Application) app).getApplicationContext();
        } catch (ReflectiveOperationException ignored) {
        }
        return appContext;
    }

    private synchronized Map<String, Class<?>> routes(Context context) {
        if (routes != null) return routes;
        Map<String, Class<?>> map = new HashMap<>();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    String path = routePath(context.getClassLoader(), activity.name);
                    if (path != null) {
                        map.put(path, Class.forName(activity.name, false, context.getClassLoader()));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            Log.w(TAG, "route scan failed", e);
        }
        routes = map;
        return map;
    }

    /** Reads the path of a class-retained @Route from the class file's RuntimeInvisibleAnnotations. */
    static String routePath(ClassLoader loader, String className) {
        try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
            if (in == null) return null;
            DataInputStream data = new DataInputStream(in);
            data.readInt();
            data.readUnsignedShort();
            data.readUnsignedShort();
            int count = data.readUnsignedShort();
            String[] utf8 = new String[count];
            for (int i = 1; i < count; i++) {
                int tag = data.readUnsignedByte();
                switch (tag) {
                    case 1: utf8[i] = data.readUTF(); break;
                    case 7: case 8: case 16: case 19: case 20: data.skipBytes(2); break;
                    case 15: data.skipBytes(3); break;
                    case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: data.skipBytes(4); break;
                    case 5: case 6: data.skipBytes(8); i++; break;
                    default: return null;
                }
            }
            data.skipBytes(6);
            data.skipBytes(2 * data.readUnsignedShort());
            for (int member = 0; member < 2; member++) {
                int members = data.readUnsignedShort();
                for (int m = 0; m < members; m++) {
                    data.skipBytes(6);
                    skipAttributes(data);
                }
            }
            int attributes = data.readUnsignedShort();
            for (int a = 0; a < attributes; a++) {
                String name = utf8[data.readUnsignedShort()];
                int length = data.readInt();
                if ("RuntimeInvisibleAnnotations".equals(name) || "RuntimeVisibleAnnotations".equals(name)) {
                    int annotations = data.readUnsignedShort();
                    for (int n = 0; n < annotations; n++) {
                        String path = readAnnotation(data, utf8);
                        if (path != null) return path;
                    }
                } else {
                    data.skipBytes(length);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + className, e);
        }
        return null;
    }

    private static void skipAttributes(DataInputStream data) throws IOException {
        int count = data.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            data.skipBytes(2);
            data.skipBytes(data.readInt());
        }
    }

    /** Returns the "path" value when the annotation is @Route, else null; always consumes the annotation. */
    private static String readAnnotation(DataInputStream data, String[] utf8) throws IOException {
        boolean route = ROUTE_DESC.equals(utf8[data.readUnsignedShort()]);
        String path = null;
        int pairs = data.readUnsignedShort();
        for (int p = 0; p < pairs; p++) {
            String element = utf8[data.readUnsignedShort()];
            String value = readElement(data, utf8);
            if (route && "path".equals(element)) path = value;
        }
        return path;
    }

    private static String readElement(DataInputStream data, String[] utf8) throws IOException {
        int tag = data.readUnsignedByte();
        switch (tag) {
            case 's': return utf8[data.readUnsignedShort()];
            case 'e': data.skipBytes(4); return null;
            case '@': readAnnotation(data, utf8); return null;
            case '[':
                int n = data.readUnsignedShort();
                for (int i = 0; i < n; i++) readElement(data, utf8);
                return null;
            default: data.skipBytes(2); return null;
        }
    }
}
