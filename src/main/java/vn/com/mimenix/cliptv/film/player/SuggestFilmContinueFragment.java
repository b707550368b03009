/*
 * Shows the current clip in a top area and the next clip beside a countdown. When the countdown
 * runs out or the next thumbnail is tapped, the hosting activity is relaunched with a card built
 * for the next clip; tapping the top area relaunches it with the card that was passed in. initData
 * reads the clip and card from the arguments, binds the current clip at once, and fetches the next
 * clip's details, which are bound when they arrive. The countdown runnable is posted on resume and
 * removed on pause and on every click, so it only ticks while the fragment is resumed and
 * untouched.
 */
package vn.com.mimenix.cliptv.film.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Clip;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class SuggestFilmContinueFragment extends BaseFragment {
    @BindView(R.id.thumb)
    ImageView thumb;
    /**
     * Current clip from the arguments; its next id drives both the detail request and the card
     * built by playNextFilm.
     */
    private Clip clip;
    /**
     * Card from the arguments, relaunched unchanged when the top area is tapped.
     */
    private Card card;
    /**
     * Details of the next clip, used only to fill the next-clip views.
     */
    private Clip detailClip;
    private int currentClipId;



    @BindView(R.id.choose_episodes)
    Button btnChooseEpisodes;
    @BindView(R.id.ll_top)
    LinearLayout layoutTop;

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_title_season)
    TextView txt_title_season;

    @BindView(R.id.txt_title_current)
    TextView txtTitleCurrent;
    @BindView(R.id.txt_title_season_current)
    TextView titleSeasonCurrent;
    @BindView(R.id.thumb_current_film)
    ImageView thumb_current_film;
    /**
     * Incremented on each countdown tick and set to 15 by both play click handlers.
     */
    private int elapsedSeconds = 0;
    /**
     * Seconds left before auto-play. It is not reset on pause, so after onResume the countdown
     * continues from where it stopped.
     */
    private int countdown = 15;
    private Handler handler = new Handler();
    /**
     * With countdown at 15, the first run shows "14s" and each later run, one second apart, shows
     * one less. The run after "0s" is shown takes the else branch and plays the next clip, about
     * 15 seconds after the first tick.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // getString and the bound views need the fragment attached, so a tick that arrives
            // after detach does nothing and does not reschedule.
            if (!isAdded()) {
                return;
            }

            if (countdown > 0) {
                elapsedSeconds += 1;
                countdown--;

                // The "next" label is drawn in white and the remaining seconds in orange, using
                // the value after the decrement.
                txtTime.setText(Html.fromHtml("<font color='#ffffff'>" + getString(R.string.next) + "</font><font color='#f7941e'> " + countdown + "s</font>"));
                handler.postDelayed(this, 1000);
            } else {
                // Auto-play path: playContinue is cleared before relaunching, and the runnable is
                // removed so no queued tick fires again.
                AnalyticsTracker.getInstance(getContext()).trackVodSuggestion("Wait play", 56, "");
                countdown = 0;
                handler.removeCallbacks(this);
                playContinue = false;
                playNextFilm();
            }
        }
    };

    /**
     * Cancels the countdown before relaunching, so the timer cannot trigger a second relaunch.
     * This path passes playContinue as true.
     */
    @OnClick(R.id.thumb)
    public void playClick() {
        handler.removeCallbacks(countdownRunnable);
        AnalyticsTracker.getInstance(getContext()).trackVodSuggestion("Click play ", 57, "");
        elapsedSeconds = 15;
        playContinue = true;
        playNextFilm();
    }

    /**
     * Relaunches with the card that was passed in rather than the next clip, with playContinue
     * false.
     */
    @OnClick(R.id.ll_top)
    public void playCurrentFilmClick() {
        handler.removeCallbacks(countdownRunnable);
        AnalyticsTracker.getInstance(getContext()).trackVodSuggestion("Click play ", 57, "");
        elapsedSeconds = 15;
        playContinue = false;
        playCurrentCard();
    }

    /**
     * Reads the activity's launching intent before finishing the activity, then starts it again so
     * the same activity opens with the new extras. putExtras merges into the existing extras and
     * overwrites the card and flag keys. This does nothing when no card was supplied.
     */
    private void playCurrentCard() {
        if (card == null)
            return;

        Intent intent = this.getActivity().getIntent();
        getActivity().finish();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDER_CARD", card);
        bundle.putBoolean("PLAY_CONTINUDE", playContinue);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds a card whose id is the next clip's id, marked as continue and typed as a clip, and
     * carries the current clip as payload, not the fetched details. This does nothing when no clip
     * was supplied.
     */
    private void playNextFilm() {
        if (clip == null)
            return;

        Intent intent = this.getActivity().getIntent();
        getActivity().finish();
        Card card = new Card();
        card.setId(clip.getNext_id());
        card.setContinue(true);
        card.setDataType(Type.CLIP);
        card.setPayLoad(clip);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDER_CARD", card);
        bundle.putBoolean("PLAY_CONTINUDE", playContinue);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Static, so one value is shared by every instance. Each relaunch path sets it just before
     * writing it into the bundle.
     */
    private static boolean playContinue = false;

    /**
     * Does not relaunch. It stops the countdown and posts an event for the episode list; the
     * countdown stays stopped until the next onResume posts it again.
     */
    @OnClick(R.id.choose_episodes)
    public void onClickChooseEpisodes() {
        handler.removeCallbacks(countdownRunnable);
        postEvent(new UiEvent(UiEvent.UiEventType.SEASON_BUTTON_CLICK_SUGGEST_FILM));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_suggest_film_continue;
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);

        // Sizes the current-film thumbnail from ScreenLayout: width from the large card height
        // value and height from the mini item height.
        int width = (int) ScreenLayout.getInstance().getLargeCardHeight();
        int height = (int) ScreenLayout.getInstance().getItemHeightWithMini(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) ScreenLayout.getInstance().getLargeCardHeight(), (int) ScreenLayout.getInstance().getItemHeightWithMiniAndGap(getContext()));
        thumb_current_film.setLayoutParams(layoutParams);

        // Without arguments, nothing is bound and the countdown still runs, but playNextFilm
        // returns early because clip is null.
        if (getArguments() != null) {

            clip = (Clip) getArguments().getSerializable("BUNDLE_CLIP");
            card = (Card) getArguments().getSerializable("BUNDER_CARD");
            if (clip != null) {
                // The next-clip request runs asynchronously, so the current clip is bound first
                // and the next-clip views fill in later.
                loadClipDetail(clip.getNext_id());
                currentClipId = clip.getId();

                bindCurrentClip(clip);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(countdownRunnable);

    }

    @Override
    public void onResume() {
        super.onResume();
        // post, not postDelayed, so the first tick and its label update happen right away.
        handler.post(countdownRunnable);
    }

    /**
     * Errors are ignored and an empty response binds nothing, so the next-clip views keep what the
     * layout shows.
     */
    private void loadClipDetail(int id) {
        new ApiRequest.Builder()
                .observable(endPoints.clipDetail(id))
                .callback(new ApiRequest.ApiCallback<VegaObject<Clip>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(VegaObject<Clip> data) {
                        if (data != null) {
                            detailClip = data.getData();
                            if (detailClip != null) {
                                bindNextClip(detailClip);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Loads the thumbnail only for a non-empty URL. Picasso's tag groups requests under this
     * fragment. Each empty title hides its TextView with GONE instead of leaving a blank line.
     */
    private void bindNextClip(final Clip clip) {
        if (clip.getSmall_thumb_url() != null && clip.getSmall_thumb_url().length() > 0) {
            Picasso.with(getActivity())
                    .load(clip.getSmall_thumb_url())
                    .tag(this)
                    .into(thumb);
        }
        if (!clip.getSeason_title().isEmpty()) {
            txtTitle.setText(clip.getSeason_title());
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        if (!clip.getTitle_display().isEmpty()) {
            txt_title_season.setText(clip.getTitle_display());
        } else {
            txt_title_season.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as bindNextClip, applied to the top area that shows the clip currently playing.
     */
    private void bindCurrentClip(Clip clip) {
        if (clip.getSmall_thumb_url() != null && clip.getSmall_thumb_url().length() > 0) {
            Picasso.with(getActivity())
                    .load(clip.getSmall_thumb_url())
                    .tag(this)
                    .into(thumb_current_film);
        }
        if (!clip.getSeason_title().isEmpty()) {
            txtTitleCurrent.setText(clip.getSeason_title());
        } else {
            txtTitleCurrent.setVisibility(View.GONE);
        }
        if (!clip.getTitle_display().isEmpty()) {
            titleSeasonCurrent.setText(clip.getTitle_display());
        } else {
            titleSeasonCurrent.setVisibility(View.GONE);
        }
    }
}
