/*
 * Immutable per-request-type time-outs and two retry configurations, built through Builder or
 * restored from a Parcel. Callers pick values by data type through getConnectTimeoutMs and
 * getReadTimeoutMs, which map each type to the manifest, DRM or segment pair. writeToParcel and
 * the Parcel constructor must list the fields in the same order, because a Parcel carries no field
 * names.
 */
package com.branovex.android.network;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Connection and read time-outs for manifest, segment and DRM licence requests, and the retry
 * rules for manifest and segment loads.
 */
public class NetworkConfiguration implements Parcelable {
    public final int manifestConnectTimeoutMs;
    public final int manifestReadTimeoutMs;
    public final int segmentConnectTimeoutMs;
    public final int segmentReadTimeoutMs;
    public final int drmConnectTimeoutMs;
    public final int drmReadTimeoutMs;
    /**
     * Retry rules cover manifest and segment loads only; DRM requests get time-outs but no retry
     * configuration here.
     */
    public final RetryConfiguration manifestRetryConfiguration;
    public final RetryConfiguration segmentsRetryConfiguration;

    /**
     * Uses the Builder defaults: 8000 ms for every time-out and a fresh RetryConfiguration for
     * both retry fields.
     */
    public NetworkConfiguration() {
        this(new Builder());
    }

    private NetworkConfiguration(Builder b) {
        manifestConnectTimeoutMs = b.manifestConnectTimeoutMs;
        manifestReadTimeoutMs = b.manifestReadTimeoutMs;
        segmentConnectTimeoutMs = b.segmentConnectTimeoutMs;
        segmentReadTimeoutMs = b.segmentReadTimeoutMs;
        drmConnectTimeoutMs = b.drmConnectTimeoutMs;
        drmReadTimeoutMs = b.drmReadTimeoutMs;
        manifestRetryConfiguration = b.manifestRetryConfiguration;
        segmentsRetryConfiguration = b.segmentsRetryConfiguration;
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; reordering only one side shifts
     * every later value.
     */
    protected NetworkConfiguration(Parcel in) {
        manifestConnectTimeoutMs = in.readInt();
        manifestReadTimeoutMs = in.readInt();
        segmentConnectTimeoutMs = in.readInt();
        segmentReadTimeoutMs = in.readInt();
        drmConnectTimeoutMs = in.readInt();
        drmReadTimeoutMs = in.readInt();
        // RetryConfiguration's class loader is passed so readParcelable can find that class's
        // CREATOR.
        manifestRetryConfiguration = in.readParcelable(RetryConfiguration.class.getClassLoader());
        segmentsRetryConfiguration = in.readParcelable(RetryConfiguration.class.getClassLoader());
    }

    /** Data type 0 is a manifest, 3 and 4 are DRM provisioning and licence requests, the rest media. */
    public int getConnectTimeoutMs(int dataType) {
        // Example: type 4 gives drmConnectTimeoutMs and type 0 manifestConnectTimeoutMs, while
        // types 1, 2 and any unlisted value, negatives included, fall through to
        // segmentConnectTimeoutMs.
        return dataType == 0 ? manifestConnectTimeoutMs : dataType == 3 || dataType == 4 ? drmConnectTimeoutMs : segmentConnectTimeoutMs;
    }

    public int getReadTimeoutMs(int dataType) {
        // Uses the same mapping as getConnectTimeoutMs, so a data type always takes its connect
        // and read time-outs from the same pair.
        return dataType == 0 ? manifestReadTimeoutMs : dataType == 3 || dataType == 4 ? drmReadTimeoutMs : segmentReadTimeoutMs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(manifestConnectTimeoutMs);
        dest.writeInt(manifestReadTimeoutMs);
        dest.writeInt(segmentConnectTimeoutMs);
        dest.writeInt(segmentReadTimeoutMs);
        dest.writeInt(drmConnectTimeoutMs);
        dest.writeInt(drmReadTimeoutMs);
        // The retry configurations are written with the caller's flags, after the six ints that
        // the Parcel constructor reads first.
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

    public static class Builder {
        /**
         * Every time-out starts at 8000 ms; each setter replaces a connect and read pair at once
         * and passes values on as given, and HttpURLConnection reads 0 as no time-out.
         */
        private int manifestConnectTimeoutMs = 8000;
        private int manifestReadTimeoutMs = 8000;
        private int segmentConnectTimeoutMs = 8000;
        private int segmentReadTimeoutMs = 8000;
        private int drmConnectTimeoutMs = 8000;
        private int drmReadTimeoutMs = 8000;
        /**
         * Each Builder gets its own RetryConfiguration objects; the setters may replace them with
         * null, which build copies as it is.
         */
        private RetryConfiguration manifestRetryConfiguration = new RetryConfiguration();
        private RetryConfiguration segmentsRetryConfiguration = new RetryConfiguration();

        public Builder setManifestTimeouts(int connectTimeoutMs, int readTimeoutMs) {
            manifestConnectTimeoutMs = connectTimeoutMs;
            manifestReadTimeoutMs = readTimeoutMs;
            return this;
        }

        public Builder setSegmentTimeouts(int connectTimeoutMs, int readTimeoutMs) {
            segmentConnectTimeoutMs = connectTimeoutMs;
            segmentReadTimeoutMs = readTimeoutMs;
            return this;
        }

        public Builder setDrmTimeouts(int connectTimeoutMs, int readTimeoutMs) {
            drmConnectTimeoutMs = connectTimeoutMs;
            drmReadTimeoutMs = readTimeoutMs;
            return this;
        }

        public Builder setManifestRetryConfiguration(RetryConfiguration configuration) {
            manifestRetryConfiguration = configuration;
            return this;
        }

        public Builder setSegmentsRetryConfiguration(RetryConfiguration configuration) {
            segmentsRetryConfiguration = configuration;
            return this;
        }

        /**
         * Each call makes a new instance from the current values, so one Builder can build several
         * configurations.
         */
        public NetworkConfiguration build() {
            return new NetworkConfiguration(this);
        }
    }
}
