/*
 * Holds the data type, URI, multi-valued headers and optional body of a response, rejecting a null
 * URI and turning null headers into an empty map.
 */
package com.branovex.android.network;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseInfo {
    public final Map<String, List<String>> headers;
    public final int dataType;
    public final Uri uri;
    private byte[] body;

    public ResponseInfo(int dataType, Uri uri, Map<String, List<String>> headers, byte[] body) {
        this.dataType = dataType;
        this.body = body;
        if (uri == null) {
            throw new NullPointerException("Null Uri not permitted");
        }
        // Headers are always valid
        if (headers == null) {
            headers = new HashMap<>();
        }
        // The copy is shallow: the header value lists stay shared with the caller's map.
        this.headers = new HashMap<>(headers);
        this.uri = uri;
    }

    public byte[] getBody() {
        return body;
    }
}
