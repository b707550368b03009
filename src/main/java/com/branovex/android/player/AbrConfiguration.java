/*
 * Holds immutable settings for adaptive bit-rate selection. They cover the initial bitrate cap,
 * the buffer durations for switching quality up or down, the discard and safe-buffer durations,
 * two tuning factors, an initial track index, a manual Format and the method. Instances come from
 * AbrBuilder, directly or via toBuilder, or from a Parcel, and writeToParcel and the Parcel
 * constructor must keep the same field order. The static abrEnabled flag is read when build runs,
 * not when a configuration is later used.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;

import java.util.concurrent.TimeUnit;

/**
* Configures the behavior of the adaptive bit rate algorithm
*/
public class AbrConfiguration implements Parcelable {

    /**
     * Global switch read by AbrBuilder.build; configurations built while it is false get method 1,
     * and those already built keep their value.
     */
    public static boolean abrEnabled = true;
    /**
     * Max available bitrate which will be selected initially
     */
    public final long maxInitialBitrate;
    /**
     * Minimum duration of available data required for upswitching
     */
    public final long minDurationForQualityIncreaseUs;
    /**
     * The max duration for quality decrease
     */
    public final long maxDurationForQualityDecreaseUs;
    /**
     * The min duration to retain after discarding, in microseconds
     */
    public final long minDurationToRetainAfterDiscardUs;
    /**
     * The safe buffer size, in microseconds
     */
    public final long safeBufferSizeUs;

    /**
     * Defaults to 1.25; AbrBuilder has no setter for it, so its value comes from the builder
     * default or from a configuration passed to AbrBuilder(configuration).
     */
    public final float downloadTimeFactor;

    /**
     * Defaults to 0.75 and, like downloadTimeFactor, has no builder setter.
     */
    public final float bandwidthFraction;
    /**
     * The index for the selected track.
     */
    public final int initialTrackSelection;
    /**
     * A flag inidicating whether to keep the initial trackSelection across playbacks
     */
    public final boolean keepInitialSelection;
    /**
     * Adaptive rate type
     */
    public final int method;
    /**
     * This is package-private and set only via the package-private setManualSelection, so it is
     * neither visible nor settable outside this package; it may be null.
     */
    final Format manualSelection;

    private AbrConfiguration(long maxInitialBitrate, long minDurationForQualityIncreaseUs, long maxDurationForQualityDecreaseUs,
                             long minDurationToRetainAfterDiscardUs, long safeBufferSizeUs, float downloadTimeFactor, float bandwidthFraction,
                             Format manual, int selection, boolean keepSelection, int method) {
        this.maxInitialBitrate = maxInitialBitrate;
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseUs;
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseUs;
        this.minDurationToRetainAfterDiscardUs = minDurationToRetainAfterDiscardUs;
        this.safeBufferSizeUs = safeBufferSizeUs;
        this.downloadTimeFactor = downloadTimeFactor;
        this.bandwidthFraction = bandwidthFraction;
        this.manualSelection = manual;
        this.initialTrackSelection = selection;
        this.keepInitialSelection = keepSelection;
        this.method = method;
    }

    AbrConfiguration(Parcel parcel) {
        // Java evaluates arguments left to right, so the reads run in parameter order to match
        // writeToParcel: five longs, two floats, the Format, then three ints, with the middle int
        // read as true only for 1.
        this(parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(),
                parcel.readFloat(), parcel.readFloat(), (Format) parcel.readParcelable(AbrConfiguration.class.getClassLoader()),
                parcel.readInt(), parcel.readInt() == 1, parcel.readInt());
    }

    public AbrBuilder toBuilder() {
        return new AbrBuilder(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.maxInitialBitrate);
        dest.writeLong(this.minDurationForQualityIncreaseUs);
        dest.writeLong(this.maxDurationForQualityDecreaseUs);
        dest.writeLong(this.minDurationToRetainAfterDiscardUs);
        dest.writeLong(this.safeBufferSizeUs);
        dest.writeFloat(this.downloadTimeFactor);
        dest.writeFloat(this.bandwidthFraction);
        // A null manual selection is written as a null marker and read back as null.
        dest.writeParcelable(this.manualSelection, 0);
        dest.writeInt(this.initialTrackSelection);
        // The boolean is written as int 1 or 0.
        dest.writeInt(this.keepInitialSelection ? 1 : 0);
        dest.writeInt(this.method);
    }

    @Override
    public String toString() {
        return "AbrConfiguration{" +
                "maxInitialBitrate=" + maxInitialBitrate +
                ", minDurationForQualityIncreaseUs=" + minDurationForQualityIncreaseUs +
                ", maxDurationForQualityDecreaseUs=" + maxDurationForQualityDecreaseUs +
                ", bandwidthFraction=" + bandwidthFraction +
                ", initialTrackSelection=" + initialTrackSelection +
                ", keepInitialSelection=" + keepInitialSelection +
                ", method=" + method +
                ", minDurationToRetainAfterDiscardUs=" + minDurationToRetainAfterDiscardUs +
                ", safeBufferSizeUs=" + safeBufferSizeUs +
                ", downloadTimeFactor=" + downloadTimeFactor +
                ", manualSelection=" + manualSelection +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AbrConfiguration> CREATOR = new Creator<AbrConfiguration>() {
        @Override
        public AbrConfiguration createFromParcel(Parcel source) {
            return new AbrConfiguration(source);
        }

        @Override
        public AbrConfiguration[] newArray(int size) {
            return new AbrConfiguration[size];
        }
    };

    public static class AbrBuilder {
        /**
         * Builder defaults are an 800000 initial bitrate cap, 10 s up-switch, 25 s down-switch and
         * retain-after-discard, and 1 s safe buffer; the durations are stored in microseconds,
         * e.g. 10000 ms becomes 10,000,000 µs.
         */
        private long maxInitialBitrate = 800000;
        private long minDurationForQualityIncreaseUs = TimeUnit.MICROSECONDS.convert(10000, TimeUnit.MILLISECONDS);
        private long maxDurationForQualityDecreaseUs = TimeUnit.MICROSECONDS.convert(25000, TimeUnit.MILLISECONDS);
        private long minDurationToRetainAfterDiscardUs = TimeUnit.MICROSECONDS.convert(25000, TimeUnit.MILLISECONDS);
        private long safeBufferSizeUs = TimeUnit.MICROSECONDS.convert(1000, TimeUnit.MILLISECONDS);
        private float downloadTimeFactor = 1.25f;
        private float bandwidthFraction = 0.75f;
        /**
         * No method of the builder changes these three, so every built configuration has index -1,
         * keepInitialSelection false and method 1.
         */
        private int initialTrackSelection = -1;
        private boolean keepInitialSelection = false;
        private int method = 1;
        private Format manualSelection;

        public AbrBuilder() {
        }

        /**
         * Copies the bitrate, the four durations, both factors and the manual selection from the
         * given configuration.
         */
        public AbrBuilder(AbrConfiguration configuration) {
            this.maxInitialBitrate = configuration.maxInitialBitrate;
            this.minDurationForQualityIncreaseUs = configuration.minDurationForQualityIncreaseUs;
            this.maxDurationForQualityDecreaseUs = configuration.maxDurationForQualityDecreaseUs;
            this.minDurationToRetainAfterDiscardUs = configuration.minDurationToRetainAfterDiscardUs;
            this.safeBufferSizeUs = configuration.safeBufferSizeUs;
            this.downloadTimeFactor = configuration.downloadTimeFactor;
            this.bandwidthFraction = configuration.bandwidthFraction;
            this.manualSelection = configuration.manualSelection;
        }

        /**
         * Configures the max initial bit rate (default is 800000)
         *
         * @param initialBitrate max initial bit rate
         * @return builder
         */
        public AbrBuilder setMaxInitialBitrate(long initialBitrate) {
            // Zero or negative values are rejected, and the previous value stays in place when
            // this throws.
            if (initialBitrate <= 0) {
                throw new IllegalArgumentException("Max initial bitrate must be > 0");
            }
            maxInitialBitrate = initialBitrate;
            return this;
        }

        /**
         * Min buffer duration that must be available for the ABR algorithm to trigger an up switch
         *
         * @param minDuration min duration for quality increase (default is 10s)
         * @param timeUnit    time unit of the <code>minDuration</code> parameter
         * @return builder
         */
        public AbrBuilder setMinDurationForQualityIncrease(long minDuration, TimeUnit timeUnit) {
            // TimeUnit.convert truncates toward finer units and saturates toward coarser ones: 500
            // ns becomes 0 µs and is rejected, while Long.MAX_VALUE seconds becomes Long.MAX_VALUE
            // µs instead of overflowing.
            minDurationForQualityIncreaseUs = TimeUnit.MICROSECONDS.convert(minDuration, timeUnit);
            if (minDurationForQualityIncreaseUs <= 0) {
                throw new IllegalArgumentException("Min Duration For Quality Increase must be > 0");
            }
            return this;
        }

        /**
         * Max buffer duration necessary for the ABR algorithm to trigger a down switch
         *
         * @param maxDuration max duration for quality decrease (default is 25s)
         * @param timeUnit    time unit of the <code>maxDuration</code> parameter
         * @return builder
         */
        public AbrBuilder setMaxDurationForQualityDecrease(long maxDuration, TimeUnit timeUnit) {
            maxDurationForQualityDecreaseUs = TimeUnit.MICROSECONDS.convert(maxDuration, timeUnit);
            // Unlike the up-switch duration, zero is accepted here; only negative results throw.
            if (maxDurationForQualityDecreaseUs < 0) {
                throw new IllegalArgumentException("Max Duration For Quality Decrease must be >= 0");
            }
            return this;
        }

        /**
         * This is package-private, so only code in this package can pin a manual Format.
         */
        AbrBuilder setManualSelection(Format f) {
            this.manualSelection = f;
            return this;
        }

        public AbrConfiguration build() {
            // Values are copied into locals before construction, so the new configuration is
            // unaffected by later setter calls on this builder.
            final long maxInitialBitrate = this.maxInitialBitrate;
            final long minDurationForQualityIncreaseUs = this.minDurationForQualityIncreaseUs;
            final long maxDurationForQualityDecreaseUs = this.maxDurationForQualityDecreaseUs;
            final long minDurationToRetainAfterDiscardUs = this.minDurationToRetainAfterDiscardUs;
            final long safeBufferSizeUs = this.safeBufferSizeUs;
            final float downloadTimeFactor = this.downloadTimeFactor;
            final float bandwidthFraction = this.bandwidthFraction;
            final Format manualSelection = this.manualSelection;
            final int initialTrackSelection = this.initialTrackSelection;
            final boolean keepInitialSelection = this.keepInitialSelection;
            // abrEnabled is sampled here at build time; when it is false the method is forced to
            // 1.
            final int method = abrEnabled ? this.method : 1;

            return new AbrConfiguration(maxInitialBitrate, minDurationForQualityIncreaseUs, maxDurationForQualityDecreaseUs,
                    minDurationToRetainAfterDiscardUs, safeBufferSizeUs, downloadTimeFactor, bandwidthFraction, manualSelection,
                    initialTrackSelection, keepInitialSelection, method);
        }
    }
}
