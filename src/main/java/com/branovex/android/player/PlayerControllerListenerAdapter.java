package com.branovex.android.player;

/**
 * An abstract adapter with empty implementations of {@link PlayerLifecycleListener}.
 */
public abstract class PlayerControllerListenerAdapter implements PlayerLifecycleListener {

    /**
     * Both callbacks do nothing; subclasses override only what they need.
     */
    @Override
    public void onAttached(PlayerController controller) {

    }

    @Override
    public void onDetached(PlayerController controller) {

    }

}
