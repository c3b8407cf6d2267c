/*
 * Builds one shared PictureSelector ImageEngine as a dynamic proxy. The proxy's handler answers
 * Object's own methods itself and sends every other interface call, by method name, to load. load
 * picks the Context, String and ImageView out of the arguments and loads the string with Glide: as
 * a gif when the name contains "Gif", as a 200 by 200 centre crop for "Grid" or "Folder", and
 * plainly otherwise.
 */
package modules.base.core.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.luck.picture.lib.engine.ImageEngine;

import java.lang.reflect.Proxy;

/**
 * Glide-backed PictureSelector image engine (one shared instance). Every engine call finds its
 * Context, url and ImageView among the arguments and loads with Glide: gifs for loadAsGifImage,
 * centre-cropped thumbnails for the folder/grid calls.
 */
public class ImageEngines {
    private static ImageEngine engine;

    /**
     * Synchronized, so two first callers cannot each build a proxy; every later call returns the
     * cached instance, as getEngine and createEngine do.
     */
    public static synchronized ImageEngine create() {
        if (engine == null) {
            engine = (ImageEngine) Proxy.newProxyInstance(ImageEngine.class.getClassLoader(),
                    new Class<?>[]{ImageEngine.class}, (proxy, method, args) -> {
                        // hashCode, equals and toString also reach the handler, so they are
                        // answered here by identity instead of being passed to load.
                        switch (method.getName()) {
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "equals":
                                return proxy == args[0];
                            case "toString":
                                return "GlideImageEngine";
                            default:
                                // Every other interface call counts as a load request and returns
                                // null to its caller.
                                load(method.getName(), args);
                                return null;
                        }
                    });
        }
        return engine;
    }

    public static ImageEngine getEngine() {
        return create();
    }

    public static ImageEngine createEngine() {
        return create();
    }

    private static void load(String name, Object[] args) {
        if (args == null) return;
        Context context = null;
        String url = null;
        ImageView view = null;
        for (Object a : args) {
            // The first argument of each kind wins, so when a call has two strings the earlier one
            // is loaded.
            if (a instanceof Context && context == null) context = (Context) a;
            else if (a instanceof String && url == null) url = (String) a;
            else if (a instanceof ImageView && view == null) view = (ImageView) a;
        }
        // With no ImageView there is nothing to load into, so the call does nothing; a missing
        // Context falls back to the view's own.
        if (view == null) return;
        if (context == null) context = view.getContext();
        if (name.contains("Gif")) {
            Glide.with(context).asGif().load(url).into(view);
            return;
        }
        RequestBuilder<?> builder = Glide.with(context).load(url);
        // Matching is by substring, so a method named loadGridImage gets the crop, while a name
        // containing both "Gif" and "Grid" takes the gif branch above.
        if (name.contains("Grid") || name.contains("Folder")) {
            builder = builder.override(200, 200).centerCrop();
        }
        builder.into(view);
    }
}
