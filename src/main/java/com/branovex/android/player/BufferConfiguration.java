package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

/**
 * Configures the content buffer
 */
public class BufferConfiguration implements Parcelable {


    /**
     * Buffer size in bytes
     */
    public int bufferSizeBytes;

    /**
     * Lower buffer threshold in media time, in milliseconds
     */
    public long lowMediaTimeMs;

    /**
     * Upper buffer threshold in media time, in milliseconds
     */
    public long highMediaTimeMs;

    /**
     * Buffer segment size in bytes
     */
    public int bufferSegmentSize = 64 * 1024;

    /**
     * Minimum playable buffer level in time before starting playback
     */
    public long minPlaybackStartMs = 2500;

    /**
     * Minimum playable buffer level in time before resuming playback
     */
    public long minRebufferStartMs = 5000;

    /**
     * Fields are public and mutable; copyFrom replaces all of them while holding this instance's
     * lock.
     */
    public boolean prioritizeTimeOverSizeThresholds = true;

    public boolean drainWhileCharging = false;

    /**
     * Duration of data retained behind the current playback position, in milliseconds.
     */
    public long backBufferDuration = 0;

    /**
     * Other fields keep their declared defaults: 65,536-byte segments, 2500 ms to start, 5000 ms
     * to rebuffer and no back buffer.
     */
    public BufferConfiguration(int bufferSizeBytes, long lowMediaTimeMs, long highMediaTimeMs) {
        this.bufferSizeBytes = bufferSizeBytes;
        this.lowMediaTimeMs = lowMediaTimeMs;
        this.highMediaTimeMs = highMediaTimeMs;
    }

    /**
     * Reads in exactly the order writeToParcel writes; both booleans travel as single bytes, with
     * nonzero meaning true.
     */
    protected BufferConfiguration(Parcel in) {
        this.bufferSizeBytes = in.readInt();
        this.lowMediaTimeMs = in.readLong();
        this.highMediaTimeMs = in.readLong();
        this.bufferSegmentSize = in.readInt();
        this.minPlaybackStartMs = in.readLong();
        this.minRebufferStartMs = in.readLong();
        this.prioritizeTimeOverSizeThresholds = in.readByte() != 0;
        this.drainWhileCharging = in.readByte() != 0;
        this.backBufferDuration = in.readLong();
    }

    public BufferConfiguration() {
        // 16 * 1024 * 1024 is 16,777,216 bytes, with 15 s and 60 s thresholds; these match
        // BufferBuilder's defaults and must change together.
        this(16 * 1024 * 1024, 15000, 60000);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bufferSizeBytes);
        dest.writeLong(this.lowMediaTimeMs);
        dest.writeLong(this.highMediaTimeMs);
        dest.writeInt(this.bufferSegmentSize);
        dest.writeLong(this.minPlaybackStartMs);
        dest.writeLong(this.minRebufferStartMs);
        dest.writeByte((byte) (this.prioritizeTimeOverSizeThresholds ? 1 : 0));
        dest.writeByte((byte) (this.drainWhileCharging ? 1 : 0));
        dest.writeLong(this.backBufferDuration);
    }

    /**
     * A null argument leaves this unchanged; any new field has to be added here, to both parcel
     * methods and to the builder.
     */
    public synchronized void copyFrom(BufferConfiguration other) {
        if (other != null) {
            this.bufferSizeBytes = other.bufferSizeBytes;
            this.lowMediaTimeMs = other.lowMediaTimeMs;
            this.highMediaTimeMs = other.highMediaTimeMs;
            this.bufferSegmentSize = other.bufferSegmentSize;
            this.minPlaybackStartMs = other.minPlaybackStartMs;
            this.minRebufferStartMs = other.minRebufferStartMs;
            this.prioritizeTimeOverSizeThresholds = other.prioritizeTimeOverSizeThresholds;
            this.drainWhileCharging = other.drainWhileCharging;
            this.backBufferDuration = other.backBufferDuration;
        }
    }

    @Override
    public String toString() {
        return "BufferConfiguration "
                + "bufferSizeBytes=" + bufferSizeBytes
                + ", lowMediaTimeMs=" + lowMediaTimeMs
                + ", highMediaTimeMs=" + highMediaTimeMs
                + ", bufferSegmentSize=" + bufferSegmentSize
                + ", minPlaybackStartMs=" + minPlaybackStartMs
                + ", minRebufferStartMs=" + minRebufferStartMs
                + ", prioritizeTimeOverSizeThresholds=" + prioritizeTimeOverSizeThresholds
                + ", drainWhileCharging=" + drainWhileCharging
                + ", backBufferDuration=" + backBufferDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class BufferBuilder {
        /**
         * These defaults mirror the field initializers and the no-argument constructor, so new
         * BufferConfiguration() and new BufferBuilder().build() hold equal values.
         */
        private int bufferSizeBytes = 16 * 1024 * 1024;
        private long lowMediaTimeMs = 15000;
        private long highMediaTimeMs = 60000;
        private int bufferSegmentSize = 64 * 1024;
        private long minPlaybackStartMs = 2500;
        private long minRebufferStartMs = 5000;
        private boolean prioritizeTimeOverSizeThresholds = true;
        private boolean drainWhileCharging = false;
        private long backBufferDuration = 0;

        /**
         * Buffer size in Bytes (default is 16 MB)
         *
         * @param bufferSizeBytes buffer size in bytes
         * @return builder
         */
        public BufferBuilder setBufferSizeBytes(int bufferSizeBytes) {
            // Zero or negative sizes are rejected.
            if (bufferSizeBytes <= 0) {
                throw new IllegalArgumentException("Buffer size must be > 0");
            }
            this.bufferSizeBytes = bufferSizeBytes;
            return this;
        }

        /**
         * Low media time of the buffer
         *
         * @param lowMediaTime buffer size min duration (default is 15 seconds)
         * @param timeUnit     the units of the lowMediaTime parameter
         * @return builder
         */
        public BufferBuilder setLowMediaTime(int lowMediaTime, TimeUnit timeUnit) {
            // Conversion truncates toward zero, so 999 microseconds becomes 0 ms and is accepted;
            // 15 SECONDS stores 15000.
            this.lowMediaTimeMs = TimeUnit.MILLISECONDS.convert(lowMediaTime, timeUnit);
            if (this.lowMediaTimeMs < 0) {
                throw new IllegalArgumentException("Low Media Time must be >= 0");
            }
            return this;
        }

        /**
         * Min buffer duration for playback start
         *
         * @param minPlaybackStart  min buffer duration (default is 2.5 seconds)
         * @param timeUnit          the units of the minPlaybackStart parameter
         * @return builder
         */
        public BufferBuilder setMinPlaybackStart(int minPlaybackStart, TimeUnit timeUnit) {
            // Same rule as the low media time: only negative results are rejected, and 2 SECONDS
            // stores 2000.
            this.minPlaybackStartMs = TimeUnit.MILLISECONDS.convert(minPlaybackStart, timeUnit);
            if (this.minPlaybackStartMs < 0) {
                throw new IllegalArgumentException("Min Playback Start Time must be >= 0");
            }
            return this;
        }

        /**
         * Adjusts the minimum size duration of the back buffer (default is 0)
         *
         * @param minBackBufferDuration desired minimum back buffer duration (default is 0)
         * @param timeUnit              the units of the minBackBufferDuration parameter
         * @return builder
         *
         * @see BufferConfiguration#backBufferDuration
         */
        public BufferBuilder setMinBackBufferDuration(long minBackBufferDuration, TimeUnit timeUnit) {
            // Very large inputs saturate at Long.MAX_VALUE rather than wrapping negative, so an
            // overflow passes this check.
            this.backBufferDuration = TimeUnit.MILLISECONDS.convert(minBackBufferDuration, timeUnit);
            if (this.backBufferDuration < 0) {
                throw new IllegalArgumentException("Min back Buffer Duration must be >= 0");
            }
            return this;
        }

        /**
         * Only the three core values go through the constructor; the rest are set on the new
         * instance afterwards.
         */
        public BufferConfiguration build() {
            final BufferConfiguration bc = new BufferConfiguration(bufferSizeBytes, lowMediaTimeMs, highMediaTimeMs);
            bc.minPlaybackStartMs = minPlaybackStartMs;
            bc.minRebufferStartMs = minRebufferStartMs;
            bc.bufferSegmentSize = bufferSegmentSize;
            bc.prioritizeTimeOverSizeThresholds = prioritizeTimeOverSizeThresholds;
            bc.drainWhileCharging = drainWhileCharging;
            bc.backBufferDuration = backBufferDuration;
            return bc;
        }
    }

    public static final Creator<BufferConfiguration> CREATOR = new Creator<BufferConfiguration>() {
        @Override
        public BufferConfiguration createFromParcel(Parcel in) {
            return new BufferConfiguration(in);
        }

        @Override
        public BufferConfiguration[] newArray(int size) {
            return new BufferConfiguration[size];
        }
    };
}
