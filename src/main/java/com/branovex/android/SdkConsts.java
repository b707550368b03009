/*
 * Gathers constants and static helpers shared across the SDK. The helpers turn the player's
 * integer codes into names for logs and reject content types outside -1 to 3. The private
 * constructor keeps the class from being instantiated.
 */
package com.branovex.android;

import android.graphics.Point;

import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.BufferConfiguration;
import com.branovex.android.player.LiveConfiguration;
import com.branovex.android.player.TrickplayConfiguration;
import com.google.android.exoplayer2.C;

import java.util.UUID;

/**
 * SDK-wide constants: DRM system ids, default configurations, the view size sentinel and the
 * readable names of the player's numeric codes.
 */
public final class SdkConsts {
    /**
     * These system ids are handed to MediaDrm and MediaCrypto; DrmConfiguration.getSecurityLevel
     * opens a MediaDrm with WIDEVINE_UUID.
     */
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    public static final UUID PLAYREADY_UUID = new UUID(0x9A04F07998404286L, 0xAB92E65BE0885F95L);

    /** Content types, as PlayerConfig.formatFromUrl returns them. */
    public static final int CONTENT_TYPE_DASH = 0;
    /**
     * The values run from 0 to 3 without gaps, so validateContentType checks a single range
     * instead of each value.
     */
    public static final int CONTENT_TYPE_HLS = 1;
    public static final int CONTENT_TYPE_SS = 2;
    public static final int CONTENT_TYPE_MP4 = 3;

    public static final Point DEFAULT_SIZE = new Point(1920, 1080);
    /** Stands for "the physical display size" wherever a view size is set. */
    public static final Point AUTO_VIEW_SIZE = new Point(-1, -1);

    /**
     * Each default is a single instance created when the class loads and shared by every caller
     * that reads it.
     */
    public static final BufferConfiguration DEFAULT_BUFFER_CONFIGURATION = new BufferConfiguration();
    public static final LiveConfiguration DEFAULT_LIVE_CONFIGURATION = new LiveConfiguration();
    public static final NetworkConfiguration DEFAULT_NETWORK_CONFIGURATION = new NetworkConfiguration();
    public static final TrickplayConfiguration DEFAULT_TRICKPLAY_CONFIGURATION = new TrickplayConfiguration();

    private SdkConsts() {
    }

    /** -1 (unknown, resolved later from the URL) and the four content types pass. */
    public static void validateContentType(int contentType) {
        // For example, -1 and 3 pass, while -2 and 4 throw.
        if (contentType < -1 || contentType > CONTENT_TYPE_MP4) {
            throw new IllegalArgumentException("Unsupported content type: " + contentType);
        }
    }

    public static String contentTypeToString(int contentType) {
        switch (contentType) {
            case CONTENT_TYPE_DASH:
                return "DASH";
            case CONTENT_TYPE_HLS:
                return "HLS";
            case CONTENT_TYPE_SS:
                return "SmoothStreaming";
            case CONTENT_TYPE_MP4:
                return "MP4";
            default:
                // Unknown values keep their number in the text, e.g. 7 gives "Unknown (7)", so
                // logs still show what arrived.
                return "Unknown (" + contentType + ")";
        }
    }

    public static String trackTypeToString(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_DEFAULT:
                return "Default";
            case C.TRACK_TYPE_AUDIO:
                return "Audio";
            case C.TRACK_TYPE_VIDEO:
                return "Video";
            case C.TRACK_TYPE_TEXT:
                return "Text";
            case C.TRACK_TYPE_METADATA:
                return "Metadata";
            default:
                return "Unknown (" + trackType + ")";
        }
    }

    /**
     * Triggers use the same codes as selection reasons, so they share their names.
     */
    public static String triggerToString(int trigger) {
        return selectionReasonToString(trigger);
    }

    public static String selectionReasonToString(int reason) {
        switch (reason) {
            case C.SELECTION_REASON_INITIAL:
                return "Initial";
            case C.SELECTION_REASON_MANUAL:
                return "Manual";
            case C.SELECTION_REASON_ADAPTIVE:
                return "Adaptive";
            case C.SELECTION_REASON_TRICK_PLAY:
                return "Trickplay";
            default:
                // Unlike the other converters, this fallback drops the number itself.
                return "Unknown";
        }
    }
}
