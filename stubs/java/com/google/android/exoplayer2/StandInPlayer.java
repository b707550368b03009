/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in engine. prepare() has the source load its manifest; the track selector then picks
 * tracks from the source's track groups, the chosen renderers are enabled with their formats, and
 * the player runs on its looper: IDLE, BUFFERING until every enabled renderer is ready, READY, and
 * ENDED at the end of a known duration. While ready and playing, the position follows the clock at
 * the playback speed. Errors of the source or of a renderer stop it in IDLE.
 */
final class StandInPlayer implements ExoPlayer, TrackSelector.InvalidationListener {
    private static final long TICK_MS = 10;

    private final Renderer[] renderers;
    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private final Handler handler;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final boolean[] enabled;
    private MediaSource mediaSource;
    private Timeline timeline = Timeline.EMPTY;
    private Object manifest;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private PlaybackParameters parameters = PlaybackParameters.DEFAULT;
    private long positionUs;
    private long lastTickMs;
    private boolean ticking;
    private boolean tracksSelected;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            doSomeWork();
        }
    };

    private final MediaSource.SourceInfoRefreshListener refreshListener = new MediaSource.SourceInfoRefreshListener() {
        @Override
        public void onSourceInfoRefreshed(MediaSource source, Timeline newTimeline, Object newManifest) {
            timeline = newTimeline;
            manifest = newManifest;
            for (EventListener listener : listeners) {
                // Every refresh is reported as TIMELINE_CHANGE_REASON_PREPARED, while ExoPlayer
                // reports later refreshes of an already prepared source as
                // TIMELINE_CHANGE_REASON_DYNAMIC.
                listener.onTimelineChanged(timeline, manifest, TIMELINE_CHANGE_REASON_PREPARED);
            }
            selectTracks();
        }
    };

    StandInPlayer(Renderer[] renderers, TrackSelector trackSelector, LoadControl loadControl) {
        this.renderers = renderers;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        this.enabled = new boolean[renderers.length];
        // Playback runs on the constructing thread's looper, or the main looper, so
        // getPlaybackLooper returns that looper; ExoPlayer instead runs playback on its own
        // internal thread.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(looper);
        for (int i = 0; i < renderers.length; i++) {
            renderers[i].setIndex(i);
        }
        trackSelector.init(this);
    }

    @Override
    public Looper getPlaybackLooper() {
        return handler.getLooper();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (this.mediaSource != null) {
            disableRenderers();
            this.mediaSource.releaseSource(refreshListener);
        }
        this.mediaSource = mediaSource;
        if (resetPosition) {
            positionUs = 0;
        }
        tracksSelected = false;
        loadControl.onPrepared();
        setState(STATE_BUFFERING);
        mediaSource.prepareSource(this, true, refreshListener);
        startTicking();
    }

    private void selectTracks() {
        TrackGroupArray groups = mediaSource.getTrackGroups();
        try {
            RendererCapabilities[] capabilities = new RendererCapabilities[renderers.length];
            for (int i = 0; i < renderers.length; i++) {
                capabilities[i] = renderers[i].getCapabilities();
            }
            TrackSelectorResult result = trackSelector.selectTracks(capabilities, groups, !tracksSelected);
            trackSelector.onSelectionActivated(result.info);
            loadControl.onTracksSelected(renderers, groups, result.selections);
            disableRenderers();
            for (int i = 0; i < renderers.length; i++) {
                TrackSelection selection = result.selections.get(i);
                if (result.isRendererEnabled(i) && selection != null) {
                    Format[] formats = new Format[selection.length()];
                    for (int j = 0; j < formats.length; j++) {
                        formats[j] = selection.getFormat(j);
                    }
                    selection.enable();
                    // Renderers are enabled with a null sample stream and no media period is ever
                    // created, so they read no samples, unlike ExoPlayer, which hands each
                    // renderer its period's stream.
                    renderers[i].enable(result.rendererConfigurations[i], formats, null, positionUs, false, 0);
                    enabled[i] = true;
                    if (playWhenReady && state == STATE_READY) {
                        renderers[i].start();
                    }
                }
            }
            tracksSelected = true;
            for (EventListener listener : listeners) {
                listener.onTracksChanged(groups, result.selections);
            }
        } catch (ExoPlaybackException e) {
            fail(e);
        }
    }

    @Override
    public void onTrackSelectionsInvalidated() {
        if (tracksSelected && mediaSource != null) {
            selectTracks();
        }
    }

    private void doSomeWork() {
        ticking = false;
        if (mediaSource == null || state == STATE_IDLE) {
            return;
        }
        long nowMs = SystemClock.elapsedRealtime();
        try {
            if (!tracksSelected) {
                mediaSource.maybeThrowSourceInfoRefreshError();
            } else {
                if (state == STATE_READY && playWhenReady) {
                    // Position follows wall time times speed, e.g. 10 ms at speed 1.5 adds 15000
                    // us, rather than a renderer's MediaClock, which ExoPlayer uses when a
                    // renderer provides one.
                    positionUs += (long) ((nowMs - lastTickMs) * 1000 * parameters.speed);
                }
                boolean allReady = true;
                for (int i = 0; i < renderers.length; i++) {
                    if (enabled[i]) {
                        renderers[i].render(positionUs, nowMs * 1000);
                        allReady &= renderers[i].isReady();
                    }
                }
                long durationUs = getDurationUs();
                if (durationUs != C.TIME_UNSET && positionUs >= durationUs) {
                    positionUs = durationUs;
                    setState(STATE_ENDED);
                    stopRenderers();
                    for (EventListener listener : listeners) {
                        listener.onFullyBuffered();
                    }
                    return;
                }
                // The buffered duration is always passed as 0, where ExoPlayer passes how much
                // media is actually buffered ahead of the playback position.
                if (allReady && state == STATE_BUFFERING && loadControl.shouldStartPlayback(0, parameters.speed, false)) {
                    setState(STATE_READY);
                    if (playWhenReady) {
                        startRenderers();
                    }
                } else if (!allReady && state == STATE_READY) {
                    setState(STATE_BUFFERING);
                }
            }
        } catch (ExoPlaybackException e) {
            fail(e);
            return;
        } catch (IOException e) {
            fail(ExoPlaybackException.createForSource(e));
            return;
        } catch (RuntimeException e) {
            fail(ExoPlaybackException.createForUnexpected(e));
            return;
        }
        lastTickMs = nowMs;
        startTicking();
    }

    private void startTicking() {
        if (!ticking) {
            ticking = true;
            lastTickMs = SystemClock.elapsedRealtime();
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void fail(ExoPlaybackException e) {
        handler.removeCallbacks(tick);
        ticking = false;
        disableRenderers();
        setState(STATE_IDLE);
        for (EventListener listener : listeners) {
            listener.onPlayerError(e);
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    private void startRenderers() {
        for (int i = 0; i < renderers.length; i++) {
            if (enabled[i] && renderers[i].getState() == Renderer.STATE_ENABLED) {
                try {
                    renderers[i].start();
                } catch (ExoPlaybackException e) {
                    fail(e);
                    return;
                }
            }
        }
    }

    private void stopRenderers() {
        for (int i = 0; i < renderers.length; i++) {
            if (enabled[i] && renderers[i].getState() == Renderer.STATE_STARTED) {
                try {
                    renderers[i].stop();
                } catch (ExoPlaybackException ignored) {
                    // a renderer that fails to stop is disabled with the others on release
                }
            }
        }
    }

    private void disableRenderers() {
        for (int i = 0; i < renderers.length; i++) {
            if (enabled[i]) {
                if (renderers[i].getState() == Renderer.STATE_STARTED) {
                    try {
                        renderers[i].stop();
                    } catch (ExoPlaybackException ignored) {
                        // disabled below regardless
                    }
                }
                renderers[i].disable();
                enabled[i] = false;
            }
        }
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY) {
            if (playWhenReady) {
                startRenderers();
            } else {
                stopRenderers();
            }
        }
        lastTickMs = SystemClock.elapsedRealtime();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(0, positionMs);
    }

    /**
     * windowIndex is ignored and the seek always targets window 0, matching the current window and
     * period indices, which are fixed at 0 here.
     */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        long durationUs = getDurationUs();
        positionUs = Math.max(0, positionMs * 1000);
        if (durationUs != C.TIME_UNSET) {
            positionUs = Math.min(positionUs, durationUs);
        }
        for (int i = 0; i < renderers.length; i++) {
            if (enabled[i]) {
                try {
                    renderers[i].resetPosition(positionUs);
                } catch (ExoPlaybackException e) {
                    fail(e);
                    return;
                }
            }
        }
        if (state == STATE_ENDED || state == STATE_READY) {
            setState(STATE_BUFFERING);
        }
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            listener.onSeekProcessed();
        }
        if (state != STATE_IDLE) {
            startTicking();
        }
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.parameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
        for (EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(parameters);
        }
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return parameters;
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        handler.removeCallbacks(tick);
        ticking = false;
        disableRenderers();
        if (mediaSource != null) {
            mediaSource.releaseSource(refreshListener);
            if (reset) {
                mediaSource = null;
                timeline = Timeline.EMPTY;
                manifest = null;
            }
        }
        loadControl.onStopped();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop(true);
        loadControl.onReleased();
        listeners.clear();
    }

    @Override
    public PlayerMessage createMessage(PlayerMessage.Target target) {
        return new PlayerMessage(target, handler);
    }

    @Override
    public Object getCurrentManifest() {
        return manifest;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return 0;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    private long getDurationUs() {
        return timeline.isEmpty() ? C.TIME_UNSET : timeline.getWindow(0, new Timeline.Window()).durationUs;
    }

    @Override
    public long getDuration() {
        return C.usToMs(getDurationUs());
    }

    @Override
    public long getCurrentPosition() {
        return positionUs / 1000;
    }

    @Override
    public long getBufferedPosition() {
        long durationUs = getDurationUs();
        // With a known duration the whole of it is reported as buffered, while ExoPlayer reports
        // how far loading has actually reached.
        return durationUs == C.TIME_UNSET ? getCurrentPosition() : durationUs / 1000;
    }

    @Override
    public long getBackBufferedPosition() {
        return 0;
    }

    @Override
    public long getPositionInPeriod() {
        return getCurrentPosition();
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        return !timeline.isEmpty() && timeline.getWindow(0, new Timeline.Window()).isDynamic;
    }

    @Override
    public boolean isPlayingAd() {
        // Always false here, while ExoPlayer returns true while an ad is playing.
        return false;
    }

    @Override
    public long getContentDuration() {
        return getDuration();
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }
}
