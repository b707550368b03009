package com.branovex.abr.gen;

import java.util.HashMap;
import java.util.Map;

/**
 * Named settings handed to the ABR library as strings, as its configuration objects take them.
 */
class Parameters {
    private final Map<String, String> values = new HashMap<>();

    public void set(String key, String value) {
        values.put(key, value);
    }

    double getDouble(String key, double defaultValue) {
        String v = values.get(key);
        return v == null ? defaultValue : Double.parseDouble(v);
    }
}
