package com.branovex.android.player.exceptions;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;

/**
 * An {@link IOException} with an error type that, for invalid HTTP responses, also carries the
 * response code and the requested {@link Uri}.
 */
public class HttpResponseException extends IOException {
    private final int errorType;
    private final String detailMessage;
    private final Uri uri;
    private final int responseCode;

    /**
     * Copies e's message, cause and stack trace, so e itself is not in the cause chain. Only an
     * InvalidResponseCodeException yields a response code and URI. Otherwise responseCode is -1
     * and uri is null.
     */
    public HttpResponseException(int errorType, IOException e) {
        super(e.getMessage(), e.getCause());
        this.errorType = errorType;
        setStackTrace(e.getStackTrace());
        if (e instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException invalidResponseCodeException = (HttpDataSource.InvalidResponseCodeException) e;
            detailMessage = "Response code " + invalidResponseCodeException.responseCode + " for " + invalidResponseCodeException.dataSpec.uri;
            uri = invalidResponseCodeException.dataSpec.uri;
            responseCode = invalidResponseCodeException.responseCode;
        } else {
            detailMessage = null;
            uri = null;
            responseCode = -1;
        }

    }


    @Override
    public String getMessage() {
        // Prefer the response code message if available
        if (detailMessage != null) {
            // For example, "Response code 404 for " followed by the requested URI.
            return detailMessage;
        }
        return super.getMessage();
    }
}
