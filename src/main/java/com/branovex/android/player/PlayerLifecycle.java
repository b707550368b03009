/*
 * Saves and restores a player controller's state across Android activity callbacks, and reports
 * each step to an optional listener. onRelease bundles the controller's state and caption style.
 * Unless background playback is requested, it also keeps the controller's session, error handler
 * and source state, then destroys the controller. onResume hands those back and rebuilds playback
 * from the bundle when the controller has no ExoPlayer. The inBackground flag turns repeated
 * releases into no-ops until onStart or onResume clears it, and onDestroy forces a final release
 * and frees the DRM session.
 */
package com.branovex.android.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.branovex.android.session.Session;
import com.branovex.android.subtitles.CaptionStyle;
import com.branovex.utils.Logger;

/**
 * Controller responsible to manage player's lifecycle.
 */
public class PlayerLifecycle {

    /**
     * Required non-null; the constructor rejects null, so every callback can dereference it.
     */
    private final PlayerContainer playerView;

    /**
     * Caption style captured at each save and reapplied before a bundle restore.
     */
    CaptionStyle subtitleView;
    /**
     * True between a release and the next start or resume; guards onRelease against running twice.
     */
    private boolean inBackground;
    /**
     * Argument of the last onRelease; lets onDestroy tell a still-running controller from a
     * destroyed one.
     */
    private boolean backgroundPlayback;

    /**
     * Bundle from the last successful save; null once a restore has been attempted.
     */
    private Bundle savedState;
    /**
     * These three are filled only when onRelease destroys the controller, so that onResume can
     * hand them back to it.
     */
    private Session drmSession;
    private PlayerErrorHandler savedTrackSelection;
    private SourceState savedSource;


    private LifecycleListener lifecycleListener;

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    /**
     * Creates a PlayerLifecycle
     * @param playerView the player container
     */
    public PlayerLifecycle(PlayerContainer playerView) {
        if (playerView == null) {
            throw new NullPointerException("NULL player view not permitted!");
        }
        this.playerView = playerView;
    }

    /**
     * @param activity to keep screen on
     */
    public void onStart(Activity activity) {
        Logger.info(PlayerLifecycle.class.getSimpleName(), "Start");
        inBackground = false;
        keepScreenOn(activity);
    }

    public void onResume() {
        Logger.info(PlayerLifecycle.class.getSimpleName(), "Resume");
        inBackground = false;
        // Nothing is restored unless a bundle was saved, and the listener is notified only in that
        // case.
        if (savedState != null) {
            PlayerController playerController = playerView.getPlayerController();

            // Restore the saved session, error handler and source before the playback state
            playerController.setSession(drmSession);
            playerController.setErrorHandler(savedTrackSelection);
            playerController.setSourceState(savedSource);

            // The bundle is applied only when the controller has no ExoPlayer, so a player kept
            // alive during background playback is left as is and the bundle stays for a later
            // resume.
            if (playerController.getExoPlayer() == null) {
                playerController.setCaptionStyle(subtitleView);
                try {
                    playerController.restoreFromBundle(savedState);
                } catch (Exception e) {
                    Logger.error(PlayerLifecycle.class.getSimpleName(), "Unable to resume playback: " + e.getMessage(), e);
                } finally {
                    // Cleared even when restoring throws, so a bad bundle is tried only once.
                    savedState = null;
                }
            }
            if (lifecycleListener != null) {
                lifecycleListener.onAttached(playerController);
            }
        }

    }

    /**
     * Saves the player state; unless playback continues in the background the player is destroyed.
     * @param releasePlaybackResources true if playback continues in the background
     */
    public void onRelease(boolean releasePlaybackResources) {
        // Skips a second save and destroy until onStart or onResume clears the flag.
        if (inBackground) {
            // Already released
            return;
        }

        Logger.info(PlayerLifecycle.class.getSimpleName(), "Release [background playback: " + releasePlaybackResources + "]");
        inBackground = true;
        backgroundPlayback = releasePlaybackResources;
        // Saving comes before the destroy below, so the bundle reflects the live controller.
        saveState();
        // onRelease(false) stashes the session, error handler and source, then destroys the
        // controller; onRelease(true) leaves the controller running.
        if (!releasePlaybackResources) {
            drmSession = playerView.getPlayerController().getSession();
            savedTrackSelection = playerView.getPlayerController().getErrorHandler();
            savedSource = playerView.getPlayerController().getSourceState();
            playerView.getPlayerController().destroy();
        }
        if (lifecycleListener != null) {
            lifecycleListener.onReleased(releasePlaybackResources);
        }
    }

    void onDestroy() {
        // After onRelease(true) the flag is set but the controller is alive; clearing it lets
        // onRelease(false) below save and destroy it. After onRelease(false) the flag stays set
        // and that call returns at once.
        if (inBackground && backgroundPlayback) {
            // Playback kept running in the background, so the controller is still alive
            inBackground = false;
        }
        onRelease(false);
        // The session is released only here; onRelease just keeps the reference.
        if (drmSession != null) {
            drmSession.release();
        }
        drmSession = null;
        if (lifecycleListener != null) {
            lifecycleListener.onDestroyed();
        }
    }

    private PlayerController saveState() {
        Logger.info(PlayerLifecycle.class.getSimpleName(), "Saving player state");
        Bundle outState = new Bundle();
        PlayerController playerController = playerView.getPlayerController();
        // A false result keeps the previous bundle, if any.
        if (playerController.saveState(outState)) {
            savedState = outState;
            if (lifecycleListener != null) {
                lifecycleListener.onSaved();
            }
        }
        // Captured even when the save fails.
        subtitleView = playerController.getCaptionStyle();
        return playerController;
    }

    /**
     * Keeps the screen lit while this activity's window is visible.
     */
    private void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public interface LifecycleListener {

        public void onAttached(PlayerController playerController);

        public void onReleased(boolean releasePlaybackResources);

        public void onSaved();

        public void onDestroyed();

    }
}
