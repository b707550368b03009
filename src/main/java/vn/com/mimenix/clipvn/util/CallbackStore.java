package vn.com.mimenix.clipvn.util;

import java.util.HashMap;
import java.util.Map;

/** Hands callbacks between activities by key. */
public class CallbackStore {

    private static final CallbackStore INSTANCE = new CallbackStore();
    private final Map<String, Object> items = new HashMap<>();

    public static CallbackStore getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        items.put(key, value);
    }

    public synchronized Object get(String key) {
        return items.get(key);
    }
}
