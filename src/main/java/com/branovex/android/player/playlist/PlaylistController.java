package com.branovex.android.player.playlist;

import com.branovex.android.player.DisplayInfo;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerEventListener;
import com.branovex.android.player.PlayerLifecycle;
import com.branovex.android.player.PlayerView;
import com.branovex.android.player.PlayerContainer;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A controller that plays a list of {@link PlayerConfig}s and keeps {@link PlayerController}s
 * for the surrounding items prepared through a {@link ControllerPool}.
 */
public class PlaylistController implements ActiveConfigProvider, PlayerEventListener, PlayerLifecycle.LifecycleListener {

    public interface PlaylistListener {

        /**
         * Called when a new {@link PlayerController} was created.
         */
        void onPlayerPrepared(PlayerController player);

        /**
         * Called when the current item of the playlist changed.
         */
        void onItemChanged(PlayerConfig config, PlayerController oldPlayer, PlayerController newPlayer);

        /**
         * Called before a {@link PlayerController} gets destroyed.
         */
        void onPlayerDestroyed(PlayerController player);

        /**
         * Called before a {@link PlayerController} gets released.
         */
        void onPlayerReleased(PlayerController player);

        /**
         * Called when the end of the playlist is reached.
         */
        void onPlaylistEnd(boolean isLooping);

        /**
         * Called before a {@link PlayerConfig} is opened on the target {@link PlayerController}.
         * A non-null result replaces the given config.
         */
        PlayerConfig resolveConfig(PlayerConfig inputConfig, PlayerController target);
    }

    // Configuration
    private boolean loop;
    /**
     * When set, switching items changes speeds (old player to 0, new player to 1) instead of
     * pausing and resuming.
     */
    private boolean crossfade;

    private int previousPreloadCount;
    private int nextPreloadCount;
    /**
     * Seconds of remaining playback below which the next item is preloaded. -1 turns this off, and
     * the next item is preloaded on stop instead.
     */
    private int preloadThreshold;

    // Data
    private int currentIndex;
    /**
     * Always the holder of the playing item; startItem swaps the new player into it.
     */
    private PlayerControllerHolder currentHolder;

    private ArrayList<PlayerConfig> playlist;
    private ControllerPool pool;

    private PlayerView playerView;
    private PlaylistListener listener;

    /**
     * The view's own controller becomes the current holder's player, and the pool keeps one holder
     * for the current item and one for each preloaded item. No item plays before playNext.
     */
    public PlaylistController(PlayerView playerView, List<PlayerConfig> playlist, PlaylistListener listener,
                              boolean loop, boolean crossfade, int previousPreloadCount, int nextPreloadCount, int preloadThreshold) {
        this.playerView = playerView;
        this.playlist = new ArrayList<>(playlist);
        this.listener = listener;
        this.loop = loop;
        this.crossfade = crossfade;
        this.previousPreloadCount = previousPreloadCount;
        this.nextPreloadCount = nextPreloadCount;
        this.preloadThreshold = preloadThreshold;
        this.currentIndex = -1;
        List<PlayerControllerHolder> holders = new ArrayList<>();
        for (int i = 0; i <= previousPreloadCount + nextPreloadCount; i++) {
            holders.add(new PlayerControllerHolder(playerView.getContext(), listener, this));
        }
        currentHolder = holders.get(0);
        pool = new ControllerPool(holders, this);
        onAttached(playerView.getPlayerController());
        playerView.getLifecycleDelegate().setLifecycleListener(this);
    }

    /**
     * Order matters. Listeners are notified while currentHolder still has the old player, then the
     * swap moves the new player in, then preloading is rebuilt around the new index. Returns null
     * for a negative index, no playlist, or no available holder.
     */
    private PlayerConfig startItem(int index) {
        if (index < 0 || playlist == null) {
            return null;
        }

        Logger.debug("PlaylistController", "Starting playback of item " + index);

        PlayerConfig config = playlist.get(index);
        currentIndex = index;

        PlayerControllerHolder playerHolder;
        // pool.prepare returns null for items that are already prepared, hence the separate
        // lookup.
        if (!pool.isPrepared(config)) {
            playerHolder = pool.prepare(config, currentHolder);
        } else {
            playerHolder = pool.findHolder(config);
        }

        if (playerHolder == null) {
            Logger.warn("PlaylistController", "Couldn't find a PlayerController");
            return null;
        }

        detachPlayer(currentHolder.getPlayer());
        attachPlayer(playerHolder.getPlayer());

        if (!crossfade) {
            currentHolder.getPlayer().pausePlayback();
            playerHolder.getPlayer().startTrickplayOrResume();
        } else {
            currentHolder.getPlayer().setPlaybackSpeed(0f);
            playerHolder.getPlayer().setPlaybackSpeed(1f);
        }

        // Carry over the trickplay configuration
        if ((playerHolder.flags & 16) == 16) {
            playerHolder.getPlayer().setTrickplayConfiguration(currentHolder.getPlayer().getTrickplayConfiguration());
            playerHolder.getPlayer().setTrickplayEnabled(currentHolder.getPlayer().isTrickplayEnabled());
        }

        // Called before the swap so currentHolder.getPlayer() still returns the outgoing player.
        // After the swap, playerHolder keeps the outgoing player and its config.
        notifyItemChanged(playlist.get(index), currentHolder.getPlayer(), playerHolder.getPlayer());

        // Swap so that the current holder holds the new player
        currentHolder.swapWith(playerHolder);

        updatePreload();
        return playlist.get(index);
    }

    private void notifyItemChanged(PlayerConfig config, PlayerController oldPlayer, PlayerController newPlayer) {
        if (listener != null) {
            listener.onItemChanged(config, oldPlayer, newPlayer);
        }
    }

    private void notifyPlaylistEnd() {
        if (listener != null) {
            listener.onPlaylistEnd(loop);
        }
    }

    @Override
    public Collection<PlayerConfig> getActiveConfigs() {
        // Return all relevant items for preparing
        Set<PlayerConfig> toKeep = new HashSet<>();
        // A set, so items reached twice when wrapping around a short playlist count once.
        if (playlist == null || currentIndex == -1) {
            return toKeep;
        }

        for (int i = -previousPreloadCount; i < 0; i++) {
            int index = indexAt(i);
            if (index != -1) {
                toKeep.add(playlist.get(index));
            }
        }

        toKeep.add(playlist.get(currentIndex));

        for (int i = 1; i <= nextPreloadCount; i++) {
            int index = indexAt(i);
            if (index != -1) {
                toKeep.add(playlist.get(index));
            }
        }

        return toKeep;
    }

    @Override
    public void onAttached(PlayerController controller) {
        // The outside controller replaces whatever the current holder held. State 1 lets the next
        // prepare open it.
        currentHolder.attach(controller, 1);
        controller.addPlayerListener(this);
    }

    @Override
    public void onReleased(boolean forGood) {
        // On a release that is not for good, only the current holder's player is kept.
        if (!forGood) {
            for (PlayerControllerHolder holder : pool.getHolders()) {
                if (!holder.equals(currentHolder)) {
                    // Every other holder is stopped
                    holder.stop();
                }
            }
        }
    }

    @Override
    public void onDestroyed() {
        // Afterwards playlist is null, so indexAt returns -1 and startItem returns null.
        pool.releaseAll();
        if (playlist != null) {
            playlist.clear();
            playlist = null;
        }
    }

    private void detachPlayer(PlayerController currentController) {
        if (currentController != null) {
            currentController.removePlayerListener(this);
            currentController.setPlayerContainer((PlayerContainer) null);
        }
    }

    private void attachPlayer(PlayerController player) {
        if (player != null) {
            if (playerView != null) {
                playerView.setPlayerController(player);
            }
            player.addPlayerListener(this);
        }
    }

    private void updatePreload() {
        Collection<Integer> toKeep = new HashSet<>();
        // Window mode applies when more than the next item is requested. Otherwise only the next
        // item is preloaded, on the time threshold.
        if (previousPreloadCount > 0 || nextPreloadCount > 1) {
            for (int i = 1; i <= previousPreloadCount; i++) {
                int index = indexAt(-i);
                if (index >= 0) {
                    toKeep.add(index);
                }
            }

            toKeep.add(currentIndex);

            for (int i = 1; i <= nextPreloadCount; i++) {
                int index = indexAt(i);
                if (index >= 0) {
                    toKeep.add(index);
                }
            }
        } else {
            // Only the next item is preloaded, once the remaining time drops below the threshold
            toKeep.add(currentIndex);
            int nextIndex = nextIndex();
            if (nextIndex != -1) {
                int position = (int) (currentHolder.getPlayer().getContentPositionMs() / 1000);
                // Times are truncated to whole seconds. A duration of 125400 ms and a position of
                // 118900 ms give 125 - 118 = 7 seconds left, which preloads when the threshold is
                // above 7.
                if (preloadThreshold != -1 && currentHolder.getPlayer() != null && currentHolder.getPlayer().getContentDurationMs() / 1000 - position < preloadThreshold) {
                    if (playlist != null && !pool.isPrepared(playlist.get(nextIndex))) {
                        toKeep.add(nextIndex);
                    }
                }
            }
        }
        // Items left out of toKeep have their holders stopped.
        pool.updateHolders(playlist, toKeep, currentHolder);
    }


    @Override
    public void onPlaybackEvent(PlayerController.PlaybackState state) {
        switch (state) {
            case Finished:
                // A finished item advances to the next one automatically.
                playNext();
                break;
        }
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeight) {
    }


    @Override
    public void onPositionChanged(long timeMs) {
    }

    @Override
    public void onDurationChanged(long durationMs, long absoluteMs) {
    }

    @Override
    public void onBuffered(long timeMs) {
    }


    @Override
    public void onError(BranovexPlayerException ex) {
    }

    @Override
    public void onTrackSelected(DisplayInfo format, boolean clear) {
    }

    @Override
    public void onSaved() {
    }

    @Override
    public void onSeek(long positionMs) {
        PlayerController playerController = currentHolder.getPlayer();

        if (playerController == null) {
            return;
        }

        final int nextIndex = nextIndex();
        if (preloadThreshold != -1
                && nextIndex != -1 && playerController.getContentDurationMs() / 1000 - positionMs < preloadThreshold) {
            if (playlist != null && !pool.isPrepared(playlist.get(nextIndex))) {
                updatePreload();
            }
        }

        // Reverse trickplay reaching the start moves to the previous item.
        if (playerController.getPlaybackSpeed() < 0 && positionMs <= 0) {
            playPrevious();
        }
    }

    private int nextIndex() {
        return indexAt(1);
    }

    private int previousIndex() {
        int previousIndex = indexAt(-1);
        return previousIndex;
    }

    /**
     * With loop the index wraps: size 5, current 4 and diff 1 give 0. Without loop, anything
     * outside the list gives -1.
     */
    private int indexAt(int diff) {
        if (playlist != null) {
            int index = diff + currentIndex;
            if (loop) {
                return ((index % playlist.size()) + playlist.size()) % playlist.size();
            } else {
                return index >= playlist.size() || index < 0 ? -1 : index;
            }
        }
        return -1;
    }

    private void preload(int index) {
        if (index == -1 || playlist == null) {
            return;
        }
        PlayerConfig config = playlist.get(index);
        pool.prepare(config, currentHolder);
    }

    /**
     * Plays the next item in the playlist based on the current play head.
     * If we're at the end of playlist, the loop flag defines the output.
     * This method can be used to immediately skip to the next item in the playlist, if the
     * automatic behaviour is not handling your case.
     */
    public PlayerConfig playNext() {
        // The end is reported before advancing. Without loop the next index is -1 and nothing
        // starts.
        if (playlist != null && currentIndex == playlist.size() - 1) {
            Logger.verbose("PlaylistController", "Reached playlist end");
            notifyPlaylistEnd();
        }
        return startItem(nextIndex());
    }

    /**
     * Plays the previous item in the playlist based on the current play head.
     */
    public PlayerConfig playPrevious() {
        return startItem(previousIndex());
    }

    @Override
    public void onStopped() {
        // With the threshold off, the next item is preloaded as soon as playback stops.
        if (preloadThreshold == -1) {
            preload(nextIndex());
        }
    }
}
