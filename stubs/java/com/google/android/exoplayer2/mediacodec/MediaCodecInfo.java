/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodecInfo.CodecCapabilities;

public final class MediaCodecInfo {
    public final String name;
    public final String mimeType;
    public final CodecCapabilities capabilities;
    public final boolean adaptive;
    public final boolean tunneling;
    public final boolean secure;
    public final boolean passthrough;

    private MediaCodecInfo(String name, String mimeType, CodecCapabilities capabilities, boolean passthrough,
                           boolean adaptive, boolean tunneling, boolean secure) {
        this.name = name;
        this.mimeType = mimeType;
        this.capabilities = capabilities;
        this.passthrough = passthrough;
        this.adaptive = adaptive;
        this.tunneling = tunneling;
        this.secure = secure;
    }

    public static MediaCodecInfo newPassthroughInstance(String name) {
        return new MediaCodecInfo(name, null, null, true, false, false, false);
    }

    /**
     * Capabilities are ignored here, so adaptive, tunneling and secure stay false, unlike
     * ExoPlayer, which reads all three from the capabilities.
     */
    public static MediaCodecInfo newInstance(String name, String mimeType, CodecCapabilities capabilities) {
        return new MediaCodecInfo(name, mimeType, capabilities, false, false, false, false);
    }

    public static MediaCodecInfo newInstance(String name, String mimeType, CodecCapabilities capabilities,
                                             boolean forceDisableAdaptive, boolean forceSecure) {
        return new MediaCodecInfo(name, mimeType, capabilities, false, !forceDisableAdaptive, false, forceSecure);
    }

    /**
     * This and the checks below always return true, where ExoPlayer tests the codec, size, rate
     * and channel count against the capabilities.
     */
    public boolean isCodecSupported(String codec) {
        return true;
    }

    public boolean isVideoSizeSupportedV21(int width, int height) {
        return true;
    }

    public boolean isVideoSizeAndRateSupportedV21(int width, int height, double frameRate) {
        return true;
    }

    public boolean isAudioSampleRateSupportedV21(int sampleRate) {
        return true;
    }

    public boolean isAudioChannelCountSupportedV21(int channelCount) {
        return true;
    }
}
