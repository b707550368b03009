/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source;

import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;

import java.io.IOException;

/** Plays [startUs, endUs) of its source: the window's duration is the clipped span. */
public final class ClippingMediaSource implements MediaSource {
    private final MediaSource source;
    private final long startUs;
    private final long endUs;

    public ClippingMediaSource(MediaSource source, long startPositionUs, long endPositionUs) {
        this.source = source;
        this.startUs = startPositionUs;
        this.endUs = endPositionUs;
    }

    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        source.addEventListener(handler, eventListener);
    }

    @Override
    public void removeEventListener(MediaSourceEventListener eventListener) {
        source.removeEventListener(eventListener);
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, final SourceInfoRefreshListener listener) {
        source.prepareSource(player, false, new SourceInfoRefreshListener() {
            @Override
            public void onSourceInfoRefreshed(MediaSource s, final Timeline timeline, Object manifest) {
                listener.onSourceInfoRefreshed(ClippingMediaSource.this, new Timeline() {
                    @Override
                    public int getWindowCount() {
                        return timeline.getWindowCount();
                    }

                    @Override
                    public Window getWindow(int windowIndex, Window window, boolean setIds, long projectionUs) {
                        // A 10 s window clipped to [2 s, 5 s) reports 3 s; only the duration
                        // changes here, while ExoPlayer also offsets the window's default and
                        // first-period positions by the start and rejects invalid clips.
                        timeline.getWindow(windowIndex, window, setIds, projectionUs);
                        long end = endUs == C.TIME_END_OF_SOURCE || endUs == C.TIME_UNSET ? window.durationUs
                                : (window.durationUs == C.TIME_UNSET ? endUs : Math.min(endUs, window.durationUs));
                        window.durationUs = end == C.TIME_UNSET ? C.TIME_UNSET : end - startUs;
                        return window;
                    }

                    @Override
                    public int getPeriodCount() {
                        return timeline.getPeriodCount();
                    }

                    @Override
                    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
                        // Periods pass through unclipped here, unlike ExoPlayer, which shortens
                        // them to the clipped span.
                        return timeline.getPeriod(periodIndex, period, setIds);
                    }
                }, manifest);
            }
        });
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        source.maybeThrowSourceInfoRefreshError();
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return source.getTrackGroups();
    }

    @Override
    public void releaseSource(SourceInfoRefreshListener listener) {
        source.releaseSource(listener);
    }
}
