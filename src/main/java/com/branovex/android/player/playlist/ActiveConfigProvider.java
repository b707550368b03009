package com.branovex.android.player.playlist;

import com.branovex.android.player.PlayerConfig;

import java.util.Collection;

/**
 * An interface for providing the active configs that we should prepare for in {@link ControllerPool}
 */
interface ActiveConfigProvider {

    /**
     * Configs whose holders the pool avoids stopping when it needs one.
     */
    Collection<PlayerConfig> getActiveConfigs();
}
