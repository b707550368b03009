/*
 * Renders the header of a film detail list. bindDetailViews fills artwork, titles, watch progress,
 * metadata, credits and a collapsible description from the DetailFilmObject passed to the
 * constructor. It also wires the favourite, share, trailer, play and vote controls. Clicks become
 * UiEvent or NavigationEvent objects sent through the holder, while favourite and vote actions
 * call the API through ApiRequest and repaint from the outcome. The last bound holder sits in a
 * field that every listener and helper reads. Vote state lives in likeState and dislikeState; menu
 * clicks, checkVoteStatus and the clear-vote button change these before updateLikeVisibility,
 * updateDislikeVisibility and updateVoteButtons repaint the views.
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
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.AppUtils;

/**
 * Instance fields survive rebinding of the same instance, so the info strip is filled once and the
 * vote flags carry over between binds.
 */
public class SingleFilmHeaderViewHolder extends DataBinder {

    /**
     * Replaced on each bind. Click listeners and API callbacks read it when they fire, so they act
     * on the most recently bound holder.
     */
    private SingleFilmHeaderViewHolder.ViewHolder viewHolder;
    private boolean voteEnabled = false;
    /**
     * Guards the info strip in bindDetailViews, so it is filled only on the first bind of this
     * instance.
     */
    private boolean infoBound = false;
    /**
     * 1 means the like (or dislike) is not active and 2 means it is. The click handlers and
     * checkVoteStatus never leave both of the pair at 2.
     */
    private int likeState = 1;
    private int dislikeState = 1;
    /**
     * Values sent to voteFilm and compared with the data returned by checkVote.
     */
    private final String likeValue = "LIKE";
    private final String dislikeValue = "DISLIKE";
    /**
     * Shortened description shown in collapsed mode. It is set on each bind and read later by the
     * description click listener when collapsing again.
     */
    private String briefText = "";

    /**
     * Stores the film data in the base class's data field; every bind casts it back to
     * DetailFilmObject.
     */
    public SingleFilmHeaderViewHolder(DetailFilmObject data) {
        super(data);
    }

    /**
     * Picks the tablet header layout when detectDeviceClass returns true, otherwise the phone one.
     * Both must hold every id the binding class requires.
     */
    @Override
    public int getLayoutResource() {
        int layout;
        if (ClipApplication.getInstance().detectDeviceClass()) {
            layout = R.layout.viewholder_header_detail_tablet_category;
        } else {
            layout = R.layout.viewholder_header_detail_category;
        }
        return layout;
    }

    /**
     * Wraps the inflated view in the nested ViewHolder, whose fields the binding class fills.
     */
    @Override
    public com.vn.mimenix.adapter.ItemViewHolder newHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * bindDetailViews casts again to the nested ViewHolder, so the holder passed here must be one
     * made by newHolder.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder itemView, int position) {
        bindDetailViews((ItemViewHolder) itemView, position);
    }

    /**
     * Binding runs top to bottom: navigation buttons, cast button, trailer, cover, progress,
     * titles, the one-time info strip, credits, description, then the share, favourite, trailer
     * and play clicks. Last comes the vote menu, and the vote-state request starts before that
     * menu is built. Listeners are set again on every bind and replace the earlier ones on the
     * same views.
     */
    public void bindDetailViews(final ItemViewHolder holder, int position) {


        viewHolder = (SingleFilmHeaderViewHolder.ViewHolder) holder;
        viewHolder.btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.sendEvent(new UiEvent(UiEvent.UiEventType.BACK_CLICK));
            }
        });
        // On tablets the close button shows only while more than one FilmDetailActivity is counted
        // as active. On phones it is always hidden and gets no listener.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            if (FilmDetailActivity.activeInstances > 1) {
                viewHolder.btn_close.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btn_close.setVisibility(View.GONE);
            }
            viewHolder.btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.sendEvent(new UiEvent(UiEvent.UiEventType.CLICK_CLOSE));
                }
            });
        } else {
            viewHolder.btn_close.setVisibility(View.GONE);
        }
        // Hands the cast view to the hosting FilmDetailActivity's callback. This fails when the
        // context does not unwrap to that activity, the view is no MediaRouteButton, or the
        // callback is null. The exception is then printed and binding carries on without the cast
        // button.
        try {
            (((FilmDetailActivity) AppUtils.unwrapActivity(viewHolder.btnCast.getContext()))).castButtonCallback.onCastButtonReady((MediaRouteButton) viewHolder.btnCast);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Needs both a trailer flag and a trailer id; either one being 0 hides the trailer button.
        if (((DetailFilmObject) data).getFilm().getHas_trailer() != 0 && ((DetailFilmObject) data).getFilm().getTrailer_id() != 0) {
            viewHolder.btnTrainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btnTrainer.setVisibility(View.GONE);
        }

        // Loaded only for a non-empty URL. The Picasso request is tagged with the view's context,
        // so requests can be paused or cancelled together by that tag.
        if(((DetailFilmObject) data).getFilm().getCover() != null&& ((DetailFilmObject) data).getFilm().getCover().length()>0) {
            Picasso.with(viewHolder.imgThumb.getContext()).load(((DetailFilmObject) data).getFilm().getCover()).tag(viewHolder.imgThumb.getContext()).into(viewHolder.imgThumb);
        }

        // The progress block shows only with a suggestion whose total and watched durations are
        // both positive. That way the percentage below always divides by a positive total.
        if(data!=null&&((DetailFilmObject) data).getFilm().getSuggest()!=null&& ((DetailFilmObject) data).getFilm().getSuggest().getContentTotalDuration()>0&&
                ((DetailFilmObject) data).getFilm().getSuggest().getHisDuration()>0) {
            viewHolder.relative_prosess_detail_singlef.setVisibility(View.VISIBLE);
            try {
                // watched part in percent
                long dur = (long) ((float)((DetailFilmObject) data).getFilm().getSuggest().getHisDuration()/((DetailFilmObject) data).getFilm().getSuggest().getContentTotalDuration()*100.0F);
                // The percentage is watched divided by total, times 100, cut toward zero. For 1800
                // of 5400 seconds it is 33.33, so the bar gets 33.
                if (dur > 0)
                    viewHolder.progress_detail_singlef.setProgress((int) dur);
                else
                    viewHolder.progress_detail_singlef.setProgress(0);
                // total duration
                long t = ((DetailFilmObject) data).getFilm().getSuggest().getContentTotalDuration();
                // Splits total seconds into hours, minutes within the hour and seconds within the
                // minute. For example, 3725 gives 1, 2 and 5, which is at least 60 minutes and so
                // shows "1:02:05".
                long hours = t / 3600;
                long minutes = (t % 3600) / 60;
                long seconds = t % 60;
                String timeString;
                // The h:mm:ss form starts at 3600 seconds (t/60 of 60). Examples: 5400 shows
                // "1:30:00" and 754 shows "12:34".
                if (t / 60 >= 60) {
                    timeString = String.format("%d:%02d:%02d", hours, minutes, seconds);
                    Log.e("timeString", "" + timeString);
                    viewHolder.tv_time_end_singlef.setText(timeString);
                } else {
                    timeString = String.format("%02d:%02d", minutes, seconds);
                    viewHolder.tv_time_end_singlef.setText(timeString);
                }
                // watched duration
                long duration = ((DetailFilmObject) data).getFilm().getSuggest().getHisDuration();
                // Watched time uses the same split. 600 seconds is under an hour and shows
                // "10:00"; 59 shows "00:59".
                long hours_trailer = duration / 3600;
                long minutes_trailer = (duration % 3600) / 60;
                long seconds_trailer = duration % 60;
                if (duration / 60 >= 60) {
                    timeString = String.format("%d:%02d:%02d", hours_trailer, minutes_trailer, seconds_trailer);
                    Log.e("timeString", "" + timeString);
                    viewHolder.tv_time_watch_singlef.setText(timeString);
                } else {
                    timeString = String.format("%02d:%02d", minutes_trailer, seconds_trailer);
                    viewHolder.tv_time_watch_singlef.setText(timeString);
                }
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }else{
            viewHolder.relative_prosess_detail_singlef.setVisibility(View.GONE);
        }

        // With a logo, the image replaces the original-title line. The main title text is still
        // set.
        if(!((DetailFilmObject) data).getFilm().getLogo().isEmpty()&&!((DetailFilmObject) data).getFilm().getLogo().equals("")){
            viewHolder.mLogo.setVisibility(View.VISIBLE);
            viewHolder.tvTitleOriginal.setVisibility(View.GONE);
            viewHolder.tvTitleDetailCategory.setText(((DetailFilmObject) data).getFilm().getTitle());
            if(((DetailFilmObject) data).getFilm().getLogo() != null&& ((DetailFilmObject) data).getFilm().getLogo().length()>0) {
                Picasso.with(viewHolder.mLogo.getContext()).load(((DetailFilmObject) data).getFilm().getLogo()).tag(viewHolder.mLogo.getContext()).into(viewHolder.mLogo);
            }
        }else{
            // Without a logo the view becomes INVISIBLE and keeps its space in the layout.
            // Identical titles show once in the original-title line with the main title hidden;
            // different titles show both.
            viewHolder.mLogo.setVisibility(View.INVISIBLE);
            if(((DetailFilmObject) data).getFilm().getTitle().equals(((DetailFilmObject) data).getFilm().getTitle_original())){
                viewHolder.tvTitleOriginal.setText(((DetailFilmObject) data).getFilm().getTitle_original());
                viewHolder.tvTitleDetailCategory.setVisibility(View.GONE);
            }else {
                viewHolder.tvTitleDetailCategory.setVisibility(View.VISIBLE);
                viewHolder.tvTitleOriginal.setText(((DetailFilmObject) data).getFilm().getTitle_original());
                viewHolder.tvTitleDetailCategory.setText(((DetailFilmObject) data).getFilm().getTitle());
            }
        }

        // On later binds of the same instance, these views keep whatever they already show.
        if (!infoBound) {
            // XOR with a false flag gives true, so this only sets the flag.
            infoBound = true ^ infoBound;
            if (!((DetailFilmObject) data).getFilm().getNation().isEmpty()) {
                viewHolder.tvNation.setText(((DetailFilmObject) data).getFilm().getNation());
                viewHolder.tvNation.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvNation.setVisibility(View.GONE);
            }
            if (!((DetailFilmObject) data).getFilm().getPublished_year().isEmpty()) {
                viewHolder.tvYear.setText(((DetailFilmObject) data).getFilm().getPublished_year());
                viewHolder.tvYearPoint.setVisibility(View.VISIBLE);
                viewHolder.tvYear.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvYear.setVisibility(View.GONE);
                viewHolder.tvYearPoint.setVisibility(View.GONE);
            }
            if (!((DetailFilmObject) data).getFilm().getDuration().isEmpty()) {
                viewHolder.tvDuration.setText(((DetailFilmObject) data).getFilm().getDuration());
                viewHolder.tvPointDuration.setVisibility(View.VISIBLE);
                viewHolder.tvDuration.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvDuration.setVisibility(View.GONE);
                viewHolder.tvPointDuration.setVisibility(View.GONE);
            }
            // The age badge shows only above 15: 16 shows "16+ ", while 15 or 0 hides it.
            if (((DetailFilmObject) data).getFilm().getAge() > 15) {
                viewHolder.tvAge.setText(((DetailFilmObject) data).getFilm().getAge()+"+ ");
                viewHolder.tvAge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvAge.setVisibility(View.GONE);
            }
            // Quality is compared upper-cased, so "hd" and "Hd" both show HD. Any other value
            // hides the badge; the HD and HQ branches leave its visibility as the layout set it.
            if("HD".equals(((DetailFilmObject) data).getFilm().getHd_mode().toString().toUpperCase())) {
                viewHolder.tvHD.setText("HD");
            }else if("HQ".equals(((DetailFilmObject) data).getFilm().getHd_mode().toString().toUpperCase())){
                viewHolder.tvHD.setText("HQ");
            }else{
                viewHolder.tvHD.setVisibility(View.GONE);
            }
            // Entries are checked in order. VI fills tv_sub_mode_vi with "Vi", while EN and any
            // other title write into the one tvSubMode badge. A later entry therefore overwrites
            // an earlier one: for EN then FR, the badge ends as the raw FR title.
            if (((DetailFilmObject) data).getFilm().getSub_mode() != null && ((DetailFilmObject) data).getFilm().getSub_mode().size() > 0) {
                for (int j = 0; j < ((DetailFilmObject) data).getFilm().getSub_mode().size(); j++) {
                    if("VI".equals(((DetailFilmObject) data).getFilm().getSub_mode().get(j).getTitle().toString().toUpperCase())) {
                        viewHolder.tv_sub_mode_vi.setText("Vi");
                        viewHolder.tv_sub_mode_vi.setVisibility(View.VISIBLE);
                    }
                    else if("EN".equals(((DetailFilmObject) data).getFilm().getSub_mode().get(j).getTitle().toString().toUpperCase())){
                        viewHolder.tvSubMode.setText("En");
                        viewHolder.tvSubMode.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.tvSubMode.setText(((DetailFilmObject) data).getFilm().getSub_mode().get(j).getTitle());
                        viewHolder.tvSubMode.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                viewHolder.tvSubMode.setVisibility(View.GONE);
                viewHolder.tv_sub_mode_vi.setVisibility(View.GONE);
            }
            // The speaker icon shows only when is_present is exactly 1.
            if (((DetailFilmObject) data).getFilm().getIs_present() == 1) {
                viewHolder.img_speaker.setVisibility(View.VISIBLE);
            }else{
                viewHolder.img_speaker.setVisibility(View.GONE);
            }
        }

        // Director titles are joined with ", " and shown after a leading space. Two directors A
        // and B give " A, B"; no directors hide the row.
        String directorArr = "";
        for (int i = 0; i < ((DetailFilmObject) data).getFilm().getDirectors().size(); i++) {
            directorArr = directorArr + ((DetailFilmObject) data).getFilm().getDirectors().get(i).getTitle();
            if (i != ((DetailFilmObject) data).getFilm().getDirectors().size() - 1) {
                directorArr = directorArr + ", ";
            }
        }
        if (directorArr.isEmpty()) {
            viewHolder.linearDirector.setVisibility(View.GONE);
        } else {
            viewHolder.linearDirector.setVisibility(View.VISIBLE);
            viewHolder.tvDirector.setText(" " + directorArr);
        }
        // At most five actors are shown. The loop appends a name, then breaks at index 4 before
        // adding its separator, so seven actors give "a, b, c, d, e" with no trailing comma.
        String actorArr = "";
        for (int i = 0; i < ((DetailFilmObject) data).getFilm().getActors().size(); i++) {
            actorArr = actorArr + ((DetailFilmObject) data).getFilm().getActors().get(i).getTitle();
            if (i != ((DetailFilmObject) data).getFilm().getActors().size() - 1) {
                if (i == 4) {
                    break;
                }
                actorArr = actorArr + ", ";
            }
        }
        if (actorArr.isEmpty()) {
            viewHolder.linearCharacter.setVisibility(View.GONE);
        } else {
            viewHolder.linearCharacter.setVisibility(View.VISIBLE);
            viewHolder.tvCharacter.setText(" " + actorArr);
        }

        // maxLength comes from an integer resource. The length test uses the plain-text
        // description, while the cut is taken from its HTML-parsed form. The cut is bounded by
        // that form's length, so substring never runs past its end.
        String description = AppUtils.toPlainText(((DetailFilmObject) data).getFilm().getBrief());
        int maxLength = viewHolder.tvDescription.getContext().getResources().getInteger(R.integer.number_charecter);
        Spanned result = Html.fromHtml(description);
        if (description.length() > maxLength) {
            // With maxLength 200 and a 350-character text, the first 200 parsed characters are
            // kept, or fewer if parsing shortened it.
            briefText = result.toString().substring(0, Math.min(maxLength, result.length()));

        } else {
            briefText = result.toString();
        }

        if (description.length() > maxLength) {
            // The collapsed form is the brief text, an ellipsis, and the see-more label coloured
            // through an HTML font tag.
            viewHolder.tvDescription.setText(Html.fromHtml(briefText + "..." + "<font color=\"#f79520\">" + viewHolder.tvDescription.getContext().getString(R.string.see_more) + "</font>"));
        } else {
            viewHolder.tvDescription.setText(Html.fromHtml(description));
        }
        // Each tap toggles, using maxLines as the state. At 3 lines it expands to the full text
        // with a 1000-line limit; otherwise it collapses back to 3 lines with briefText. briefText
        // is read from the field, so it holds the value from the latest bind.
        viewHolder.tvDescription.setOnClickListener(view -> {
            if (viewHolder.tvDescription.getMaxLines() == 3) {
                viewHolder.tvDescription.setText(Html.fromHtml(description));
                viewHolder.tvDescription.setMaxLines(1000);
            } else {
                viewHolder.tvDescription.setMaxLines(3);
                viewHolder.tvDescription.setText(Html.fromHtml(briefText + "..." + " <font color=\"#f79520\">" + viewHolder.tvDescription.getContext().getString(R.string.see_more) + "</font> "));
            }
        });

        // Sharing always uses btnShare, and the img_share container is hidden.
        viewHolder.btnShare.setVisibility(View.VISIBLE);
        viewHolder.img_share.setVisibility(View.GONE);
        viewHolder.btnShare.setOnClickListener(shareClickListener);


        // is_favorite equal to 1 means favourited: the button then offers unlike with icon_dis,
        // otherwise like with ic_plus.
        if (((DetailFilmObject) data).getFilm().is_favorite() == 1) {
            viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.unlike));
            viewHolder.imgFavoriteStatus.setImageResource(R.drawable.icon_dis);
        } else {
            viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.like));
            viewHolder.imgFavoriteStatus.setImageResource(R.drawable.ic_plus);
        }
        // Sends remove when the film is favourited and add otherwise. Only a response with code 0
        // flips the local flag and sends the refresh navigation event. Any other response repaints
        // from the unchanged flag. On a request error, a toast shows, the button repaints from the
        // current flag, and no event is sent.
        viewHolder.btnLike.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new ApiRequest.Builder()
                        .observable(ClipApplication.getEndPoints().favourite(((DetailFilmObject) data).getFilm().getId(), Type.FILM, ((DetailFilmObject) data).getFilm().is_favorite() == 1 ? "remove" : "add"))
                        .callback(new ApiRequest.ApiCallback<VegaObject>() {
                            public void onStart() {

                            }

                            public void onFinish(VegaObject vegaObject) {
                                // After the flip, the analytics label and code follow the new
                                // flag: one pair after becoming a favourite, the other after
                                // removal.
                                if (vegaObject != null && vegaObject.getCode() == 0) {
                                    // toggle the local favourite flag
                                    if (((DetailFilmObject) data).getFilm().is_favorite() == 1) {
                                        ((DetailFilmObject) data).getFilm().setIs_favorite(0);
                                    } else {
                                        ((DetailFilmObject) data).getFilm().setIs_favorite(1);
                                    }
                                    if (((DetailFilmObject) data).getFilm().is_favorite() == 1) {
                                        AnalyticsTracker.getInstance(viewHolder.tvLike.getContext()).trackInfoPage("Click y\u00eau th\u00edch", 38, ((DetailFilmObject) data).getFilm().getTitle());
                                        viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.unlike));
                                        viewHolder.imgFavoriteStatus.setImageResource(R.drawable.icon_dis);
                                    } else {
                                        AnalyticsTracker.getInstance(viewHolder.tvLike.getContext()).trackInfoPage("Click b\u1ecf y\u00eau th\u00edch", 39, ((DetailFilmObject) data).getFilm().getTitle());
                                        viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.like));
                                        viewHolder.imgFavoriteStatus.setImageResource(R.drawable.ic_plus);
                                    }
                                    viewHolder.sendEvent(new NavigationEvent(NavigationEvent.NavigationType.REFRESH_HOME_FILM_DETAIL_ACTIVITY));
                                } else if (((DetailFilmObject) data).getFilm().is_favorite() == 1) {
                                    AnalyticsTracker.getInstance(viewHolder.tvLike.getContext()).trackInfoPage("Click y\u00eau th\u00edch", 38, ((DetailFilmObject) data).getFilm().getTitle());
                                    viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.unlike));
                                    viewHolder.imgFavoriteStatus.setImageResource(R.drawable.icon_dis);
                                } else {
                                    AnalyticsTracker.getInstance(viewHolder.tvLike.getContext()).trackInfoPage("Click b\u1ecf y\u00eau th\u00edch", 39, ((DetailFilmObject) data).getFilm().getTitle());
                                    viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.like));
                                    viewHolder.imgFavoriteStatus.setImageResource(R.drawable.ic_plus);
                                }
                                // Sent after either response branch and carries the data, whose
                                // flag may have just changed.
                                viewHolder.sendEvent(new NavigationEvent(NavigationEvent.NavigationType.EVENT_LIKE, data));
                            }

                                public void onError(Throwable officeObjectResourceResponse) {
                                Toast.makeText(viewHolder.tvLike.getContext(), viewHolder.tvLike.getContext().getString(R.string.not_connect_to_server), Toast.LENGTH_SHORT).show();
                                   if (((DetailFilmObject) data).getFilm().is_favorite() == 1) {
                                        viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.unlike));
                                        viewHolder.imgFavoriteStatus.setImageResource(R.drawable.icon_dis);
                                    } else {
                                        viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.like));
                                        viewHolder.imgFavoriteStatus.setImageResource(R.drawable.ic_plus);
                                    }
                            }
                        })
                        .tag(viewHolder.tvLike.getContext())
                        .execute();
            }
        });

        // Trailer and play clicks record an analytics event, then pass the film data to the host
        // in a NavigationEvent.
        viewHolder.btnTrainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(viewHolder.btnTrainer.getContext()).trackInfoPage("Click xem trailer", 37, "");
                viewHolder.sendEvent(new NavigationEvent(NavigationEvent.NavigationType.EVENT_TRAILER, data));
            }
        });
        viewHolder.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(viewHolder.imgPlay.getContext()).trackInfoPage("Click play", 36, "");
                viewHolder.sendEvent(new NavigationEvent(NavigationEvent.NavigationType.EVENT_PLAY_VIDEO, data));
            }
        });

        // The response arrives later and then sets the flags and repaints. A menu click before it
        // arrives works from the flags already held.
        checkVoteStatus();
        // Two sub-actions, dislike then like, each sized by the size_vote dimension, go into a
        // floating menu attached to bntVote with angles from -70 to -110. A new menu is built on
        // every bind.
        ImageView disVote = new ImageView(viewHolder.bntVote.getContext());
        disVote.setImageResource(R.drawable.disk_vote);
        ImageView likeVote = new ImageView(viewHolder.bntVote.getContext());
        likeVote.setImageResource(R.drawable.ic_like_vote);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(150, 150);
        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(viewHolder.bntVote.getContext());
        itemBuilder.setLayoutParams(params);
        final int itemSize = viewHolder.bntVote.getContext().getResources().getDimensionPixelSize(R.dimen.size_vote);
        FloatingMenu menu = new FloatingMenu.Builder(viewHolder.bntVote.getContext())
                .setStartAngle(-70)
                .setEndAngle(-110)
                .addSubActionView(itemBuilder.setContentView(disVote).build(), itemSize, itemSize)
                .addSubActionView(itemBuilder.setContentView(likeVote).build(), itemSize, itemSize)
                .attachTo(viewHolder.bntVote)
                .build();

        // Tapping dislike toggles it: from inactive it becomes active and clears like, and from
        // active it goes back to inactive. The views are repainted, the new value is sent with
        // voteDislike, and the vote and clear-vote buttons switch to match.
        disVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(true);
                if (dislikeState == 1) {
                    dislikeState = 2;
                    likeState = 1;
                } else {
                    dislikeState = 1;
                }
                updateDislikeVisibility();
                voteDislike();
                updateLikeVisibility();
                updateVoteButtons();
            }
        });

        // Mirrors dislike: activating like clears dislike. The like view repaints first, so the
        // dislike step then hides its own icon but keeps the score visible while like is active.
        likeVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(true);
                if (likeState == 1) {
                    likeState = 2;
                    dislikeState = 1;
                } else {
                    likeState = 1;
                }
                updateLikeVisibility();
                updateDislikeVisibility();
                voteLike();
                updateVoteButtons();

            }
        });
        ((DetailFilmObject) data).setOnScrollListener(new ActionListener() {
            @Override
            public void onAction() {
                menu.close(true);
            }
        });
        viewHolder.bntDisVote.setOnClickListener(disVoteClickListener);
    }

    /**
     * With like inactive, the score text hides only if the dislike icon is hidden too, so an
     * active dislike keeps it. An active like shows the like icon and the score.
     */
    private void updateLikeVisibility() {
        if (likeState == 1) {
            viewHolder.imageViewVote.setVisibility(View.GONE);
            if (viewHolder.imageViewVote.getVisibility() == View.GONE && viewHolder.imageViewDiaVote.getVisibility() == View.GONE) {
                viewHolder.tvPointVote.setVisibility(View.GONE);
            }
        } else {
            viewHolder.imageViewVote.setVisibility(View.VISIBLE);
            viewHolder.imageViewVote.setImageResource(R.drawable.ic_like);
            viewHolder.tvPointVote.setVisibility(View.VISIBLE);
        }
    }


    /**
     * An active dislike also hides the like icon, so only one vote icon shows. An inactive dislike
     * hides the score only when both icons are gone.
     */
    private void updateDislikeVisibility() {
        if (dislikeState == 1) {
            viewHolder.imageViewDiaVote.setVisibility(View.GONE);
            if (viewHolder.imageViewVote.getVisibility() == View.GONE && viewHolder.imageViewDiaVote.getVisibility() == View.GONE) {
                viewHolder.tvPointVote.setVisibility(View.GONE);
            }
        } else {
            viewHolder.imageViewVote.setVisibility(View.GONE);
            viewHolder.imageViewDiaVote.setImageResource(R.drawable.ic_disk_like);
            viewHolder.imageViewDiaVote.setVisibility(View.VISIBLE);
            viewHolder.tvPointVote.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Sends LIKE when like is active and an empty value when it has just been cleared. The
     * response is ignored and errors are only printed, so the views keep the local state whatever
     * the server returns.
     */
    private void voteLike() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoints.voteFilm(((DetailFilmObject) data).getFilm().getId(), "FILM", likeState == 1 ? "" : likeValue))
                .callback(new ApiRequest.ApiCallback<VegaObject>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(VegaObject value) {
                    }


                    @Override
                    public void onError(Throwable error) {
                        ThrowableExtension.printStackTrace(error);
                    }
                })
                .tag(this).execute();
    }

    /**
     * Same as voteLike, driven by the dislike flag and the DISLIKE value.
     */
    private void voteDislike() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoints.voteFilm(((DetailFilmObject) data).getFilm().getId(), "FILM", dislikeState == 1 ? "" : dislikeValue))
                .callback(new ApiRequest.ApiCallback<VegaObject>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(VegaObject value) {
                    }


                    @Override
                    public void onError(Throwable error) {
                        ThrowableExtension.printStackTrace(error);
                    }
                })
                .tag(this).execute();
    }

    /**
     * Reads the user's current vote. LIKE activates like and DISLIKE activates dislike. Any other
     * data, a non-zero code or null data keeps the flags and only repaints. Every finished
     * response ends with updateVoteButtons, while an error only logs and leaves the buttons as
     * they were.
     */
    private void checkVoteStatus() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoints.checkVote(((DetailFilmObject) data).getFilm().getId(), "FILM"))
                .callback(new ApiRequest.ApiCallback<VegaObject>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(VegaObject value) {
                        if (value.getCode() != 0 || value.getData() == null) {
                            updateLikeVisibility();
                            updateDislikeVisibility();
                        } else if (value.getData().toString().equals(likeValue)) {
                            likeState = 2;
                            dislikeState = 1;
                            updateLikeVisibility();
                            updateDislikeVisibility();
                        } else if (value.getData().toString().equals(dislikeValue)) {
                            likeState = 1;
                            dislikeState = 2;
                            updateLikeVisibility();
                            updateDislikeVisibility();
                        } else {
                            updateLikeVisibility();
                            updateDislikeVisibility();
                        }
                        updateVoteButtons();
                    }


                    @Override
                    public void onError(Throwable error) {
                        Log.e("EEEEE", error.toString());
                        ThrowableExtension.printStackTrace(error);
                    }
                })
                .tag(this).execute();
    }

    /**
     * With no active vote, the vote button shows with its default label and icon. With either vote
     * active, only the clear-vote button bntDisVote shows.
     */
    private void updateVoteButtons() {
        if (likeState == 1 && dislikeState == 1) {
            viewHolder.bntVote.setVisibility(View.VISIBLE);
            viewHolder.bntDisVote.setVisibility(View.GONE);
            viewHolder.textVote.setText(viewHolder.textVote.getContext().getString(R.string.vote));
            viewHolder.imgNormalVote.setImageResource(R.drawable.ic_normal_vote);
        } else {
            viewHolder.bntDisVote.setVisibility(View.VISIBLE);
            viewHolder.bntVote.setVisibility(View.GONE);
        }
    }

    /**
     * Its fields are filled by the binding class and read by bindDetailViews. btnCast stays a
     * plain View until it is cast to MediaRouteButton there.
     */
    static class ViewHolder extends BaseViewHolder {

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
        @BindView(R.id.img_favorite)
        ImageView imgFavoriteStatus;
        @BindView(R.id.btn_share)
        ImageView btnShare;
        @BindView(R.id.play)
        ImageView imgPlay;
        @BindView(R.id.tv_time_watch_singlef)
        TextView tv_time_watch_singlef;
        @BindView(R.id.tv_time_end_singlef)
        TextView tv_time_end_singlef;
        @BindView(R.id.progress_detail_singlef)
        ProgressBar progress_detail_singlef;
        @BindView(R.id.relative_prosess_detail_singlef)
        RelativeLayout relative_prosess_detail_singlef;
        @BindView(R.id.ll_see_more_detail)
        RelativeLayout ll_see_more_detail;
        @BindView(R.id.relative_play)
        RelativeLayout relative_play;
        @BindView(R.id.linear_info_single_fim)
        LinearLayout linear_info_single_fim;
        @BindView(R.id.ic_logo)
        ImageView mLogo;
        @BindView(R.id.btn_cast)
        View btnCast;
        @BindView(R.id.btn_back)
        ImageView btn_back;
        @BindView(R.id.img_share)
        LinearLayout img_share;
        @BindView(R.id.btn_close)
        ImageView btn_close;
        @BindView(R.id.ll_contai)
        FlexboxLayout ll_contai;
        @BindView(R.id.img_vote)
        ImageView imageViewVote;
        @BindView(R.id.img_disk_vote)
        ImageView imageViewDiaVote;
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
        @BindView(R.id.img_normal_vote)
        ImageView imgNormalVote;
        @BindView(R.id.bnt_vote)
        LinearLayout bntVote;
        @BindView(R.id.btn_trainer)
        LinearLayout btnTrainer;
        @BindView(R.id.btn_like)
        LinearLayout btnLike;
        @BindView(R.id.vote)
        TextView textVote;
        @BindView(R.id.img_speaker)
        ImageView img_speaker;
        @BindView(R.id.bnt_dis_vote)
        LinearLayout bntDisVote;


        public ViewHolder(View itemView) {
            super(itemView);

        }

    }

    /**
     * Clears any vote: shows the vote button again, hides both vote icons, resets both flags to
     * inactive and sends an empty vote.
     */
    private View.OnClickListener disVoteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewHolder.textVote.setText(viewHolder.textVote.getContext().getString(R.string.vote));
            viewHolder.bntVote.setVisibility(View.VISIBLE);
            viewHolder.bntDisVote.setVisibility(View.GONE);
            viewHolder.imageViewVote.setVisibility(View.GONE);
            viewHolder.imageViewDiaVote.setVisibility(View.GONE);
            likeState = 1;
            dislikeState = 1;
            submitVote();
        }
    };

    /**
     * Sends the empty vote value, the same one voteLike and voteDislike send when clearing. The
     * result is ignored and errors are printed.
     */
    private void submitVote() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoints.voteFilm(((DetailFilmObject) data).getFilm().getId(), "FILM", ""))
                .callback(new ApiRequest.ApiCallback<VegaObject>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(VegaObject value) {
                    }
                    @Override
                    public void onError(Throwable error) {
                        ThrowableExtension.printStackTrace(error);
                    }
                })
                .tag(this).execute();
    }

    /**
     * Tracks the share tap and hands the film data to the host in an EVENT_SHARE event.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsTracker.getInstance(viewHolder.btnShare.getContext()).trackInfoPage("Click chia s\u1ebb", 37, "");
            viewHolder.sendEvent(new NavigationEvent(NavigationEvent.NavigationType.EVENT_SHARE, data));
        }
    };
}
