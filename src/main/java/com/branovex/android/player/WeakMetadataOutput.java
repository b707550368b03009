/*
 * Forwards ExoPlayer metadata to the player's event dispatcher as a list of entries. It holds the
 * player only weakly, so this output does not keep the player alive.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class WeakMetadataOutput implements MetadataOutput {

    private WeakReference<PlayerController> playerRef;

    WeakMetadataOutput(PlayerController player) {
        playerRef = new WeakReference<>(player);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // Events are dropped once the player has been collected, and also for null metadata.
        PlayerController player = playerRef.get();
        if (player == null || metadata == null) {
            return;
        }

        List<Metadata.Entry> metadataEntries = new ArrayList<>();
        for (int k = 0; k < metadata.length(); k++) {
            metadataEntries.add(metadata.get(k));
        }

        // Metadata with zero entries dispatches nothing.
        if(!metadataEntries.isEmpty()) {
            player.getEventDispatcher().dispatchMetadata(metadataEntries);
        }
    }
}
