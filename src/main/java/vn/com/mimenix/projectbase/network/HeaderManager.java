package vn.com.mimenix.projectbase.network;

import java.util.Map;

/**
 * Keeps the session cookie that the server sets and sends it with every later request.
 */
public class HeaderManager {

    private static final HeaderManager INSTANCE = new HeaderManager();

    private String cookie;

    public static HeaderManager getInstance() {
        return INSTANCE;
    }

    /** Reads Set-Cookie (its name=value part) from an answer's headers. */
    public synchronized void saveHeaders(Map<String, String> headers) {
        if (headers == null)
            return;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                cookie = header.getValue().split(";", 2)[0];
            }
        }
    }

    /** Adds the session cookie, if any, to a request's headers. */
    public synchronized void addHeaders(Map<String, String> headers) {
        if (cookie != null)
            headers.put("Cookie", cookie);
    }
}
