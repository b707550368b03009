package com.branovex.android.player;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;

/**
 * createDrmSources declares BranovexPlayerException, so callers must handle DRM setup failing.
 * isDrmSupported takes the scheme as an int.
 */
public interface MediaSourceFactory {

    public MediaSource createMediaSource(String url, PlayerController controller);

    public List<TrackRendererFactory.RendererResult> createDrmSources(PlayerController controller, DrmConfiguration configuration) throws BranovexPlayerException;

    public boolean isDrmSupported(int drmScheme, DrmConfiguration configuration);
}
