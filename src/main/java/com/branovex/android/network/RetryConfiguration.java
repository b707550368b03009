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

    public RetryConfiguration() {
        this(6, 1000, 5000);
    }

    public RetryConfiguration(int maxRetries, long baseDelayMs, long maxDelayMs) {
        this.maxRetries = maxRetries;
        this.baseDelayMs = baseDelayMs;
        this.maxDelayMs = maxDelayMs;
    }

    protected RetryConfiguration(Parcel in) {
        this(in.readInt(), in.readLong(), in.readLong());
    }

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
}
