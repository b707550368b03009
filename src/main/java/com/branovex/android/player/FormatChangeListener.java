/*
 * Callback for a format change on a renderer at a playback position, with an overload that also
 * carries the video track quality.
 */
package com.branovex.android.player;

import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.Format;

public interface FormatChangeListener {

    void onFormatChanged(Format format, int rendererIndex, long positionMs);

    void onFormatChangedWithQuality(Format format, int rendererIndex, long positionMs, VideoTrackQuality quality);
}
