package com.branovex.android.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Custom UTC timing information.
 */
public final class CustomUtcTimingElement implements Parcelable {

    /**
     * Scheme identifier of the timing element
     */
    public final String schemeIdUri;
    /**
     * Value of the UTCTiming element.
     */
    public final String value;
    /**
     * A flag to force the use of this element over the document's element.
     */
    public final boolean force;

    /**
     * Both strings may be null, since writeString and readString carry null; the flag travels as
     * one byte, with nonzero meaning true.
     */
    protected CustomUtcTimingElement(Parcel in) {
        schemeIdUri = in.readString();
        value = in.readString();
        force = in.readByte() != 0;
    }

    @Override
    public String toString() {
        // Prints, for example, "a, b, force=false"; null strings print as "null".
        return schemeIdUri + ", " + value + ", force=" + force;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schemeIdUri);
        dest.writeString(value);
        dest.writeByte((byte) (force ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomUtcTimingElement> CREATOR = new Creator<CustomUtcTimingElement>() {
        @Override
        public CustomUtcTimingElement createFromParcel(Parcel in) {
            return new CustomUtcTimingElement(in);
        }

        @Override
        public CustomUtcTimingElement[] newArray(int size) {
            return new CustomUtcTimingElement[size];
        }
    };
}
