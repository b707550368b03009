/*
 * Shows a countdown screen after an episode ends and then opens the player on the following
 * episode. initData reads the finished clip from the host activity's intent and fetches the next
 * clip's details, which showClipInfo renders as a thumbnail and titles. onResume starts a
 * once-per-second runnable on the main-thread handler and onPause removes it, so the countdown
 * only advances while the screen is in the foreground. When the countdown runs out, or the
 * thumbnail is tapped, playNextClip launches FilmPlayerActivity and finishes this activity; the
 * close button finishes without playing.
 */
package vn.com.mimenix.cliptv.film.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.circleprogress.DonutProgress;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Clip;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class FilmSeriesPlayCompletedFragment extends BaseFragment {

    @BindView(R.id.thumb) ImageView thumb;
    @BindView(R.id.txt_title) TextView txtTitle;
    @BindView(R.id.time) TextView txtTime;
    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.donut_progress) DonutProgress donutProgress;
    @BindView(R.id.txt_title_season) TextView txt_title_season;


    @BindView(R.id.btn_close) Button btn_close;

    private int clipId;
    private Clip clip;
    /**
     * Elapsed ticks fed to the donut; each tick raises it by one as countdown falls by one, so the
     * two sum to 15 while the runnable ticks.
     */
    private int progress = 0;

    /**
     * Seconds left; it is not reset on resume, so pausing and resuming continues from the
     * remaining value instead of restarting at 15.
     */
    private int countdown = 15;
    private Handler handler = new Handler();

    // Ticks once per second; when the countdown reaches zero the next episode starts.
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // A posted run can still fire after the fragment is detached, so views and context are
            // only touched while it is added.
            if (isAdded()) {
                // Example: the first run, posted at once by onResume, moves 15 to 14 and shows
                // "14s"; the fifteenth shows "0s" with progress 15, and the sixteenth, about 15
                // seconds after the first, takes the else branch.
                if (countdown > 0) {
                    progress += 1;
                    countdown--;
                    donutProgress.setProgress(progress);
                    tv_time.setText(countdown + "s");
                    handler.postDelayed(countdownRunnable, 1000);
                } else {
                    AnalyticsTracker.getInstance(getContext()).trackVodSuggestion("Wait play", 56, "");
                    countdown = 0;
                    // Clears any other pending tick so the next episode is launched only once.
                    handler.removeCallbacks(this);
                    playNextClip();
                }
            }
        }
    };

    private void playNextClip() {
        // Nothing was read from the intent, so there is no next id to open.
        if (clip == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), FilmPlayerActivity.class);
        Card card = new Card();
        // The card targets the next episode by id, carries the finished clip as payload and is
        // marked to continue; it travels under the same "BUNDER_CARD" key this fragment reads its
        // own input from.
        card.setId(clip.getNext_id());
        card.setContinue(true);
        card.setDataType(Type.CLIP);
        card.setPayLoad(clip);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDER_CARD", card);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes this completion screen from the back stack once the player is started.
        getActivity().finish();
    }

    @OnClick(R.id.thumb)
    public void playClick() {
        // Stops the countdown first so it cannot launch the player a second time.
        handler.removeCallbacks(countdownRunnable);
        AnalyticsTracker.getInstance(getContext()).trackVodSuggestion("Click play ", 57, "");
        // Sets progress to the countdown's full length of 15 before leaving.
        progress = 15;
        playNextClip();
    }

    @OnClick(R.id.btn_close)
    public void close(){
        AnalyticsTracker.getInstance(getContext()).trackVodSuggestion("Click close popup", 58, "");
        getActivity().finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The finished clip arrives as a serialized Clip under "BUNDER_CARD"; if it is absent,
        // clip stays null and playNextClip does nothing.
        if (getActivity().getIntent() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                this.clip = (Clip) bundle.getSerializable("BUNDER_CARD");
                if (this.clip != null) {
                    // Details are fetched for the next episode rather than the finished one, since
                    // this screen previews what will play.
                    loadClipDetail(clip.getNext_id());
                    this.clipId = clip.getId();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_film_series_play_completed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // post runs the first tick right away; later ticks repost themselves every 1000 ms.
        handler.post(countdownRunnable);
    }

    /**
     * The result comes back through the callback; onError does nothing, so the views stay unfilled
     * while the countdown keeps running.
     */
    private void loadClipDetail(int id) {
        new ApiRequest.Builder()
                .observable(ProgramApi.clipDetail(id))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object result) {
                        // The result is taken as a VegaObject wrapping a Clip; a null wrapper or
                        // null data leaves the views untouched.
                        onClipLoaded((VegaObject) result);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void onClipLoaded(VegaObject<Clip> result) {
                        if (result != null) {
                            Clip data = result.getData();
                            if (data != null) {
                                showClipInfo(data);
                            }
                        }
                    }
                })
                .context(this)
                .execute();
    }

    private void showClipInfo(Clip clip) {
        // The thumbnail loads only for a non-empty URL, and the tag ties the request to this
        // fragment.
        if (clip.getSmall_thumb_url() != null && clip.getSmall_thumb_url().length() > 0) {
            Picasso.with(getActivity()).load(clip.getSmall_thumb_url())
                    .tag(this)
                    .into(thumb);
        }

        // With badgeCount above 1 the season title gets its own line; otherwise it is folded into
        // the main title and its view is hidden.
        if (ClipApplication.badgeCount > 1) {
            if (clip.getSeason_title() != null) {
                txt_title_season.setVisibility(View.VISIBLE);
                txt_title_season.setText(clip.getSeason_title());
            }
            if(clip.getTitle_display().isEmpty() != true){
                String title_display;
                title_display = clip.getTitle_display();
                txtTitle.setText(title_display);
            }else{
                txtTitle.setText(clip.getTitle());
            }

        } else {
            if (clip.getTitle_display().isEmpty() != true) {
                int padding = (int) getResources().getDimension(R.dimen.margin_normal);
                txtTitle.setPadding(0, padding, 0, 0);
                // Example: display title "Episode 5" with season title "Season 2" gives "Episode
                // 5: Season 2"; with no season title only "Episode 5" is shown.
                String title = clip.getSeason_title() != null ? clip.getTitle_display() + ": " + clip.getSeason_title() : clip.getTitle_display();
                txtTitle.setText(title);
                txt_title_season.setVisibility(View.GONE);
            } else {
                txtTitle.setText(clip.getTitle());
            }
        }
    }
}
