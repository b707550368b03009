/*
 * Declares callbacks for analytics: session start with controller and metadata, playback state
 * changes, video size and bitrate, position, the three seek phases and ad break bounds, plus the
 * component lifecycle it inherits.
 */
package com.branovex.analytics;

import com.branovex.android.player.ComponentProvider;
import com.branovex.android.player.PlayerController;

public interface AnalyticsListener extends ComponentProvider.ComponentLifecycle {

    void onSessionStart(PlayerController ctrl, AnalyticsMetaData metaData);

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onVideoSize(int width, int height, int bitrate);

    void onPosition(long position);

    void onSeekStarted(long positionMs);

    void onSeekCompleted();

    void onSeekProcessed();

    void onAdBreakStarted(long position, int adCount, String breakId);

    void onAdBreakEnded();
}
