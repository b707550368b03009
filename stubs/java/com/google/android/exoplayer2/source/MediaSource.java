/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source;

import android.os.Handler;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.RetryCounter;

import java.io.IOException;

public interface MediaSource {
    interface SourceInfoRefreshListener {
        void onSourceInfoRefreshed(MediaSource source, Timeline timeline, Object manifest);
    }

    /** Fork addition: asked what to do when a load of the source fails. */
    interface SourceErrorListener {
        enum SwitchType {
            Auto, Restart
        }

        final class SourceData {
            public final SwitchType switchType;
            public final String message;

            public SourceData(String message) {
                this(SwitchType.Auto, message);
            }

            public SourceData(SwitchType switchType, String message) {
                this.switchType = switchType;
                this.message = message;
            }
        }

        SourceData onError(String url, Exception e, RetryCounter retryCounter);
    }

    final class MediaPeriodId {
        public final int periodIndex;
        public final int adGroupIndex;
        public final int adIndexInAdGroup;
        public final long windowSequenceNumber;

        public MediaPeriodId(int periodIndex) {
            this(periodIndex, -1, -1, 0);
        }

        public MediaPeriodId(int periodIndex, int adGroupIndex, int adIndexInAdGroup, long windowSequenceNumber) {
            this.periodIndex = periodIndex;
            this.adGroupIndex = adGroupIndex;
            this.adIndexInAdGroup = adIndexInAdGroup;
            this.windowSequenceNumber = windowSequenceNumber;
        }

        public boolean isAd() {
            return adGroupIndex != -1;
        }
    }

    void addEventListener(Handler handler, MediaSourceEventListener eventListener);

    void removeEventListener(MediaSourceEventListener eventListener);

    void prepareSource(ExoPlayer player, boolean isTopLevelSource, SourceInfoRefreshListener listener);

    void maybeThrowSourceInfoRefreshError() throws IOException;

    /** Stand-in engine: the track groups of the prepared source (empty until its manifest is read). */
    TrackGroupArray getTrackGroups();

    void releaseSource(SourceInfoRefreshListener listener);

    /** The fork's live edge of the source's window, in ms; the stand-in sources report none. */
    default long getLiveEdge(boolean allowSeeking) {
        return com.google.android.exoplayer2.C.TIME_UNSET;
    }
}
