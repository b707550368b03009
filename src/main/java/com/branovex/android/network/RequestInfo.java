/*
 * Carries one outgoing request's data type, URI, headers and optional body through the
 * RequestModifier chain; the URI can be replaced but never set to null.
 */
package com.branovex.android.network;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class RequestInfo {
    public final Map<String, String> headers;
    public final int dataType;
    private byte[] body;
    private Uri uri;

    public RequestInfo(int dataType, Uri uri, Map<String, String> headers) {
        this(dataType, uri, headers, null);
    }

    public RequestInfo(int dataType, Uri uri, Map<String, String> headers, byte[] body) {
        this.dataType = dataType;
        this.body = body;
        if (uri == null) {
            throw new NullPointerException("Null Uri not permitted");
        }
        // Headers are always valid
        if (headers == null) {
            headers = new HashMap<>();
        }
        // The map is copied into a new HashMap, so later changes to the caller's map do not show
        // here; the copy stays writable for modifiers.
        this.headers = new HashMap<>(headers);
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("Null URI is not permitted");
        }
        this.uri = uri;
    }

    public byte[] getBody() {
        return body;
    }
}
