/*
 * Carries an analytics session's enabled flag, identifiers, version and extra values as a
 * Parcelable, so it can be written to and rebuilt from an Android Parcel through CREATOR.
 */
package com.branovex.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AnalyticsMetaData implements Parcelable {

    public static final Creator<AnalyticsMetaData> CREATOR = new Creator<AnalyticsMetaData>() {
        @Override
        public AnalyticsMetaData createFromParcel(Parcel in) {
            return new AnalyticsMetaData(in);
        }

        @Override
        public AnalyticsMetaData[] newArray(int size) {
            return new AnalyticsMetaData[size];
        }
    };
    public final boolean enabled;
    public final String sessionId;
    public final Bundle extras;
    public String contentId;
    public int version;

    /**
     * Reads fields in the same order writeToParcel writes them: enabled as a byte, sessionId,
     * contentId, version, extras; changing one side alone misreads every later field.
     */
    protected AnalyticsMetaData(Parcel in) {
        // Only the byte 1 reads as true; writeToParcel writes 1 or 0.
        enabled = in.readByte() == 1;
        sessionId = in.readString();
        contentId = in.readString();
        version = in.readInt();
        extras = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(sessionId);
        dest.writeString(contentId);
        dest.writeInt(version);
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
