/*
 * Builds Smooth Streaming media sources and their renderers for a PlayerController.
 * createMediaSource uses separate data source factories for segments and manifest, takes retry
 * policies and the live delay from the player, and reports events on the player's main handler.
 * createDrmSources asks a TrackRendererFactory2 for video, audio and subtitle renderers.
 * isDrmSupported decides by stream type alone.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.ArrayList;
import java.util.List;

class SmoothStreamingSourceFactory implements MediaSourceFactory {
    @Override
    public MediaSource createMediaSource(String url, PlayerController player) {
        // The codes passed here, 1 for media chunks and 0 for the manifest, let the player set up
        // each kind of request separately.
        DataSource.Factory mediaProducerFactory = player.createModifyingDataSourceFactory(1);
        DataSource.Factory manifestProducerFactory = player.createModifyingDataSourceFactory(0);

        SsMediaSource.Factory factory = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaProducerFactory), manifestProducerFactory);
        // Each call creates new retry counters from the network configuration, so manifest and
        // segment retries are counted apart.
        factory.setManifestRetryCounter(player.getNetworkConfiguration().manifestRetryConfiguration.createRetryCounter());
        factory.setSegmentsRetryCounter(player.getNetworkConfiguration().segmentsRetryConfiguration.createRetryCounter());
        // The delay is read when the source is built, so later changes on the player do not affect
        // this source.
        factory.setLivePresentationDelayMs(player.getSuggestedPresentationDelayMs());
        // Source events go to a PlaybackEventListener and are delivered on the player's main
        // handler.
        MediaSource source = factory.createMediaSource(Uri.parse(url), player.getMainHandler(), new PlaybackEventListener(player));
        return source;
    }


    @Override
    public List<TrackRendererFactory.RendererResult> createDrmSources(PlayerController player, DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        TrackRendererFactory2 factory = new TrackRendererFactory2();
        List<TrackRendererFactory.RendererResult> result = new ArrayList<>();
        // Renderers are added in the order video, audio, subtitle, so callers get a three-entry
        // list in that order.
        result.add(factory.createRenderer(player, drmConfiguration, TrackRendererFactory.TrackType.Video));
        result.add(factory.createRenderer(player, drmConfiguration, TrackRendererFactory.TrackType.Audio));
        result.add(factory.createRenderer(player, drmConfiguration, TrackRendererFactory.TrackType.Subtitle));
        return result;
    }

    @Override
    public boolean isDrmSupported(int streamType, DrmConfiguration drmConfiguration) {
        // DRM is reported as supported only when streamType is 2; the configuration is not looked
        // at.
        return streamType == 2;
    }
}
