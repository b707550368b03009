/*
 * Builds progressive ExoPlayer media sources from a URL, along with the renderers used for them.
 * createMediaSource wires in the player's data source factory for media data, the default
 * container extractors and a retry counter from the player's network configuration. It also
 * attaches a listener that turns load errors into player errors. createDrmSources asks
 * TrackRendererFactory2 for a video, an audio and a subtitle renderer, in that order. DRM is
 * reported as supported only for the C.TYPE_OTHER stream type.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class ExtractorMediaSourceFactory implements MediaSourceFactory {
    /**
     * Only onLoadError acts; every other source event is ignored.
     */
    private class MediaSourceErrorListener implements MediaSourceEventListener {
        private final PlayerController player;

        private MediaSourceErrorListener(PlayerController player) {
            this.player = player;
        }

        @Override
        public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

        }

        @Override
        public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

        }

        @Override
        public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException e, boolean wasCanceled) {
            // Dispatches for every load error, canceled ones included, using the exception message
            // as the error text; that message may be null.
            player.getEventDispatcher().dispatchError(new BranovexPlayerException(1, 16, e.getMessage()));
        }

        @Override
        public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

        }

        @Override
        public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

        }
    }

    @Override
    public MediaSource createMediaSource(String url, PlayerController player) {
        final ExtractorMediaSource.Factory factory = new ExtractorMediaSource.Factory(player.createModifyingDataSourceFactory(C.DATA_TYPE_MEDIA));
        factory.setExtractorsFactory(new DefaultExtractorsFactory());
        factory.setRetryCounter(player.getNetworkConfiguration().segmentsRetryConfiguration.createRetryCounter());
        // Listener callbacks are delivered on the player's main handler; Uri.parse does not check
        // the string.
        return factory.createMediaSource(Uri.parse(url), player.getMainHandler(), new MediaSourceErrorListener(player));
    }

    @Override
    public List<TrackRendererFactory.RendererResult> createDrmSources(PlayerController player, DrmConfiguration activeDrmConfig) throws BranovexPlayerException {
        // A new TrackRendererFactory2 is created on each call rather than shared.
        TrackRendererFactory2 mediaSourceFactory = new TrackRendererFactory2();
        List<TrackRendererFactory.RendererResult> results = new ArrayList<>();
        results.add(mediaSourceFactory.createRenderer(player, activeDrmConfig, TrackRendererFactory.TrackType.Video));
        results.add(mediaSourceFactory.createRenderer(player, activeDrmConfig, TrackRendererFactory.TrackType.Audio));
        results.add(mediaSourceFactory.createRenderer(player, activeDrmConfig, TrackRendererFactory.TrackType.Subtitle));
        return results;
    }

    @Override
    public boolean isDrmSupported(int streamType, DrmConfiguration activeDrmConfig) {
        // The DRM configuration is not consulted; only the stream type decides.
        return streamType == C.TYPE_OTHER;
    }
}
