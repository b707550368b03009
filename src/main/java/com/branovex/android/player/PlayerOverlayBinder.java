/*
 * Defers overlay view creation until a view provider is set. The provider is held weakly and
 * receives bindPlayer and createViews calls. If createViews arrives before any provider, the group
 * is remembered, and setListener later builds the views and adds them to the player from onCreate.
 * onRelease drops both the player and the pending group.
 */
package com.branovex.android.player;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Collection;

public abstract class PlayerOverlayBinder implements ComponentProvider.ComponentHandler {

    /**
     * Weak, so the binder does not keep the provider alive; a cleared reference acts as no
     * provider.
     */
    private WeakReference<ComponentProvider.ComponentViewProvider> listener;
    private PlayerController player;
    private WeakReference<ViewGroup> pendingGroup;

    @Override
    public void onConfigure(PlayerController player, PlayerConfig config) {

    }

    @Override
    public void onRelease(PlayerController player) {
        pendingGroup = null;
        this.player = null;
    }

    @Override
    public void onCreate(PlayerController player, Bundle extras) {
        this.player = player;
    }

    @Override
    public void bindPlayer(PlayerController player) {
        if (listener != null && listener.get() != null) {
            listener.get().bindPlayer(player);
        }
    }

    @Override
    public Collection<Pair<Integer, View>> createViews(ViewGroup viewGroup) {
        if (listener != null && listener.get() != null) {
            return listener.get().createViews(viewGroup);
        }
        // Returning null here means the views are added later, through the player in setListener.
        pendingGroup = new WeakReference<>(viewGroup);
        return null;
    }

    public void setListener(ComponentProvider.ComponentViewProvider listener) {
        if (listener != null) {
            this.listener = new WeakReference<>(listener);
            if (pendingGroup != null && pendingGroup.get() != null) {
                // Each returned pair is added as id and view to the player that onCreate stored;
                // the pending group is then cleared, so this happens only once.
                final Collection<Pair<Integer, View>> layoutRes = listener.createViews(pendingGroup.get());
                if (layoutRes != null) {
                    for (Pair<Integer, View> pair : layoutRes) {
                        player.addView(pair.first, pair.second);
                    }
                }
                pendingGroup = null;
            }
        } else {
            this.listener = null;
        }
    }
}
