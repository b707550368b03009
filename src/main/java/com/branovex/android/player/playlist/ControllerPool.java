/*
 * Hands out PlayerControllerHolders from a list shared with PlaylistController, which also
 * supplies the configs to keep, through a weak reference. A holder is matched to a playlist item
 * by equals on its config. prepare claims a free or inactive holder for an item. updateHolders
 * runs prepare and stop over the playlist so that only the chosen positions stay prepared, and
 * releaseAll disposes every holder.
 */
package com.branovex.android.player.playlist;

import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A helper class for {@link PlaylistController} that keeps a pool of {@link PlayerControllerHolder}s
 */
class ControllerPool {

    private List<PlayerControllerHolder> holders;
    /**
     * Held weakly so the pool does not keep its provider alive; obtainHolder reads it only when no
     * holder is free.
     */
    private WeakReference<ActiveConfigProvider> controllerRef;

    ControllerPool(List<PlayerControllerHolder> holders, ActiveConfigProvider controller) {
        this.holders = holders;
        this.controllerRef = new WeakReference<>(controller);
    }

    /**
     * Returns the first holder whose config equals the given one; holders with a null config,
     * whether never prepared or stopped, never match.
     */
    PlayerControllerHolder findHolder(PlayerConfig config) {
        for (PlayerControllerHolder h : holders) {
            if (h.config != null && h.config.equals(config)) {
                return h;
            }
        }
        return null;
    }

    PlayerControllerHolder prepare(PlayerConfig config, final PlayerControllerHolder prevHolder) {
        // Find the next player controller
        Logger.debug("ControllerPool", "Preparing controller for: " + config.contentUrl);
        PlayerControllerHolder holder = findHolder(config);

        if (holder == null) {
            holder = obtainHolder();
            if (holder != null) {
                PlayerController prevController = null;
                if (prevHolder != null) {
                    prevController = prevHolder.getPlayer();
                }

                holder.initialize();
                holder.prepare(config, prevController);
            } else {
                Logger.warn("ControllerPool", "No more available ControllerHolders");
            }
        } else {
            Logger.info("ControllerPool", "Controller for " + config.contentUrl + " already prepared");
            // Null here means the item already has a holder, so callers that need that holder look
            // it up with findHolder instead.
            return null;
        }
        return holder;
    }

    private PlayerControllerHolder obtainHolder() {
        if (holders.size() == 0) {
            Logger.warn("ControllerPool", "No holders");
            return null;
        }

        // Try find a holder without config first
        for (PlayerControllerHolder holder : holders) {
            // A null config marks a holder that was never prepared or has been stopped, so it can
            // be taken without stopping anything.
            if (holder.config == null) {
                return holder;
            }
        }

        // Try find a controller that is not active
        Collection<PlayerConfig> configs = controllerRef.get().getActiveConfigs();
        // Otherwise the first holder outside the provider's window of current and preloaded items
        // is stopped and reused.
        for (PlayerControllerHolder holder : holders) {
            if (!configs.contains(holder.config)) {
                holder.stop();
                return holder;
            }
        }

        // Every holder serves an active config, so the first one is stopped and reused anyway.
        Logger.warn("ControllerPool", "No available ControllerHolder, releasing first one for re-use");
        holders.get(0).stop();
        return holders.get(0);
    }

    boolean isPrepared(PlayerConfig config) {
        return findHolder(config) != null;
    }

    Collection<PlayerControllerHolder> getHolders() {
        return Collections.unmodifiableCollection(holders);
    }

    /**
     * Keeps the given indexes prepared and stops the rest
     */
    void updateHolders(List<PlayerConfig> playlist, Collection<Integer> indexes, PlayerControllerHolder currentHolder) {
        // Indexes are playlist positions. prepare does nothing for items that already have a
        // holder, and a position outside indexes only stops a holder that is found for its config.
        if (playlist != null) {
            for (int i = 0; i < playlist.size(); i++) {
                if (indexes.contains(i)) {
                    prepare(playlist.get(i), currentHolder);
                } else {
                    PlayerControllerHolder holder = findHolder(playlist.get(i));
                    if (holder != null) {
                        holder.stop();
                    }
                }
            }
        }
    }

    void releaseAll() {
        for (PlayerControllerHolder holder : holders) {
            holder.dispose();
        }
    }
}
