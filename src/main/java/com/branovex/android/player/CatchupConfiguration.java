/*
 * Immutable, parcelable catch-up settings: a CatchupType, lower and upper time thresholds in
 * milliseconds, and a speed coefficient. CatchupBuilder offers only build, so defaultConfiguration
 * and every built instance have type NONE with zero thresholds and a zero coefficient.
 */
package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

public final class CatchupConfiguration implements Parcelable {

    /**
     * This is a mutable static, so reassigning it changes the default for every later reader.
     */
    public static CatchupConfiguration defaultConfiguration = new CatchupBuilder().build();

    public final CatchupType type;

    public final long lowerTimeThresholdMs;

    public final long upperTimeThresholdMs;

    public final float speedCoefficient;

    private CatchupConfiguration(CatchupType type, long lowerTimeThresholdMs, long upperTimeThresholdMs, float speedCoefficient) {
        this.type = type;
        this.lowerTimeThresholdMs = lowerTimeThresholdMs;
        this.upperTimeThresholdMs = upperTimeThresholdMs;
        this.speedCoefficient = speedCoefficient;
    }

    protected CatchupConfiguration(Parcel in) {
        // The enum is decoded by ordinal, so reordering or inserting CatchupType constants changes
        // what parcelled values decode to, and an out-of-range ordinal throws
        // ArrayIndexOutOfBoundsException.
        type = CatchupType.values()[in.readInt()];
        lowerTimeThresholdMs = in.readLong();
        upperTimeThresholdMs = in.readLong();
        speedCoefficient = in.readFloat();
    }

    @Override
    public String toString() {
        return "CatchupConfiguration"
                + " type=" + type
                + ", lowerTimeThresholdMs=" + lowerTimeThresholdMs
                + ", upperTimeThresholdMs=" + upperTimeThresholdMs
                + ", speedCoefficient=" + speedCoefficient;
    }

    public static final Creator<CatchupConfiguration> CREATOR = new Creator<CatchupConfiguration>() {
        @Override
        public CatchupConfiguration createFromParcel(Parcel in) {
            return new CatchupConfiguration(in);
        }

        @Override
        public CatchupConfiguration[] newArray(int size) {
            return new CatchupConfiguration[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor: int ordinal, two longs, then the
        // float.
        dest.writeInt(type.ordinal());
        dest.writeLong(lowerTimeThresholdMs);
        dest.writeLong(upperTimeThresholdMs);
        dest.writeFloat(speedCoefficient);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class CatchupBuilder {
        private CatchupType type = CatchupType.NONE;

        private long lowerTimeThresholdMs;

        private long upperTimeThresholdMs;

        private float speedCoefficient;

        public CatchupConfiguration build() {
            return new CatchupConfiguration(type, lowerTimeThresholdMs, upperTimeThresholdMs, speedCoefficient);
        }
    }

    /**
     * Only the ordinal of these constants is parcelled, so their declaration order is part of the
     * parcel format.
     */
    public enum CatchupType {NONE, SPEED, SEEK}
}
