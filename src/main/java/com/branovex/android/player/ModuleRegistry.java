/*
 * Accepts module events through register; ModuleEvent is an empty marker type that the bandwidth
 * meter implements.
 */
package com.branovex.android.player;

public interface ModuleRegistry {
    void register(ModuleEvent event);

    interface ModuleEvent {
    }
}
