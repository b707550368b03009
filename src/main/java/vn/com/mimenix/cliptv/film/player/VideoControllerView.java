/*
 * Builds a playback control bar, docks it at the bottom of a host view and connects it to a
 * PlayerView. setAnchorView inflates the layout, and bindViews looks up the widgets and wires
 * buttons that post UiEvents on the EventBus. bindPlayer then links the widgets to the player. The
 * pause button toggles playback. Dragging the seek bar shows a sprite thumbnail preview and seeks
 * on release. Position callbacks move the progress bar and refresh the time labels. setAnchorView
 * (or inflateView) must run before bindPlayer and the setters, because they dereference the bound
 * widgets without checks. The tracking flag, shared by the seek and position listeners, stops
 * playback updates from overwriting a drag in progress.
 */
package vn.com.mimenix.cliptv.film.player;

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
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.data.DataLogger;
import vn.com.mimenix.cliptv.model.Clip;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

/**
 * Playback control bar for the player: play/pause, a seek bar with sprite
 * thumbnail preview and buttons that post UI events on the event bus.
 */
public class VideoControllerView extends FrameLayout {
    private static final String TAG = "VideoControllerView";
    private Context context;
    private ViewGroup anchorView;

    private View controllerView;

    private ProgressBar progressBar;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private ImageButton pauseButton;
    private ImageButton soundSubButton, zoomButton, backButton;
    private ImageButton qualityButton, shareButton, seasonButton;
    private TextView nameText;
    private ImageView thumbImage, thumbFilmImage;
    private View thumbWrapper;
    private TextView thumbTimeText;

    /**
     * Last progress reported by the seek bar, on the bar's 0..max scale (max is 1000 after
     * bindViews). onStopTrackingTouch reads it to compute the seek target.
     */
    private long seekProgress;
    /**
     * True between the start and end of a touch drag. While it is set, onPositionChanged leaves
     * the progress bar alone, and the thumbnail preview is shown only while it is set.
     */
    private boolean tracking = false;
    /**
     * Defaults to true. When false, dragging only records seekProgress and no thumbnail preview is
     * shown.
     */
    private boolean haveThumb = true;
    private Clip clip;
    private SubVtt currentVtt;
    /**
     * Static, so the value is shared by every instance. The pause button sets it to the playback
     * state it just requested.
     */
    public static boolean playing = true;

    /**
     * Requires bound views and a non-null player. The null checks inside the listeners do not
     * cover the unconditional getPlayerController() call that registers the position listener.
     */
    public void bindPlayer(final PlayerView player) {

        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player == null || player.getPlayerController() == null)
                    return;

                // Chooses the action from the controller's current state rather than from the
                // static playing flag, then posts PLAY_BUTTON_CLICK with the new playing state as
                // payload.
                if (player.getPlayerController().isPlaying()) {
                    player.getPlayerController().pausePlayback();
                    UiEvent event = new UiEvent(UiEvent.UiEventType.PLAY_BUTTON_CLICK);
                    event.setPayload(false);
                    playing = false;
                    EventBus.getDefault().post(event);
                } else {
                    playing = true;
                    player.getPlayerController().startTrickplayOrResume();
                    UiEvent event = new UiEvent(UiEvent.UiEventType.PLAY_BUTTON_CLICK);
                    event.setPayload(true);
                    EventBus.getDefault().post(event);
                }
            }
        });


        ((SeekBar) progressBar).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Recorded before the early return, so a tap or a change without thumbnails still
                // updates the seek target.
                VideoControllerView.this.seekProgress = i;

                if (!haveThumb || !tracking) {
                    return;
                }

                //show thumbs
                int total = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                int x = total * seekBar.getProgress() / seekBar.getMax() + seekBar.getPaddingLeft() - thumbWrapper.getWidth() / 2;
                thumbWrapper.setX(x + seekBar.getX());
                if (player == null || player.getPlayerController() == null) {
                    return;
                }
                // Divides by 1,000,000, the same scale onPositionChanged uses for its time labels.
                // The proportional position is passed to SpriteCache as the cue lookup time.
                long duration = (player.getPlayerController().getContentDurationMs() / 1000000);
                long max = progressBar.getMax();
                long newpostion = (seekProgress * duration / max);
                SubVtt vtt = SpriteCache.findVttAt(newpostion, DataLogger.getInstance().getThumbnailData());
                // No redraw happens when no cue covers that time or the cue is the same object
                // held in currentVtt.
                if (vtt == null || currentVtt == vtt)
                    return;

                Bitmap bitmap = SpriteCache.getThumbnail(getContext(), newpostion, DataLogger.getInstance().getThumbnailData());
                if (bitmap != null) {
                    thumbImage.setImageBitmap(bitmap);
                    thumbWrapper.setVisibility(VISIBLE);
                    // formatTime needs "h:m:s" with integer parts. Only a ".000" fraction is
                    // stripped here, so any other fraction left in the seconds piece makes
                    // parseInt throw.
                    String str = vtt.getStartTime().replace(".000", "");
                    thumbTimeText.setText(formatTime(str));
                } else {
                    thumbWrapper.setVisibility(GONE);
                }

                // Posted whenever a new cue is found, whether or not its bitmap loaded.
                EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationType.HIDE_PLAYER_CONTROL_BAR));
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Setting this first stops onPositionChanged from pulling the bar back while the
                // user drags.
                tracking = true;
                if (haveThumb) {
                    thumbWrapper.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                thumbWrapper.setVisibility(GONE);
                if (player == null || player.getPlayerController() == null) {
                    return;
                }
                // Unlike the preview, the seek target keeps the controller's raw duration units.
                // Example: progress 250 of max 1000 seeks to a quarter of getContentDurationMs().
                long duration = (player.getPlayerController().getContentDurationMs());
                long max = progressBar.getMax();
                long postion = (seekProgress * duration / max);
                player.getPlayerController().seekTo(postion);
                EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationType.PLAYER_PROGRESSBAR_SEEK));
            }

        });


        player.getPlayerController().addPlayerListener(new com.branovex.android.player.NoOpPlayerListener() {
            @Override
            public void onPositionChanged(long time) {
                if (player == null || player.getPlayerController() == null) {
                    return;
                }

                // Position and duration converted to seconds
                final long position = (player.getPlayerController().getContentPositionMs()) / 1000000;
                final long duration = (player.getPlayerController().getContentDurationMs()) / 1000000;


                // An exact equality on the truncated position fires on every callback that lands
                // in that unit, so the event can repeat. It is missed if no callback lands there.
                if (clip != null && clip.getSuggest_end_time() > 0 && position == clip.getSuggest_end_time()) {
                    EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationType.SHOW_SUGGEST_FILM_CONTINUE));
                }

                // new Handler() binds to the calling thread's Looper, so this callback must arrive
                // on a thread that has one. The UI update runs as a later message on that thread.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The zero-duration guard prevents a division by zero before the media
                        // reports its length.
                        if (player != null && player.getPlayerController().getContentDurationMs() != 0) {
                            // Maps position to bar units. Example: position 30 of duration 120
                            // with max 1000 gives 250.
                            long pos = player.getPlayerController().getContentPositionMs() * progressBar.getMax() / player.getPlayerController().getContentDurationMs();

                            // Reset the max when the computed position is negative
                            if (pos < 0) {
                                progressBar.setMax(1000);
                                pos = player.getPlayerController().getContentPositionMs() * progressBar.getMax() / player.getPlayerController().getContentDurationMs();
                            }
                            if (!tracking) {
                                progressBar.setProgress((int) pos);
                            }

                            currentTimeText.setText(TimeUtils.formatTime((int) position, false));
                            totalTimeText.setText(TimeUtils.formatTime((int) duration));

                        }

                    }
                });
            }


        });
    }

    /**
     * Set this before the user drags. The seek listener reads it on each progress change and on
     * touch start.
     */
    public void setHaveThumb(boolean haveThumb) {
        this.haveThumb = haveThumb;
    }

    /**
     * controllerView is null after the XML constructor, so binding happens here only if
     * inflateView already ran.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();


        if (controllerView != null) {
            bindViews(controllerView);
        }

    }

    /**
     * Leaves the children empty. Widgets exist only after setAnchorView inflates them.
     */
    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "VideoControllerView");
        controllerView = null;
        this.context = context;
    }

    /**
     * Delegates with true, and the delegate does not read the flag.
     */
    public VideoControllerView(Context context) {
        this(context, true);
        Log.i(TAG, "VideoControllerView");
    }

    public VideoControllerView(Context context, boolean useFastForward) {
        super(context);
        this.context = context;
        Log.i(TAG, "VideoControllerView");
    }

    /**
     * Replaces any previous children with a fresh layout that fills this view, then docks this
     * view full-width at the bottom of the anchor. A second call without first detaching this view
     * makes anchorView.addView throw, because the view already has a parent.
     */
    public void setAnchorView(ViewGroup view) {
        anchorView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        removeAllViews();
        View v = inflateView();
        addView(v, frameParams);

        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        anchorView.addView(this, tlp);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button frees its layout space.
     */
    public void setSoundSubVisible(boolean isVisible) {
        if (isVisible)
            soundSubButton.setVisibility(VISIBLE);
        else
            soundSubButton.setVisibility(GONE);
    }

    public void hideSeasonButton() {
        seasonButton.setVisibility(GONE);
    }

    /**
     * Create the view that holds the widgets that control playback. Derived
     * classes can override this to create their own.
     *
     * @return The controller view.
     */
    protected View inflateView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout's own root params. setAnchorView supplies
        // frame params when it adds the view.
        controllerView = inflater.inflate(R.layout.media_controller_view_drm, null);
        bindViews(controllerView);
        return controllerView;
    }

    public void setZoomIcon(int drawableZoomRes) {
        zoomButton.setImageResource(drawableZoomRes);
    }

    /**
     * Divides by 1000 before formatting, unlike the 1,000,000 divisor in onPositionChanged.
     */
    public void setPreviewTime(long previewPos) {
        currentTimeText.setText(TimeUtils.formatTime((int) (previewPos / 1000), false));
    }

    public TextView getName() {
        return nameText;
    }

    /**
     * nameText and every button given a listener are dereferenced without checks, so the layout
     * must contain them. Only the pause button and progress bar are null-checked.
     */
    private void bindViews(View root) {
        pauseButton = (ImageButton) root.findViewById(R.id.pause);
        soundSubButton = (ImageButton) root.findViewById(R.id.btn_sound_sub);
        qualityButton = (ImageButton) root.findViewById(R.id.btn_quality);
        shareButton = (ImageButton) root.findViewById(R.id.btn_share);
        seasonButton = (ImageButton) root.findViewById(R.id.btn_season);
        castButton = root.findViewById(R.id.btn_cast);
        backButton = (ImageButton) root.findViewById(R.id.btn_back);
        nameText = (TextView) root.findViewById(R.id.txt_name);
        nameText.setSelected(true);
        zoomButton = (ImageButton) root.findViewById(R.id.btn_zoom);

        thumbFilmImage = (ImageView) root.findViewById(R.id.thumb_film);

        zoomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.PLAYER_ZOOM));
            }
        });

        if (pauseButton != null) {
            pauseButton.requestFocus();
        }

        // The SeekBar cast makes the later SeekBar casts in bindPlayer hold.
        progressBar = (SeekBar) root.findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
            }

            // 1000 steps set the resolution for seekProgress and the position mapping.
            // onPositionChanged resets to the same value if its computed position turns negative.
            progressBar.setMax(1000);
        }

        totalTimeText = (TextView) root.findViewById(R.id.time);
        currentTimeText = (TextView) root.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        soundSubButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.SOUND_SUB_CLICK));
            }
        });

        qualityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.QUALITY_BUTTON_CLICK));
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.SHARE_CLICK));
            }
        });

        seasonButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records an analytics view event before announcing the season click.
                AnalyticsTracker.getInstance(getContext()).trackVodView("Click chọn tập/list",
                        45, "No Action".toString());
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.SEASON_BUTTON_CLICK));
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.BACK_CLICK_PLAYER));
            }
        });

        // Tapping the title acts like the back button and posts the same event.
        nameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.BACK_CLICK_PLAYER));
            }
        });

        thumbImage = (ImageView) root.findViewById(R.id.thumb);
        thumbWrapper = root.findViewById(R.id.thumb_wrapper);
        thumbTimeText = (TextView) root.findViewById(R.id.thumb_txt);
    }

    public void setIconButtonSub(int resId) {
        soundSubButton.setImageResource(resId);
    }

    /**
     * castButton must have been found by bindViews. Most controls keep their space when hidden
     * (INVISIBLE), but the season button collapses (GONE).
     */
    public void setControlsVisible(boolean isVisible) {
        final int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;

        qualityButton.setVisibility(visibility);
        nameText.setVisibility(visibility);
        castButton.setVisibility(visibility);
        soundSubButton.setVisibility(visibility);
        if (isVisible) {
            seasonButton.setVisibility(View.VISIBLE);
        } else {
            seasonButton.setVisibility(GONE);
        }
    }

    /**
     * A null or empty URL hides the image, and a later valid URL shows it again.
     */
    public void setThumbFilm(String url) {

        // Picasso loads the URL into the image view after this method returns.
        if (url != null && !url.isEmpty()) {
            thumbFilmImage.setVisibility(View.VISIBLE);
            Picasso.with(getContext())
                    .load(url)
                    .into(thumbFilmImage);
        } else {
            thumbFilmImage.setVisibility(View.GONE);
        }

    }

    /**
     * Held as a plain View. It is only exposed by getCastBtn and toggled by setControlsVisible.
     */
    private View castButton;

    public View getCastBtn() {
        return castButton;
    }

    public View getPausePlayButton() {
        return pauseButton;
    }

    /**
     * Sets the button's background, not its image source.
     */
    public void setImageResource(int drawableRes) {
        pauseButton.setBackgroundResource(drawableRes);
    }

    public void setPauseSelected(boolean isSelected) {
        pauseButton.setSelected(isSelected);
    }

    private String formatTime(String time) {
        // Expects at least three colon-separated integer pieces. Examples: "00:01:05" gives
        // "01:05" and "01:02:03" gives "1:02:03". Fewer pieces or non-numeric text throws.
        String[] pieces = time.split(":");
        int hour = Integer.parseInt(pieces[0]);
        int minute = Integer.parseInt(pieces[1]);
        int second = Integer.parseInt(pieces[2]);
        if (hour > 0) {
            return String.format("%d:%02d:%02d", hour, minute, second);
        }

        return String.format("%02d:%02d", minute, second);
    }


    /**
     * Stored for the suggest end-time check in onPositionChanged. Returns the argument unchanged.
     */
    public Clip setClip(Clip clip) {
        this.clip = clip;
        return clip;
    }

}
