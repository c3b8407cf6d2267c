// Stand-in for the novel SDK's obfuscated reader client (g.h.a.a.b): holds the reader's activity and
// its services (such as the ad manager com.bytedance.novel.proguard.fe), one instance per class.
package g.h.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class b {
    private final Activity activity;
    private final Map<Class<?>, Object> services = new HashMap<>();

    public b(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The reader's context. */
    public Context t() {
        return activity;
    }

    /** The service of the given class, made on first use (it needs a public no-argument constructor). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T a(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no service " + type.getName(), e);
            }
            services.put(type, service);
        }
        return (T) service;
    }
}
