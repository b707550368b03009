/*
 * Describes one video rendition: resolution, bitrate, frame rates, codecs and mime type, plus
 * label, priority, track index and flags. It is built from an ExoPlayer Format, from a bitrate
 * alone, or from a Parcel, and can be turned back into a Format. Equality covers only the decoding
 * properties, which lets matchesFormat find the quality that belongs to a Format by building a
 * temporary instance from it. compareTo puts higher bitrates first, and the Parcel constructor
 * reads fields in the order writeToParcel writes them.
 */
package com.branovex.android.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;

public class VideoTrackQuality implements Parcelable, Comparable {
    /**
     * Format.NO_VALUE marks a property the source did not give.
     */
    private int width = Format.NO_VALUE;
    private int height = Format.NO_VALUE;
    private int bitrate = Format.NO_VALUE;
    private float frameRate = Format.NO_VALUE, maxPlayoutRate = Format.NO_VALUE;
    private String codecs;
    private String mimeType;
    private String label;
    /**
     * -1 until set; trackIndex, priority and flags are parcelled but are not part of equals or
     * hashCode.
     */
    private int trackIndex = -1;
    private int priority = -1;
    private int flags = -1;

    public VideoTrackQuality(int bitrate) {
        this.bitrate = bitrate;
    }

    protected VideoTrackQuality(Parcel in) {
        // Order must match writeToParcel; swapping two reads of the same type would silently mix
        // their values.
        bitrate = in.readInt();
        width = in.readInt();
        height = in.readInt();
        frameRate = in.readFloat();
        maxPlayoutRate = in.readFloat();
        codecs = in.readString();
        mimeType = in.readString();
        label = in.readString();
        priority = in.readInt();
        trackIndex = in.readInt();
        flags = in.readInt();
    }

    /**
     * label is assigned directly, while priority, trackIndex and flags keep -1.
     */
    public VideoTrackQuality(Format format) {
        this(format.bitrate);
        this.label = format.label;
        this.setWidth(format.width);
        this.setHeight(format.height);
        this.setCodecs(format.codecs);
        this.setFrameRate(format.frameRate);
        this.setMaxPlayoutRate(format.maxPlayoutRate);
        this.setMimeType(format.sampleMimeType);
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public void setMaxPlayoutRate(float maxPlayoutRate) {
        this.maxPlayoutRate = maxPlayoutRate;
    }

    public void setCodecs(String codecs) {
        this.codecs = codecs;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public int compareTo(Object another) {
        // another must be a VideoTrackQuality, otherwise the cast throws ClassCastException.
        VideoTrackQuality anotherVideoTrack = (VideoTrackQuality) another;
        return compareByBitrate(anotherVideoTrack);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean matchesFormat(Format format) {
        // The temporary instance is compared on bitrate, size, frame rates, codecs and mime type,
        // so a Format that differs only in label or id still matches.
        VideoTrackQuality trackQuality = new VideoTrackQuality(format);
        return this.equals(trackQuality);
    }

    public Format toFormat() {
        // Only mime type, codecs, bitrate, width, height and frame rate carry over, with an empty
        // id; maxPlayoutRate, label and the other Format arguments are left as NO_VALUE or null.
        return Format.createVideoSampleFormat("", mimeType, codecs, bitrate, Format.NO_VALUE, width, height, frameRate, null,
                Format.NO_VALUE, Format.NO_VALUE, null, Format.NO_VALUE, null, null);
    }

    public String getLabel() {
        if (label != null && !label.isEmpty()) {
            return label;
        } else {
            // Example: 1280 by 720 gives "1280 x 720"; with no size set, both parts are
            // Format.NO_VALUE.
            return new StringBuilder().append(width).append(" x ").append(height).toString();
        }
    }

    // Sorts higher bitrates first
    public int compareByBitrate(VideoTrackQuality anotherVideoTrack) {
        // Example: this at 500000 and the other at 1000000 give 500000, a positive result, so this
        // sorts after the higher bitrate.
        return anotherVideoTrack.bitrate - bitrate;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields compared in equals, so equal qualities hash equally.
        int result = 0;
        result = 31 * result + ((Integer) bitrate).hashCode();
        result = 31 * result + ((Integer) width).hashCode();
        result = 31 * result + ((Integer) height).hashCode();
        result = 31 * result + ((Float) frameRate).hashCode();
        result = 31 * result + ((Float) maxPlayoutRate).hashCode();
        result = 31 * result + (codecs == null ? 0 : codecs.hashCode());
        result = 31 * result + (mimeType == null ? 0 : mimeType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || getClass() != obj.getClass()) return false;

        VideoTrackQuality other = (VideoTrackQuality) obj;

        if (bitrate != other.bitrate
                || width != other.width
                || height != other.height
                || frameRate != other.frameRate
                || maxPlayoutRate != other.maxPlayoutRate) {
            return false;
        }

        if (!Util.areEqual(codecs, other.codecs)) {
            return false;
        }

        if (!Util.areEqual(mimeType, other.mimeType)) {
            return false;
        }

        // Track labels ignored
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VideoTrackQuality");
        sb.append(" {bitrate = ").append(bitrate);
        sb.append("width = ").append(width);
        sb.append(", height = ").append(height);
        sb.append(", frameRate = ").append(frameRate);
        sb.append(", frameRate = ").append(maxPlayoutRate);
        sb.append(", codecs = ").append(codecs);
        sb.append(", mimeType = ").append(mimeType).append("}");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; flags is qualified with this because the
        // parameter of the same name holds the Parcelable write flags.
        dest.writeInt(bitrate);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(frameRate);
        dest.writeFloat(maxPlayoutRate);
        dest.writeString(codecs);
        dest.writeString(mimeType);
        dest.writeString(label);
        dest.writeInt(priority);
        dest.writeInt(trackIndex);
        dest.writeInt(this.flags);
    }

    public static final Creator<VideoTrackQuality> CREATOR = new Creator<VideoTrackQuality>() {
        @Override
        public VideoTrackQuality createFromParcel(Parcel in) {
            return new VideoTrackQuality(in);
        }

        @Override
        public VideoTrackQuality[] newArray(int size) {
            return new VideoTrackQuality[size];
        }
    };
}
