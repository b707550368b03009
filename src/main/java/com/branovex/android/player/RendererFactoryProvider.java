/*
 * Supplies the audio and video renderers for unencrypted playback. createFactory returns a new
 * RendererFactory on each call. That factory accepts only audio and video tracks with no DRM
 * configuration and builds a MediaCodecAudioRenderer or a BranovexVideoRenderer, wired to the
 * controller's context, codec selector, main handler and event dispatcher. It returns null for
 * anything else.
 */
package com.branovex.android.player;

import android.content.Context;
import android.os.Handler;

import com.branovex.android.drm.DrmConfiguration;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

@SuppressWarnings("unused")
public class RendererFactoryProvider implements TrackRendererFactory {

    public RendererFactoryProvider() {

    }

    @Override
    public RendererProvider createFactory() {
        return new RendererFactory();
    }

    class RendererFactory implements RendererProvider {

        @Override
        public boolean supportsTrackType(TrackType trackType, DrmConfiguration drmConfiguration) {
            // Any DRM configuration makes the type unsupported, even for audio or video.
            return (trackType == TrackType.Audio || trackType == TrackType.Video)
                    && drmConfiguration == null;
        }

        @Override
        public RendererResult createRenderer(TrackType trackType, PlayerController playerController, DrmConfiguration configuration) {
            // Unsupported requests, such as subtitles or any request with DRM, return null.
            if (supportsTrackType(trackType, configuration)) {
                switch (trackType) {
                    case Audio:
                        // Audio events go through an AudioEventSink and video events through a
                        // VideoEventForwarder, both wrapping the same event dispatcher.
                        return new RendererResult(createAudioRenderer(
                                playerController.getContext(),
                                playerController.getCodecSelector(),
                                playerController.getMainHandler(),
                                new AudioEventSink(playerController.getEventDispatcher())
                        ), null);
                    case Video:
                        return new RendererResult(createVideoRenderer(
                            playerController.getContext(),
                            playerController.getCodecSelector(),
                            playerController.getMainHandler(),
                            new VideoEventForwarder(playerController.getEventDispatcher()),
                            playerController
                        ), null);
                }
            }
            return null;
        }

        private BaseRenderer createAudioRenderer(Context context,
                                                        MediaCodecSelector mediaCodecSelector,
                                                        Handler mainHandler,
                                                        AudioRendererEventListener listener) {
            // No DRM session manager is given, clear samples may play without keys, and audio
            // capabilities come from the shared AudioCapabilitiesProvider for the context.
            return new MediaCodecAudioRenderer(context, mediaCodecSelector, null, true, mainHandler, listener,
                    AudioCapabilitiesProvider.getInstance(context).getCapabilities());
        }

        private BaseRenderer createVideoRenderer(Context context,
                                                        MediaCodecSelector mediaCodecSelector,
                                                        Handler eventHandler,
                                                        VideoRendererEventListener listener,
                                                        PlayerController playerController) {
            // Stays false when the controller or its PlayerConfig is absent.
            boolean pushBlackScreenOnDispose = false;
            if (playerController != null) {
                PlayerConfig config = playerController.getPlayerConfig();
                if (config != null) {
                    pushBlackScreenOnDispose = config.pushBlackScreenOnDispose;
                }
            }
            // These are fixed values passed to the renderer, which also receives no DRM session
            // manager.
            long playServicesOverrideAllowedTimeMs = 5000L;
            int maxDroppedFrames = 50;
            boolean playClearSamplesWithoutKeys = true;
            //noinspection UnnecessaryLocalVariable
            BranovexVideoRenderer videoRenderer = new BranovexVideoRenderer(
                    context,
                    mediaCodecSelector,
                    playServicesOverrideAllowedTimeMs,
                    null,
                    playClearSamplesWithoutKeys,
                    eventHandler,
                    listener,
                    maxDroppedFrames,
                    pushBlackScreenOnDispose
            );
            return videoRenderer;
        }

        @Override
        public boolean isEnabled() {
            // Always enabled; no setting turns this factory off.
            return true;
        }
    }
}
