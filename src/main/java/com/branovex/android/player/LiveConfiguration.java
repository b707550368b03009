package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Live playback settings passed across process boundaries as a Parcelable. Defaults are repeated
 * in the field initializers, the no-argument constructor and the builder, so a changed default
 * must be edited in all three.
 */
public class LiveConfiguration implements Parcelable {

    /**
     * A null default means no custom timing element is set.
     */
    private static final CustomUtcTimingElement defaultUtcTimingElement = null;
    private static final CatchupConfiguration defaultCatchupConfiguration = CatchupConfiguration.defaultConfiguration;

    /**
     * Custom UTC timing element used for live content.
     *
     * @default null
     */
    public CustomUtcTimingElement utcTimingElement = defaultUtcTimingElement;

    /**
     * Live edge latency in milliseconds.
     *
     * @default -1
     */
    public int liveEdgeLatencyMs = -1;

    /**
     * HLS live tail segment index.
     *
     * @default 2
     */
    public int hlsLiveTailSegmentIndex = 2;

    /**
     * Coefficient applied to the HLS playlist target duration for playlist updates.
     *
     * @default 0.5
     */
    public float hlsPlaylistUpdateTargetDurationCoefficient = 0.5f;

    /**
     * HLS: whether playlist updates are forced to use the target duration.
     *
     * @default false
     */
    public boolean hlsForcePlaylistUpdateTargetDuration = false;

    /**
     * Catch-up configuration for the live content.
     *
     * @default defaultCatchupConfiguration
     */
    public CatchupConfiguration catchupConfiguration = defaultCatchupConfiguration;

    /**
     * Minimum manifest update period in milliseconds.
     *
     * @default -9223372036854775807
     */
    public long minManifestUpdatePeriodMs = -9223372036854775807L;

    /**
     * DASH: whether positions are snapped to the segment start.
     *
     * @default true
     */
    public boolean snapToSegmentStart = true;

    /**
     * DASH: optional value in milliseconds that overwrites the availability start time.
     *
     * @default -9223372036854775807
     */
    public long availabilityStartTimeOffsetOverwriteMs = -9223372036854775807L;

    /**
     * DASH: safety margin in milliseconds used together with timesync.
     *
     * @default 0
     */
    public long timesyncSafetyMs = 0;

    /**
     * Create default {@link LiveConfiguration} object
     */
    public LiveConfiguration() {
        // Argument order follows the ten-argument constructor. The values must match the field
        // initializers above, including Long.MIN_VALUE + 1 for both long defaults.
        this(defaultUtcTimingElement, -1, 2, 0.5f, false, defaultCatchupConfiguration, -9223372036854775807L, true, -9223372036854775807L, 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any added field must go at the
     * same position in both methods, or every later value is read misaligned.
     */
    protected LiveConfiguration(Parcel in) {
        utcTimingElement = in.readParcelable(CustomUtcTimingElement.class.getClassLoader());
        liveEdgeLatencyMs = in.readInt();
        hlsLiveTailSegmentIndex = in.readInt();
        hlsPlaylistUpdateTargetDurationCoefficient  = in.readFloat();
        // Booleans travel as ints, and any nonzero value reads as true.
        hlsForcePlaylistUpdateTargetDuration = in.readInt() != 0;
        // A null catchupConfiguration written by writeParcelable comes back as null.
        catchupConfiguration = in.readParcelable(CatchupConfiguration.class.getClassLoader());
        minManifestUpdatePeriodMs = in.readLong();
        snapToSegmentStart = in.readInt() != 0;
        availabilityStartTimeOffsetOverwriteMs = in.readLong();
        timesyncSafetyMs = in.readLong();
    }

    /**
     * Stores every argument as given, without range checks; null references are kept.
     */
    public LiveConfiguration(CustomUtcTimingElement utcTimingElement, int liveEdgeLatencyMs, int hlsLiveTailSegmentIndex, float hlsPlaylistUpdateTargetDurationCoefficient, boolean hlsForcePlaylistUpdateTargetDuration, CatchupConfiguration catchupConfiguration, long minManifestUpdatePeriodMs, boolean snapToSegmentStart, long availabilityStartTimeOffsetOverwriteMs, long timesyncSafetyMs) {
        this.utcTimingElement = utcTimingElement;
        this.liveEdgeLatencyMs = liveEdgeLatencyMs;
        this.hlsLiveTailSegmentIndex = hlsLiveTailSegmentIndex;
        this.hlsPlaylistUpdateTargetDurationCoefficient = hlsPlaylistUpdateTargetDurationCoefficient;
        this.hlsForcePlaylistUpdateTargetDuration = hlsForcePlaylistUpdateTargetDuration;
        this.catchupConfiguration = catchupConfiguration;
        this.minManifestUpdatePeriodMs = minManifestUpdatePeriodMs;
        this.snapToSegmentStart = snapToSegmentStart;
        this.availabilityStartTimeOffsetOverwriteMs = availabilityStartTimeOffsetOverwriteMs;
        this.timesyncSafetyMs = timesyncSafetyMs;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<LiveConfiguration> CREATOR = new Creator<LiveConfiguration>() {
        @Override
        public LiveConfiguration createFromParcel(Parcel in) {
            return new LiveConfiguration(in);
        }

        @Override
        public LiveConfiguration[] newArray(int size) {
            return new LiveConfiguration[size];
        }
    };

    @Override
    public String toString() {
        // Requires catchupConfiguration to be non-null, since toString is called on it directly. A
        // null utcTimingElement prints as "null".
        String string = "LiveConfiguration customUtcTimingElement=" + utcTimingElement +
                ", liveEdgeLatencyMs=" + liveEdgeLatencyMs +
                ", hlsLiveTailSegmentIndex=" + hlsLiveTailSegmentIndex +
                ", hlsPlaylistUpdateTargetDurationCoefficient=" + hlsPlaylistUpdateTargetDurationCoefficient +
                ", hlsForcePlaylistUpdateTargetDuration=" + hlsForcePlaylistUpdateTargetDuration +
                ", minManifestUpdatePeriodMs=" + minManifestUpdatePeriodMs +
                ", snapToSegmentStart=" + snapToSegmentStart +
                ", availabilityStartTimeOffsetOverwriteMs=" + availabilityStartTimeOffsetOverwriteMs +
                ", timesyncSafetyMs=" + timesyncSafetyMs +
                ", catchup configuration=" + catchupConfiguration.toString();
        return string;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Both nested objects are written with the same flags this method received.
        out.writeParcelable(utcTimingElement, flags);
        out.writeInt(liveEdgeLatencyMs);
        out.writeInt(hlsLiveTailSegmentIndex);
        out.writeFloat(hlsPlaylistUpdateTargetDurationCoefficient);
        out.writeInt(hlsForcePlaylistUpdateTargetDuration ? 1 : 0);
        out.writeParcelable(catchupConfiguration, flags);
        out.writeLong(minManifestUpdatePeriodMs);
        out.writeInt(snapToSegmentStart ? 1 : 0);
        out.writeLong(availabilityStartTimeOffsetOverwriteMs);
        out.writeLong(timesyncSafetyMs);
    }

    /**
     * Copies field by field under this object's lock; src itself is not locked. The timing element
     * and catch-up configuration are shared by reference, not duplicated. A null src leaves this
     * object unchanged.
     */
    public synchronized void copyFrom(LiveConfiguration src) {
        if (src != null) {
            utcTimingElement = src.utcTimingElement;
            liveEdgeLatencyMs = src.liveEdgeLatencyMs;
            hlsLiveTailSegmentIndex = src.hlsLiveTailSegmentIndex;
            hlsPlaylistUpdateTargetDurationCoefficient = src.hlsPlaylistUpdateTargetDurationCoefficient;
            hlsForcePlaylistUpdateTargetDuration = src.hlsForcePlaylistUpdateTargetDuration;
            catchupConfiguration = src.catchupConfiguration;
            minManifestUpdatePeriodMs = src.minManifestUpdatePeriodMs;
            snapToSegmentStart = src.snapToSegmentStart;
            availabilityStartTimeOffsetOverwriteMs = src.availabilityStartTimeOffsetOverwriteMs;
            timesyncSafetyMs = src.timesyncSafetyMs;
        }
    }

    /**
     * Only the latency, tail index and playlist update settings have setters; build() passes the
     * defaults for every other field.
     */
    public static class LiveConfigurationBuilder {
        private CustomUtcTimingElement utcTimingElement = defaultUtcTimingElement;
        private int liveEdgeLatencyMs = -1;
        private int hlsLiveTailSegmentIndex = 2;
        private float hlsPlaylistUpdateTargetDurationCoefficient = 0.5f;
        private boolean hlsForcePlaylistUpdateTargetDuration = false;
        private CatchupConfiguration catchupConfiguration = defaultCatchupConfiguration;
        private long minManifestUpdatePeriodMs = -9223372036854775807L;
        private boolean snapToSegmentStart = true;
        private long availabilityStartTimeOffsetOverwriteMs = -9223372036854775807L;
        private long timesyncSafetyMs = 0;

        /**
         * Sets the live edge latency in milliseconds.
         *
         * @param latency The latency in milliseconds. Default is -1.
         * @return The builder instance for chaining.
         * @see #liveEdgeLatencyMs
         */
        public LiveConfigurationBuilder setLiveEdgeLatencyMs(int latency) {
            this.liveEdgeLatencyMs = latency;
            return this;
        }

        /**
         * Sets the HLS live tail segment index. Default is `2`.
         *
         * @param index The segment index to be used. Default is `2`.
         * @return The builder instance for chaining.
         * @see #hlsLiveTailSegmentIndex
         */
        public LiveConfigurationBuilder setHlsLiveTailSegmentIndex(int index) {
            this.hlsLiveTailSegmentIndex = index;
            return this;
        }

        /**
         * Sets the HLS playlist update parameters for live streams.
         *
         * @param coefficient         hlsPlaylistUpdateTargetDurationCoefficient - coefficient applied to the
         *                            playlist target duration. Default: 0.5.
         * @param forceUpdate         hlsForcePlaylistUpdateTargetDuration - whether playlist updates are forced
         *                            to use the target duration. Default: false.
         *
         * @return The builder instance for chaining.
         * @see #hlsPlaylistUpdateTargetDurationCoefficient
         * @see #hlsForcePlaylistUpdateTargetDuration
         */
        public LiveConfigurationBuilder setPlaylistUpdateTargetDuration(float coefficient, boolean forceUpdate) {
            // Both HLS playlist values are set together, so the force flag cannot be changed
            // without also passing a coefficient.
            this.hlsPlaylistUpdateTargetDurationCoefficient = coefficient;
            this.hlsForcePlaylistUpdateTargetDuration = forceUpdate;
            return this;
        }

        public LiveConfiguration build() {
            return new LiveConfiguration(
                    utcTimingElement,
                    liveEdgeLatencyMs,
                    hlsLiveTailSegmentIndex,
                    hlsPlaylistUpdateTargetDurationCoefficient,
                    hlsForcePlaylistUpdateTargetDuration,
                    catchupConfiguration,
                    minManifestUpdatePeriodMs,
                    snapToSegmentStart,
                    availabilityStartTimeOffsetOverwriteMs,
                    timesyncSafetyMs
            );
        }
    }
}
