/*
 * Contract for a view that hosts a player controller and its root view and handles surface setup,
 * scaling, visibility and release.
 */
package com.branovex.android.player;

import android.view.ViewGroup;

public interface PlayerContainer {

    PlayerController getController();

    ViewGroup getRootView();

    void setPlayerController(PlayerController controller);

    PlayerController getPlayerController();

    void setScalingMode(int scalingMode);

    int getScalingMode();

    void setVisible(boolean isVisible);

    void initSurface();

    void releaseSurface();
}
