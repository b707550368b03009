package com.branovex.android.player;

/**
 * Listener to react on the players lifecycle.
 */
public interface PlayerLifecycleListener {

    /**
     * Called when the player is attached.
     * @param player The player
     */
    void onAttached(PlayerController player);

    /**
     * Called when the player is detached.
     * @param player The player
     */
    void onDetached(PlayerController player);
}
