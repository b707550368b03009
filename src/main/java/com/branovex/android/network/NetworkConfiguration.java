package com.branovex.android.network;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Connection time-outs and the retry rules for manifest and segment loads.
 */
public class NetworkConfiguration implements Parcelable {
    public final int connectTimeoutMs;
    public final int readTimeoutMs;
    public final RetryConfiguration manifestRetryConfiguration;
    public final RetryConfiguration segmentsRetryConfiguration;

    public NetworkConfiguration() {
        this(8000, 8000, new RetryConfiguration(), new RetryConfiguration());
    }

    public NetworkConfiguration(int connectTimeoutMs, int readTimeoutMs, RetryConfiguration manifestRetryConfiguration, RetryConfiguration segmentsRetryConfiguration) {
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.manifestRetryConfiguration = manifestRetryConfiguration;
        this.segmentsRetryConfiguration = segmentsRetryConfiguration;
    }

    protected NetworkConfiguration(Parcel in) {
        this(in.readInt(), in.readInt(),
                in.<RetryConfiguration>readParcelable(RetryConfiguration.class.getClassLoader()),
                in.<RetryConfiguration>readParcelable(RetryConfiguration.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(connectTimeoutMs);
        dest.writeInt(readTimeoutMs);
        dest.writeParcelable(manifestRetryConfiguration, flags);
        dest.writeParcelable(segmentsRetryConfiguration, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NetworkConfiguration> CREATOR = new Creator<NetworkConfiguration>() {
        @Override
        public NetworkConfiguration createFromParcel(Parcel in) {
            return new NetworkConfiguration(in);
        }

        @Override
        public NetworkConfiguration[] newArray(int size) {
            return new NetworkConfiguration[size];
        }
    };
}
