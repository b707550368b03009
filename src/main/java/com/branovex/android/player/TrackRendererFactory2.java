package com.branovex.android.player;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a renderer provider for a track type and creates renderers with it.
 */
public class TrackRendererFactory2 {

    /**
     * Built once, on first use, from the plugins registered at that moment. Plugins added later
     * are not seen.
     */
    private List<TrackRendererFactory.RendererProvider> builders;

    protected TrackRendererFactory.RendererResult createRenderer(final PlayerController player, final DrmConfiguration drmConfiguration, TrackRendererFactory.TrackType rendererType) throws BranovexPlayerException {
        // Find the correct builder
        TrackRendererFactory.RendererProvider builder = findBuilder(rendererType, drmConfiguration);

        TrackRendererFactory.RendererResult renderer = null;
        BranovexPlayerException creationFailure = null;
        // A creation failure is logged, then reported below as a missing builder with the
        // original exception attached as the cause.
        if (builder != null) {
            try {
                renderer = builder.createRenderer(rendererType, player, drmConfiguration);
            } catch (BranovexPlayerException e) {
                Logger.info("BasePlayerModelBuilder", "Unable to create track renderer for builder " + builder + " with drm configuration " + drmConfiguration + ": " + e.getMessage(), e);
                creationFailure = e;
            }
        }
        if (renderer == null) {
            // Either there is really no builder for it or we had a failure during renderer creation
            throw new BranovexPlayerException(2, 9,
                    drmConfiguration == null ? "No builder to playback type " + rendererType + " was found!" :
                            "No builder to playback type " + rendererType + " with DRM configuration " + drmConfiguration + " was found!", creationFailure);
        }
        return renderer;
    }

    protected TrackRendererFactory.RendererProvider findBuilder(final TrackRendererFactory.TrackType rendererType, final DrmConfiguration drmConfiguration) {
        TrackRendererFactory.RendererProvider builder = null;
        TrackRendererFactory.RendererProvider fallback = null;
        // Later providers override earlier ones. The last enabled match wins, otherwise the last
        // disabled match.
        for (final TrackRendererFactory.RendererProvider rendererProvider : getBuilders()) {
            if (rendererProvider.supportsTrackType(rendererType, drmConfiguration)) {
                if (rendererProvider.isEnabled()) {
                    // Enabled take precedence
                    builder = rendererProvider;
                } else {
                    // use as backup
                    fallback = rendererProvider;
                }
            }
        }
        // Null when no provider supports the type, which createRenderer turns into an exception.
        return builder == null ? fallback : builder;
    }

    protected List<TrackRendererFactory.RendererProvider> getBuilders() {
        if (builders == null) {
            builders = new ArrayList<>();
            for (final TrackRendererFactory pluginBuilder : PlayerSDK.getRendererPlugins()) {
                builders.add(pluginBuilder.createFactory());
            }
        }
        return builders;
    }

}
