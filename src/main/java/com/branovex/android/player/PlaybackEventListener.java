/*
 * Forwards ExoPlayer media source load events to the controller's event dispatcher, converting
 * ExoPlayer track types to the SDK's numbering, and passes downstream format changes straight to
 * the controller. Load errors are wrapped in HttpResponseException, except
 * IgnoreResponseException, which is dropped. A format reported with the default track type is
 * rebuilt to hold only its video codecs and is then treated as a video format change. Media period
 * callbacks do nothing.
 */
package com.branovex.android.player;

import com.branovex.android.network.IgnoreResponseException;
import com.branovex.android.player.exceptions.HttpResponseException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.IOException;

/**
 * The playback event listener acts as an adapter between the exoplayer MediaSourceEventListener and the
 * player's event dispatcher.
 */
class PlaybackEventListener implements MediaSourceEventListener {
    /**
     * The controller whose event dispatcher receives all load events and which receives audio and
     * video format changes.
     */
    private final PlayerController analytics;

    PlaybackEventListener(PlayerController analytics) {
        this.analytics = analytics;
    }

    /**
     * Muxed tracks may list audio and video codecs together (e.g. avc1.42C00D, mp4a.40.2). This creates a
     * new format which only contains the video codecs.
     */
    private Format filterVideoCodecs(Format format) {
        final String videoCodecs;
        if (format.codecs != null) {
            // Splits on commas with any surrounding whitespace and on trailing whitespace.
            // Example: "avc1.4D401F, mp4a.40.2 " yields "avc1.4D401F" and "mp4a.40.2", and only
            // the first is kept.
            String[] codecs = format.codecs.split("(\\s*,\\s*)|(\\s*$)");
            StringBuilder s = new StringBuilder();
            for (String codec : codecs) {
                if (MimeTypes.getTrackTypeOfCodec(codec) == C.TRACK_TYPE_VIDEO) {
                    if (s.length() > 0) {
                        s.append(",");
                    }
                    s.append(codec);
                }
            }
            // Kept video codecs are joined by commas without spaces.
            videoCodecs = s.toString();
        } else {
            videoCodecs = null;
        }

        // Only the id, bitrate, maximum input size, dimensions, frame rate, initialization data
        // and DRM data carry over; the MIME type is derived from the filtered codec string.
        return Format.createVideoSampleFormat(format.id, MimeTypes.getMediaMimeType(videoCodecs), videoCodecs,
                format.bitrate, format.maxInputSize, format.width, format.height, format.frameRate,
                format.initializationData, format.drmInitData);
    }

    @Override
    public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        analytics.getEventDispatcher().onLoadStarted(loadEventInfo.dataSpec, mapTrackType(mediaLoadData.trackType),
                mediaLoadData.dataType, mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat, mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs,
                loadEventInfo.currentAttempt, loadEventInfo.maxAttempts);
    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        analytics.getEventDispatcher().onLoadCompleted(loadEventInfo.dataSpec, mapTrackType(mediaLoadData.trackType),
                mediaLoadData.dataType, loadEventInfo.bytesLoaded, mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat, mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs,
                loadEventInfo.elapsedRealtimeMs, loadEventInfo.loadDurationMs, loadEventInfo.currentAttempt, loadEventInfo.maxAttempts);
    }

    @Override
    public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        analytics.getEventDispatcher().onLoadCanceled(loadEventInfo.dataSpec, mapTrackType(mediaLoadData.trackType),
                mediaLoadData.dataType, loadEventInfo.bytesLoaded, mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat, mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs,
                loadEventInfo.elapsedRealtimeMs, loadEventInfo.loadDurationMs, loadEventInfo.currentAttempt, loadEventInfo.maxAttempts);
    }

    @Override
    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        if (error instanceof IgnoreResponseException) {
            // IgnoreResponseException is not reported as a load error
            return;
        }
        // The exception keeps ExoPlayer's track type, while the dispatcher receives the mapped
        // one.
        HttpResponseException actualException = new HttpResponseException(mediaLoadData.trackType, error);
        analytics.getEventDispatcher().onLoadError(loadEventInfo.dataSpec, mapTrackType(mediaLoadData.trackType),
                mediaLoadData.dataType, loadEventInfo.bytesLoaded, mediaLoadData.trackSelectionReason, mediaLoadData.trackFormat, mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs,
                loadEventInfo.elapsedRealtimeMs, loadEventInfo.loadDurationMs, loadEventInfo.currentAttempt, loadEventInfo.maxAttempts, actualException);
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        analytics.getEventDispatcher().onUpstreamDiscarded(mapTrackType(mediaLoadData.trackType),
                mediaLoadData.mediaStartTimeMs, mediaLoadData.mediaEndTimeMs);
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        // Text, metadata and other track types are not reported here.
        switch (mediaLoadData.trackType) {
            case C.TRACK_TYPE_DEFAULT:
                // A default-type format is reported as video only when one is present, after its
                // non-video codecs are dropped.
                if (mediaLoadData.trackFormat != null) {
                    analytics.onVideoFormatChanged(filterVideoCodecs(mediaLoadData.trackFormat),
                            mediaLoadData.trackSelectionReason,
                            mediaLoadData.mediaStartTimeMs);
                }
                break;
            case C.TRACK_TYPE_AUDIO:
                // Audio and video formats are forwarded unchanged.
                analytics.onAudioFormatChanged(mediaLoadData.trackFormat,
                        mediaLoadData.trackSelectionReason,
                        mediaLoadData.mediaStartTimeMs);
                break;
            case C.TRACK_TYPE_VIDEO:
                analytics.onVideoFormatChanged(mediaLoadData.trackFormat,
                        mediaLoadData.trackSelectionReason,
                        mediaLoadData.mediaStartTimeMs);
                break;
        }
    }

    /**
     * SDK numbering: video 0, audio 1, text 2, metadata 3, and -1 for anything else, including the
     * default type.
     */
    private int mapTrackType(int trackType) {
        switch (trackType) {
            case C.TRACK_TYPE_AUDIO:
                return 1;
            case C.TRACK_TYPE_VIDEO:
                return 0;
            case C.TRACK_TYPE_TEXT:
                return 2;
            case C.TRACK_TYPE_METADATA:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Media period lifecycle events are not forwarded.
     */
    @Override
    public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    @Override
    public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }

    @Override
    public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

    }
}
