/*
 * Builds HLS media sources and the renderer list for a player controller. createMediaSource
 * configures an HLS factory from the controller's network and live settings and sends source
 * events to the controller's main handler. createDrmSources returns video, audio and subtitle
 * renderers followed by a metadata renderer, and isDrmSupported reports support for renderer type
 * 1 alone.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.network.DataSourceProvider;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.ArrayList;
import java.util.List;

final class HlsMediaSourceProvider implements MediaSourceFactory {

    @Override
    public MediaSource createMediaSource(String url, PlayerController controller) {
            // Data type 4 is routed to the provider created with argument 0, and every other data
            // type goes to the provider created with argument 1.
            HlsMediaSource.Factory factory = new HlsMediaSource.Factory(new DataSourceFactoryPair(controller.createModifyingDataSourceFactory(0), controller.createModifyingDataSourceFactory(1)));
            factory.setExtractorFactory(HlsExtractorFactory.DEFAULT);
            // Manifest and segment loads get separate retry counters, each built from its own
            // retry configuration.
            factory.setManifestRetryCounter(controller.getNetworkConfiguration().manifestRetryConfiguration.createRetryCounter());
            factory.setSegmentsRetryCounter(controller.getNetworkConfiguration().segmentsRetryConfiguration.createRetryCounter());
            factory.setLiveTailSegmentIndex(controller.getLiveConfiguration().hlsLiveTailSegmentIndex);
            factory.setLiveEdgeLatency(controller.getLiveConfiguration().liveEdgeLatencyMs);
            // The coefficient and the force flag are handed over together, as the builder in the
            // live configuration also sets them as a pair.
            factory.setPlaylistUpdateTargetDurationCoefficient(
                    controller.getLiveConfiguration().hlsPlaylistUpdateTargetDurationCoefficient,
                    controller.getLiveConfiguration().hlsForcePlaylistUpdateTargetDuration);
            factory.setPlaylistParser(new HlsPlaylistParser());
            // Source events are delivered on the controller's main handler through a
            // PlaybackEventListener bound to the same controller.
            return factory.createMediaSource(Uri.parse(url), controller.getMainHandler(), new PlaybackEventListener(controller));
    }

    @Override
    public List<TrackRendererFactory.RendererResult> createDrmSources(
            PlayerController controller,
            DrmConfiguration drmConfiguration) throws BranovexPlayerException {
        // The list order is fixed: video, audio, subtitle, then metadata.
        TrackRendererFactory2 f = new TrackRendererFactory2();
        List<TrackRendererFactory.RendererResult> results = new ArrayList<>();
        results.add(f.createRenderer(controller, drmConfiguration, TrackRendererFactory.TrackType.Video));
        results.add(f.createRenderer(controller, drmConfiguration, TrackRendererFactory.TrackType.Audio));
        results.add(f.createRenderer(controller, drmConfiguration, TrackRendererFactory.TrackType.Subtitle));
        // Metadata output goes through a WeakMetadataOutput and runs on the looper of the
        // controller's main handler.
        MetadataRenderer r = new MetadataRenderer(new WeakMetadataOutput(controller), controller.getMainHandler().getLooper());
        // The metadata renderer is wrapped with null as its second value, unlike the three
        // renderers from the factory.
        results.add(new TrackRendererFactory.RendererResult(r, null));
        return results;

    }

    @Override
    public boolean isDrmSupported(int rendererType, DrmConfiguration drmConfiguration) {
        // The DRM configuration is ignored, and only the renderer type decides the answer.
        return rendererType == 1;
    }

    /**
     * Lets one HLS source choose between two data source providers per request, based on the data
     * type.
     */
    private static class DataSourceFactoryPair implements HlsDataSourceFactory {
        private final DataSourceProvider primaryFactory, secondaryFactory;
        DataSourceFactoryPair(DataSourceProvider primaryFactory, DataSourceProvider secondaryFactory) {
            this.primaryFactory = primaryFactory;
            this.secondaryFactory = secondaryFactory;
        }
        @Override
        public DataSource createDataSource(int dataType) {
            // Each call asks the chosen provider for a fresh data source.
            return dataType == 4 ? primaryFactory.createDataSource() : secondaryFactory.createDataSource();
        }
    }
}
