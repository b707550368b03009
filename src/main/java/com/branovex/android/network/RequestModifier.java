package com.branovex.android.network;

/**
 * Modifiers may also edit the given request in place and return it.
 */
public interface RequestModifier {

    /**
     * Modifies an outgoing request.
     *
     * @return the <code>RequestInfo</code> to use for the request, containing the URI and the request headers.
     * If <code>null</code> is returned, the previous request is used.
     */
    RequestInfo modify(RequestInfo request);

}
