/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.metadata.Metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The description of one track's media: an immutable value. */
public final class Format implements Parcelable {
    public static final int NO_VALUE = -1;
    public static final long OFFSET_SAMPLE_RELATIVE = Long.MAX_VALUE;

    public final String id;
    public final String label;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final String codecs;
    public final int bitrate;
    public final int maxInputSize;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int rotationDegrees;
    public final float pixelWidthHeightRatio;
    public final int channelCount;
    public final int sampleRate;
    public final int pcmEncoding;
    public final int encoderDelay;
    public final int encoderPadding;
    public final int selectionFlags;
    public final String language;
    public final int accessibilityChannel;
    public final float maxPlayoutRate;
    public final List<byte[]> initializationData;
    public final DrmInitData drmInitData;
    public final Metadata metadata;

    public Format(String id, String label, String containerMimeType, String sampleMimeType, String codecs, int bitrate,
                  int maxInputSize, int width, int height, float frameRate, int rotationDegrees, float pixelWidthHeightRatio,
                  int channelCount, int sampleRate, int pcmEncoding, int encoderDelay, int encoderPadding, int selectionFlags,
                  String language, int accessibilityChannel, float maxPlayoutRate, List<byte[]> initializationData,
                  DrmInitData drmInitData, Metadata metadata) {
        this.id = id;
        this.label = label;
        this.containerMimeType = containerMimeType;
        this.sampleMimeType = sampleMimeType;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.maxInputSize = maxInputSize;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.rotationDegrees = rotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.pcmEncoding = pcmEncoding;
        this.encoderDelay = encoderDelay;
        this.encoderPadding = encoderPadding;
        this.selectionFlags = selectionFlags;
        this.language = language;
        this.accessibilityChannel = accessibilityChannel;
        this.maxPlayoutRate = maxPlayoutRate;
        this.initializationData = initializationData == null ? Collections.<byte[]>emptyList() : initializationData;
        this.drmInitData = drmInitData;
        this.metadata = metadata;
    }

    public static Format createVideoSampleFormat(String id, String sampleMimeType, String codecs, int bitrate, int maxInputSize,
                                                 int width, int height, float frameRate, List<byte[]> initializationData,
                                                 DrmInitData drmInitData) {
        return createVideoSampleFormat(id, sampleMimeType, codecs, bitrate, maxInputSize, width, height, frameRate,
                initializationData, NO_VALUE, NO_VALUE, null, NO_VALUE, null, drmInitData);
    }

    public static Format createVideoSampleFormat(String id, String sampleMimeType, String codecs, int bitrate, int maxInputSize,
                                                 int width, int height, float frameRate, List<byte[]> initializationData,
                                                 int rotationDegrees, float pixelWidthHeightRatio, byte[] projectionData,
                                                 int stereoMode, Object colorInfo, DrmInitData drmInitData) {
        // The projectionData, stereoMode and colorInfo arguments are dropped here, since this
        // Format has no such fields, while ExoPlayer's Format keeps all three.
        return new Format(id, null, null, sampleMimeType, codecs, bitrate, maxInputSize, width, height, frameRate,
                rotationDegrees, pixelWidthHeightRatio, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, 0, null, NO_VALUE,
                NO_VALUE, initializationData, drmInitData, null);
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, String codecs, int bitrate, int selectionFlags,
                                                String language, int accessibilityChannel, DrmInitData drmInitData) {
        // No subsample offset is set, while ExoPlayer's text sample format takes
        // OFFSET_SAMPLE_RELATIVE as its subsample offset; that constant is declared here but no
        // field holds it.
        return new Format(id, null, null, sampleMimeType, codecs, bitrate, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE,
                NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, selectionFlags, language, accessibilityChannel,
                NO_VALUE, null, drmInitData, null);
    }

    public Format copyWithMetadata(Metadata metadata) {
        return new Format(id, label, containerMimeType, sampleMimeType, codecs, bitrate, maxInputSize, width, height, frameRate,
                rotationDegrees, pixelWidthHeightRatio, channelCount, sampleRate, pcmEncoding, encoderDelay, encoderPadding,
                selectionFlags, language, accessibilityChannel, maxPlayoutRate, initializationData, drmInitData, metadata);
    }

    public Format copyWithDrmInitData(DrmInitData drmInitData) {
        return new Format(id, label, containerMimeType, sampleMimeType, codecs, bitrate, maxInputSize, width, height, frameRate,
                rotationDegrees, pixelWidthHeightRatio, channelCount, sampleRate, pcmEncoding, encoderDelay, encoderPadding,
                selectionFlags, language, accessibilityChannel, maxPlayoutRate, initializationData, drmInitData, metadata);
    }

    /** width * height, or NO_VALUE when either is unknown. */
    public int getPixelCount() {
        return width == NO_VALUE || height == NO_VALUE ? NO_VALUE : width * height;
    }

    /**
     * No equals or hashCode is defined, so two Formats with the same values are unequal here,
     * unlike ExoPlayer's Format, which compares them field by field.
     */
    @Override
    public String toString() {
        return "Format(" + id + ", " + containerMimeType + ", " + sampleMimeType + ", " + bitrate + ", " + language + ", ["
                + width + ", " + height + ", " + frameRate + "], [" + channelCount + ", " + sampleRate + "])";
    }

    // Parcelled with its values and initialization data; DRM init data and metadata are not.

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeString(containerMimeType);
        dest.writeString(sampleMimeType);
        dest.writeString(codecs);
        dest.writeIntArray(new int[]{bitrate, maxInputSize, width, height, rotationDegrees, channelCount, sampleRate,
                pcmEncoding, encoderDelay, encoderPadding, selectionFlags, accessibilityChannel});
        dest.writeFloatArray(new float[]{frameRate, pixelWidthHeightRatio, maxPlayoutRate});
        dest.writeString(language);
        dest.writeInt(initializationData.size());
        for (byte[] data : initializationData) {
            dest.writeByteArray(data);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Format> CREATOR = new Creator<Format>() {
        @Override
        public Format createFromParcel(Parcel in) {
            String id = in.readString();
            String label = in.readString();
            String container = in.readString();
            String sample = in.readString();
            String codecs = in.readString();
            int[] i = in.createIntArray();
            float[] f = in.createFloatArray();
            String language = in.readString();
            int n = in.readInt();
            List<byte[]> init = new ArrayList<>();
            for (int k = 0; k < n; k++) {
                init.add(in.createByteArray());
            }
            // A Format read back here always has null DRM init data and metadata, while
            // ExoPlayer's Format writes both into the parcel and restores them.
            return new Format(id, label, container, sample, codecs, i[0], i[1], i[2], i[3], f[0], i[4], f[1], i[5], i[6], i[7],
                    i[8], i[9], i[10], language, i[11], f[2], init, null, null);
        }

        @Override
        public Format[] newArray(int size) {
            return new Format[size];
        }
    };
}
