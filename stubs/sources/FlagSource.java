// Stands in for the analytics service's flag value store (Play-services measurement internals): an in-memory map.
package sources;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FlagSource {
    private static final FlagSource SHARED = new FlagSource();
    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<>());

    public static FlagSource shared() {
        return SHARED;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }
}
