/*
 * Builds a TV player control bar and drives it from a PlayerView. setAnchorView inflates the
 * layout, binds each control through bindViews and docks this view at the bottom of the anchor;
 * setPlayer then wires play/pause, seeking and position updates. Most buttons only post UiEvent or
 * NavigationEvent objects on the default EventBus and leave the reaction to subscribers. Playback
 * position arrives through a player listener and is scaled onto a SeekBar with a maximum of 1000,
 * while dragging the bar shows a sprite thumbnail preview and seeks on release. The updateProgress
 * and seekTracking flags are shared between the drag callbacks and the position callback so the
 * two do not both move the bar.
 */
package vn.com.mimenix.cliptv.tv.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branovex.utils.TimeUtils;
import com.branovex.android.player.PlayerView;
import com.squareup.picasso.Picasso;
import com.mimenix.webvttparser.SpriteCache;
import com.mimenix.webvttparser.SubVtt;

import java.util.Formatter;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.data.DataLogger;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.NavigationEvent.NavigationType;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class VideoControllerView extends FrameLayout {
    private ImageButton pauseButton, subtitleButton, qualityButton, shareButton, seasonButton, backButton,
            calendarButton, zoomButton, watchAgainButton;
    private TextView nameText, currentTimeText, durationText;
    private View liveView, programView, castButton;
    private ImageView thumbImage, channelThumb;
    /**
     * Gates the sprite preview in onProgressChanged and onStartTrackingTouch; onStopTrackingTouch
     * hides the preview wrapper whatever this flag holds.
     */
    private boolean haveThumb = true;
    /**
     * Cleared while the user drags the bar, so position callbacks stop moving it but still refresh
     * the time labels.
     */
    private boolean updateProgress = true;
    private ProgressBar progressBar;
    private View controllerView = null;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * Last progress reported by the SeekBar, on the 0..getMax() scale; onStopTrackingTouch turns
     * it into the seek target.
     */
    private long seekProgress;
    /**
     * Bar position captured when a seek completes, exposed through getMaxProgess.
     */
    private int maxProgress;
    private boolean seekTracking = false;
    private View thumbWrapper;
    private TextView thumbText;
    /**
     * Fallback length used when the player reports no positive duration, in the same unit as the
     * divided durations in onPositionChanged; onStopTrackingTouch multiplies it back by 1,000,000.
     */
    private long tvProgramDuration = 0;
    /**
     * Static, so every instance reads and writes the same value; only the pause button handler
     * updates it.
     */
    public static boolean isPlaying = true;
    private Context context;
    private ViewGroup anchorView;
    /**
     * Read by the pause and watch-again handlers; setLiveMode overwrites it as well as
     * setRecordedVideo.
     */
    private boolean recordedVideo = false;

    /**
     * Used when inflating from XML; child views stay unbound until setAnchorView calls
     * inflateLayout.
     */
    public VideoControllerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Log.i("VideoControllerView","VideoControllerView");

    }

    public VideoControllerView(Context context, boolean enabled) {
        super(context);
        this.context = context;
        Log.i("VideoControllerView","VideoControllerView");
    }

    public void setHaveThumb(boolean haveThumb) {
        this.haveThumb = haveThumb;
    }

    /**
     * Requires bindViews to have run, since pauseButton and progressBar are dereferenced at once,
     * and requires a non-null player with a controller, since the listener is registered at the
     * end without a check.
     */
    public void setPlayer(final PlayerView player) {
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (player != null
                        && player.getPlayerController() != null) {
                    // Toggles on the controller's own playing state rather than the static
                    // isPlaying flag, then mirrors the result into that flag and into the event
                    // payload.
                    if (player.getPlayerController().isPlaying()) {

                        player.getPlayerController().pausePlayback();
                        isPlaying = false;
                        UiEvent playButtonClick = new UiEvent(UiEvent.UiEventType.PLAY_BUTTON_CLICK);
                        playButtonClick.setPayload(false);
                        setChannelThumbVisible(false);
                        EventBus.getDefault().post(playButtonClick);

                    } else {

                        player.getPlayerController().startTrickplayOrResume();
                        isPlaying = true;
                        UiEvent playButtonClick = new UiEvent(UiEvent.UiEventType.PLAY_BUTTON_CLICK);
                        playButtonClick.setPayload(true);
                        setChannelThumbVisible(false);
                        EventBus.getDefault().post(playButtonClick);

                        // On resume, PLAY_CLICK is posted in addition to PLAY_BUTTON_CLICK only
                        // when recordedVideo is false.
                        if(!recordedVideo){
                            UiEvent playClick = new UiEvent(UiEvent.UiEventType.PLAY_CLICK);
                            EventBus.getDefault().post(playClick);
                        }
                    }
                }
            }
        });

        ((SeekBar) progressBar)
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // This callback also fires for programmatic setProgress calls from
                        // onPositionChanged, which is why the preview work below runs only while
                        // seekTracking is set.
                        seekProgress = progress;
                        if (haveThumb) {
                            if (seekTracking) {
                                // Center the preview thumbnail over the current seek position
                                int seekWidth = seekBar.getWidth()
                                        - seekBar.getPaddingLeft()
                                        - seekBar.getPaddingRight();
                                // Maps progress to a pixel offset, then subtracts half the wrapper
                                // width to centre it. With width 1000, padding 20 each side,
                                // progress 500 of 1000 and a 200-wide wrapper: 960*500/1000 + 20 -
                                // 100 = 400.
                                int adjustedPosition = ((seekWidth
                                        * seekBar.getProgress() / seekBar.getMax()) + seekBar
                                        .getPaddingLeft())
                                        - thumbWrapper.getWidth() / 2;

                                float seekbarX = adjustedPosition + seekBar.getX();
                                thumbWrapper.setX(seekbarX);

                                if (player != null
                                        && player.getPlayerController() != null) {
                                    // Duration is scaled down by 1,000,000 before looking up the
                                    // cue, so the preview time lives in that reduced unit.
                                    long duration = player.getPlayerController().getContentDurationMs() / 1000000L;
                                    long maxPercent = progressBar.getMax();
                                    long time = seekProgress * duration / maxPercent;
                                    SubVtt sub = SpriteCache.findVttAt(time, DataLogger.getInstance().getThumbnailData());
                                    // Returning here also skips the HIDE_PLAYER_CONTROL_BAR post
                                    // below, so a position with no cue leaves the bar state
                                    // untouched.
                                    if(sub == null) return;

                                    Bitmap thumbnail = SpriteCache.getThumbnail(getContext(), time, DataLogger.getInstance().getThumbnailData());
                                    if(thumbnail!=null){
                                        thumbImage.setImageBitmap(thumbnail);
                                        thumbWrapper.setVisibility(View.VISIBLE);
                                        // Only a literal ".000" suffix is removed; formatTime then
                                        // expects exactly three integer fields separated by
                                        // colons, or parseInt and the array index throw.
                                        String startTime = sub.getStartTime().replace(".000", "");
                                        thumbText.setText(formatTime(startTime));
                                    }else{
                                        thumbWrapper.setVisibility(View.GONE);
                                    }
                                }
                                // Posted on every preview move while dragging, not once per drag.
                                EventBus.getDefault().post(new NavigationEvent(NavigationType.HIDE_PLAYER_CONTROL_BAR));
                            }
                        }

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Both flags are restored in onStopTrackingTouch; between the two calls
                        // the position listener leaves the bar alone.
                        seekTracking = true;
                        updateProgress = false;
                        if (haveThumb) {
                            thumbWrapper.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        seekTracking = false;
                        updateProgress = true;
                        thumbWrapper.setVisibility(View.GONE);
                        // Returns before seeking when the player is gone, but after the flags and
                        // preview are already reset.
                        if (player == null || player.getPlayerController() == null) return;
                        long duration = player.getPlayerController().getContentDurationMs();
                        // When the controller reports no positive duration, the program length
                        // from setTvProgramDuaration is used instead, scaled to the raw unit.
                        if (duration <= 0 && tvProgramDuration > 0) {
                            duration = tvProgramDuration * 1000000L;
                        }

                        long maxPercent = progressBar.getMax();
                        if (player != null
                                && player.getPlayerController() != null) {
                            // Captured before the seek so getMaxProgess reports where the user
                            // released the bar.
                            maxProgress = progressBar.getProgress();
                            // The seek target keeps the raw unit of getContentDurationMs(), while the preview time is
                            // divided by 1,000,000. With a duration of 600,000,000 and progress 250 of
                            // 1000, the seek goes to 150,000,000 while the preview looks up 150.
                            long time = seekProgress * duration / maxPercent;
                            player.getPlayerController().seekTo(time);
                            EventBus.getDefault().post(new NavigationEvent(NavigationType.PLAYER_PROGRESSBAR_SEEK));
                        }
                    }

                });

        // NoOpPlayerListener lets only onPositionChanged be overridden; the reported microsecond
        // argument is ignored in favour of querying the controller.
        player.getPlayerController().addPlayerListener(new com.branovex.android.player.NoOpPlayerListener() {
            @Override
            public void onPositionChanged(long newPositionUs) {
                if (player != null
                        && player.getPlayerController() != null) {
                    // Both position and duration are divided by 1,000,000 so they share a unit
                    // with tvProgramDuration and can be passed to TimeUtils as ints.
                    final long currentPlaybackTime = player.getPlayerController().getContentPositionMs() / 1000000;
                    long duration = player.getPlayerController().getContentDurationMs() / 1000000;
                    if (duration <= 0 && tvProgramDuration > 0) {
                        duration = tvProgramDuration;
                    }
                    final long totalDuration = duration;
                    // The UI update is deferred through a Handler bound to the looper of the
                    // thread that delivers this callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Guards the division below; a zero duration would otherwise throw
                            // ArithmeticException.
                            if (totalDuration == 0)
                                return;

                            // Multiplies before dividing to keep precision in long arithmetic:
                            // position 300 with duration 1200 and max 1000 gives 300*1000/1200 =
                            // 250.
                            final int progress = (int) ((currentPlaybackTime * progressBar
                                    .getMax()) / totalDuration);
                            if (updateProgress)
                                progressBar.setProgress(progress);

                            // The labels are refreshed even while the user is dragging, so the
                            // current time keeps showing actual playback, not the drag target.
                            currentTimeText.setText(TimeUtils.formatTime((int) currentPlaybackTime, false));
                            durationText.setText(TimeUtils.formatTime((int) totalDuration));
                        }
                    });
                }
            }
        });
    }

    /**
     * Read on each position update and each seek release, so it may be set before or after
     * setPlayer.
     */
    public void setTvProgramDuaration(long duration) {
        this.tvProgramDuration = duration;

    }

    /**
     * Drives the icon of subtitleButton, which is the control that posts FAVOURITE_BUTTON_CLICK;
     * state 1 shows the not-favourite icon and any other value shows the favourite one.
     */
    public void setFavouriteState(int state) {
        if (state == 1) {
            subtitleButton.setImageResource(R.drawable.cliptv_icon_player_not_favorite);
        } else {
            subtitleButton.setImageResource(R.drawable.cliptv_icon_player_favorite);
        }
    }


    public boolean isRecordedVideo() {
        return recordedVideo;
    }

    public void setRecordedVideo(boolean recordedVideo) {
        this.recordedVideo = recordedVideo;
    }

    /**
     * Besides toggling the live and program labels, this also sets recordedVideo to the same
     * value, changing which analytics call and play events the handlers fire.
     */
    public void setLiveMode(boolean isLive) {
        recordedVideo = isLive;
        if (isLive) {
            liveView.setVisibility(View.GONE);
            programView.setVisibility(View.VISIBLE);
        } else {
            liveView.setVisibility(View.VISIBLE);
            programView.setVisibility(View.GONE);
        }
        // castButton stays null until this runs after inflation; the two modes use different cast
        // views from the layout.
        if(controllerView!=null){
            if (!isLive) {
                castButton = controllerView.findViewById(R.id.btn_cast);
            } else {
                castButton = controllerView.findViewById(R.id.btn_cast_tv_program);
            }
        }
    }


    /**
     * Delegates to the two-argument constructor, so the same context is kept and nothing is bound
     * yet.
     */
    public VideoControllerView(Context context) {
        this(context, true);
        Log.i("VideoControllerView","VideoControllerView");
    }

    /**
     * controllerView is only assigned in inflateLayout, so this rebinds solely when that has
     * already run; after plain XML inflation it does nothing.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (controllerView != null) {
            bindViews(controllerView);
        }
    }

    /**
     * Replaces any previous children with a fresh layout, rebinding every field, then adds this
     * view to the anchor at the bottom. ViewGroup.addView rejects a child that already has a
     * parent, so this view must not already be attached elsewhere.
     */
    public void setAnchorView(ViewGroup view) {
        anchorView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        removeAllViews();
        View v = inflateLayout();
        addView(v, frameParams);

        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
        );
        anchorView.addView(this, tlp);
    }

    /**
     * Inflates with a null root, so the layout root's own params are dropped; setAnchorView
     * supplies MATCH_PARENT params when adding the result.
     */
    protected View inflateLayout() {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        controllerView = inflate.inflate(R.layout.media_controller_live_tv, null);
        bindViews(controllerView);
        return controllerView;
    }

    /**
     * Divides by 1000 before formatting, so a position of 90,500 is shown as 90.
     */
    public void setPreviewTime(long position) {
        currentTimeText.setText(TimeUtils.formatTime((int) (position / 1000), false));
    }

    public TextView getName() {
        return nameText;
    }

    /**
     * Each findViewById result below except pauseButton and progressBar is dereferenced without a
     * null check, so the layout must contain all these ids.
     */
    private void bindViews(View v) {
        pauseButton = (ImageButton) v.findViewById(R.id.pause);
        subtitleButton = (ImageButton) v.findViewById(R.id.btn_sound_sub);
        qualityButton = (ImageButton) v.findViewById(R.id.btn_quality);
        shareButton = (ImageButton) v.findViewById(R.id.btn_share);
        seasonButton = (ImageButton) v.findViewById(R.id.btn_season);
        backButton = (ImageButton) v.findViewById(R.id.btn_back);
        nameText = (TextView) v.findViewById(R.id.txt_name);
        // Selecting the name text lets a TextView configured for marquee ellipsizing scroll
        // without holding focus.
        nameText.setSelected(true);

        liveView = v.findViewById(R.id.tv_live);
        programView = v.findViewById(R.id.tv_program);

        thumbImage = (ImageView) v.findViewById(R.id.thumb);
        thumbWrapper = v.findViewById(R.id.thumb_wrapper);
        thumbText = (TextView) v.findViewById(R.id.thumb_txt);
        channelThumb =(ImageView) v.findViewById(R.id.thumb_chanel);

        if (pauseButton != null) {
            // Gives the pause button the initial D-pad focus each time the layout is bound.
            pauseButton.requestFocus();

        }

        progressBar = (SeekBar) v.findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
            }
            // Fixes the bar scale at 1000 steps; every progress conversion in setPlayer divides or
            // multiplies by getMax(), so they follow this value.
            progressBar.setMax(1000);
        }

        durationText = (TextView) v.findViewById(R.id.time);
        currentTimeText = (TextView) v.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        setupFocusListener();
        subtitleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.FAVOURITE_BUTTON_CLICK));
            }
        });

        qualityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.QUALITY_BUTTON_CLICK));
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChannelThumbVisible(false);
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.SHARE_CLICK));
            }
        });

        seasonButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.SEASON_BUTTON_CLICK));
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.BACK_CLICK));
            }
        });

        // Clicking the title posts the same BACK_CLICK event as the back button.
        nameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.BACK_CLICK));
            }
        });

        zoomButton = (ImageButton) v.findViewById(R.id.btn_zoom);
        zoomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.PLAYER_ZOOM));

            }
        });
        // A second zoom control posting the same event; it is not kept in a field, so setZoomIcon
        // does not update its icon.
        ImageButton btnZoom1 = (ImageButton) v.findViewById(R.id.btn_zoom1);
        btnZoom1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.PLAYER_ZOOM));
            }
        });

        calendarButton = (ImageButton) v.findViewById(R.id.btn_calendar);
        calendarButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.CALENDAR_CLICK));
            }
        });
        watchAgainButton = (ImageButton) v.findViewById(R.id.btn_watch_channel_again);
        watchAgainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the analytics call by recordedVideo before posting the watch-again
                // event, so setLiveMode or setRecordedVideo must run first for the right one to
                // fire.
                if(!recordedVideo){
                    AnalyticsTracker.getInstance(getContext()).trackLiveWatchReplay(30,"No Action");
                }
                else{
                    AnalyticsTracker.getInstance(getContext()).trackReplayWatchReplay(75,"No Action");
                }
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.WATCH_AGAIN_CHANNEL_PROGRAM_CLICK));
            }
        });
    }

    /**
     * Uses INVISIBLE rather than GONE so hidden controls keep their space and the bar layout does
     * not shift; castButton is skipped until setLiveMode has chosen it.
     */
    public void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        qualityButton.setVisibility(visibility);
        seasonButton.setVisibility(visibility);
        nameText.setVisibility(visibility);
        if(castButton!=null){
            castButton.setVisibility(visibility);
        }
        subtitleButton.setVisibility(visibility);
    }


    public void setZoomIcon(int icon) {
        zoomButton.setImageResource(icon);
    }

    /**
     * Returns null until setLiveMode has run on an inflated layout.
     */
    public View getCastBtn() {
        return castButton;
    }

    /**
     * GONE here, unlike setControlsVisible, removes the button from layout.
     */
    public void setSeasonVisible(boolean visible) {
        if (visible) {
            seasonButton.setVisibility(View.VISIBLE);
        } else {
            seasonButton.setVisibility(View.GONE);
        }
    }

    public void setWatchAgainVisible(boolean visible) {
        if (visible) {
            watchAgainButton.setVisibility(View.VISIBLE);
        } else {
            watchAgainButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides all four buttons together with GONE, overriding any earlier state set by
     * setSeasonVisible or setWatchAgainVisible.
     */
    public void setExtraButtonsVisible(boolean visible) {
        if (visible) {
            watchAgainButton.setVisibility(View.VISIBLE);
            seasonButton.setVisibility(View.VISIBLE);
            calendarButton.setVisibility(View.VISIBLE);
            subtitleButton.setVisibility(View.VISIBLE);
        } else {
            watchAgainButton.setVisibility(View.GONE);
            seasonButton.setVisibility(View.GONE);
            calendarButton.setVisibility(View.GONE);
            subtitleButton.setVisibility(View.GONE);
        }
    }

    private void setupFocusListener() {
        // Focus changes on the pause button are currently ignored
        OnFocusChangeListener listener = new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        };
        pauseButton.setOnFocusChangeListener(listener);
    }

    public ImageButton getPausePlayButton() {
        return pauseButton;
    }

    /**
     * Selected state lets a state-list drawable on the button pick the play or pause image.
     */
    public void setPauseSelected(boolean select) {
        pauseButton.setSelected(select);
    }

    /**
     * Sets the button background, not its image source, so it stacks with any image already set on
     * the ImageButton.
     */
    public void setImageResource(int ic_pause) {
        pauseButton.setBackgroundResource(ic_pause);
    }

    /**
     * @param time "hh:mm:ss"
     * @return "h:mm:ss" when there are hours, else "mm:ss"
     */
    private String formatTime(String time) {
        // Splits on colons and pads minutes and seconds to two digits: "01:05:09" gives "1:05:09"
        // and "00:05:09" gives "05:09"; hours are printed without padding.
        String[] parts = time.split(":");
        int hour, minute, second;
        hour = Integer.parseInt(parts[0]);
        minute = Integer.parseInt(parts[1]);
        second = Integer.parseInt(parts[2]);
        String result = "";
        if (hour > 0) {
            result = String.format("%d:%02d:%02d", hour, minute, second);
        } else {
            result = String.format("%02d:%02d", minute, second);

        }
        return result;
    }

    public int getMaxProgess() {
        return maxProgress;
    }

    /**
     * GONE removes the channel image from layout; play, pause and share all hide it.
     */
    public void setChannelThumbVisible(boolean visible){
        if(visible){
            channelThumb.setVisibility(View.VISIBLE);
        }else{
            channelThumb.setVisibility(View.GONE);
        }
    }

    /**
     * Picasso loads the image asynchronously into channelThumb, showing the default placeholder
     * until it arrives; fit() waits for the view to be measured before resizing.
     */
    public void setThumbChannel(String url) {
        if(getContext()==null)
            return;
        Picasso.with(getContext())
                .load(url)
                .fit().placeholder(R.drawable.ic_thumb_default)
               .into(channelThumb);
    }
}
