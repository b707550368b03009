/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source;

import android.os.Handler;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Plays its sources side by side: reports the first source's timeline once all are prepared, with all their tracks. */
public final class MergingMediaSource implements MediaSource {
    private final MediaSource[] sources;
    private final Timeline[] timelines;
    private final Object[] manifests;

    public MergingMediaSource(MediaSource... sources) {
        this.sources = sources;
        this.timelines = new Timeline[sources.length];
        this.manifests = new Object[sources.length];
    }

    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        for (MediaSource source : sources) {
            source.addEventListener(handler, eventListener);
        }
    }

    @Override
    public void removeEventListener(MediaSourceEventListener eventListener) {
        for (MediaSource source : sources) {
            source.removeEventListener(eventListener);
        }
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, final SourceInfoRefreshListener listener) {
        for (int i = 0; i < sources.length; i++) {
            final int index = i;
            sources[i].prepareSource(player, false, new SourceInfoRefreshListener() {
                @Override
                public void onSourceInfoRefreshed(MediaSource source, Timeline timeline, Object manifest) {
                    timelines[index] = timeline;
                    manifests[index] = manifest;
                    for (Timeline t : timelines) {
                        if (t == null) {
                            return;
                        }
                    }
                    // Unlike ExoPlayer, whose merging source fails with an IllegalMergeException
                    // when the children's timelines have different period counts, this stub checks
                    // nothing: as soon as every slot is filled, it reports the first child's
                    // timeline and manifest, and it does so again on each later refresh.
                    listener.onSourceInfoRefreshed(MergingMediaSource.this, timelines[0], manifests[0]);
                }
            });
        }
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        for (MediaSource source : sources) {
            source.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        List<TrackGroup> groups = new ArrayList<>();
        for (MediaSource source : sources) {
            TrackGroupArray array = source.getTrackGroups();
            for (int i = 0; i < array.length; i++) {
                groups.add(array.get(i));
            }
        }
        return new TrackGroupArray(groups.toArray(new TrackGroup[groups.size()]));
    }

    @Override
    public void releaseSource(SourceInfoRefreshListener listener) {
        for (MediaSource source : sources) {
            source.releaseSource(listener);
        }
    }
}
