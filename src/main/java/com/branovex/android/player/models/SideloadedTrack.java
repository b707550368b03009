/*
 * Holds an immutable description of a subtitle or thumbnail track supplied from outside the
 * stream, identified by type and URL, and makes it Parcelable so it can be passed between Android
 * components. Instances come from the constructor or from the nested builders. SubtitleBuilder
 * fills language, label and mime type, ThumbnailBuilder fills timing, and both share name and URL
 * through TrackBuilder. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them.
 */
package com.branovex.android.player.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SideloadedTrack implements Parcelable {
    public final TrackType type;
    public final String url;
    public final String mimeType;
    public final long startTime;
    public final long duration;
    public final long endTime;
    public final String language;
    public final String label;
    public final String codecs;

    /**
     * type and url are required, so calling build() on a builder without setUrl ends in an
     * IllegalArgumentException here; every other argument may be null or any value.
     */
    public SideloadedTrack(TrackType type, String url, String mimeType, long startTime, long duration, long endTime, String language, String label, String codecs) {
        if (type == null) {
            throw new IllegalArgumentException("Track type can't be null");
        }
        if (url == null) {
            throw new IllegalArgumentException("Url can't be null");
        }
        this.type = type;
        this.url = url;
        this.mimeType = mimeType;
        this.startTime = startTime;
        this.duration = duration;
        this.endTime = endTime;
        this.language = language;
        this.label = label;
        this.codecs = codecs;
    }

    protected SideloadedTrack(Parcel in) {
        // Must read in the same order writeToParcel writes; reordering either side shifts every
        // later field. The enum travels as a Serializable.
        type = (TrackType) in.readSerializable();
        url = in.readString();
        mimeType = in.readString();
        startTime = in.readLong();
        duration = in.readLong();
        endTime = in.readLong();
        language = in.readString();
        label = in.readString();
        codecs = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(type);
        dest.writeString(url);
        dest.writeString(mimeType);
        dest.writeLong(startTime);
        dest.writeLong(duration);
        dest.writeLong(endTime);
        dest.writeString(language);
        dest.writeString(label);
        dest.writeString(codecs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SideloadedTrack> CREATOR = new Parcelable.Creator<SideloadedTrack>() {
        @Override
        public SideloadedTrack createFromParcel(Parcel in) {
            return new SideloadedTrack(in);
        }

        @Override
        public SideloadedTrack[] newArray(int size) {
            return new SideloadedTrack[size];
        }
    };

    public enum TrackType {
        SUBTITLE,
        THUMBNAIL
    }

    /**
     * T is the concrete builder type, so setters declared here return it and calls can chain into
     * the subclass setters; the private constructor leaves only the nested classes of this file
     * able to extend it.
     */
    public static abstract class TrackBuilder<T extends TrackBuilder> {
        protected String name;
        protected String url;

        private TrackBuilder() {
        }

        public T setName(String name) {
            this.name = name;
            // Only the known builder types return themselves
            //noinspection unchecked
            return (this instanceof SubtitleBuilder || this instanceof ThumbnailBuilder) ? (T) this : null;
        }

        /**
         * Stores the URL that the SideloadedTrack constructor later requires to be non-null.
         */
        public T setUrl(String url) {
            this.url = url;
            //noinspection unchecked
            return (T) this;
        }

        /**
         * Delegates to the subclass, which decides the track type and which fields are filled.
         */
        public SideloadedTrack build() {
            return buildTrack();
        }

        protected abstract SideloadedTrack buildTrack();
    }

    public static final class SubtitleBuilder extends TrackBuilder<SubtitleBuilder> {
        private String language;
        private String label;
        private String codecs;

        public SubtitleBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        /**
         * The value is kept in codecs and is passed as both the mime type and the codecs of the
         * built track.
         */
        public SubtitleBuilder setMimeType(String mimeType) {
            this.codecs = mimeType;
            return this;
        }

        public SubtitleBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        @Override
        protected SideloadedTrack buildTrack() {
            // Subtitle tracks carry no timing, so start, duration and end are all -1. codecs holds
            // the mime type, which is also the track's mime type.
            return new SideloadedTrack(TrackType.SUBTITLE, url, codecs, -1, -1, -1, language, label, codecs);
        }
    }

    public static final class ThumbnailBuilder extends TrackBuilder<ThumbnailBuilder> {
        private long duration;
        // Never set, so it stays 0
        private long endTime;
        private long startTime;

        public ThumbnailBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public ThumbnailBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        @Override
        protected SideloadedTrack buildTrack() {
            // Thumbnail tracks get no language, label, mime type or codecs; a start time or
            // duration that was never set stays 0.
            return new SideloadedTrack(TrackType.THUMBNAIL, url, null, startTime, duration, endTime, null, null, null);
        }
    }
}
