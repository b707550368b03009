/*
 * Builds a DASH media source for a URL from the player controller's live, network and player
 * settings, and lists the renderers used for encrypted DASH playback. createMediaSource feeds
 * retry counters, an optional error listener that defers to the controller's PlayerErrorHandler, a
 * DashMpdParser and an optional custom UTC timing element into a DashMediaSource.Factory. It then
 * attaches a PlaybackEventListener on the main handler. Without a PlayerConfig it uses defaults:
 * the SDK's merge setting, snapping to segment start, and zero offsets.
 */
package com.branovex.android.player;

import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.UtcTimingElement;
import com.google.android.exoplayer2.upstream.RetryCounter;

import java.util.ArrayList;
import java.util.List;

final class DashMediaSourceProvider implements MediaSourceFactory {

    @Override
    public MediaSource createMediaSource(String url, PlayerController playerController) {
        final int livePresentationDelaySeconds;
        if (playerController.getLiveConfiguration().liveEdgeLatencyMs != -1) {
            livePresentationDelaySeconds = playerController.getLiveConfiguration().liveEdgeLatencyMs;
        } else {
            livePresentationDelaySeconds = -1;
        }
        PlayerConfig playerConfig = playerController.getPlayerConfig();

        boolean mergeVideoTracks = playerConfig != null ? playerConfig.mergeVideoTracks : PlayerSDK.MERGE_VIDEO_TRACKS;
        // Snapping stays on unless a live configuration exists and turns it off.
        boolean snapToSegmentStart = playerConfig == null || playerConfig.liveConfiguration == null || playerConfig.liveConfiguration.snapToSegmentStart;
        long availabilityStartTimeOffsetOverwriteMs = playerConfig != null && playerConfig.liveConfiguration != null ? playerConfig.liveConfiguration.availabilityStartTimeOffsetOverwriteMs : 0;
        long timesyncSafetyMs = playerConfig != null && playerConfig.liveConfiguration != null ? playerConfig.liveConfiguration.timesyncSafetyMs : 0;
        // Segment chunks and the manifest each get their own data source factory from the
        // controller, created with arguments 1 and 0 respectively.
        DashMediaSource.Factory factory = new DashMediaSource.Factory(
                new DefaultDashChunkSource.Factory(playerController.createModifyingDataSourceFactory(1)),
                playerController.createModifyingDataSourceFactory(0),
                snapToSegmentStart,
                timesyncSafetyMs
        );

        // Manifest loads and segment loads each get a fresh retry counter, built from separate
        // retry settings.
        factory.setManifestRetryCounter(playerController.getNetworkConfiguration().manifestRetryConfiguration.createRetryCounter());
        factory.setSegmentsRetryCounter(playerController.getNetworkConfiguration().segmentsRetryConfiguration.createRetryCounter());

        final PlayerErrorHandler eventHandler = playerController.getErrorHandler();
        if (eventHandler != null) {
            // Registered only when the controller has an error handler; a null ErrorResult returns
            // null to the source, and any other result is converted to SourceData.
            factory.setSourceErrorListener(new MediaSource.SourceErrorListener() {
                @Override
                public SourceData onError(String url, Exception e, RetryCounter retryCounter) {
                    PlayerErrorHandler.ErrorResult result = eventHandler.handleError(url, e);
                    if (result != null) {
                        return result.toSourceData();
                    } else {
                        return null;
                    }
                }
            });
        }
        factory.setLivePresentationDelayMs(livePresentationDelaySeconds);
        // The minimum manifest update period from the live configuration becomes the parser's
        // reload interval target.
        long reloadIntervalTargetMs = playerController.getLiveConfiguration().minManifestUpdatePeriodMs;
        factory.setManifestParser(new DashMpdParser(null, PlayerSDK.DASH_PARSER_CONFIG, mergeVideoTracks, reloadIntervalTargetMs, availabilityStartTimeOffsetOverwriteMs));
        if (playerConfig != null && playerConfig.liveConfiguration != null && playerConfig.liveConfiguration.utcTimingElement != null) {
            CustomUtcTimingElement element = playerConfig.liveConfiguration.utcTimingElement;
            // The element's force flag is passed along with it.
            factory.setCustomUTCTimingElement(new UtcTimingElement(element.schemeIdUri, element.value), element.force);
        }

        MediaSource mediaSource = factory.createMediaSource(Uri.parse(url));
        // Load events from this source reach the controller through PlaybackEventListener on the
        // main handler.
        mediaSource.addEventListener(playerController.getMainHandler(), new PlaybackEventListener(playerController));
        return mediaSource;
    }

    @Override
    public boolean isDrmSupported(int encryptionType, DrmConfiguration configuration) {
        // Only encryption type 0 is accepted here.
        return encryptionType == 0;
    }

    @Override
    public List<TrackRendererFactory.RendererResult> createDrmSources(PlayerController playerController, DrmConfiguration
            drmConfiguration) throws BranovexPlayerException {
        // Renderers are listed in the order video, audio, subtitle, metadata; the metadata entry
        // carries null as its second value and delivers through a WeakMetadataOutput on the main
        // looper.
        TrackRendererFactory2 renderFactory = new TrackRendererFactory2();

        List<TrackRendererFactory.RendererResult> mediaSources = new ArrayList<>();
        mediaSources.add(renderFactory.createRenderer(playerController, drmConfiguration, TrackRendererFactory.TrackType.Video));
        mediaSources.add(renderFactory.createRenderer(playerController, drmConfiguration, TrackRendererFactory.TrackType.Audio));
        mediaSources.add(renderFactory.createRenderer(playerController, drmConfiguration, TrackRendererFactory.TrackType.Subtitle));
        MetadataRenderer metadataRenderer = new MetadataRenderer(new WeakMetadataOutput(playerController), playerController.getMainHandler().getLooper());
        mediaSources.add(new TrackRendererFactory.RendererResult(metadataRenderer, null));
        return mediaSources;
    }
}
