package vn.com.mimenix.cliptvsdk.e;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key to object map that hands callbacks and listeners from a caller to the screen
 * it starts (an Intent can't carry them): SDKHomeActivity reads its AccountCallback under
 * "passing callback", the billing screen its payment listener under "put callback interface".
 */
public class ServiceRegistry {

    private static ServiceRegistry instance;

    private final Map<String, Object> services = new HashMap<>();

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    public synchronized void put(String key, Object service) {
        services.put(key, service);
    }

    public synchronized Object get(String key) {
        return services.get(key);
    }
}
