/*
 * Holds the three retry limits of a load as final fields and turns them into a new RetryCounter on
 * each createRetryCounter call, so two loads never share counting state. The values come from
 * either constructor, from the Builder, or from a Parcel. writeToParcel and the Parcel constructor
 * handle the values in the same order: maxRetries, baseDelayMs, maxDelayMs.
 */
package com.branovex.android.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.upstream.RetryCounter;

/**
 * How often and how fast a failed load is retried; each load gets its own counter.
 */
public class RetryConfiguration implements Parcelable {
    public final int maxRetries;
    public final long baseDelayMs;
    public final long maxDelayMs;

    /**
     * Defaults are 6 retries, a 1000 ms base delay and a 5000 ms maximum delay; the Builder starts
     * from the same three values.
     */
    public RetryConfiguration() {
        this(6, 1000, 5000);
    }

    public RetryConfiguration(int maxRetries, long baseDelayMs, long maxDelayMs) {
        this.maxRetries = maxRetries;
        this.baseDelayMs = baseDelayMs;
        this.maxDelayMs = maxDelayMs;
    }

    protected RetryConfiguration(Parcel in) {
        // Java evaluates arguments left to right, so the reads run int, long, long in the order
        // writeToParcel wrote them; reordering either side would swap or corrupt the values.
        this(in.readInt(), in.readLong(), in.readLong());
    }

    /**
     * Builds a new counter on each call; the configuration's own fields are final and hold no
     * retry progress.
     */
    public RetryCounter createRetryCounter() {
        return new RetryCounter(maxRetries, baseDelayMs, maxDelayMs);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxRetries);
        dest.writeLong(baseDelayMs);
        dest.writeLong(maxDelayMs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RetryConfiguration> CREATOR = new Creator<RetryConfiguration>() {
        @Override
        public RetryConfiguration createFromParcel(Parcel in) {
            return new RetryConfiguration(in);
        }

        @Override
        public RetryConfiguration[] newArray(int size) {
            return new RetryConfiguration[size];
        }
    };

    public static class Builder {
        private int maxRetries = 6;
        private long baseDelayMs = 1000;
        private long maxDelayMs = 5000;

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        /** The delay before the first retry; each further retry waits one more of it, up to maxDelayMs. */
        public Builder setBaseDelayMs(long baseDelayMs) {
            this.baseDelayMs = baseDelayMs;
            return this;
        }

        public Builder setMaxDelayMs(long maxDelayMs) {
            this.maxDelayMs = maxDelayMs;
            return this;
        }

        public RetryConfiguration build() {
            return new RetryConfiguration(maxRetries, baseDelayMs, maxDelayMs);
        }
    }
}
