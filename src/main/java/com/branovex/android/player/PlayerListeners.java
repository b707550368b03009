/*
 * Fans out player, load, DRM, metadata, lifecycle, render, quality, bitrate, transfer and decoder
 * events to lists of registered listeners. Each list is a CopyOnWriteArrayList, so dispatch loops
 * iterate a snapshot while listeners are added or removed from other threads. Most dispatch
 * methods return early when their list is empty. They then either post a Runnable to the handler
 * or, when already on the handler's looper thread, call the listeners inline; a few always post,
 * and a few call listeners on the caller's thread. The noConnectivity flag, read and written only
 * on the handler thread, collapses repeated connectivity reports into one event per change.
 */
package com.branovex.android.player;

import android.os.Handler;
import android.view.Surface;

import com.branovex.analytics.LogDispatcher;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmKeysListener;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.HttpResponseException;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.session.SessionEvent;
import com.branovex.android.session.SessionEventSource;
import com.branovex.utils.Logger;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerListeners {
    /**
     * Its looper thread is the thread listeners are meant to run on. Dispatch methods compare it
     * with the current thread to choose between posting and calling inline.
     */
    private final Handler handler;

    private final List<PlayerEventListener> playerListeners;
    private final List<MetadataListener> metadataListeners;

    private final List<VideoTrackQualityListener> qualityListeners;
    private final List<FormatChangeListener> bitrateListeners;

    private final List<MediaLoadEventListener> dataLoadListeners;
    private final List<DrmKeysListener> drmListeners;

    private final List<PlayerLifecycleListener> sessionListeners;
    private final List<SessionEventSource.Listener> renderListeners;
    private final List<VideoEventListener> decoderListeners;

    private final List<TransferListener<Object>> transferListeners;
    private final List<LoadTracker.Listener> loadListeners;
    private final List<SlidingPercentileBandwidthMeter.EstimateListener> bandwidthListeners = new CopyOnWriteArrayList<>();

    /**
     * True between a dispatched no-connectivity error and the next connectivity-gained event. It
     * starts false, so a first dispatchConnectivityGained sends nothing.
     */
    private boolean noConnectivity;

    /**
     * The handler is stored without a check, and most dispatch methods dereference it.
     */
    PlayerListeners(Handler handler) {
        this.handler = handler;
        this.playerListeners = new CopyOnWriteArrayList<>();
        this.dataLoadListeners = new CopyOnWriteArrayList<>();
        this.drmListeners = new CopyOnWriteArrayList<>();
        this.metadataListeners = new CopyOnWriteArrayList<>();
        this.sessionListeners = new CopyOnWriteArrayList<>();
        this.renderListeners = new CopyOnWriteArrayList<>();
        this.qualityListeners = new CopyOnWriteArrayList<>();
        this.bitrateListeners = new CopyOnWriteArrayList<>();
        this.transferListeners = new CopyOnWriteArrayList<>();
        this.loadListeners = new CopyOnWriteArrayList<>();
        this.decoderListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Rejects null and ignores a listener that is already present, so each listener is called at
     * most once per event. Every other add method here follows the same pattern except
     * addBandwidthListener.
     */
    void addQualityListener(VideoTrackQualityListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!qualityListeners.contains(listener)) {
            qualityListeners.add(listener);
        }
    }

    void addBitrateListener(FormatChangeListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!bitrateListeners.contains(listener)) {
            bitrateListeners.add(listener);
        }
    }

    void addPlayerListener(PlayerEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not registered does nothing, but null still throws. A posted
     * Runnable reads the list only when it runs, so a listener removed before that point is
     * skipped even for events that were already posted.
     */
    void removePlayerListener(PlayerEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        playerListeners.remove(listener);
    }

    void removeBitrateListener(FormatChangeListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        bitrateListeners.remove(listener);
    }

    void removeQualityListener(VideoTrackQualityListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        qualityListeners.remove(listener);
    }

    void addDataLoadListener(MediaLoadEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!dataLoadListeners.contains(listener)) {
            dataLoadListeners.add(listener);
        }
    }

    void removeSessionListener(PlayerLifecycleListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        sessionListeners.remove(listener);
    }

    void addSessionListener(PlayerLifecycleListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!sessionListeners.contains(listener)) {
            sessionListeners.add(listener);
        }
    }

    void addTransferListener(TransferListener<Object> listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!transferListeners.contains(listener)) {
            transferListeners.add(listener);
        }
    }

    public void addLoadListener(LoadTracker.Listener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        if (!loadListeners.contains(listener)) {
            loadListeners.add(listener);
        }
    }

    void removeDataLoadListener(MediaLoadEventListener listener) {
        if (listener == null) {
            throw new NullPointerException("NULL listener not permitted");
        }
        dataLoadListeners.remove(listener);
    }


    /**
     * Logging happens before the listener check, so an exception is logged, and may be sent to
     * LogDispatcher, even when no listener exists. The LogDispatcher step runs only when
     * PlayerSDK.maxConcurrentDownloads is zero or more and not below the exception's severity. For
     * example, with a value of 2, severity 1 or 2 is sent and severity 3 is not. Listeners are
     * then called on the caller's thread, not through the handler.
     */
    public void dispatchError(final BranovexPlayerException exception) {
        if (exception != null) {
            exception.log();

            if (PlayerSDK.maxConcurrentDownloads >= 0
                    && PlayerSDK.maxConcurrentDownloads >= exception.getSeverity()) {
                LogDispatcher.logException(exception);
            }
        }

            // A null exception also reaches this point. It only produces a warning, and only when
            // listeners exist.
            if (playerListeners.isEmpty()) {
                return;
            }

        if (exception != null) {
            for (PlayerEventListener listener : playerListeners) {
                listener.onError(exception);
            }
        } else {
            Logger.warn(PlayerListeners.class.getSimpleName(), "Unable to delegate NULL error");
        }
    }

    /**
     * Posts when called off the handler thread and calls inline on it, so listeners receive the
     * state on the handler thread either way.
     */
    void dispatchStateChange(final PlayerController.PlaybackState state) {
        if (playerListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerEventListener listener : playerListeners) {
                        listener.onPlaybackEvent(state);
                    }
                }
            });
        } else {
            for (PlayerEventListener listener : playerListeners) {
                listener.onPlaybackEvent(state);
            }
        }
    }

    /**
     * Forwards the position to onSeek on the caller's thread, without going through the handler.
     */
    void dispatchBufferedPosition(long position) {
        if (playerListeners.isEmpty()) {
            return;
        }

        for (PlayerEventListener listener : playerListeners) {
            listener.onSeek(position);
        }

    }

    /**
     * The size is logged as a WIDTHxHEIGHT string, such as 1920x1080, before the empty check, so
     * it is logged even with no listeners. Listeners are called on the caller's thread.
     */
    void dispatchVideoSize(int width, int height, float pixelWidthHeightRatio) {
        LogDispatcher.logWarning("CL-Playback-Video", width + "x" + height);
        if (playerListeners.isEmpty()) {
            return;
        }

        for (PlayerEventListener listener : playerListeners) {
            listener.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
        }
    }

    /**
     * Calls onDurationChanged with both position and duration, synchronously on the caller's
     * thread.
     */
    void dispatchProgress(long position, long duration) {
        if (playerListeners.isEmpty()) {
            return;
        }

        for (PlayerEventListener listener : playerListeners) {
            listener.onDurationChanged(position, duration);
        }
    }

    /**
     * The position is logged before the empty check. Listeners always receive it through
     * handler.post, even when already on the handler thread, so they run in a later message rather
     * than before this method returns.
     */
    void dispatchPosition(final long positionMs) {
        LogDispatcher.logDouble("CL-Playback-PositionMS", positionMs);
        if (playerListeners.isEmpty()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onPositionChanged(positionMs);
                }
            }
        });
    }

    /**
     * Hands the display info and the buffering flag to onTrackSelected, always through a posted
     * Runnable.
     */
    void dispatchSeekState(final DisplayInfo displayInfo, final boolean buffering) {
        if (playerListeners.isEmpty()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onTrackSelected(displayInfo, buffering);
                }
            }
        });
    }

    /**
     * The value is delivered to listeners through onBuffered, always posted.
     */
    void dispatchDuration(final long duration) {
        if (playerListeners.isEmpty()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onBuffered(duration);
                }
            }
        });
    }

    /**
     * Signals onPrepared to every player listener, always posted.
     */
    void dispatchPlay() {
        if (playerListeners.isEmpty()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onPrepared();
                }
            }
        });
    }

    /**
     * The format's bitrate is logged before the empty check, so format must be non-null or this
     * throws before anything is posted. Listeners get onFormatChangedWithQuality with the quality,
     * while dispatchAudioBitrate uses onFormatChanged without one.
     */
    void dispatchVideoBitrate(final Format format, final int trackSelectionReason, final long positionMs, final VideoTrackQuality quality) {
        LogDispatcher.logInt("CL-Playback-Video-Bitrate", format.bitrate);
        if (bitrateListeners.isEmpty()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (FormatChangeListener listener : bitrateListeners) {
                    listener.onFormatChangedWithQuality(format, trackSelectionReason, positionMs, quality);
                }
            }
        });
    }

    void dispatchAudioBitrate(final Format format, final int trackSelectionReason, final long positionMs) {
        LogDispatcher.logInt("CL-Playback-Audio-Bitrate", format.bitrate);
        if (bitrateListeners.isEmpty()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (FormatChangeListener listener : bitrateListeners) {
                    listener.onFormatChanged(format, trackSelectionReason, positionMs);
                }
            }
        });
    }

    /**
     * Always posts, even on the handler thread. The Runnable captures the arguments and passes
     * them to onLoadCompleted in the listener's order, with trackType before dataType, which is
     * the reverse of this method's parameter order.
     */
    void dispatchLoadCompleted(final DataSpec dataSpec, final int dataType, final int trackType, final long loadDurationMs,
                               final int trackSelectionReason, final Format format, final long mediaStartTimeMs,
                               final long mediaEndTimeMs, final long elapsedRealtimeMs, final long bytesLoaded,
                               final int responseCode, final int retryCount) {

        if (dataLoadListeners.isEmpty()) {
            return;
        }

        PlayerListeners.this.handler.post(new Runnable() {
            @Override
            public void run() {
                for (MediaLoadEventListener listener : dataLoadListeners) {
                    listener.onLoadCompleted(dataSpec, trackType, dataType, trackSelectionReason, format,
                            mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, loadDurationMs, bytesLoaded,
                            responseCode, retryCount);
                }
            }
        });
    }

    /**
     * Same posting and argument reordering as dispatchLoadCompleted, without timing or byte
     * counts.
     */
    void dispatchLoadStarted(final DataSpec dataSpec, final int dataType, final int trackType, final int trackSelectionReason,
                             final Format format, final long mediaStartTimeMs, final long mediaEndTimeMs,
                             final int responseCode, final int retryCount) {

        if (dataLoadListeners.isEmpty()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (MediaLoadEventListener listener : dataLoadListeners) {
                    listener.onLoadStarted(dataSpec, trackType, dataType, trackSelectionReason, format,
                            mediaStartTimeMs, mediaEndTimeMs, responseCode, retryCount);
                }
            }
        });
    }

    /**
     * Mirrors dispatchLoadCompleted but calls onLoadCanceled.
     */
    void dispatchLoadCanceled(final DataSpec dataSpec, final int dataType, final int trackType, final long loadDurationMs,
                              final int trackSelectionReason, final Format format, final long mediaStartTimeMs,
                              final long mediaEndTimeMs, final long elapsedRealtimeMs, final long bytesLoaded,
                              final int responseCode, final int retryCount) {

        if (dataLoadListeners.isEmpty()) {
            return;
        }

        PlayerListeners.this.handler.post(new Runnable() {
            @Override
            public void run() {
                for (MediaLoadEventListener listener : dataLoadListeners) {
                    listener.onLoadCanceled(dataSpec, trackType, dataType, trackSelectionReason, format,
                            mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, loadDurationMs, bytesLoaded,
                            responseCode, retryCount);
                }
            }
        });
    }

    /**
     * Unlike the other dispatchLoad methods, this one runs inline on the handler thread and posts
     * only from other threads. An error reported on the handler thread therefore reaches listeners
     * before this method returns.
     */
    void dispatchLoadError(final DataSpec dataSpec, final int dataType, final int trackType, final long loadDurationMs,
                           final int trackSelectionReason, final Format format, final long mediaStartTimeMs,
                           final long mediaEndTimeMs, final long elapsedRealtimeMs, final long bytesLoaded,
                           final int responseCode, final int retryCount, final HttpResponseException error) {

        if (dataLoadListeners.isEmpty()) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (MediaLoadEventListener listener : dataLoadListeners) {
                    listener.onLoadError(dataSpec, trackType, dataType, trackSelectionReason, format,
                            mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, loadDurationMs, bytesLoaded,
                            responseCode, retryCount, error);
                }
            }
        };

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Bandwidth listeners get the full sample synchronously on the caller's thread, before the
     * empty check on data load listeners. The data load listeners then get a posted call that
     * leaves out totalBytes.
     */
    void dispatchBandwidthSample(final int elapsedMs, final long totalBytes, final long bytes, final long bitratePerSecond) {
        for (SlidingPercentileBandwidthMeter.EstimateListener listener : bandwidthListeners) {
            listener.onBandwidthSample(elapsedMs, totalBytes, bytes, bitratePerSecond);
        }
        if (dataLoadListeners.isEmpty()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (MediaLoadEventListener listener : dataLoadListeners) {
                    listener.onBandwidthSample(elapsedMs, bytes, bitratePerSecond);
                }
            }
        });
    }

    /**
     * Bandwidth samples reach these listeners on the thread that measured them.
     */
    void addBandwidthListener(SlidingPercentileBandwidthMeter.EstimateListener listener) {
        // There is no null or duplicate check, so adding the same listener twice makes it receive
        // each sample twice.
        bandwidthListeners.add(listener);
    }

    // Load events of the media sources, handed on to the data load listeners on the handler.

    void onLoadStarted(final DataSpec dataSpec, final int trackType, final int dataType, final int reason, final Format format, final long startMs, final long endMs, final int attempt, final int maxAttempts) {
        // Unlike dispatchLoadStarted, there is no empty-list check, and delivery goes through
        // post. On the handler thread, listeners therefore run before this method returns, and an
        // empty list just loops over nothing.
        post(new Runnable() {
            @Override
            public void run() {
                for (MediaLoadEventListener listener : dataLoadListeners) {
                    listener.onLoadStarted(dataSpec, dataType, trackType, reason, format, startMs, endMs, trackType, attempt);
                }
            }
        });
    }

    void onLoadCompleted(final DataSpec dataSpec, final int trackType, final int dataType, final long bytesLoaded, final int reason, final Format format, final long startMs, final long endMs, final long elapsedMs, final long loadDurationMs, final int attempt, final int maxAttempts) {
        // Same delivery as onLoadStarted. bytesLoaded arrives as the fourth parameter here but is
        // passed in the listener's byte-count position.
        post(new Runnable() {
            @Override
            public void run() {
                for (MediaLoadEventListener listener : dataLoadListeners) {
                    listener.onLoadCompleted(dataSpec, dataType, trackType, reason, format, startMs, endMs, elapsedMs, loadDurationMs, bytesLoaded, trackType, attempt);
                }
            }
        });
    }

    void onLoadCanceled(final DataSpec dataSpec, final int trackType, final int dataType, final long bytesLoaded, final int reason, final Format format, final long startMs, final long endMs, final long elapsedMs, final long loadDurationMs, final int attempt, final int maxAttempts) {
        // Same delivery as onLoadCompleted, but it calls onLoadCanceled.
        post(new Runnable() {
            @Override
            public void run() {
                for (MediaLoadEventListener listener : dataLoadListeners) {
                    listener.onLoadCanceled(dataSpec, dataType, trackType, reason, format, startMs, endMs, elapsedMs, loadDurationMs, bytesLoaded, trackType, attempt);
                }
            }
        });
    }

    void onLoadError(final DataSpec dataSpec, final int trackType, final int dataType, final long bytesLoaded, final int reason, final Format format, final long startMs, final long endMs, final long elapsedMs, final long loadDurationMs, final int attempt, final int maxAttempts, final HttpResponseException error) {
        // Same delivery as onLoadCompleted, and it also hands the HttpResponseException to
        // onLoadError.
        post(new Runnable() {
            @Override
            public void run() {
                for (MediaLoadEventListener listener : dataLoadListeners) {
                    listener.onLoadError(dataSpec, dataType, trackType, reason, format, startMs, endMs, elapsedMs, loadDurationMs, bytesLoaded, trackType, attempt, error);
                }
            }
        });
    }

    /**
     * Discarded media is logged; no listener takes it.
     */
    void onUpstreamDiscarded(int trackType, long startMs, long endMs) {
        // For trackType 2 and a range of 0 to 4000 ms this logs "Upstream discarded [2] 0-4000".
        Logger.debug(PlayerListeners.class.getSimpleName(), "Upstream discarded [" + trackType + "] " + startMs + "-" + endMs);
    }

    /**
     * This method and the three ad dispatchers below use post without an empty check.
     */
    void dispatchFullyBuffered() {
        post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onFullyBuffered();
                }
            }
        });
    }

    /**
     * The ad break object is passed unchanged to onAdBreakStarted.
     */
    void dispatchAdBreakStarted(final com.branovex.android.ads.AdBreak adBreak) {
        post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onAdBreakStarted(adBreak);
                }
            }
        });
    }

    void dispatchAdPosition(final long positionMs) {
        post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onAdPosition(positionMs);
                }
            }
        });
    }

    void dispatchAdBreakEnded() {
        post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onAdBreakEnded();
                }
            }
        });
    }

    /**
     * Runs the Runnable inline on the handler's looper thread and posts it otherwise. Callers on
     * that thread therefore see all listeners finish before post returns.
     */
    private void post(Runnable runnable) {
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Always posts. It is public, so code outside the package can call it.
     */
    public void dispatchDrmKeysLoaded() {
        if (drmListeners.isEmpty()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DrmKeysListener listener : drmListeners) {
                    listener.onKeysLoaded();
                }
            }
        });
    }

    /**
     * The entries list is passed by reference. A caller that changes it before a posted Runnable
     * runs changes what the listeners see.
     */
    void dispatchMetadata(final List<Metadata.Entry> entries) {
        if (metadataListeners.isEmpty()) {
            return;
        }

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (MetadataListener listener : metadataListeners) {
                        listener.onMetadataEntries(entries);
                    }
                }
            });
        } else {
            for (MetadataListener listener : metadataListeners) {
                listener.onMetadataEntries(entries);
            }
        }
    }

    /**
     * Detach and attach notifications use the inline-or-post pattern on sessionListeners.
     */
    void dispatchDetached(final PlayerController controller) {
        if (sessionListeners.isEmpty()) {
            return;
        }

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerLifecycleListener listener : sessionListeners) {
                        listener.onDetached(controller);
                    }
                }
            });
        } else {
            for (PlayerLifecycleListener listener : sessionListeners) {
                listener.onDetached(controller);
            }
        }
    }

    void dispatchAttached(final PlayerController controller) {
        if (sessionListeners.isEmpty()) {
            return;
        }

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerLifecycleListener listener : sessionListeners) {
                        listener.onAttached(controller);
                    }
                }
            });
        } else {
            for (PlayerLifecycleListener listener : sessionListeners) {
                listener.onAttached(controller);
            }
        }
    }


    /**
     * Nothing is sent while trickplay is enabled. Otherwise the index is looked up in the
     * controller's current quality list on the calling thread. For example, with three qualities,
     * index 2 dispatches the third quality, while index 3 or -1 is only logged at debug level.
     */
    void dispatchQualityChanged(final PlayerController controller, int trackIndex) {
        if (qualityListeners.isEmpty()) {
            return;
        }


        if (controller.isTrickplayEnabled()) {
            return;
        }

        List<VideoTrackQuality> qualities = controller.getVideoTrackQualities();
        if (trackIndex >= 0 && trackIndex < qualities.size()) {
            final VideoTrackQuality quality = qualities.get(trackIndex);

            if (handler.getLooper().getThread() != Thread.currentThread()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (VideoTrackQualityListener listener : qualityListeners) {
                            listener.onQualityChanged(quality);
                        }
                    }
                });
            } else {
                for (VideoTrackQualityListener listener : qualityListeners) {
                    listener.onQualityChanged(quality);
                }
            }

        } else {
            Logger.debug(PlayerListeners.class.getSimpleName(), "Unable to find the quality by index");
        }
    }

    /**
     * The three transfer dispatchers call listeners synchronously on the caller's thread, with no
     * empty check and no handler involved.
     */
    void dispatchTransferStart(Object source, DataSpec dataSpec) {
        for (TransferListener<Object> listener : transferListeners) {
            listener.onTransferStart(source, dataSpec);
        }
    }

    void dispatchTransferEnd(Object source) {
        for (TransferListener<Object> listener : transferListeners) {
            listener.onTransferEnd(source);
        }
    }

    void dispatchBytesTransferred(Object source, int bytesTransferred) {
        for (TransferListener<Object> listener : transferListeners) {
            listener.onBytesTransferred(source, bytesTransferred);
        }
    }

    /**
     * Delivers load events to loadListeners inline on the handler thread or by posting from other
     * threads. addLoadListener is the only public add method in this class.
     */
    void dispatchLoadEvent(final int type, final long startTime, final long loaded, final long total) {
        if (loadListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (LoadTracker.Listener listener : loadListeners) {
                        listener.onLoadEvent(type, startTime, loaded, total);
                    }
                }
            });
        } else {
            for (LoadTracker.Listener listener : loadListeners) {
                listener.onLoadEvent(type, startTime, loaded, total);
            }
        }

    }

    /**
     * Render events, render start and render duration all use the inline-or-post pattern on
     * renderListeners.
     */
    void dispatchRenderEvent(final SessionEvent event) {
        if (renderListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (SessionEventSource.Listener listener : renderListeners) {
                        listener.onEvent(event);
                    }
                }
            });
        } else {
            for (SessionEventSource.Listener listener : renderListeners) {
                listener.onEvent(event);
            }
        }
    }

    void dispatchRenderStart() {
        if (renderListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (SessionEventSource.Listener listener : renderListeners) {
                        listener.onStart();
                    }
                }
            });
        } else {
            for (SessionEventSource.Listener listener : renderListeners) {
                listener.onStart();
            }
        }
    }

    void dispatchRenderDuration(final long duration) {
        if (renderListeners.isEmpty()) {
            return;
        }

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (SessionEventSource.Listener listener : renderListeners) {
                        listener.onDuration(duration);
                    }
                }
            });
        } else {
            for (SessionEventSource.Listener listener : renderListeners) {
                listener.onDuration(duration);
            }
        }
    }

    /**
     * onStopped is always posted, even on the handler thread.
     */
    void dispatchStop() {
        if (playerListeners.isEmpty()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener listener : playerListeners) {
                    listener.onStopped();
                }
            }
        });
    }

    /**
     * The decoder dispatchers from here to dispatchVideoInputFormatChanged use the inline-or-post
     * pattern on decoderListeners.
     */
    void dispatchDroppedFrames(final int count, final long elapsedMs) {
        if (decoderListeners.isEmpty()) {
            return;
        }

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoEventListener listener : decoderListeners) {
                        listener.onDroppedFrames(count, elapsedMs);
                    }
                }
            });
        } else {
            for (VideoEventListener listener : decoderListeners) {
                listener.onDroppedFrames(count, elapsedMs);
            }
        }
    }

    void dispatchVideoDecoderInitialized(final String decoderName, final long initializedTimestampMs, final long initializationDurationMs) {
        if (decoderListeners.isEmpty()) {
            return;
        }

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoEventListener listener : decoderListeners) {
                        listener.onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
                    }
                }
            });
        } else {
            for (VideoEventListener listener : decoderListeners) {
                listener.onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
            }
        }
    }

    /**
     * The DecoderCounters object is shared by reference with every listener.
     */
    void dispatchVideoEnabled(final DecoderCounters decoderCounters) {
        if (decoderListeners.isEmpty()) {
            return;
        }

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoEventListener listener : decoderListeners) {
                        listener.onVideoEnabled(decoderCounters);
                    }
                }
            });
        } else {
            for (VideoEventListener listener : decoderListeners) {
                listener.onVideoEnabled(decoderCounters);
            }
        }
    }

    void dispatchVideoDisabled(final DecoderCounters decoderCounters) {
        if (decoderListeners.isEmpty()) {
            return;
        }

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoEventListener listener : decoderListeners) {
                        listener.onVideoDisabled(decoderCounters);
                    }
                }
            });
        } else {
            for (VideoEventListener listener : decoderListeners) {
                listener.onVideoDisabled(decoderCounters);
            }
        }
    }

    void dispatchRenderedFirstFrame(final Surface surface) {
        if (decoderListeners.isEmpty()) {
            return;
        }

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoEventListener listener : decoderListeners) {
                        listener.onRenderedFirstFrame(surface);
                    }
                }
            });
        } else {
            for (VideoEventListener listener : decoderListeners) {
                listener.onRenderedFirstFrame(surface);
            }
        }
    }

    void dispatchVideoInputFormatChanged(final Format format) {
        if (decoderListeners.isEmpty()) {
            return;
        }

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoEventListener listener : decoderListeners) {
                        listener.onVideoInputFormatChanged(format);
                    }
                }
            });
        } else {
            for (VideoEventListener listener : decoderListeners) {
                listener.onVideoInputFormatChanged(format);
            }
        }
    }

    /**
     * Returns before touching the flag when no player listener exists, so the flag stays unchanged
     * in that case. Off the handler thread it posts a call to itself, so the flag is read and
     * written only on that thread.
     */
    public void dispatchNoConnectivity() {
        if (playerListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchNoConnectivity();
                }
            });
        } else {
            // Repeated calls while already offline send nothing. Only the first call ever, or the
            // first after a connectivity gain, dispatches the error.
            if (noConnectivity) {
                return;
            }
            noConnectivity = true;
            dispatchError(new BranovexPlayerException(
                    1,
                    20,
                    "No Internet connectivity available",
                    null
            ));
        }
    }

    /**
     * Mirrors dispatchNoConnectivity: only a call made while the flag is set clears it and,
     * through dispatchError, sends an exception with the message "Connectivity gained".
     */
    public void dispatchConnectivityGained() {
        if (playerListeners.isEmpty()) {
            return;
        }
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchConnectivityGained();
                }
            });
        } else {
            if (!noConnectivity) {
                return;
            }
            noConnectivity = false;
            dispatchError(new BranovexPlayerException(
                    0,
                    21,
                    "Connectivity gained",
                    null
            ));
        }
    }

    /**
     * Empties every listener list, including bandwidthListeners, and leaves noConnectivity
     * unchanged. Runnables that were already posted then loop over empty lists.
     */
    void clearListeners() {
        playerListeners.clear();
        dataLoadListeners.clear();
        drmListeners.clear();
        metadataListeners.clear();
        sessionListeners.clear();
        renderListeners.clear();
        qualityListeners.clear();
        bitrateListeners.clear();
        transferListeners.clear();
        loadListeners.clear();
        decoderListeners.clear();
        bandwidthListeners.clear();
    }
}
