package com.branovex.android.network;

import java.io.IOException;

/**
 * Thrown by a data source for a response the player drops on purpose; it is not reported as a
 * load error.
 */
public class IgnoreResponseException extends IOException {
    public IgnoreResponseException(String message) {
        super(message);
    }
}
