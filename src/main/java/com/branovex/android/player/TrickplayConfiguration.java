package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.android.player.models.VideoTrackQuality;

/**
 * Trickplay settings passed as a Parcelable. The no-argument constructor repeats the field
 * defaults, so both must change together.
 */
public final class TrickplayConfiguration implements Parcelable {

    private static final TrickplayMode defaultMode = TrickplayMode.DECODER;
    private static final VideoTrackQuality defaultQuality = null;

    /**
     * Mode for trickplay: decoder or seek
     *
     * @default {@link TrickplayMode#DECODER}
     */
    public TrickplayMode mode = defaultMode;

    /**
     * Speed to use for trickplay.
     *
     * @default 2f
     */
    public float speed = 2f;

    /**
     * Enable or disable keyframes-only decoding during trickplay.
     *
     * @default false
     */
    public boolean keyframesOnly;

    /**
     * Quality to use during trickplay.
     *
     * @see VideoTrackQuality
     * @default null (unspecified)
     */
    public VideoTrackQuality quality = defaultQuality;

    /**
     * Frame interval to use during trickplay.
     *
     * @default 0
     */
    public int frameInterval;

    /**
     * Mute audio during trickplay.
     *
     * @default false
     */
    public boolean audioMuted;

    /**
     * Without a usable quality, trickplay takes the first quality of the current list at most
     * this wide.
     */
    public int maxWidth = Integer.MAX_VALUE;

    public TrickplayConfiguration() {
        this(defaultMode, 2f, false, false, 0, defaultQuality);
    }

    /**
     * Argument order differs from the parcel order. The parcel layout is mode, speed,
     * keyframesOnly, quality, frameInterval, audioMuted.
     */
    public TrickplayConfiguration(TrickplayMode mode, float speed, boolean keyframesOnly, boolean audioMuted, int frameInterval, VideoTrackQuality quality) {
        this.mode = mode;
        this.speed = speed;
        this.keyframesOnly = keyframesOnly;
        this.audioMuted = audioMuted;
        this.frameInterval = frameInterval;
        this.quality = quality;
    }

    public enum TrickplayMode {
        DECODER, SEEK
    }


    @Override
    public int describeContents() {
        return 0;
    }

    protected TrickplayConfiguration(Parcel in) {
        // mode travels as its ordinal, so reordering TrickplayMode constants changes which mode is
        // read. An out-of-range value throws.
        mode = TrickplayMode.values()[in.readInt()];
        speed = in.readFloat();
        keyframesOnly = in.readByte() != 0;
        quality = in.readParcelable(VideoTrackQuality.class.getClassLoader());
        frameInterval = in.readInt();
        audioMuted = in.readByte() != 0;
        maxWidth = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode.ordinal());
        dest.writeFloat(speed);
        dest.writeByte((byte) (keyframesOnly ? 1 : 0));
        // Must stay at the same position as the matching read in the Parcel constructor.
        dest.writeParcelable(quality, flags);
        dest.writeInt(frameInterval);
        dest.writeByte((byte) (audioMuted ? 1 : 0));
        dest.writeInt(maxWidth);
    }

    public static final Parcelable.Creator<TrickplayConfiguration> CREATOR = new Parcelable.Creator<TrickplayConfiguration>() {
        @Override
        public TrickplayConfiguration createFromParcel(Parcel in) {
            return new TrickplayConfiguration(in);
        }

        @Override
        public TrickplayConfiguration[] newArray(int size) {
            return new TrickplayConfiguration[size];
        }
    };
}
