/*
 * Registers an OMA DRM renderer plugin with the player SDK and supplies audio and video renderers
 * bound to a shared DRM session manager. register() wires in the renderer factory, the DRM
 * listener, the native library and the user-agent property, and the SDK then obtains an
 * OmaSessionFactory through createFactory(). That factory first checks supportsTrackType. It
 * creates the session manager lazily from the first DrmTodayConfiguration it sees, then builds
 * renderers from the controller's context, codec selector, main handler and event dispatcher.
 * getStorageDirectory resolves a writable app directory path for code in this package.
 */
package com.branovex.sdk.oma;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.branovex.utils.Logger;
import com.branovex.android.Plugin;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmScheme;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.network.UserAgent;
import com.branovex.android.player.AudioCapabilitiesProvider;
import com.branovex.android.player.AudioEventSink;
import com.branovex.android.player.NativeLibraries;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.TrackRendererFactory;
import com.branovex.android.player.VideoEventForwarder;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

import java.io.File;

public class OmaPlugin extends Plugin {
    private static final String TAG = "c";

    public static int timeoutMs = 5000;

    /**
     * Consulted by supportsTrackType only when no DrmConfiguration is given; a non-null
     * configuration decides by its own scheme fields instead.
     */
    private final boolean enabled;

    /**
     * Defaults to disabled, so audio and video tracks arriving without a configuration are
     * rejected.
     */
    public OmaPlugin() {
        this(false);
    }

    public OmaPlugin(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected void register() {
        PlayerSDK.registerRendererPlugin(new OmaDrmPlugin());
        PlayerSDK.addDrmListener(DrmScheme.Oma);
        NativeLibraries.registerLibrary("omaplugin");
        UserAgent.registerProperty("Oma", "Universal");
        Logger.info(TAG, "Registered OMA Plugin version 4.2.4 with keys for: Universal");
    }

    private class OmaDrmPlugin implements TrackRendererFactory {
        @Override
        public RendererProvider createFactory() {
            return new OmaSessionFactory();
        }

        class OmaSessionFactory implements RendererProvider {
            /**
             * Created at most once per factory and then reused for every renderer it builds, so
             * audio and video share one session; it stays null until a DrmTodayConfiguration
             * arrives.
             */
            private OmaDrmSessionManager sessionManager;

            @Override
            public boolean supportsTrackType(TrackType trackType, DrmConfiguration configuration) {
                // Only audio and video tracks qualify; any other type returns false. For example,
                // Audio with audioDrm set to Oma gives true even if videoDrm names another scheme.
                if (trackType == TrackType.Audio || trackType == TrackType.Video) {
                    if (configuration != null) {
                        if (trackType == TrackType.Audio) {
                            return configuration.audioDrm == DrmScheme.Oma;
                        } else {
                            return configuration.videoDrm == DrmScheme.Oma;
                        }
                    } else {
                        return enabled;
                    }
                }
                return false;
            }

            @Override
            public RendererResult createRenderer(TrackType trackType, PlayerController controller, DrmConfiguration configuration) throws BranovexPlayerException {
                if (supportsTrackType(trackType, configuration)) {
                    // An existing manager is never replaced by a later configuration. If the
                    // configuration is null or a different DrmConfiguration subtype, the manager
                    // stays null and the renderers receive null.
                    if (sessionManager == null && configuration != null) {
                        if (configuration instanceof DrmTodayConfiguration) {
                            sessionManager = new OmaDrmSessionManager((DrmTodayConfiguration) configuration, controller);
                        }
                    }

                    // Each renderer gets a fresh event adapter over the same controller
                    // dispatcher; the second RendererResult argument is always null here.
                    switch (trackType) {
                        case Video:
                            return new RendererResult(createVideoRenderer(controller.getContext(),
                                    controller.getCodecSelector(),
                                    sessionManager,
                                    configuration,
                                    controller.getMainHandler(),
                                    new VideoEventForwarder(controller.getEventDispatcher())
                            ), null);
                        case Audio:
                            return new RendererResult(createAudioRenderer(controller.getContext(),
                                    controller.getCodecSelector(),
                                    sessionManager,
                                    configuration,
                                    controller.getMainHandler(),
                                    new AudioEventSink(controller.getEventDispatcher())
                            ), null);
                    }
                }

                // Reached when supportsTrackType rejects the track, or for a supported type that
                // the switch does not handle.
                return null;
            }

            private BaseRenderer createAudioRenderer(Context context,
                                                    MediaCodecSelector mediaCodecSelector,
                                                    OmaDrmSessionManager sessionManager,
                                                    DrmConfiguration configuration,
                                                    Handler mainHandler,
                                                    AudioEventSink audioRendererEventListener) {
                // Clear samples may play before keys are ready whenever no configuration is given;
                // otherwise the configuration's flag decides. Output goes to the music stream with
                // the device's current audio capabilities.
                return new OmaMediaAudioTrackRenderer(mediaCodecSelector,
                        sessionManager,
                        configuration == null || configuration.playClearSamplesWithoutKeys,
                        mainHandler,
                        audioRendererEventListener,
                        AudioCapabilitiesProvider.getInstance(context).getCapabilities(),
                        AudioManager.STREAM_MUSIC);
            }

            private BaseRenderer createVideoRenderer(Context context,
                                                     MediaCodecSelector mediaCodecSelector,
                                                     OmaDrmSessionManager sessionManager,
                                                     DrmConfiguration configuration,
                                                     Handler mainHandler,
                                                     VideoEventForwarder eventListener) {
                return new OmaMediaVideoTrackRenderer(context,
                        mediaCodecSelector,
                        1,
                        5000L,
                        sessionManager,
                        configuration == null || configuration.playClearSamplesWithoutKeys,
                        mainHandler,
                        eventListener, 50);
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        }

    }

    /**
     * Prefers the app's external files directory and falls back to internal storage, returning
     * null if both are unavailable; package-private, so only code in this package can call it.
     */
    static String getStorageDirectory() {
        String location = null;
        File file = PlayerSDK.getContext().getExternalFilesDir(null);
        if (file != null) {
            location = file.getAbsolutePath();
        } else {
            File fileLoc = PlayerSDK.getContext().getFilesDir();
            if (fileLoc != null) {
                location = fileLoc.getAbsolutePath();
            }
        }
        return location;
    }

}
