package com.branovex.android.ads;

/**
 * An ad being played; listeners receive it when it starts.
 */
public interface Ad {
}
