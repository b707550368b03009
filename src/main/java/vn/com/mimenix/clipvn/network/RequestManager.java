/*
 * Keeps one process-wide RequestManager, created lazily under a class lock, and looks up requests
 * in its queue by tag. findRequests takes the same class monitor that guards creation.
 */
package vn.com.mimenix.clipvn.network;

import android.text.TextUtils;

import java.util.Set;

import vn.com.mimenix.clipvn.voley.RequestQueue;
import vn.com.mimenix.clipvn.voley.VolleyRequest;

public class RequestManager {
    private static RequestManager instance;
    private RequestQueue volleyQueue;

    private RequestManager() {}

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) instance = new RequestManager();
            }
        }
        return instance;
    }

    public Set<VolleyRequest<?>> findRequests(String tag) {
        synchronized (RequestManager.class) {
            // Returns null, not an empty set, when the queue is unset or the tag is null or empty,
            // so callers must check for null.
            if (volleyQueue != null && !TextUtils.isEmpty(tag)) {
                return volleyQueue.getRequestsByTag(tag);
            }
            return null;
        }
    }
}
