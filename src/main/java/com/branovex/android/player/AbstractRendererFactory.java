/*
 * Builds ExoPlayer audio and video renderers for a player, as a base for renderer providers.
 * Subclasses decide which track types and DRM setups they accept and supply the DRM session
 * manager. The shared code wires each renderer to the player's context, codec selector, main
 * handler and event dispatcher. createRenderer calls supportsTrackType first, then
 * createDrmSessionManager, and only then builds the renderer, so an unsupported type or a failing
 * DRM setup never yields a renderer.
 */
package com.branovex.android.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

abstract class AbstractRendererFactory implements TrackRendererFactory.RendererProvider {

    @Override
    public abstract boolean supportsTrackType(TrackRendererFactory.TrackType type, DrmConfiguration drmConfig);

    protected abstract DrmSessionManager createDrmSessionManager(PlayerController player, DrmConfiguration drmConfig, TrackRendererFactory.TrackType trackType) throws BranovexPlayerException;

    @Override
    public TrackRendererFactory.RendererResult createRenderer(TrackRendererFactory.TrackType type, PlayerController player, DrmConfiguration drmConfig) throws BranovexPlayerException {
        TrackRendererFactory.RendererResult result = null;
        // An unsupported type returns null rather than throwing, so callers must null-check the
        // result.
        if(!supportsTrackType(type, drmConfig)) {
            return result;
        }
        // Any exception thrown here propagates out of createRenderer before any renderer is built.
        DrmSessionManager drmSessionManager = createDrmSessionManager(player, drmConfig, type);
        // If no exception is thrown we continue to create the Renderer
        switch (type) {
            case Audio:
                // Both track types pass null as the second RendererResult argument.
                result = new TrackRendererFactory.RendererResult(
                        createAudioRenderer(player.getContext(), player.getCodecSelector(), drmSessionManager, drmConfig, player.getMainHandler(), new AudioEventSink(player.getEventDispatcher())),
                        null);
                break;
            case Video:
                result = new TrackRendererFactory.RendererResult(
                        createVideoRenderer(player.getContext(), player.getCodecSelector(), drmSessionManager, drmConfig, player.getMainHandler(), new VideoEventForwarder(player.getEventDispatcher()), player),
                        null);
                break;
        }

        return result;
    }

    private BaseRenderer createAudioRenderer(
            Context context,
            MediaCodecSelector selector,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            DrmConfiguration drmConfig,
            Handler eventHandler,
            AudioRendererEventListener audioListener) {
        // Clear samples may play before keys arrive whenever no DRM configuration is given;
        // otherwise the configuration's flag decides.
        return new MediaCodecAudioRenderer(context, selector, drmSessionManager, drmConfig == null || drmConfig.playClearSamplesWithoutKeys, eventHandler, audioListener,
                AudioCapabilitiesProvider.getInstance(context).getCapabilities());
    }

    private BaseRenderer createVideoRenderer(
            Context context,
            MediaCodecSelector selector,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            DrmConfiguration drmConfig,
            Handler eventHandler,
            VideoRendererEventListener videoListener,
            PlayerController player) {
        // Stays false when either the player or its PlayerConfig is null.
        boolean pushBlackScreenOnDispose = false;
        if(player != null) {
            PlayerConfig config = player.getPlayerConfig();
            if(config != null) {
                pushBlackScreenOnDispose = config.pushBlackScreenOnDispose;
            }
        }

        return new BranovexVideoRenderer(
                context,
                selector,
                5000L,
                drmSessionManager,
                drmConfig == null || drmConfig.playClearSamplesWithoutKeys,
                eventHandler,
                videoListener,
                50,
                pushBlackScreenOnDispose
        );
    }

    /**
     * Rejects devices below the required API level: minApiLevel 21 on a device reporting 19
     * throws, while a device at 21 or higher returns normally.
     */
    void checkApiLevel(int minApiLevel) throws BranovexPlayerException {
        if (Build.VERSION.SDK_INT < minApiLevel) {
            throw new BranovexPlayerException(2, 12, "Expected Android API " + minApiLevel + " but found " + Build.VERSION.SDK_INT, null);
        }
    }
}
