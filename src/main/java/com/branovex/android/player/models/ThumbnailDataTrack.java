/*
 * Carries what is needed to locate and tile thumbnail images: timing, byte offsets, tile geometry,
 * bitrate, URL and, for manifest tracks, the DASH multi-segment representation. Values come from
 * setters or, for size and bitrate, from a Format; selection and time shift are set afterwards.
 * The class is Parcelable, and its Parcel constructor reads fields in the order writeToParcel
 * writes them. The representation is not written, so a track rebuilt from a Parcel reports itself
 * as sideloaded.
 */
package com.branovex.android.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

public class ThumbnailDataTrack implements Parcelable {
    private long duration;
    private String url;
    private int bitrate;
    private long startTime;
    private Representation.MultiSegmentRepresentation representation;
    private boolean selected;
    private int rows;

    private int tileSize;
    private long endOffset;
    private long startOffset;
    private int width;
    private int height;
    private int columns;

    /**
     * No setter in this class changes loadable or preloaded, so they differ from these defaults
     * only on tracks rebuilt from a Parcel.
     */
    private boolean loadable = true;
    private boolean preloaded = false;
    private long timeShift;

    public ThumbnailDataTrack() {
    }

    /**
     * Takes width, height and bitrate from the Format; all other fields keep their defaults, with
     * the representation still null.
     */
    public ThumbnailDataTrack(Format format) {
        this();
        setWidth(format.width);
        setHeight(format.height);
        setBitrate(format.bitrate);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setRepresentation(Representation.MultiSegmentRepresentation representation) {
        this.representation = representation;
    }

    public void setTimeShift(long timeShift) {
        this.timeShift = timeShift;
    }

    /** A track without a manifest representation was sideloaded. */
    public boolean isSideloaded() {
        // Because the representation is not parcelled, this is true for every track created from a
        // Parcel.
        return representation == null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUrl() {
        return url;
    }

    public long getDuration() {
        return duration;
    }

    protected ThumbnailDataTrack(Parcel in) {
        // Reads in the exact order of writeToParcel; each boolean travels as one byte, nonzero
        // meaning true.
        startTime = in.readLong();
        width = in.readInt();
        height = in.readInt();
        startOffset = in.readLong();
        endOffset = in.readLong();
        bitrate = in.readInt();
        timeShift = in.readLong();
        url = in.readString();
        duration = in.readLong();
        tileSize = in.readInt();
        columns = in.readInt();
        rows = in.readInt();
        loadable = in.readByte() != 0;
        preloaded = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(startOffset);
        dest.writeLong(endOffset);
        dest.writeInt(bitrate);
        dest.writeLong(timeShift);
        dest.writeString(url);
        dest.writeLong(duration);
        dest.writeInt(tileSize);
        dest.writeInt(columns);
        dest.writeInt(rows);
        dest.writeByte((byte) (loadable ? 1 : 0));
        dest.writeByte((byte) (preloaded ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThumbnailDataTrack> CREATOR = new Creator<ThumbnailDataTrack>() {
        @Override
        public ThumbnailDataTrack createFromParcel(Parcel in) {
            return new ThumbnailDataTrack(in);
        }

        @Override
        public ThumbnailDataTrack[] newArray(int size) {
            return new ThumbnailDataTrack[size];
        }
    };
}
