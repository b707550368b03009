/*
 * Describes one audio rendition for the player: its bitrate, sample rate, channel count, codec
 * string, language and labels. The values are set field by field or copied from an ExoPlayer
 * Format together with a duration. resolveCodec maps the codec string to a mime type. That mime
 * type drives getCodecType, which separates DTS variants from other audio, and isSupported, which
 * checks it against device audio capabilities and available decoders. getDisplayName falls back
 * from labels to the language and then to the codec name, using the shared Track.defaultLocale,
 * and equality adds these fields to Track's index check.
 */
package com.branovex.android.player.models;

import com.branovex.utils.CodecUtils;
import com.branovex.utils.LocaleUtils;
import com.branovex.android.player.AudioCapabilitiesProvider;
import com.branovex.android.player.TrackRendererFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.Locale;

public class AudioTrack extends Track {
    private final int bitrate;
    private String language;
    private String codecs;
    private String mimeType;
    private String label;
    private float sampleRate = Format.NO_VALUE;
    private int channelCount = Format.NO_VALUE;
    /**
     * -1 marks an unknown duration; setDurationUs maps every negative input to it.
     */
    private long durationUs = -1L;
    private String fallbackLabel;
    private String id;

    public AudioTrack(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * The label goes straight into the field while the rest go through the setters, so a negative
     * durationUs becomes -1; the int sample rate is widened to float and Format.NO_VALUE values
     * are kept as they are.
     */
    public AudioTrack(long durationUs, Format format) {
        this(format.bitrate);
        this.label = format.label;
        this.setDurationUs(durationUs);
        this.setSampleRate((float) format.sampleRate);
        this.setCodecs(format.codecs);
        this.setLanguage(format.language);
        this.setChannelCount(format.channelCount);
        this.setMimeType(format.sampleMimeType);
        this.setId(format.id);
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setDurationUs(long durationUs) {
        // Example: -5 and -1000 both become -1, so two tracks given those durations still compare
        // equal in equals.
        this.durationUs = durationUs < 0 ? -1L : durationUs;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSampleRate(float sampleRate) {
        this.sampleRate = sampleRate;
    }

    public String getCodecs() {
        return codecs;
    }

    public void setCodecs(String codecs) {
        this.codecs = codecs;
    }

    public String getFallbackLabel() {
        return fallbackLabel;
    }

    /**
     * Order of choice: non-empty label, non-empty fallback label, the language's display name,
     * then the codec name; the language name is rendered in Track.defaultLocale when it is set,
     * otherwise in the device's default locale.
     */
    public String getDisplayName() {
        if (this.label != null && !this.label.isEmpty()) {
            return this.label;
        } else if (this.fallbackLabel != null && !this.fallbackLabel.isEmpty()) {
            return this.fallbackLabel;
        } else if (language != null) {
            Locale trackLocale = LocaleUtils.toLocale(language);
            if (defaultLocale == null) {
                return trackLocale.getDisplayLanguage();
            } else {
                return trackLocale.getDisplayLanguage(defaultLocale);
            }
        } else {
            // no language set: fall back to the codec name
            return CodecUtils.getCodecName(codecs);
        }
    }

    @Override
    public String toString() {
        // The label branches return only non-empty strings and Locale.getDisplayLanguage does not
        // return null, so only the codec-name branch can leave this null and produce "Default".
        String displayNameAudioTrack = this.getDisplayName();
        return displayNameAudioTrack == null ? "Default" : displayNameAudioTrack;
    }

    /**
     * The checks short-circuit in this order, so the decoder query, the only step that can throw
     * DecoderQueryException, runs only when the track is neither unknown audio nor an encoding the
     * audio capabilities support; unknown audio counts as supported.
     */
    public boolean isSupported() throws MediaCodecUtil.DecoderQueryException {
        return isUnknownAudio() ||
               isEncodingSupported() ||
               hasDecoder();
    }

    public TrackRendererFactory.TrackType getCodecType() {
        // The DTS mime types are compared case-insensitively; a codecs string with no entry in
        // CodecUtils.codecMimeTypes resolves to audio/x-unknown and is reported as Audio.
        String resolvedCodecs = resolveCodec(this.codecs);
        boolean isDtsAudio = "audio/vnd.dts".equalsIgnoreCase(resolvedCodecs)
                || "audio/vnd.dts.hd".equalsIgnoreCase(resolvedCodecs)
                || "audio/vnd.dts.hd;profile=lbr".equalsIgnoreCase(resolvedCodecs)
                || "audio/dts".equalsIgnoreCase(resolvedCodecs);
        if (isDtsAudio) {
            return TrackRendererFactory.TrackType.DtsAudio;
        }
        return TrackRendererFactory.TrackType.Audio;
    }

    private boolean isEncodingSupported() {
        AudioCapabilities audioCapabilities = AudioCapabilitiesProvider.getInstance(null).getCapabilities();
        String resolveCodec = resolveCodec(this.codecs);
        // A null capabilities object counts as no support, leaving the decision to hasDecoder.
        return audioCapabilities != null
                && audioCapabilities.supportsEncoding(CodecUtils.getEncoding(resolveCodec));
    }

    private boolean isUnknownAudio() {
        String resolveCodec = resolveCodec(this.codecs);
        // MimeTypes.isAudio is true for audio/x-unknown, so this holds exactly when resolveCodec
        // found no mime type for the codecs string.
        return MimeTypes.isAudio(resolveCodec) && "audio/x-unknown".equals(resolveCodec);
    }

    private boolean hasDecoder() throws MediaCodecUtil.DecoderQueryException {
        String resolveCodec = resolveCodec(this.codecs);
        // Passing false asks MediaCodecUtil for a non-secure decoder; a mime type listed in
        // CodecUtils.internalDecoderMimeTypes is accepted as well.
        boolean hasMediaCodecDecoder = MediaCodecUtil.getDecoderInfo(resolveCodec, false) != null;
        boolean hasInternalDecoder = CodecUtils.internalDecoderMimeTypes.contains(resolveCodec);
        return hasMediaCodecDecoder || hasInternalDecoder;
    }

    // Maps the codecs string to a mime type, "audio/x-unknown" if there is none
    private String resolveCodec(String codecsString) {
        // An empty mapped value is treated like a missing entry.
        String resolvedCodecsString = CodecUtils.codecMimeTypes.get(codecsString);
        return resolvedCodecsString == null || resolvedCodecsString.isEmpty()
                ? "audio/x-unknown" : resolvedCodecsString;
    }

    @Override
    public int hashCode() {
        // Starts from Track's hash of the indices; every field mixed in here is also compared in
        // equals, so equal tracks get equal hashes.
        int result = super.hashCode();
        result = 31 * result + ((Integer) bitrate).hashCode();
        result = 31 * result + ((Float) sampleRate).hashCode();
        result = 31 * result + ((Integer) channelCount).hashCode();
        result = 31 * result + ((Integer) channelCount).hashCode();
        result = 31 * result + (codecs != null ? codecs.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + (fallbackLabel != null ? fallbackLabel.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        // Track.equals has already returned false for null and for objects of another class, so
        // this cast cannot fail.
        AudioTrack other = (AudioTrack) obj;
        if (bitrate != other.bitrate) return false;
        if (sampleRate != other.sampleRate) return false;
        if (channelCount != other.channelCount) return false;
        if (durationUs != other.durationUs) return false;
        if (!Util.areEqual(codecs, other.codecs)) {
            return false;
        }
        if (!Util.areEqual(language, other.language)) {
            return false;
        }
        if (!Util.areEqual(mimeType, other.mimeType)) {
            return false;
        }
        if (!Util.areEqual(fallbackLabel, other.fallbackLabel)) {
            return false;
        }
        if (!Util.areEqual(id, other.id)) {
            return false;
        }

        return true;
    }

}
