/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.upstream;

/**
 * Fork addition: counts the retries of one kind of load; each retry waits longer, up to a
 * maximum delay.
 */
public class RetryCounter {
    private final int maxRetries;
    private final long baseDelayMs;
    private final long maxDelayMs;
    private int retries;

    public RetryCounter(int maxRetries, long baseDelayMs, long maxDelayMs) {
        this.maxRetries = maxRetries;
        this.baseDelayMs = baseDelayMs;
        this.maxDelayMs = maxDelayMs;
    }

    /** Counts one failure; returns the delay before the next try, or -1 when no retry is left. */
    public synchronized long onError() {
        if (retries >= maxRetries) {
            return -1;
        }
        retries++;
        return Math.min(maxDelayMs, baseDelayMs * retries);
    }

    public synchronized void reset() {
        retries = 0;
    }

    public synchronized int getRetryCount() {
        return retries;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
