/*
 * Connects track types to renderer creation: a TrackRendererFactory supplies a RendererProvider,
 * which says whether it handles a track type under a DRM configuration, builds the renderer, and
 * reports whether it is enabled.
 */
package com.branovex.android.player;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.BaseRenderer;

public interface TrackRendererFactory {
    TrackRendererFactory.RendererProvider createFactory();

    public enum TrackType {
        Video, Audio, Subtitle, DtsAudio, Other
    }

    interface RendererProvider {

        boolean supportsTrackType(TrackType type, DrmConfiguration config);

        RendererResult createRenderer(TrackType type, PlayerController player, DrmConfiguration drmConfiguration) throws BranovexPlayerException;

        boolean isEnabled();
    }

    public final static class RendererResult {
        public final BaseRenderer renderer;
        /**
         * Boxed Integer, so it can be null and callers must check before unboxing.
         */
        public final Integer trackIndex;

        public RendererResult(BaseRenderer renderer, Integer trackIndex) {
            this.renderer = renderer;
            this.trackIndex = trackIndex;
        }
    }
}
