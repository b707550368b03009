package com.branovex.android.player;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

/**
 * Creates the components attached to a player. createComponent returns the lifecycle object the
 * player drives. A component that also wants to contribute views implements ComponentViewProvider
 * as well, or ComponentHandler for both.
 */
public interface ComponentProvider {

    /**
     * Represents the component lifecycle as driven by the player.
     */
    interface ComponentLifecycle {

        /**
         * Creates a component for the player
         *
         * @param player The player
         * @param savedState The saved state
         */
        void onCreate(PlayerController player, Bundle savedState);

        /**
         * Called with the PlayerConfig the player was configured with.
         *
         * @param player The player
         * @param playerConfig The config which was used to setup the player
         */
        void onConfigure(PlayerController player, PlayerConfig playerConfig);

        /**
         * Called in case the player should be released.
         * @param player The player
         */
        void onRelease(PlayerController player);

        /**
         * @return The implementing class of the component
         */
        Class getComponentClass();
    }

    /**
     * Represents the views the component wants to provide to the player.
     */
    interface ComponentViewProvider {

        /**
         * Provides views to the player from the parent
         *
         * @param parent The parent
         * @return A collection of Pairs of a position and the view to display.
         */
        Collection<Pair<Integer, View>> createViews(ViewGroup parent);

        /**
         * Provides the player to the component.
         */
        void bindPlayer(PlayerController player);

    }

    /**
     * Convenience type for components that follow the player lifecycle and contribute views. It
     * adds no methods of its own.
     */
    interface ComponentHandler extends ComponentLifecycle, ComponentViewProvider {

    }

    /**
     * Creates the component for the given player.
     */
    ComponentLifecycle createComponent(PlayerController player);
}
