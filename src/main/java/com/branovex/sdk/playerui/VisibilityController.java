/*
 * Contract for showing, hiding and timing the automatic hiding of a view.
 */
package com.branovex.sdk.playerui;

public interface VisibilityController {

    void show(boolean animated);

    void hide(boolean animated);

    boolean isVisible();

    void cancelTimeout();

    void resetTimeout();
}
