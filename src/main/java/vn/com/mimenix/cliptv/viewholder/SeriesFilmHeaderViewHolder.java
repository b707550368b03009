/*
 * Binds the header row of a series film detail list from a DetailFilmObject: cover art, logo or
 * titles, metadata badges, credits, a collapsible description and resume progress for the
 * suggested episode. It also wires the play, trailer, share, favourite, vote, back, close and cast
 * controls. getLayoutResource and newHolder supply the view, and bindViewHolder sends every bind
 * into bindDetails, which stores the holder in headerHolder so the listener fields and vote
 * helpers act on the views bound last. Like/dislike state lives in two int fields that the
 * floating vote menu, the reset button and the async checkVote response rewrite before redrawing
 * through updateLikeButtons, updateDislikeButtons and updateVoteView. User actions leave as API
 * requests or as NavigationEvent/UiEvent messages sent through the holder.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.Picasso;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.net.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.floatingcctioncustom.FloatingMenu;
import vn.com.mimenix.cliptv.floatingcctioncustom.SubActionButton;
import vn.com.mimenix.cliptv.listener.ActionListener;
import vn.com.mimenix.cliptv.model.DetailFilmObject;
import vn.com.mimenix.cliptv.model.ObjectTitile;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.AppUtils;

/**
 * The data passed to the constructor is cast to DetailFilmObject on every access, so this binder
 * only works with that model and its getFilm() result.
 */
public class SeriesFilmHeaderViewHolder extends DataBinder {
    /**
     * Set on the first bindDetails call and never cleared, so the nation, year, duration, age, HD,
     * subtitle and speaker views are filled once per binder instance; later binds leave whatever
     * those views already show.
     */
    private boolean detailsBound = false;
    private boolean reserved = false;
    /**
     * Wire value sent to voteFilm for a like, and compared with the checkVote response to restore
     * a like.
     */
    private final String likeValue = "LIKE";
    /**
     * Vote flags use 1 for not chosen and 2 for chosen; the click handlers, the reset listener and
     * loadVoteStatus keep at most one of the two at 2.
     */
    private int likeVoteState = 1;
    private int dislikeVoteState = 1;
    /**
     * Replaced on every bind; the listener fields and helper methods below read it when they run,
     * so they always touch the most recently bound holder.
     */
    private ViewHolderHeader headerHolder;
    /**
     * Plain-text excerpt of the brief, kept in a field because the description click listener
     * rebuilds the collapsed text from it after bindDetails returns.
     */
    private String shortDescription = "";
    /**
     * Wire value for a dislike; also compared with the checkVote response.
     */
    private final String dislikeValue = "DISLIKE";

    private List<ObjectTitile> titles = new ArrayList();

    @Override
    public int getLayoutResource() {
        // A true result from detectDeviceClass picks the tablet layout, and the same check later
        // decides whether relative_layout_progress and btn_close are touched, since only that
        // layout's handling uses them.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return R.layout.viewholder_header_tablet_series_film;
        } else {
            return R.layout.viewholder_header_series_film;
        }
    }

    @Override
    public ItemViewHolder newHolder(View v) {
        // The holder built here is the one bindDetails later casts back to ViewHolderHeader, so
        // the two must stay paired.
        return new ViewHolderHeader(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind, including rebinds of the same position, runs the full bindDetails pass.
        bindDetails((ItemViewHolder) holder, position);
    }

    public SeriesFilmHeaderViewHolder(DetailFilmObject mdetailfilmObject) {
        super(mdetailfilmObject);
    }

    /**
     * Fills the header in a fixed order: resume title and progress, trailer and cover, logo or
     * titles, the once-only metadata block, credits, description, share, vote menu, favourite,
     * trailer and play buttons, then vote status, back/close and cast. Each call also attaches
     * fresh listeners and builds a new floating vote menu, and it starts one or more network
     * requests.
     */
    public void bindDetails(ItemViewHolder viewHolder, int position) {
        headerHolder = (ViewHolderHeader) viewHolder;

        // A suggested episode makes the resume title visible here, but the progress block further
        // down hides it again unless both durations are above zero.
        if (((DetailFilmObject) data).getFilm().getSuggest() != null) {
            headerHolder.tv_curren_title_film.setVisibility(View.VISIBLE);
            if (ClipApplication.getInstance().detectDeviceClass()) {
                headerHolder.relative_layout_progress.setVisibility(View.VISIBLE);
            }
            // The season display title wins when it is non-null and non-empty; otherwise the raw
            // season title is used, always followed by " - " and the clip display title.
            if (((DetailFilmObject) data).getFilm().getSuggest().getSeasonTitleDisplay() != null && ((DetailFilmObject) data).getFilm().getSuggest().getSeasonTitleDisplay().length() > 0) {
                headerHolder.tv_curren_title_film.setText(((DetailFilmObject) data).getFilm().getSuggest().getSeasonTitleDisplay() + " - " + ((DetailFilmObject) data).getFilm().getSuggest().getClip_title_display());
            } else {
                headerHolder.tv_curren_title_film.setText(((DetailFilmObject) data).getFilm().getSuggest().getSeasonTitle() + " - " + ((DetailFilmObject) data).getFilm().getSuggest().getClip_title_display());
            }


        } else {
            if (ClipApplication.getInstance().detectDeviceClass()) {
                headerHolder.relative_layout_progress.setVisibility(View.GONE);
            }
            headerHolder.tv_curren_title_film.setVisibility(View.GONE);
        }
        // The trailer button needs both a non-zero has_trailer flag and a non-zero trailer id;
        // either being 0 hides it.
        if (((DetailFilmObject) data).getFilm().getHas_trailer()!=0 && ((DetailFilmObject) data).getFilm().getTrailer_id()!=0){
            headerHolder.btnTrainer.setVisibility(View.VISIBLE);
        }else{
            headerHolder.btnTrainer.setVisibility(View.GONE);
        }
        // The cover is only loaded for a non-empty URL; with none, the image view keeps whatever
        // it showed before.
        if (((DetailFilmObject) data).getFilm().getCover() != null && ((DetailFilmObject) data).getFilm().getCover().length() > 0) {
            Picasso.with(headerHolder.imgThumb.getContext()).load(((DetailFilmObject) data).getFilm().getCover()).tag(headerHolder.imgThumb.getContext()).into(headerHolder.imgThumb);
        }

        // The resume bar, current title and, on the tablet layout, the progress container all
        // require a suggestion with positive total and watched durations; any zero hides all
        // three.
        if (data != null && ((DetailFilmObject) data).getFilm().getSuggest() != null && ((DetailFilmObject) data).getFilm().getSuggest().getContentTotalDuration() > 0 && ((DetailFilmObject) data).getFilm().getSuggest().getHisDuration() > 0) {
            headerHolder.relative_prosess_detail.setVisibility(View.VISIBLE);
            headerHolder.tv_curren_title_film.setVisibility(View.VISIBLE);
            if (ClipApplication.getInstance().detectDeviceClass()) {
                headerHolder.relative_layout_progress.setVisibility(View.VISIBLE);
            }

            try {
                // Percent watched is computed in float and truncated to a whole number, for
                // example 1350 watched of 5400 total gives 0.25 * 100 = 25.
                long progessScale = (long) (((float) ((DetailFilmObject) data).getFilm().getSuggest().getHisDuration() / (float) ((DetailFilmObject) data).getFilm().getSuggest().getContentTotalDuration()) * 100);
                if (progessScale > 0) {
                    headerHolder.progress_detail.setProgress((int) progessScale);
                } else {
                    headerHolder.progress_detail.setProgress(0);
                }

                // Durations are treated as seconds. The hour field appears from 60 whole
                // minutes: 5400 gives "1:30:00", 2712 gives "45:12".
                long totalTime = ((DetailFilmObject) data).getFilm().getSuggest().getContentTotalDuration();
                long hrs = (totalTime / 3600);
                long min = ((totalTime % 3600) / 60);
                long sec = (totalTime % 60);
                long min_toltal = totalTime / 60;
                if (min_toltal >= 60) {
                    String timeString = String.format("%d:%02d:%02d", hrs, min, sec);
                    Log.e("timeString", "" + timeString);
                    headerHolder.tv_time_end.setText(timeString);
                } else {
                    String timeString = String.format("%02d:%02d", min, sec);
                    headerHolder.tv_time_end.setText(timeString);
                }

                // The watched time is formatted with the same hour rule as the total, so 1350
                // seconds shows "22:30" and 3725 shows "1:02:05".
                long totalWatchTime = ((DetailFilmObject) data).getFilm().getSuggest().getHisDuration();
                long hrsWatchTime = (totalWatchTime / 3600);
                long minWatchTime = ((totalWatchTime % 3600) / 60);
                long secWatchTime = (totalWatchTime % 60);
                long min_toltal_watch = totalWatchTime / 60;
                if (min_toltal_watch >= 60) {
                    String timeString = String.format("%d:%02d:%02d", hrsWatchTime, minWatchTime, secWatchTime);
                    Log.e("timeString", "" + timeString);
                    headerHolder.tv_time_watch.setText(timeString);
                } else {
                    String timeString = String.format("%02d:%02d", minWatchTime, secWatchTime);
                    headerHolder.tv_time_watch.setText(timeString);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            headerHolder.relative_prosess_detail.setVisibility(View.GONE);
            headerHolder.tv_curren_title_film.setVisibility(View.GONE);
            if (ClipApplication.getInstance().detectDeviceClass()) {
                headerHolder.relative_layout_progress.setVisibility(View.GONE);
            }
        }
        // check logo or title_original
        if (!((DetailFilmObject) data).getFilm().getLogo().isEmpty() && !((DetailFilmObject) data).getFilm().getLogo().equals("")) {
            headerHolder.mLogo.setVisibility(View.VISIBLE);
            headerHolder.tvTitleOriginal.setVisibility(View.GONE);

            headerHolder.tvTitleDetailCategory.setText(((DetailFilmObject) data).getFilm().getTitle());
            if (((DetailFilmObject) data).getFilm().getLogo() != null && ((DetailFilmObject) data).getFilm().getLogo().length() > 0) {
                Picasso.with(headerHolder.mLogo.getContext()).load(((DetailFilmObject) data).getFilm().getLogo()).tag(headerHolder.mLogo.getContext()).into(headerHolder.mLogo);

            }
        } else {
            // INVISIBLE rather than GONE keeps the logo's space in the layout while the title text
            // is shown instead.
            headerHolder.mLogo.setVisibility(View.INVISIBLE);
            // When the title and original title are equal only the original is shown, so the same
            // name never appears twice; otherwise both lines are visible.
            if (((DetailFilmObject) data).getFilm().getTitle().equals(((DetailFilmObject) data).getFilm().getTitle_original())) {
                headerHolder.tvTitleOriginal.setText(((DetailFilmObject) data).getFilm().getTitle_original());
                headerHolder.tvTitleDetailCategory.setVisibility(View.GONE);
            } else {
                headerHolder.tvTitleDetailCategory.setVisibility(View.VISIBLE);
                headerHolder.tvTitleOriginal.setText(((DetailFilmObject) data).getFilm().getTitle_original());
                headerHolder.tvTitleDetailCategory.setText(((DetailFilmObject) data).getFilm().getTitle());
            }
        }


        //check value bind
        if (!detailsBound) {
            detailsBound = true;
            //check value detail
            if (!((DetailFilmObject) data).getFilm().getNation().isEmpty()) {
                headerHolder.tvNation.setText(((DetailFilmObject) data).getFilm().getNation());
                headerHolder.tvNation.setVisibility(View.VISIBLE);
            } else {
                headerHolder.tvNation.setVisibility(View.GONE);
            }

            if (!((DetailFilmObject) data).getFilm().getPublished_year().isEmpty()) {
                headerHolder.tvYear.setText(((DetailFilmObject) data).getFilm().getPublished_year());
                headerHolder.tvYearPoint.setVisibility(View.VISIBLE);
                headerHolder.tvYear.setVisibility(View.VISIBLE);
            } else {
                headerHolder.tvYear.setVisibility(View.GONE);
                headerHolder.tvYearPoint.setVisibility(View.GONE);
            }

            if (!((DetailFilmObject) data).getFilm().getDuration().isEmpty()) {

                headerHolder.tvDuration.setText(((DetailFilmObject) data).getFilm().getDuration());
                headerHolder.tvPointDuration.setVisibility(View.VISIBLE);
                headerHolder.tvDuration.setVisibility(View.VISIBLE);
            } else {
                headerHolder.tvDuration.setVisibility(View.GONE);
                headerHolder.tvPointDuration.setVisibility(View.GONE);
            }

            // Only ages of 16 and above get a badge, shown as for example "16+ "; 15 or less hides
            // it.
            if (((DetailFilmObject) data).getFilm().getAge() > 15) {
                headerHolder.tvAge.setText(((DetailFilmObject) data).getFilm().getAge() + "+ ");
                headerHolder.tvAge.setVisibility(View.VISIBLE);
            } else {
                headerHolder.tvAge.setVisibility(View.GONE);
            }

            // The mode is upper-cased first, so "hd" or "Hq" still match, and the badge shows the
            // canonical "HD" or "HQ"; any other value hides it.
            if ("HD".equals(((DetailFilmObject) data).getFilm().getHd_mode().toString().toUpperCase())) {
                headerHolder.tvHD.setText("HD");
                headerHolder.tvHD.setVisibility(View.VISIBLE);
            } else if ("HQ".equals(((DetailFilmObject) data).getFilm().getHd_mode().toString().toUpperCase())) {
                headerHolder.tvHD.setText("HQ");
                headerHolder.tvHD.setVisibility(View.VISIBLE);
            } else {
                headerHolder.tvHD.setVisibility(View.GONE);
            }
            // Each subtitle entry is matched case-insensitively: "vi" fills the dedicated Vi
            // badge, "en" fills tvSubMode with "En", and any other title is written into tvSubMode
            // without changing its visibility. With several unknown titles the last one wins.
            if (((DetailFilmObject) data).getFilm().getSub_mode() != null && ((DetailFilmObject) data).getFilm().getSub_mode().size() > 0) {
                for (int i = 0; i < ((DetailFilmObject) data).getFilm().getSub_mode().size(); i++) {
                    if ("VI".equals(((DetailFilmObject) data).getFilm().getSub_mode().get(i).getTitle().toString().toUpperCase())) {
                        headerHolder.tv_sub_mode_vi.setText("Vi");
                        headerHolder.tv_sub_mode_vi.setVisibility(View.VISIBLE);
                    } else
                    if ("EN".equals(((DetailFilmObject) data).getFilm().getSub_mode().get(i).getTitle().toString().toUpperCase())) {
                        headerHolder.tvSubMode.setText("En");
                        headerHolder.tvSubMode.setVisibility(View.VISIBLE);
                    } else {
                        headerHolder.tvSubMode.setText(((DetailFilmObject) data).getFilm().getSub_mode().get(i).getTitle());
                    }
                }

            } else {
                headerHolder.tvSubMode.setVisibility(View.GONE);
                headerHolder.tv_sub_mode_vi.setVisibility(View.GONE);
            }
            // The speaker icon appears only when is_present equals exactly 1.
            if (((DetailFilmObject) data).getFilm().getIs_present() == 1) {
                headerHolder.img_speaker.setVisibility(View.VISIBLE);
            } else {
                headerHolder.img_speaker.setVisibility(View.GONE);
            }
        }
        // Director titles are joined with ", " and no trailing separator, for example [A, B]
        // becomes "A, B"; an empty list hides the director row.
        String director = "";
        for (int i = 0; i < ((DetailFilmObject) data).getFilm().getDirectors().size(); i++) {
            director = director + ((DetailFilmObject) data).getFilm().getDirectors().get(i).getTitle();
            if (i != ((DetailFilmObject) data).getFilm().getDirectors().size() - 1) {
                director = director + ", ";
            }
        }
        if (director.isEmpty()) {
            headerHolder.linearDirector.setVisibility(View.GONE);
        } else {
            headerHolder.linearDirector.setVisibility(View.VISIBLE);
            headerHolder.tvDirector.setText(" " + director);
        }

        String actors = "";
        // Actor names are joined with ", " but the loop stops after the fifth name: at i == 4 with
        // more actors left it breaks before adding a separator, so seven actors give "A, B, C, D,
        // E".
        for (int i = 0; i < ((DetailFilmObject) data).getFilm().getActors().size(); i++) {
            actors = actors + ((DetailFilmObject) data).getFilm().getActors().get(i).getTitle();
            if (i != ((DetailFilmObject) data).getFilm().getActors().size() - 1) {
                if (i == 4) {
                    break;
                }
                actors = actors + ", ";

            }
        }
        if (actors.isEmpty()) {
            headerHolder.linearCharacter.setVisibility(View.GONE);
        } else {
            headerHolder.linearCharacter.setVisibility(View.VISIBLE);
            headerHolder.tvCharacter.setText(" " + actors);
        }
        // The brief is converted by AppUtils.toPlainText and then rendered with Html.fromHtml, so
        // the length test below measures the converted string while the excerpt is cut from the
        // rendered text.
        final String htmlText = AppUtils.toPlainText(((DetailFilmObject) data).getFilm().getBrief());
        int num_chareter = headerHolder.tvDescription.getContext().getResources().getInteger(R.integer.number_charecter);
        Spanned sp = Html.fromHtml(htmlText);
        // Math.min keeps substring in range when rendering shortens the text: with a limit of 200
        // and a 250-character string that renders to 180 characters, the whole 180 become the
        // excerpt.
        if(htmlText.length() > num_chareter){
            shortDescription = sp.toString().substring(0, Math.min(num_chareter, sp.length()));
        }else{
            shortDescription = sp.toString();
        }
        // Long briefs get the excerpt plus "..." and a coloured see-more label; short ones are
        // shown in full with no label.
        if (htmlText.length() > num_chareter) {
            headerHolder.tvDescription.setText(Html.fromHtml(shortDescription + "..." + "<font color=\"#f79520\">" + headerHolder.tvDescription.getContext().getString(R.string.see_more) + "</font>"));
        } else {
            headerHolder.tvDescription.setText(Html.fromHtml(htmlText));

        }

        // toggle between the full and the shortened description
        headerHolder.tvDescription.setOnClickListener(view -> {
            // The current max line count is the toggle state: at 3 the click expands to the full
            // brief with a limit of 1000 lines; at any other value it collapses back to 3 lines
            // and the excerpt with its see-more label.
            if (headerHolder.tvDescription.getMaxLines() == 3) {
                headerHolder.tvDescription.setText(Html.fromHtml(htmlText));
                headerHolder.tvDescription.setMaxLines(1000);
            } else {
                headerHolder.tvDescription.setMaxLines(3);
                headerHolder.tvDescription.setText(Html.fromHtml(shortDescription + "..." + "<font color=\"#f79520\">" + headerHolder.tvDescription.getContext().getString(R.string.see_more) + "</font>" + " "));
            }
        });

        // Share is shown on every bind; the click is handled by shareListener, which sends the
        // film out in an EVENT_SHARE navigation event.
        headerHolder.btnShare.setVisibility(View.VISIBLE);
        // share
        headerHolder.btnShare.setOnClickListener(shareListener);

        // vote
        ImageView diskIcon = new ImageView(headerHolder.bntVote.getContext());
        // Two image views become the dislike and like items of the floating vote menu; they are
        // created anew on each bind.
        diskIcon.setImageResource(R.drawable.disk_vote);

        ImageView likeIcon = new ImageView(headerHolder.bntVote.getContext());
        likeIcon.setImageResource(R.drawable.ic_like_vote);

        // One builder with these 150 by 150 layout params is reused for both sub-action buttons,
        // so they share the same sizing.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(150, 150);
        SubActionButton.Builder subButtonBuilder = new SubActionButton.Builder(headerHolder.bntVote.getContext());
        subButtonBuilder.setLayoutParams(params);

        int menu_size = headerHolder.bntVote.getContext().getResources().getDimensionPixelSize(R.dimen.size_vote);

        // The menu fans its two items between -70 and -110 degrees around bntVote, dislike first
        // and like second, each sized from R.dimen.size_vote.
        FloatingMenu menu = new FloatingMenu.Builder(headerHolder.bntVote.getContext()).setStartAngle(-70).setEndAngle(-110)
                .addSubActionView(subButtonBuilder.setContentView(diskIcon).build(), menu_size, menu_size)
                .addSubActionView(subButtonBuilder.setContentView(likeIcon).build(), menu_size, menu_size)
                .attachTo(headerHolder.bntVote).build();

        diskIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.close(true);
                // Tapping dislike toggles it: from not chosen it becomes chosen and clears any
                // like; from chosen it goes back to 1 and the like flag stays as it was. The UI
                // redraw happens before and after voteDislike, which sends DISLIKE or an empty
                // value to match the new flag.
                if (dislikeVoteState == 1) {
                    dislikeVoteState = 2;
                    likeVoteState = 1;
                } else {
                    dislikeVoteState = 1;
                }
                updateDislikeButtons();
                voteDislike();
                updateLikeButtons();
                updateVoteView();
            }
        });
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.close(true);
                // Mirror of the dislike handler: a like clears any dislike, a second tap on like
                // clears the like, and voteLike sends LIKE or an empty value once both buttons are
                // redrawn.
                if (likeVoteState == 1) {
                    likeVoteState = 2;
                    dislikeVoteState = 1;
                } else {
                    likeVoteState = 1;
                }
                updateLikeButtons();
                updateDislikeButtons();
                voteLike();
                updateVoteView();
            }
        });
        ((DetailFilmObject) data).setOnScrollListener(new ActionListener() {
            @Override
            public void onAction() {
                // Lets the film object close the open vote menu when the list scrolls, so the fan
                // does not stay floating over moving content.
                menu.close(true);
            }
        });

        // yeu thich
        if (((DetailFilmObject) data).getFilm().is_favorite() == 1) {
            // Favourite label and icon follow is_favorite, where 1 shows the unlike text with the
            // remove icon and anything else shows the like text with the plus icon.
            headerHolder.tvLike.setText(headerHolder.tvLike.getContext().getString(R.string.unlike));
            headerHolder.imgFavoriteStatus.setImageResource(R.drawable.icon_dis);
        } else {
            headerHolder.tvLike.setText(headerHolder.tvLike.getContext().getString(R.string.like));
            headerHolder.imgFavoriteStatus.setImageResource(R.drawable.ic_plus);
        }
        headerHolder.btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EndPoints endPoints = ClipApplication.getEndPoints();
                // The action sent is "remove" when the film is currently a favourite and "add"
                // otherwise; the flag itself is only changed after a successful response.
                new ApiRequest.Builder()
                        .observable(endPoints.favourite(((DetailFilmObject) data).getFilm().getId(), Type.FILM, ((DetailFilmObject) data).getFilm().is_favorite() == 1 ? "remove" : "add")).callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object data) {
                        handleResponse((VegaObject) data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On a network error the film flag is unchanged, so redrawing from it
                        // restores the label and icon to the state before the tap.
                        Toast.makeText(headerHolder.tvLike.getContext(), headerHolder.tvLike.getContext().getString(R.string.not_connect_to_server), Toast.LENGTH_SHORT).show();
                        if (((DetailFilmObject) data).getFilm().is_favorite() == 1) {
                            headerHolder.tvLike.setText(headerHolder.tvLike.getContext().getString(R.string.unlike));
                            headerHolder.imgFavoriteStatus.setImageResource(R.drawable.icon_dis);
                        } else {
                            headerHolder.tvLike.setText(headerHolder.tvLike.getContext().getString(R.string.like));
                            headerHolder.imgFavoriteStatus.setImageResource(R.drawable.ic_plus);
                        }
                    }

                    public void handleResponse(VegaObject response) {
                        // Code 0 means success: the favourite flag is flipped locally, then the
                        // UI, the analytics label and the REFRESH_HOME_FILM_DETAIL_ACTIVITY event
                        // follow the new value.
                        if (response != null && response.getCode() == 0) {
                            if (((DetailFilmObject) data).getFilm().is_favorite() == 1) {
                                ((DetailFilmObject) data).getFilm().setIs_favorite(0);
                            } else {
                                ((DetailFilmObject) data).getFilm().setIs_favorite(1);
                            }
                            if (((DetailFilmObject) data).getFilm().is_favorite() == 1) {
                                AnalyticsTracker.getInstance(headerHolder.tvLike.getContext()).trackInfoPage("Click yêu thích", 38, ((DetailFilmObject) data).getFilm().getTitle());
                                headerHolder.tvLike.setText(headerHolder.tvLike.getContext().getString(R.string.unlike));
                                headerHolder.imgFavoriteStatus.setImageResource(R.drawable.icon_dis);

                            } else {
                                AnalyticsTracker.getInstance(headerHolder.tvLike.getContext()).trackInfoPage("Click bỏ yêu thích", 39, ((DetailFilmObject) data).getFilm().getTitle());
                                headerHolder.tvLike.setText(headerHolder.tvLike.getContext().getString(R.string.like));
                                headerHolder.imgFavoriteStatus.setImageResource(R.drawable.ic_plus);
                            }

                            headerHolder.sendEvent(new NavigationEvent(NavigationEvent.NavigationType.REFRESH_HOME_FILM_DETAIL_ACTIVITY));
                        } else {
                            // Any other response, or a null one, leaves the flag as it was and
                            // only redraws from it; this branch records the same analytics event
                            // the success branch would for the current flag.
                            if (((DetailFilmObject) data).getFilm().is_favorite() == 1) {
                                AnalyticsTracker.getInstance(headerHolder.tvLike.getContext()).trackInfoPage("Click yêu thích", 38, ((DetailFilmObject) data).getFilm().getTitle());
                                headerHolder.tvLike.setText(headerHolder.tvLike.getContext().getString(R.string.unlike));
                                headerHolder.imgFavoriteStatus.setImageResource(R.drawable.icon_dis);
                            } else {
                                AnalyticsTracker.getInstance(headerHolder.tvLike.getContext()).trackInfoPage("Click bỏ yêu thích", 39, ((DetailFilmObject) data).getFilm().getTitle());
                                headerHolder.tvLike.setText(headerHolder.tvLike.getContext().getString(R.string.like));
                                headerHolder.imgFavoriteStatus.setImageResource(R.drawable.ic_plus);
                            }
                        }
                        // EVENT_LIKE is sent after both the success and failure branches, carrying
                        // the film with whatever favourite flag it now holds.
                        headerHolder.sendEvent(new NavigationEvent(NavigationEvent.NavigationType.EVENT_LIKE, ((DetailFilmObject) data).getFilm()));
                    }
                })
                        .tag(headerHolder.tvLike.getContext())
                        .execute();
            }
        });

        // play trailer
        headerHolder.btnTrainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trailer clicks are tracked and then handed to the host through an EVENT_TRAILER
                // navigation event carrying the film.
                AnalyticsTracker.getInstance(headerHolder.btnTrainer.getContext()).trackInfoPage("Click xem trailer", 37, "");
                headerHolder.sendEvent(new NavigationEvent(NavigationEvent.NavigationType.EVENT_TRAILER, ((DetailFilmObject) data).getFilm()));
            }
        });
        //play film
        headerHolder.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play is tracked and forwarded the same way as EVENT_PLAY_VIDEO with the film, so
                // playback itself is left to whoever receives the event.
                AnalyticsTracker.getInstance(headerHolder.imgPlay.getContext()).trackInfoPage("Click play", 36, "");
                headerHolder.sendEvent(new NavigationEvent(NavigationEvent.NavigationType.EVENT_PLAY_VIDEO, ((DetailFilmObject) data).getFilm()));
            }
        });
        // vote
        loadVoteStatus();
        // loadVoteStatus answers asynchronously, so this check sees the flags as they were before
        // the request; the neutral vote view is drawn right away only when neither vote is set,
        // and the response redraws it later.
        if (dislikeVoteState == 1 && likeVoteState == 1) {
            updateVoteView();
        }
        headerHolder.btn_back.setOnClickListener(backListener);
        headerHolder.btn_close.setOnClickListener(closeListener);

        if (ClipApplication.getInstance().detectDeviceClass()) {
            // The close button appears on the tablet layout only when
            // FilmDetailActivity.activeInstances is above 1; on the other layout it is always
            // hidden.
            if (FilmDetailActivity.activeInstances>1) {
                headerHolder.btn_close.setVisibility(View.VISIBLE);
            } else {
                headerHolder.btn_close.setVisibility(View.GONE);
            }
        } else {
            headerHolder.btn_close.setVisibility(View.GONE);
        }
        try {
            // The cast button is handed to the hosting FilmDetailActivity's callback; if the
            // unwrapped context is another activity the cast fails, and that or any other
            // exception here is caught and printed so the rest of the header still binds.
            FilmDetailActivity mainActivity = (FilmDetailActivity) AppUtils.unwrapActivity(headerHolder.btnCast.getContext());
            mainActivity.castButtonCallback.onCastButtonReady((MediaRouteButton) headerHolder.btnCast);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bntDisVote is the control shown once a vote exists; tapping it runs resetVoteListener.
        headerHolder.bntDisVote.setOnClickListener(resetVoteListener);
    }


    static class ViewHolderHeader extends BaseViewHolder {
        @BindView(R.id.layout_header)
        LinearLayout layout_header;
        @BindView(R.id.title_detail_category)
        TextView tvTitleDetailCategory;
        @BindView(R.id.title_original)
        TextView tvTitleOriginal;
        @BindView(R.id.img_thumb_detail_category)
        ImageView imgThumb;
        @BindView(R.id.daodien)
        TextView tvDirector;
        @BindView(R.id.linear_director)
        LinearLayout linearDirector;
        @BindView(R.id.dienvien)
        TextView tvCharacter;
        @BindView(R.id.linear_character)
        LinearLayout linearCharacter;
        @BindView(R.id.description)
        TextView tvDescription;
        @BindView(R.id.favorite)
        TextView tvLike;
        @BindView(R.id.btn_share)
        ImageView btnShare;
        @BindView(R.id.play)
        ImageView imgPlay;
        @BindView(R.id.img_favorite)
        ImageView imgFavoriteStatus;
        @BindView(R.id.tv_time_watch)
        TextView tv_time_watch;
        @BindView(R.id.tv_time_end)
        TextView tv_time_end;
        @BindView(R.id.progress_detail)
        ProgressBar progress_detail;
        @BindView(R.id.relative_prosess_detail)
        RelativeLayout relative_prosess_detail;
        @BindView(R.id.relative_layout_progress)
        RelativeLayout relative_layout_progress;
        @BindView(R.id.ll_see_more)
        RelativeLayout ll_see_more;
        @BindView(R.id.relati_play)
        RelativeLayout relati_play;
        @BindView(R.id.linear_infor_series_film)
        LinearLayout linear_infor_series_film;
        @BindView(R.id.ic_logo)
        ImageView mLogo;
        @BindView(R.id.btn_trainer)
        LinearLayout btnTrainer;
        @BindView(R.id.btn_like)
        LinearLayout btnLike;
        @BindView(R.id.img_disk_vote)
        ImageView imageViewDiaVote;
        @BindView(R.id.btn_back)
        ImageView btn_back;
        @BindView(R.id.btn_cast)
        View btnCast;
        @BindView(R.id.tv_curren_title_film)
        TextView tv_curren_title_film;
        @BindView(R.id.btn_close)
        ImageView btn_close;
        @BindView(R.id.ll_contai)
        FlexboxLayout ll_contai;
        @BindView(R.id.img_vote)
        ImageView imageViewVote;
        @BindView(R.id.img_normal_vote)
        ImageView imgNormalVote;
        @BindView(R.id.tv_point_vote)
        TextView tvPointVote;

        @BindView(R.id.tv_nation)
        TextView tvNation;
        @BindView(R.id.tv_point_year)
        TextView tvYearPoint;
        @BindView(R.id.tv_year)
        TextView tvYear;
        @BindView(R.id.tv_point_duration)
        TextView tvPointDuration;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.tv_age)
        TextView tvAge;
        @BindView(R.id.tv_hd)
        TextView tvHD;
        @BindView(R.id.tv_sub_mode)
        TextView tvSubMode;
        @BindView(R.id.tv_sub_mode_vi)
        TextView tv_sub_mode_vi;

        @BindView(R.id.bnt_vote)
        LinearLayout bntVote;
        @BindView(R.id.vote)
        TextView textVote;
        @BindView(R.id.img_speaker)
        ImageView img_speaker;
        @BindView(R.id.bnt_dis_vote)
        LinearLayout bntDisVote;

        /**
         * Hands the inflated row view to BaseViewHolder, which the binder relies on for sendEvent.
         */
        public ViewHolderHeader(View view) {
            super(view);
        }
    }

    /**
     * Restores the neutral vote view, hides both vote icons, resets both flags to 1 and tells the
     * server to clear the vote with an empty value. The UI changes right away and does not wait
     * for the request.
     */
    private View.OnClickListener resetVoteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            headerHolder.textVote.setText(headerHolder.textVote.getContext().getString(R.string.vote));
            headerHolder.bntVote.setVisibility(View.VISIBLE);
            headerHolder.bntDisVote.setVisibility(View.GONE);
            headerHolder.imageViewVote.setVisibility(View.GONE);
            headerHolder.imageViewDiaVote.setVisibility(View.GONE);
            likeVoteState = 1;
            dislikeVoteState = 1;
            clearVote();
        }
    };

    /**
     * With like not chosen the like icon is hidden and the point label is hidden too once the
     * dislike icon is also gone; with like chosen both the like icon and the point label are
     * shown.
     */
    private void updateLikeButtons() {
        if (likeVoteState == 1) {
            headerHolder.imageViewVote.setVisibility(View.GONE);
            // The point label stays visible while either icon is still showing, so the order in
            // which the two update methods run decides when it disappears.
            if (headerHolder.imageViewVote.getVisibility() == View.GONE && headerHolder.imageViewDiaVote.getVisibility() == View.GONE) {
                headerHolder.tvPointVote.setVisibility(View.GONE);
            }
        } else {
            headerHolder.imageViewVote.setVisibility(View.VISIBLE);
            headerHolder.imageViewVote.setImageResource(R.drawable.ic_like);
            headerHolder.tvPointVote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of updateLikeButtons for dislike, except that choosing dislike also hides the like
     * icon so only one icon is visible at a time.
     */
    private void updateDislikeButtons() {

        if (dislikeVoteState == 1) {
            headerHolder.imageViewDiaVote.setVisibility(View.GONE);
            if (headerHolder.imageViewVote.getVisibility() == View.GONE && headerHolder.imageViewDiaVote.getVisibility() == View.GONE) {
                headerHolder.tvPointVote.setVisibility(View.GONE);
            }
        } else {
            // Hiding the like icon here matters when a dislike replaces a like: the like icon and
            // the dislike icon are never left visible together.
            headerHolder.imageViewVote.setVisibility(View.GONE);
            headerHolder.imageViewDiaVote.setImageResource(R.drawable.ic_disk_like);
            headerHolder.imageViewDiaVote.setVisibility(View.VISIBLE);
            headerHolder.tvPointVote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends LIKE when the like flag is 2 and an empty value when it is 1, so the same call both
     * sets and withdraws a like. The response is ignored and errors are only printed, so the UI is
     * never rolled back.
     */
    private void voteLike() {
        EndPoints endPoints = ClipApplication.getEndPoints();


        // tag(this) here is the binder instance, because the call sits outside the anonymous
        // callback class.
        new ApiRequest.Builder()
                .observable(endPoints.voteFilm(((DetailFilmObject) data).getFilm().getId(), "FILM", likeVoteState == 1 ? "" : likeValue))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object data) {
                        handleResponse((VegaObject) data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }

                    public void handleResponse(VegaObject response) {
                    }
                })
                .tag(this)
                .execute();
    }

    /**
     * Back and close clicks are turned into UiEvent messages, BACK_CLICK and CLICK_CLOSE, sent
     * through the current holder.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            headerHolder.sendEvent(new UiEvent(UiEvent.UiEventType.BACK_CLICK));
        }
    };
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            headerHolder.sendEvent(new UiEvent(UiEvent.UiEventType.CLICK_CLOSE));
        }
    };

    /**
     * Always sends an empty vote value for the film, whatever the flags hold; used by the reset
     * button.
     */
    private void clearVote() {
        EndPoints endPoints = ClipApplication.getEndPoints();


        new ApiRequest.Builder()
                .observable(endPoints.voteFilm(((DetailFilmObject) data).getFilm().getId(), "FILM", ""))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object data) {
                        handleResponse((VegaObject) data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }

                    public void handleResponse(VegaObject response) {
                    }
                })
                .tag(this)
                .execute();
    }

    /**
     * Tracks the share tap and sends EVENT_SHARE with the film for the host to handle.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnalyticsTracker.getInstance(headerHolder.btnShare.getContext()).trackInfoPage("Click chia sẻ", 40, "");
            headerHolder.sendEvent(new NavigationEvent(NavigationEvent.NavigationType.EVENT_SHARE, ((DetailFilmObject) data).getFilm()));
        }
    };

    /**
     * With no vote set, the vote button is shown with its default text and icon; with either vote
     * set, the vote button is hidden and bntDisVote is shown instead.
     */
    private void updateVoteView() {
        if (likeVoteState == 1 && dislikeVoteState == 1) {
            headerHolder.bntVote.setVisibility(View.VISIBLE);
            headerHolder.bntDisVote.setVisibility(View.GONE);
            headerHolder.textVote.setText(headerHolder.textVote.getContext().getString(R.string.vote));
            headerHolder.imgNormalVote.setImageResource(R.drawable.ic_normal_vote);
        } else {
            headerHolder.bntDisVote.setVisibility(View.VISIBLE);
            headerHolder.bntVote.setVisibility(View.GONE);
        }
    }

    /**
     * Same request as voteLike but driven by the dislike flag: DISLIKE when it is 2, an empty
     * value when it is 1.
     */
    private void voteDislike() {
        EndPoints endPoints = ClipApplication.getEndPoints();


        new ApiRequest.Builder()
                .observable(endPoints.voteFilm(((DetailFilmObject) data).getFilm().getId(), "FILM", dislikeVoteState == 1 ? "" : dislikeValue))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object data) {
                        handleResponse((VegaObject) data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }

                    public void handleResponse(VegaObject response) {
                    }
                })
                .tag(this)
                .execute();
    }

    /**
     * Asks the server which vote the user has on this film and rebuilds the vote UI from the
     * answer once it arrives.
     */
    private void loadVoteStatus() {
        EndPoints endPoints = ClipApplication.getEndPoints();


        new ApiRequest.Builder()
                .observable(endPoints.checkVote(((DetailFilmObject) data).getFilm().getId(), "FILM"))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object data) {
                        handleResponse((VegaObject) data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("EEEEE", throwable.toString());
                        ThrowableExtension.printStackTrace(throwable);
                    }

                    public void handleResponse(VegaObject response) {
                        // A code-0 response whose data text equals LIKE or DISLIKE sets that flag
                        // to 2 and the other to 1. Any other data text keeps the existing flags
                        // and only redraws, and so does a non-zero code or missing data.
                        if (response.getCode() == 0 && response.getData() != null) {
                            if (response.getData().toString().equals(likeValue)) {
                                likeVoteState = 2;
                                dislikeVoteState = 1;

                            } else if (response.getData().toString().equals(dislikeValue)) {
                                likeVoteState = 1;
                                dislikeVoteState = 2;
                            } else {
                                // These calls redraw with the unchanged flags; the redraw just
                                // after the branch runs them again for every success path.
                                updateLikeButtons();
                                updateDislikeButtons();
                            }
                            updateLikeButtons();
                            updateDislikeButtons();

                        } else {
                            updateLikeButtons();
                            updateDislikeButtons();
                        }
                        // The vote button or the reset control is always chosen last, after both
                        // icons reflect the final flags.
                        updateVoteView();
                    }
                })
                .tag(this)
                .execute();
    }
}
