/*
 * Shows and drives playback controls for a PlayerController: it inflates a controller layout,
 * caches its buttons, seek bar and time labels, and feeds user input back to the player.
 * setPlayerView registers playerListener on the player, whose events pass through updateForState
 * and updateTimeDisplay to enable or disable controls, mark the play/pause button and move the
 * labels and seek bar. Clicks, key events and seek bar drags arrive through onClick,
 * dispatchKeyEvent/handleKeyEvent and the SeekBar callbacks, which seek, pause, resume, change
 * trickplay speed or open track dialogs through the Activity's FragmentManager. Showing and hiding
 * is delegated to a VisibilityController whose auto-hide timeout is cancelled before each
 * interaction and reset after it. The player, container, playlist and seek listener are held
 * through weak references, so every use first checks for null.
 */
package com.branovex.sdk.playerui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branovex.android.ads.Ad;
import com.branovex.android.ads.AdPlayer;
import com.branovex.android.player.NoOpPlayerListener;
import com.branovex.android.player.PlayerContainer;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerEventListener;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.TextTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.player.playlist.PlaylistController;
import com.branovex.android.subtitles.CaptionStyle;
import com.branovex.android.views.PlayerViewProvider;
import com.branovex.sdk.R;
import com.branovex.sdk.playerui.dialogs.AudioTrackDialog;
import com.branovex.sdk.playerui.dialogs.ScalingModeDialog;
import com.branovex.sdk.playerui.dialogs.ScalingModeDialog.ScalingModeLabels;
import com.branovex.sdk.playerui.dialogs.TextTrackDialog;
import com.branovex.sdk.playerui.dialogs.VideoQualityDialog;
import com.branovex.utils.CodecUtils;
import com.branovex.utils.Converter;
import com.branovex.utils.LocaleUtils;
import com.branovex.utils.Logger;
import com.branovex.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * One instance is both the click listener for its own buttons and the change listener for its seek
 * bar, so onClick tells buttons apart by view id and the seek callbacks share the seeking and
 * seekPosition fields.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PlayerControllerView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // Each view field is looked up by id in bindViews and stays null when the inflated layout has
    // no view with that id, which is why every use checks for null first.
    protected SeekBar seekBar;
    protected View rewindButton;
    protected View fastForwardButton;
    protected View skipBackButton;
    protected View skipForwardButton;
    protected View playPauseButton;
    protected View nextButton;
    protected View previousButton;
    protected TextView currentTimeView;
    protected TextView totalTimeView;
    protected TextView playbackSpeedText;
    protected View selectVideoButton;
    protected View selectAudioButton;
    protected View selectSubtitleButton;
    protected View selectScaleButton;
    // Color state list applied by tintIcons, which runs inside bindViews; a new value only takes
    // effect on the next bindViews call, for example through setControllerLayoutId.
    protected int buttonColorStateResId = R.color.presto_controls_button_state_colors;

    // Set in the constructor and used without null checks by the key, click, seek and ad handlers,
    // so it must never be replaced with null.
    private VisibilityController visibilityController;
    // Weak so the controls do not keep the listener alive; get() may return null at any time, and
    // each use checks it.
    private WeakReference<SeekBarListener> seekBarListenerRef;

    // These references can clear once the referents are collected, so every read goes through
    // get() and a null check.
    private WeakReference<PlayerContainer> playerViewRef;
    private WeakReference<PlayerController> playerRef;
    private WeakReference<PlaylistController> playerControllerRef;

    // Target of the current drag, filled by onProgressChanged; onStartTrackingTouch resets it to
    // -1, and onStopTrackingTouch seeks only when it is zero or more.
    private long seekPosition;
    // True between onStartTrackingTouch and onStopTrackingTouch; while set, player state and seek
    // events are ignored and updateTimeDisplay leaves the seek bar alone, so player updates do not
    // move the thumb under the user's finger.
    private boolean seeking;
    // When true the default converters add MIME types, bitrates, languages and codec names to the
    // dialog labels.
    private boolean showExtendedInfo;


    // Seekable window bounds from onDurationChanged; -1 means unknown. The skip and seek code
    // multiplies them by 1000 before comparing them with player positions.
    private long windowStart = -1l;
    private long windowEnd = -1l;
    // Recomputed on each duration change; when true the total time label is prefixed with "Live ".
    private boolean isLive;
    // When set, setTranslationY also moves the subtitle vertical offset so captions stay clear of
    // the sliding controls.
    private boolean animateSubtitleMargins;
    // Cleared by adListener while an ad plays and set again when the ad completes.
    private boolean controlsAllowed = true;
    private boolean toggleVisibility = true;

    // Layout inflated by bindViews; the constructor may replace it from the controller_layout_id
    // attribute, and setControllerLayoutId replaces it later.
    private int controllerLayoutId = R.layout.cl_player_controller_view;
    // Last state passed to updateForState. It starts as Idle, so updateTimeDisplay shows the
    // unknown-time text until a playing, pausing or finished state arrives.
    private PlayerController.PlaybackState playbackState = PlayerController.PlaybackState.Idle;

    // Added to the bound player in setPlayerView and removed from the previous player there, so
    // only one player drives these controls at a time.
    private final PlayerEventListener playerListener = new NoOpPlayerListener() {

        @Override
        public void onPlaybackEvent(PlayerController.PlaybackState playbackState) {
            // Ignores state changes during a drag so the displayed state and time stay on the
            // user's target.
            if (seeking || playerRef == null || playerRef.get() == null) {
                return;
            }
            PlayerController player = playerRef.get();
            updateForState(playbackState, player);
        }

        @Override
        public void onDurationChanged(long windowStart, long windowEnd) {
            // Stores the bounds before isLive is read so the next updateTimeDisplay and skip call
            // see the same window.
            PlayerControllerView.this.windowStart = windowStart;
            PlayerControllerView.this.windowEnd = windowEnd;

            PlayerController player = playerRef != null ? playerRef.get() : null;
            // Without a bound player isLive falls back to false.
            isLive = player != null && player.isLiveWindowDynamic();
        }

        @Override
        public void onSeek(long position) {
            if (seeking || playerRef == null || playerRef.get() == null) {
                return;
            }
            PlayerController player = playerRef.get();
            // Refreshes labels and seek bar after a seek, unless the user is dragging.
            updateTimeDisplay(player.getContentPositionMs(), player.getContentDurationMs());
        }

        @Override
        public void onPrepared() {
            // Re-enables controls once the player is ready, independent of the next state event.
            setEnabled(true);
        }
    };

    // Disables and hides the controls while an ad plays and restores them afterwards
    private AdPlayer.Listener adListener = new AdPlayer.Listener() {
        // Visibility before the ad, so onAdCompleted shows the controls again only when they were
        // showing when it started.
        private boolean wasVisible;

        @Override
        public void onAdStarted(Ad ad) {
            setEnabled(false);
            // Read before hide is called, otherwise it would always record hidden.
            wasVisible = visibilityController.isVisible();
            controlsAllowed = false;
            // Hides at once without animation so the controls vanish as the ad starts.
            visibilityController.hide(false);
        }

        @Override
        public void onAdCompleted() {
            setEnabled(true);
            controlsAllowed = true;
            if (wasVisible) {
                // showController also requests focus for the play/pause button, so D-pad users
                // land on it after the ad.
                showController(false);
            }
        }

        @Override
        public void onAdPositionChanged(long position) {
        }
    };

    // Skip step sizes in milliseconds, 10,000 by default; skipForward and skipBack multiply them
    // by 1000 in int arithmetic, so values above 2,147,483 overflow before widening to long.
    private int skipIncreaseMs = 10000;
    private int skipDecreaseMs = 10000;

    // Focus goes to play/pause so D-pad navigation starts from a known control after the controls
    // appear.
    public void showController(boolean animate) {
        visibilityController.show(animate);
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
        }
    }

    public PlayerControllerView(Context context) {
        this(context, null);
    }

    public PlayerControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Notified during user drags with the computed target and the bar fraction from 0 to 1, and
    // once when the drag ends.
    public interface SeekBarListener {
        void onSeekProgress(long requestedTime, double percentage);

        void onSeekEnded();
    }

    // Copy-on-write so notifyVisibilityChanged can iterate while a listener adds or removes
    // listeners inside its callback.
    private final List<VisibilityListener> visibilityListeners = new CopyOnWriteArrayList<>();

    public static interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }


    protected void notifyVisibilityChanged(int visibility) {
        for (VisibilityListener listener : visibilityListeners) {
            listener.onVisibilityChanged(visibility);
        }
    }

    // Builds an AutoHideController and configures it from XML attributes only when attrs is
    // non-null; views created in code keep the controller's own defaults. The controller is set
    // before bindViews so the visibility field is ready before any view exists.
    public PlayerControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AutoHideController visibilityController = new AutoHideController(this);
        if (attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerControllerView, 0, 0);
            // The fallback equals the field default, so a missing attribute keeps the standard
            // layout.
            this.controllerLayoutId = attributes.getResourceId(R.styleable.PlayerControllerView_controller_layout_id, R.layout.cl_player_controller_view);
            toggleVisibility = attributes.getBoolean(R.styleable.PlayerControllerView_toggle_visibility, true);

            visibilityController.setAutoHide(attributes.getBoolean(R.styleable.PlayerControllerView_auto_hide, true));
            // Defaults are a 5000 ms hide delay, a 200 ms animation, animation on and sliding from
            // the bottom edge.
            visibilityController.setTimeoutMs(attributes.getInt(R.styleable.PlayerControllerView_auto_hide_delay, 5000));
            visibilityController.setAnimationDuration(attributes.getInt(R.styleable.PlayerControllerView_animation_duration, 200));
            visibilityController.setAnimate(attributes.getBoolean(R.styleable.PlayerControllerView_animation_enabled, true));
            visibilityController.setGravity(attributes.getInt(R.styleable.PlayerControllerView_animation_view_position, Gravity.BOTTOM));
        }

        setVisibilityController(visibilityController);

        bindViews(context);

    }


    @Override
    public void setVisibility(int visibility) {
        // Listeners hear only real changes; setting the same visibility twice notifies once.
        int old = getVisibility();
        super.setVisibility(visibility);
        if (old != visibility) {
            notifyVisibilityChanged(visibility);
        }
    }

    // Re-inflates the layout at once, dropping the old child views, rebinding the fields and
    // disabling the controls until the next enabling state event.
    public void setControllerLayoutId(int controllerLayoutId) {
        this.controllerLayoutId = controllerLayoutId;
        bindViews(getContext());
        requestLayout();
    }

    // Milliseconds added to the content position by the skip-forward button.
    public void setSkipIncreaseMs(int ms) {
        skipIncreaseMs = ms;
    }

    public void setSkipDecreaseMs(int ms) {
        skipDecreaseMs = ms;
    }

    // Replaces the label converter passed to the next subtitle dialog; dialogs already showing
    // keep the one they were built with.
    public void setSubtitleTrackConverter(Converter<TextTrack, String> subtitleTrackConverter) {
        this.subtitleTrackConverter = subtitleTrackConverter;
    }

    public void setVideoTrackConverter(Converter<VideoTrackQuality, String> videoTrackConverter) {
        this.videoTrackConverter = videoTrackConverter;
    }

    public void setAudioTrackConverter(Converter<AudioTrack, String> audioTrackConverter) {
        this.audioTrackConverter = audioTrackConverter;
    }

    public void setScalingModeConverter(Converter<Integer, String> scalingModeConverter) {
        this.scalingModeConverter = scalingModeConverter;
    }

    public void setAnimateSubtitleMargins(boolean animateSubtitleMargins) {
        this.animateSubtitleMargins = animateSubtitleMargins;
    }

    public VisibilityController getVisibilityController() {
        return visibilityController;
    }

    public void setVisibilityController(VisibilityController visibilityController) {
        this.visibilityController = visibilityController;
    }

    // Rebuilds the whole control set: removes existing children, inflates controllerLayoutId into
    // this view, caches views by id, tints icons, wires listeners and finally disables everything.
    protected void bindViews(Context context) {
        // Bind to UI
        removeAllViews();
        // Passing this as the root attaches the inflated layout as children of this LinearLayout.
        inflate(context, controllerLayoutId, this);

        currentTimeView = (TextView) findViewById(R.id.presto_current_time);
        totalTimeView = (TextView) findViewById(R.id.presto_total_time);
        seekBar = (SeekBar) findViewById(R.id.presto_seek_bar);
        rewindButton = findViewById(R.id.presto_rewind_button);
        fastForwardButton = findViewById(R.id.presto_fastforward_button);
        skipForwardButton = findViewById(R.id.presto_skip_forward_button);
        skipBackButton = findViewById(R.id.presto_skip_back_button);
        playPauseButton = findViewById(R.id.presto_play_pause_button);
        nextButton = findViewById(R.id.presto_next_button);
        previousButton = findViewById(R.id.presto_previous_button);
        selectVideoButton = findViewById(R.id.presto_select_video_button);
        selectAudioButton = findViewById(R.id.presto_select_audio_button);
        selectSubtitleButton = findViewById(R.id.presto_select_subtitle_button);
        selectScaleButton = findViewById(R.id.presto_select_scale_button);
        playbackSpeedText = (TextView) findViewById(R.id.presto_playback_speed_text);

        // Only ImageView entries are tinted; null or other views are skipped.
        tintIcons(rewindButton, fastForwardButton, skipForwardButton, skipBackButton, playPauseButton, nextButton, previousButton, selectAudioButton, selectVideoButton, selectSubtitleButton, selectScaleButton);

        // The time labels and the seek bar never take focus
        if (currentTimeView != null) {
            currentTimeView.setFocusable(false);
            currentTimeView.setFocusableInTouchMode(false);
        }
        if (totalTimeView != null) {
            totalTimeView.setFocusable(false);
            totalTimeView.setFocusableInTouchMode(false);
        }
        if (seekBar != null) {
            seekBar.setFocusable(false);
            seekBar.setFocusableInTouchMode(false);
        }


        // Have every button register itself as a listener
        setClickListeners(
                playPauseButton,
                rewindButton,
                fastForwardButton,
                skipBackButton,
                skipForwardButton,
                selectAudioButton,
                selectVideoButton,
                selectSubtitleButton,
                selectScaleButton
        );

        // Get notified when the user moves the seekbar
        if (seekBar != null) {
            // The seek bar reports to this view, which turns drags into seekPosition and commits
            // it in onStopTrackingTouch.
            seekBar.setOnSeekBarChangeListener(this);
        }

        // Controls start disabled; updateForState, onPrepared or onAdCompleted enable them once
        // the player is ready.
        setEnabled(false);
        // we wanna prevent click events hitting anything
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Binds the controls to the player of the given view (null unbinds): they follow its events,
     * show its state and drive it.
     */
    public void setPlayerView(PlayerContainer playerView) {
        // The listener is removed from the old player first, otherwise the old player could keep
        // changing these controls after a rebind.
        PlayerController old = playerRef != null ? playerRef.get() : null;
        if (old != null) {
            old.removePlayerListener(playerListener);
        }
        // A null argument clears both references and leaves the controls as they were, still
        // disabled from bindViews or in their last state.
        playerViewRef = playerView != null ? new WeakReference<>(playerView) : null;
        PlayerController player = playerView != null ? playerView.getPlayerController() : null;
        playerRef = player != null ? new WeakReference<>(player) : null;
        if (player != null) {
            player.addPlayerListener(playerListener);
            // Syncs state and time immediately so the UI matches a player that is already running
            // instead of waiting for its next event.
            updateForState(player.getPlaybackState(), player);
            updateTimeDisplay(player.getContentPositionMs(), player.getContentDurationMs());
        }
    }

    /** The playlist that the next and previous keys step through. */
    public void setPlaylistController(PlaylistController playlistController) {
        playerControllerRef = playlistController != null ? new WeakReference<>(playlistController) : null;
    }

    // Clearing the old reference only detaches it; the old listener object itself is left
    // untouched. Passing null stores a reference whose get() returns null, which the callers treat
    // as no listener.
    public void setSeekBarListener(SeekBarListener seekBarListener) {
        if (seekBarListenerRef != null) {
            seekBarListenerRef.clear();
        }
        seekBarListenerRef = new WeakReference<>(seekBarListener);
    }

    // A context that implements PlayerViewProvider takes priority over the container passed to
    // setPlayerView.
    protected PlayerContainer getPlayerView() {
        if (getContext() instanceof PlayerViewProvider) {
            return ((PlayerViewProvider) getContext()).getPlayerView();
        }
        return playerViewRef != null ? playerViewRef.get() : null;
    }

    // Returns null when the context is not an Activity, so the dialog methods log and return
    // instead of showing.
    protected FragmentManager getFragmentManager() {

        try {
            return ((Activity) getContext()).getFragmentManager();
        } catch (ClassCastException e) {
            return null;
        }
    }

    // playbackState is updated before the switch because updateTimeDisplay reads it to choose
    // between real times and the unknown-time text.
    private void updateForState(PlayerController.PlaybackState playbackState, PlayerController player) {
        PlayerController.PlaybackState oldPlaybackState = this.playbackState;
        this.playbackState = playbackState;
        switch (playbackState) {
            case Idle:
                setEnabled(false);
                break;

            case Preparing:
                setEnabled(false);
                break;

            case Buffering:
                updateTimeDisplay(player.getContentPositionMs(), player.getContentDurationMs());
                // Buffering keeps the controls enabled only when it follows Playing, Pausing or
                // Finished: Preparing then Buffering stays disabled, Playing then Buffering stays
                // enabled, and a second Buffering in a row disables them.
                setEnabled(oldPlaybackState != null
                        && oldPlaybackState != PlayerController.PlaybackState.Buffering
                        && oldPlaybackState != PlayerController.PlaybackState.Idle
                        && oldPlaybackState != PlayerController.PlaybackState.Preparing);
                break;

            case Playing:
                // The play/pause selected flag is false while playing and true when paused or
                // finished, so the layout's state drawables can show the matching icon.
                if (playPauseButton != null) {
                    playPauseButton.setSelected(false);
                }
                updateTimeDisplay(player.getContentPositionMs(), player.getContentDurationMs());
                setEnabled(true);
                break;

            // Pausing leaves the enabled state unchanged, so paused controls stay usable.
            case Pausing:
                if (playPauseButton != null) {
                    playPauseButton.setSelected(true);
                }
                updateTimeDisplay(player.getContentPositionMs(), player.getContentDurationMs());
                break;

            // Finished only marks the button; the time display keeps its last values.
            case Finished:
                if (playPauseButton != null) {
                    playPauseButton.setSelected(true);
                }
                break;
        }
    }

    // Wraps each drawable with DrawableCompat so the tint list also applies on platform versions
    // without native drawable tinting, then sets the wrapped drawable back on the view.
    protected void tintIcons(View... views) {
        ColorStateList tintColor = getResources().getColorStateList(buttonColorStateResId);
        for (View v : views) {
            if (v == null || !(v instanceof ImageView)) {
                continue;
            }
            Drawable icon = ((ImageView) v).getDrawable();
            icon = DrawableCompat.wrap(icon);
            DrawableCompat.setTintList(icon, tintColor);
            ((ImageView) v).setImageDrawable(icon);
        }
    }

    /**
     * Sets all of the given views to have a click listener which calls back to this view.
     *
     * @param views Set of views to do this to
     */
    protected void setClickListeners(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }


    // Applies the enabled flag and focusability to each cached control. The audio, video and
    // subtitle buttons also need at least one matching track on the bound player, and with no
    // player bound they follow the flag alone.
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        PlayerController player = null;
        if (playerRef != null) {
            player = playerRef.get();
        }

        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
            playPauseButton.setFocusable(enabled);
        }

        if (rewindButton != null) {
            rewindButton.setEnabled(enabled);
            rewindButton.setFocusable(enabled);
        }

        if (fastForwardButton != null) {
            fastForwardButton.setEnabled(enabled);
            fastForwardButton.setFocusable(enabled);
        }

        if (skipBackButton != null) {
            skipBackButton.setEnabled(enabled);
            skipBackButton.setFocusable(enabled);
        }

        if (skipForwardButton != null) {
            skipForwardButton.setEnabled(enabled);
            skipForwardButton.setFocusable(enabled);
        }

        if (selectAudioButton != null) {
            // For example, enabled true on a player with an empty audio track list leaves this
            // button disabled and unfocusable.
            selectAudioButton.setEnabled(enabled & (player == null || player.getAudioTracks().size() > 0));
            selectAudioButton.setFocusable(enabled & (player == null || player.getAudioTracks().size() > 0));
        }

        if (selectVideoButton != null) {
            selectVideoButton.setEnabled(enabled & (player == null || player.getVideoTrackQualities().size() > 0));
            selectVideoButton.setFocusable(enabled & (player == null || player.getVideoTrackQualities().size() > 0));
        }

        if (selectSubtitleButton != null) {
            selectSubtitleButton.setEnabled(enabled & (player == null || player.getTextTracks().size() > 0));
            selectSubtitleButton.setFocusable(enabled & (player == null || player.getTextTracks().size() > 0));
        }

        if (selectScaleButton != null) {
            selectScaleButton.setEnabled(enabled);
            selectScaleButton.setFocusable(enabled);
        }

        // The seek bar only changes its enabled state, because bindViews already made it
        // unfocusable.
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
    }

    // The hide timer is stopped first so the controller cannot vanish mid-handling. The own
    // handler runs before super, and super runs only when it declined the event. Any consumed key
    // shows the controls, and the timer is restarted in every case.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keep the controller from hiding while the key event is handled.
        visibilityController.cancelTimeout();
        boolean handledEvent = handleKeyEvent(event);
        boolean wasHandled = handledEvent || super.dispatchKeyEvent(event);
        if (wasHandled) {
            // If the event was consumed we show the controller to allow the user
            // see the UI state.
            visibilityController.show(true);
        }
        // Restart the auto-hide timer
        visibilityController.resetTimeout();
        return wasHandled;
    }

    /**
     * Handle media and navigation keys
     *
     * @param event The key event
     * @return True if the event was handled, false otherwise
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // With no bound player every key is left to the regular view dispatch.
        if (playerRef == null || playerRef.get() == null) {
            return false;
        }
        int keyCode = event.getKeyCode();
        PlayerController player = playerRef.get();
        PlaylistController playerController = playerControllerRef != null ? playerControllerRef.get() : null;
        // Only key-down events are acted on; the matching key-up returns false and reaches the
        // child views through super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    togglePlayPause(player);
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    player.startTrickplayOrResume();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    player.pausePlayback();
                    return true;
                // Next and previous keys are consumed even without a playlist, so they never fall
                // through to the focused view.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_BUTTON_R1:
                    if (playerController != null) {
                        playerController.playNext();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_BUTTON_L1:
                    if (playerController != null) {
                        playerController.playPrevious();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    decreaseSpeed(player);
                    return true;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    increaseSpeed(player);
                    return true;
                case KeyEvent.KEYCODE_CAPTIONS:
                    showSubtitleDialog();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK:
                    showAudioDialog();
                    return true;
                // The first up or down press only reveals the controls and is consumed; once they
                // are visible, break returns false so super moves focus normally.
                case KeyEvent.KEYCODE_DPAD_UP: // For keys that move the focus we want to show the view first, the user can't focus something that is not visible
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!visibilityController.isVisible()) {
                        showController(true);
                        return true;
                    }
                    break;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored entirely while no player is bound, so the hide timer is untouched
        // too.
        if (playerRef == null || playerRef.get() == null) {
            return;
        }

        // The hide timer is stopped while the action runs, including opening a dialog, and
        // restarted after it.
        visibilityController.cancelTimeout();

        PlayerController player = playerRef.get();
        int viewId = v.getId();
        if (viewId == R.id.presto_play_pause_button) {
            togglePlayPause(player);

        } else if (viewId == R.id.presto_skip_back_button) {
            skipBack(player);

        } else if (viewId == R.id.presto_skip_forward_button) {
            skipForward(player);

        } else if (viewId == R.id.presto_fastforward_button) {
            increaseSpeed(player);

        } else if (viewId == R.id.presto_rewind_button) {
            decreaseSpeed(player);

        } else if (viewId == R.id.presto_select_video_button) {
            showQualityDialog();

        } else if (viewId == R.id.presto_select_audio_button) {
            showAudioDialog();

        } else if (viewId == R.id.presto_select_subtitle_button) {
            showSubtitleDialog();

        } else if (viewId == R.id.presto_select_scale_button) {
            showScaleDialog();
        }

        visibilityController.resetTimeout();
    }

    @Override
    public void setTranslationY(float translationY) {
        // Moves the captions with the controls. For a height of 200, translationY 0 gives
        // -(200+100-0)/2 = -150, and translationY 200 gives -(200+100-200)/2 = -50; the fractional
        // part of translationY is dropped by the int cast.
        if (animateSubtitleMargins && playerRef != null) {
            PlayerController player = playerRef.get();
            if (player != null) {
                CaptionStyle captionStyle = player.getCaptionStyle();
                if (captionStyle != null) {
                    int translation = -(getHeight() + 100 - (int) translationY) / 2;
                    CaptionStyle captionStyle1 = CaptionStyle.CaptionStyleBuilder.from(captionStyle).setVerticalOffset(translation).build();
                    player.setCaptionStyle(captionStyle1);
                }
            }
        }
        // The view's own translation is applied after the caption update and also when no caption
        // style is available.
        super.setTranslationY(translationY);
    }

    @SuppressWarnings("unused")
    public void showSubtitleDialog() {
        // Each dialog method needs both a PlayerContainer and a FragmentManager; when either is
        // missing it logs at debug level and shows nothing.
        PlayerContainer uiView = getPlayerView();
        if (uiView == null) {
            Logger.debug("PlayerControlsView", "Unable to resolve the Player View. Default dialogs can not be used!");
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            Logger.debug("PlayerControlsView", "Unable to get fragment manager! Please provide a FragmentManager explicitly to show dialogs!");
            return;
        }
        TextTrackDialog subtitleTrackDialog = TextTrackDialog.newInstance(
                uiView,
                getResources().getString(R.string.presto_controls_subtitle_selection_dialog_title),
                true,
                subtitleTrackConverter);
        // The tag lets the FragmentManager identify this dialog among its fragments.
        subtitleTrackDialog.show(fragmentManager, "select_subtitle");
    }

    @SuppressWarnings("unused")
    public void showQualityDialog() {
        PlayerContainer uiView = getPlayerView();
        if (uiView == null) {
            Logger.debug("PlayerControlsView", "Unable to resolve the Player View. Default dialogs can not be used!");
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            Logger.debug("PlayerControlsView", "Unable to get fragment manager! Please provide a FragmentManager explicitly to show dialogs!");
            return;
        }
        // The quality dialog opens only when the player returns a non-null quality list.
        if (uiView.getPlayerController().getVideoQualityList() != null) {
            VideoQualityDialog videoQualityDialog = VideoQualityDialog.newInstance(uiView,
                    getResources().getString(R.string.presto_controls_quality_selection_dialog_title),
                    true,
                    videoTrackConverter);
            videoQualityDialog.show(fragmentManager, "qualities");
        }
    }

    @SuppressWarnings("unused")
    public void showAudioDialog() {
        PlayerContainer uiView = getPlayerView();
        if (uiView == null) {
            Logger.debug("PlayerControlsView", "Unable to resolve the Player View. Default dialogs can not be used!");
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            Logger.debug("PlayerControlsView", "Unable to get fragment manager! Please provide a FragmentManager explicitly to show dialogs!");
            return;
        }
        // Errors while building or showing the audio dialog are logged and not rethrown, so a key
        // press or click never crashes here.
        try {
            AudioTrackDialog audioTrackDialog = AudioTrackDialog.newInstance(
                    uiView,
                    getResources().getString(R.string.presto_controls_language_selection_dialog_title),
                    true,
                    true,
                    audioTrackConverter);
            audioTrackDialog.show(fragmentManager, "select_audio");
        } catch (Exception e) {
            Logger.error("PlayerControlsView", "Error while preparing audio selection dialog: " + e.getMessage(), e);
        }
    }

    @SuppressWarnings("unused")
    public void showScaleDialog() {
        PlayerContainer uiView = getPlayerView();
        if (uiView == null) {
            Logger.debug("PlayerControlsView", "Unable to resolve the Player View. Default dialogs can not be used!");
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            Logger.debug("PlayerControlsView", "Unable to get fragment manager! Please provide a FragmentManager explicitly to show dialogs!");
            return;
        }
        ScalingModeDialog scalingModeDialog = ScalingModeDialog.newInstance(
                uiView,
                getResources().getString(R.string.presto_controls_scaling_selection_dialog_title),
                scalingModeConverter);
        scalingModeDialog.show(fragmentManager, "select_scale");
    }

    // Adds the skip to the current position and seeks only when the result is strictly before the
    // end bound, windowEnd times 1000 when known, otherwise the content duration. Position
    // 5,000,000 plus 10,000 × 1000 gives 15,000,000, below the 60,000,000 of a 60,000 window, so
    // it seeks; a skip that would reach the end does nothing.
    private void skipForward(PlayerController player) {
        if (player == null) {
            return;
        }
        long relativePositionMs = player.getContentPositionMs();
        long newPositionUs = relativePositionMs + skipIncreaseMs * 1000;
        long endTimeUs = windowEnd >= 0 ? windowEnd * 1000 : player.getContentDurationMs();
        if (newPositionUs < endTimeUs) {
            player.seekTo(newPositionUs);
        }
    }

    // Seeks only when the result is at or after the start bound, windowStart times 1000 when
    // known, otherwise 0. Position 5,000,000 minus 10,000,000 gives -5,000,000, below 0, so
    // nothing happens.
    private void skipBack(PlayerController player) {
        if (player == null) {
            return;
        }
        long relativePositionMs = player.getContentPositionMs();
        long newPositionUs = relativePositionMs - skipDecreaseMs * 1000;
        long startTimeUs = windowStart >= 0 ? windowStart * 1000 : 0;
        if (newPositionUs >= startTimeUs) {
            player.seekTo(newPositionUs);
        }
    }


    // Steps the speed up by one, but -1 jumps straight to 1 so 0 is never chosen: 1→2, 2→3, -1→1,
    // -2→-1.
    private void increaseSpeed(PlayerController player) {
        if (player == null) {
            return;
        }
        float trickplaySpeed = player.getCurrentSpeed();
        float newTrickplaySpeed =
                trickplaySpeed != -1f ? trickplaySpeed + 1f : 1f;
        player.setTrickplaySpeed(newTrickplaySpeed);
        updateSpeedText(newTrickplaySpeed);
    }

    // Mirrors increaseSpeed: 1 jumps to -1 so 0 is skipped, and other values drop by one: 3→2,
    // 2→1, 1→-1, -1→-2.
    private void decreaseSpeed(PlayerController player) {
        if (player == null) {
            return;
        }
        float trickplaySpeed = player.getCurrentSpeed();
        float newTrickplaySpeed = trickplaySpeed == 1f ? -1f : trickplaySpeed - 1f;
        // If the player rejects the speed, the exception is logged as a warning and the speed text
        // is left unchanged because it is only updated after a successful call.
        try {
            player.setTrickplaySpeed(newTrickplaySpeed);
            updateSpeedText(newTrickplaySpeed);
        } catch (Exception e) {
            Logger.warn("PlayerControlsView", "Couldn't set a speed of " + newTrickplaySpeed);
        }
    }

    private void updateSpeedText(float speed) {
        if (playbackSpeedText != null) {
            // INVISIBLE hides normal speed while keeping the label's layout space, so nearby
            // controls do not shift.
            if (speed == 1f) {
                playbackSpeedText.setText("");
                playbackSpeedText.setVisibility(INVISIBLE);
            } else {
                playbackSpeedText.setVisibility(VISIBLE);
                // Locale.ENGLISH keeps the formatting stable across device locales: 2 shows "2x"
                // and -2 shows "-2x".
                playbackSpeedText.setText(String.format(Locale.ENGLISH, "%.0fx", speed));
            }
        }
    }

    // A null track is the "Disable" entry; otherwise the display name, with the MIME type appended
    // when showExtendedInfo is set.
    private Converter<TextTrack, String> subtitleTrackConverter = new Converter<TextTrack, String>() {
        @Override
        public String convert(TextTrack textTrack) {
            if (textTrack == null) {
                return "Disable";
            }
            return showExtendedInfo ? textTrack.getDisplayName() + ", " + textTrack.getMimeType() : textTrack.getDisplayName();
        }
    };

    // A null quality is the "Auto" entry; the bitrate divided by 1000 is appended as kbps only
    // when it is positive and extended info is on.
    private Converter<VideoTrackQuality, String> videoTrackConverter = new Converter<VideoTrackQuality, String>() {
        @Override
        public String convert(VideoTrackQuality videoQuality) {
            if (videoQuality == null) {
                return "Auto";
            } else if (videoQuality.getBitrate() <= 0 || !showExtendedInfo) {
                return videoQuality.getLabel();
            } else {
                return videoQuality.getLabel() + " @ " + videoQuality.getBitrate() / 1000 + "kbps";
            }
        }
    };

    // In extended mode the label joins, with commas, the fallback label, the display language, the
    // codec name or else a non-empty MIME type, and a positive bitrate in bps. No fallback,
    // language or codecs, MIME "audio/mp4" and bitrate 128000 give "audio/mp4, 128000 bps"; with
    // none of these present the result is null.
    private Converter<AudioTrack, String> audioTrackConverter = new Converter<AudioTrack, String>() {
        @Override
        public String convert(AudioTrack audioQuality) {
            if (audioQuality == null) {
                return "Disable";
            } else {
                String displayName = null;
                if (showExtendedInfo) {
                    if (audioQuality.getFallbackLabel() != null) {
                        displayName = audioQuality.getFallbackLabel();
                    }
                    if (audioQuality.getLanguage() != null) {
                        Locale language = LocaleUtils.toLocale(audioQuality.getLanguage());

                        if (displayName != null) {
                            displayName += ", " + language.getDisplayLanguage();
                        } else {
                            displayName = language.getDisplayLanguage();
                        }
                    }
                    if (audioQuality.getCodecs() != null) {
                        if (displayName != null) {
                            displayName += ", " + CodecUtils.getCodecName(audioQuality.getCodecs());
                        } else {
                            displayName = CodecUtils.getCodecName(audioQuality.getCodecs());
                        }
                    } else {
                        String contentType = audioQuality.getMimeType();
                        if (contentType != null && !contentType.isEmpty()) {
                            if (displayName != null) {
                                displayName += ", " + contentType;
                            } else {
                                displayName = contentType;
                            }
                        }
                    }
                    if (audioQuality.getBitrate() > 0) {
                        if (displayName != null) {
                            displayName += ", " + String.valueOf(audioQuality.getBitrate()) + " bps";
                        } else {
                            displayName = String.valueOf(audioQuality.getBitrate()) + " bps";
                        }
                    }
                } else {
                    displayName = audioQuality.getDisplayName();
                }
                return displayName;
            }
        }
    };

    // Default scaling mode labels, used until setScalingModeConverter replaces them.
    private Converter<Integer, String> scalingModeConverter = new ScalingModeLabels();

    // The player must be non-null; both callers pass the value already checked from playerRef.
    private void togglePlayPause(PlayerController player) {
        if (player.isPlaying()) {
            player.pausePlayback();
        } else {
            // A finished stream is rewound to 0 first so play starts over instead of resuming at
            // the end.
            if (player.getPlaybackState() == PlayerController.PlaybackState.Finished) {
                player.seekTo(0);
            }
            player.startTrickplayOrResume();
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateTimeDisplay(long position, long duration) {

        // Position and duration are converted as microseconds to whole seconds, truncating, so
        // 125,900,000 shows 125 seconds. Buffering matches no branch here, so the labels keep
        // their last text.
        if (playbackState == PlayerController.PlaybackState.Playing || playbackState == PlayerController.PlaybackState.Pausing || playbackState == PlayerController.PlaybackState.Finished) {
            long totalSeconds = TimeUnit.SECONDS.convert(duration, TimeUnit.MICROSECONDS);
            long currentSeconds = TimeUnit.SECONDS.convert(position, TimeUnit.MICROSECONDS);
            if (currentTimeView != null) {
                currentTimeView.setText(TimeUtils.formatTime((int) currentSeconds, true));
            }
            if (totalTimeView != null) {
                totalTimeView.setText((isLive ? "Live " : "") + TimeUtils.formatTime((int) totalSeconds, true));
            }
        } else if (playbackState == PlayerController.PlaybackState.Preparing || playbackState == PlayerController.PlaybackState.Idle) {
            String unknownTime = getResources().getString(R.string.presto_controls_text_unknown_time);
            if (totalTimeView != null) {
                totalTimeView.setText(unknownTime);
            }
            if (currentTimeView != null) {
                currentTimeView.setText(unknownTime);
            }
        }

        // Update seek bar
        if (seekBar != null && !seeking && (duration > 0 || windowEnd > 0)) {
            float fraction;
            // A positive duration maps directly: position 30,000,000 of 120,000,000 on a
            // 1000-step bar gives ceil(250) = 250. The buffered position gets the same scaling for
            // the secondary progress.
            if (duration > 0) {
                fraction = (float) position / (float) duration;

                if (playerRef != null) {
                    long bufferedDuration = playerRef.get().getBufferedPositionMs();
                    if (bufferedDuration > 0) {
                        // The secondary progress truncates to int; it is updated only when the
                        // buffered position is positive.
                        int secondaryProgress = (int) (seekBar.getMax() * ((float) bufferedDuration / (float) duration));
                        seekBar.setSecondaryProgress(secondaryProgress);
                    }
                }
            } else {
                // A zero or negative duration means there is no fixed length, so progress is measured
                // across the seekable window, whose bounds are in ms and are scaled by 1000. A
                // window of 0 to 60,000 ms with position 45,000,000 gives 0.75.
                long windowDurationUs = (windowEnd - windowStart) * 1000L;
                fraction = (float) (position - (windowStart * 1000L)) / windowDurationUs;
            }
            // Rounding up means any position past the start moves the thumb at least one step.
            int offset = (int) Math.ceil((seekBar.getMax() * fraction));
            seekBar.setProgress(offset);
        }
    }

    // Only user-driven changes are handled; programmatic setProgress calls from updateTimeDisplay
    // pass false and are ignored.
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        if (playerRef == null || playerRef.get() == null) {
            return;
        }
        if (b) {
            PlayerController player = playerRef.get();

            long duration = player.getContentDurationMs();
            // Without a positive duration or window end there is no scale to turn the bar into a
            // position.
            if (duration <= 0 && windowEnd <= 0) {
                return;
            }

            double percentage = (double) progress / (double) seekBar.getMax();
            if (duration > 0) {
                // With max 1000 and progress 500, a duration of 120,000,000 gives 60,000,000. In
                // the window branch, bounds 0 to 60,000 with progress 250 give (0 + 15,000) × 1000
                // = 15,000,000.
                seekPosition = (long) (duration * percentage);
            } else {
                double w = (windowEnd - windowStart);
                seekPosition = (windowStart + (long) (w * percentage)) * 1000;
            }
            // seeking is true during a drag, so this call only updates the time labels to the
            // target and leaves the thumb where the user put it.
            updateTimeDisplay(seekPosition, duration);

            if (seekBarListenerRef != null && seekBarListenerRef.get() != null) {
                seekBarListenerRef.get().onSeekProgress(seekPosition, (double) progress / (double) seekBar.getMax());
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Resets the target so a touch that never moves the thumb does not seek, and stops the
        // hide timer for the drag's duration.
        seeking = true;
        seekPosition = -1;
        visibilityController.cancelTimeout();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // seeking is cleared before the seek so the player's resulting seek and state events
        // update the display again.
        seeking = false;
        if (seekPosition >= 0 && playerRef != null && playerRef.get() != null) {
            playerRef.get().seekTo(seekPosition);
        }
        // The auto-hide timer restarts only after the drag ends, counting from release.
        visibilityController.resetTimeout();

        if (seekBarListenerRef != null && seekBarListenerRef.get() != null) {
            seekBarListenerRef.get().onSeekEnded();
        }
    }
}
