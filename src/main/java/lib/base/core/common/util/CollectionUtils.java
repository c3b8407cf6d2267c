/*
 * A static null-safe emptiness check, so callers need no separate null test.
 */
package lib.base.core.common.util;

import java.util.Collection;

public class CollectionUtils {

    /** Null or empty. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
