// Stand-in for pangrowth's shaded OkHttp (com.bytedance.pangrowth.net.k3): request headers.
package com.bytedance.pangrowth.net.k3;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class Headers {
    /**
     * Unlike OkHttp, one value per name, case-sensitive lookup.
     */
    private final Map<String, String> values;

    Headers(Map<String, String> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Set<String> names() {
        return values.keySet();
    }

    public String get(String name) {
        return values.get(name);
    }
}
