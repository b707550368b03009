/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RetryCounter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in engine base of the media sources: on prepare it loads the source's URI through the
 * given data source on a loader thread (retrying as its RetryCounter allows and asking the
 * SourceErrorListener on failure), lets the subclass read the bytes, and hands the timeline,
 * manifest and track groups to the player on the player's thread.
 */
public abstract class LoadingMediaSource implements MediaSource {
    /** What a subclass read from the loaded bytes. */
    protected static final class Loaded {
        final Object manifest;
        final TrackGroupArray trackGroups;
        final long durationUs;
        final boolean dynamic;

        public Loaded(Object manifest, TrackGroupArray trackGroups, long durationUs, boolean dynamic) {
            this.manifest = manifest;
            this.trackGroups = trackGroups;
            this.durationUs = durationUs;
            this.dynamic = dynamic;
        }
    }

    private final List<Handler> handlers = new ArrayList<>();
    private final List<MediaSourceEventListener> listeners = new ArrayList<>();
    protected final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final int dataType;
    protected RetryCounter retryCounter;
    protected SourceErrorListener sourceErrorListener;
    private volatile IOException error;
    private volatile boolean released;
    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;

    protected LoadingMediaSource(Uri uri, DataSource.Factory dataSourceFactory, int dataType) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.dataType = dataType;
    }

    /** Reads the loaded bytes into a manifest and its tracks. */
    protected abstract Loaded read(Uri uri, byte[] data) throws IOException;

    @Override
    public final void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        handlers.add(handler);
        listeners.add(eventListener);
    }

    @Override
    public final void removeEventListener(MediaSourceEventListener eventListener) {
        int index = listeners.indexOf(eventListener);
        if (index >= 0) {
            listeners.remove(index);
            handlers.remove(index);
        }
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, final SourceInfoRefreshListener listener) {
        released = false;
        error = null;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final Handler playerHandler = new Handler(looper);
        // Unlike ExoPlayer, whose manifest load runs on a Loader that releasing the source
        // cancels, each prepare here starts its own thread and releaseSource only sets released: a
        // load in progress runs on, its result is dropped on the player's thread, and a failed
        // attempt stops retrying.
        Thread loader = new Thread("StandInLoader:" + uri) {
            @Override
            public void run() {
                try {
                    final Loaded loaded = read(uri, load());
                    playerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (released) {
                                return;
                            }
                            trackGroups = loaded.trackGroups;
                            listener.onSourceInfoRefreshed(LoadingMediaSource.this,
                                    new SingleWindowTimeline(loaded.durationUs, loaded.dynamic, loaded.manifest), loaded.manifest);
                        }
                    });
                } catch (IOException e) {
                    error = e;
                } catch (RuntimeException e) {
                    // an unexpected error of the parser ends the load as a loading error, as ExoPlayer's Loader does
                    error = new IOException("Unexpected " + e, e);
                    dispatchLoad(2, new DataSpec(uri), SystemClock.elapsedRealtime(), 0, 0, 1, error);
                }
            }
        };
        loader.start();
    }

    private byte[] load() throws IOException {
        int attempt = 0;
        while (true) {
            attempt++;
            DataSpec dataSpec = new DataSpec(uri);
            long startMs = SystemClock.elapsedRealtime();
            dispatchLoad(0, dataSpec, startMs, 0, 0, attempt, null);
            DataSource dataSource = dataSourceFactory.createDataSource();
            try {
                dataSource.open(dataSpec);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = dataSource.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
                    out.write(buffer, 0, n);
                }
                byte[] data = out.toByteArray();
                dispatchLoad(1, dataSpec, startMs, SystemClock.elapsedRealtime() - startMs, data.length, attempt, null);
                return data;
            } catch (IOException e) {
                dispatchLoad(2, dataSpec, startMs, SystemClock.elapsedRealtime() - startMs, 0, attempt, e);
                if (sourceErrorListener != null) {
                    SourceErrorListener.SourceData decision = sourceErrorListener.onError(uri.toString(), e, retryCounter);
                    if (decision != null && decision.switchType == SourceErrorListener.SwitchType.Restart) {
                        throw new ManifestFallbackException(ManifestFallbackException.Type.Restarting, uri.toString(), decision.message, e);
                    }
                }
                long delayMs = retryCounter == null ? -1 : retryCounter.onError();
                if (delayMs < 0 || released) {
                    throw e;
                }
                SystemClock.sleep(delayMs);
            } finally {
                try {
                    dataSource.close();
                } catch (IOException ignored) {
                    // the load's outcome is already decided
                }
            }
        }
    }

    private void dispatchLoad(final int kind, DataSpec dataSpec, long startMs, long durationMs, long bytes, int attempt,
                              final IOException error) {
        int maxAttempts = retryCounter == null ? 1 : retryCounter.getMaxRetries() + 1;
        final MediaSourceEventListener.LoadEventInfo info =
                new MediaSourceEventListener.LoadEventInfo(dataSpec, startMs, durationMs, bytes, attempt, maxAttempts);
        final MediaSourceEventListener.MediaLoadData data =
                new MediaSourceEventListener.MediaLoadData(dataType, C.TRACK_TYPE_UNKNOWN, null, C.SELECTION_REASON_UNKNOWN, null,
                        C.TIME_UNSET, C.TIME_UNSET);
        for (int i = 0; i < listeners.size(); i++) {
            final MediaSourceEventListener listener = listeners.get(i);
            handlers.get(i).post(new Runnable() {
                @Override
                public void run() {
                    if (kind == 0) {
                        listener.onLoadStarted(0, null, info, data);
                    } else if (kind == 1) {
                        listener.onLoadCompleted(0, null, info, data);
                    } else {
                        listener.onLoadError(0, null, info, data, error, false);
                    }
                }
            });
        }
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        IOException e = error;
        if (e != null) {
            throw e;
        }
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    @Override
    public void releaseSource(SourceInfoRefreshListener listener) {
        // The listener argument is ignored: ExoPlayer's base source removes only that listener and
        // releases once none remain, while here one call releases the source.
        released = true;
        trackGroups = TrackGroupArray.EMPTY;
    }

    /** One window of one period covering the whole source. */
    static final class SingleWindowTimeline extends Timeline {
        private final long durationUs;
        private final boolean dynamic;
        private final Object id;

        SingleWindowTimeline(long durationUs, boolean dynamic, Object id) {
            this.durationUs = durationUs;
            this.dynamic = dynamic;
            this.id = id;
        }

        @Override
        public int getWindowCount() {
            return 1;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, boolean setIds, long defaultPositionProjectionUs) {
            return window.set(setIds ? id : null, C.TIME_UNSET, C.TIME_UNSET, !dynamic || durationUs != C.TIME_UNSET, dynamic,
                    0, durationUs, 0, 0, 0);
        }

        @Override
        public int getPeriodCount() {
            return 1;
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            return period.set(setIds ? id : null, setIds ? id : null, 0, durationUs, 0);
        }
    }
}
