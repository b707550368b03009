/*
 * Builds and fills the header of a show's detail screen from the DetailShowObject given to the
 * constructor. It picks a phone or tablet layout, then shows the program's cover, titles, watch
 * progress, metadata, credits and a collapsible description, and wires the header buttons to
 * events and API requests. bindData stores the holder in viewHolder, and every later click
 * handler, the season popup and the vote helpers read that field, so they only work after a bind.
 * The favorite toggle calls the favourite endpoint and flips is_favorite only when the server
 * reports success. Like and dislike votes are kept in two state fields, where 1 means no vote and
 * 2 means voted: checkVote loads them and voteFilm requests send them, while updateVoteButtons
 * switches between the vote and unvote buttons.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.picasso.Picasso;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.SeriesEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.floatingcctioncustom.FloatingMenu;
import vn.com.mimenix.cliptv.floatingcctioncustom.SubActionButton;
import vn.com.mimenix.cliptv.listener.ActionListener;
import vn.com.mimenix.cliptv.model.DetailShowObject;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.model.Season;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.AppUtils;

public class HeaderShowDetailViewHolder extends DataBinder {

    /**
     * Adapter entry point. It only casts and delegates to bindData, which in turn expects the
     * ViewHolderHeader created by newHolder.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData((ItemViewHolder) holder, position);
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
        @BindView(R.id.tv_time_watch_show)
        TextView tv_time_watch_show;
        @BindView(R.id.tv_time_end_show)
        TextView tv_time_end_show;
        @BindView(R.id.progress_detail_show)
        ProgressBar progress_detail_show;
        @BindView(R.id.relative_prosess_detail_show)
        RelativeLayout relative_prosess_detail_show;

        @BindView(R.id.listSeries)
        TextView spnListSeries;
        @BindView(R.id.ll_see_more_show)
        RelativeLayout ll_see_more_show;
        @BindView(R.id.relative_show_play)
        RelativeLayout relative_show_play;
        @BindView(R.id.Linea_infor_show)
        LinearLayout linea_infor_show;
        /**
         * Typed as a plain View, but bindData casts it to MediaRouteButton for the cast callback;
         * that cast sits inside a try block that only prints failures.
         */
        @BindView(R.id.btn_cast)
        View btnCast;
        @BindView(R.id.btn_back)
        ImageView  btn_back;
        @BindView(R.id.tv_curren_title_film)
        TextView  tv_curren_title_film;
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
        @BindView(R.id.img_normal_vote)
        ImageView imgNormalVote;
        /**
         * Anchor for the floating like/dislike menu, shown while no vote is set; updateVoteButtons
         * swaps it with bntDisVote.
         */
        @BindView(R.id.bnt_vote)
        LinearLayout bntVote;
        @BindView(R.id.btn_trainer)
        LinearLayout btnTrainer;
        @BindView(R.id.btn_like)
        LinearLayout btnLike;
        @BindView(R.id.vote)
        TextView textVote;
        /**
         * Shown instead of bntVote once either vote is active; clicking it runs voteClickListener,
         * which clears both votes.
         */
        @BindView(R.id.bnt_dis_vote)
        LinearLayout bntDisVote;

        public ViewHolderHeader(View itemView) {
            super(itemView);
        }

    }

    /**
     * The same detectDeviceClass check also decides in bindData whether the close button can
     * appear, so the tablet layout is the one that uses btn_close.
     */
    @Override
    public int getLayoutResource() {

        if (ClipApplication.getInstance().detectDeviceClass()) {
            return R.layout.viewholder_header_show_detail_tablet;
        } else {
            return R.layout.viewholder_header_show_detail;
        }
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new ViewHolderHeader(view);
    }

   /**
    * Closes any open popup first, so a null argument only dismisses it. Otherwise it clears
    * isSelected on every season whose id differs from the chosen one, puts the chosen title on the
    * series label and flags it. Example: seasons with ids 1, 2, 3 and a pick of 2 leave only 2
    * flagged. It needs viewHolder, so it must follow bindData.
    */
   public void selectSeason(Season selectSeason) {
        dismissPopup();
        if (selectSeason != null) {
            for (Season season : ((DetailShowObject) getData()).getSeasonList()) {
                if (season.getId() != selectSeason.getId()) {
                    season.setIsSelected(false);
                }
            }
            viewHolder.spnListSeries.setText(selectSeason.getTitle());
            selectSeason.setIsSelected(true);
        }
    }

    /**
     * Acts only when there is more than one season, which matches bindData hiding the label in
     * other cases. It toggles between VISIBLE and INVISIBLE, so the label's space stays reserved.
     * It calls setVisibility only when the state actually changes. Any exception, such as a null
     * viewHolder before the first bind, is printed and ignored.
     */
    public void setSeriesListVisible(boolean visibility) {
        try {
            if (((DetailShowObject) getData()).getSeasonList()!= null && ((DetailShowObject) getData()).getSeasonList().size() > 1) {
                if (visibility) {
                    if (viewHolder.spnListSeries.getVisibility() != View.VISIBLE) {
                        viewHolder.spnListSeries.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (viewHolder.spnListSeries.getVisibility() != View.INVISIBLE) {
                        viewHolder.spnListSeries.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * First numberCharacter characters of the rendered description. bindData computes it and the
     * description click listener reuses it to collapse the text again.
     */
    private String shortBrief = "";
    /**
     * The most recent season popup; dismissPopup and a click on the popup's list close it.
     */
    PopupWindow popupWindow;

    /**
     * Replaced on every bindData; all listeners and vote helpers read the holder from here, not
     * from the view that was clicked.
     */
    private ViewHolderHeader viewHolder;

    /**
     * Vote values sent to voteFilm when the matching state is 2; state 1 sends an empty string
     * instead.
     */
    private final String likeValue = "LIKE";
    private final String dislikeValue = "DISLIKE";
    private boolean favoriteChecked = false;
    /**
     * 1 means no like, 2 means liked. The click handlers, checkVote and voteClickListener change
     * it, and updateLikeView and sendLikeVote read it.
     */
    private int likeVoteState = 1;
    private int dislikeVoteState = 1;
    /**
     * Set on the first bindData so the nation, year, duration, age, quality and subtitle views are
     * filled only once per binder instance; later binds leave them as they are.
     */
    private boolean bindingDone = false;
    /**
     * Makes bindData auto-select the first season only on its first run, so a later rebind keeps
     * the user's choice.
     */
    private boolean autoSelectPending = true;

    /**
     * The DetailShowObject becomes the binder's data and is cast back to DetailShowObject
     * everywhere it is read.
     */
    public HeaderShowDetailViewHolder(DetailShowObject object) {
        super(object);
    }

    /**
     * Fills the header from the program in data and (re)installs every click listener on the
     * holder. It also starts an asynchronous checkVote, so the vote icons may change after it
     * returns.
     */
    public void bindData(ItemViewHolder holder, int position) {
        this.viewHolder = (ViewHolderHeader) holder;
        // The current-clip title uses the display title first, then the plain clip title, and is
        // hidden if both are empty. The progress branch below may hide it again.
        if (((DetailShowObject) data).getProgram().getSuggest() != null) {
            viewHolder.tv_curren_title_film.setVisibility(View.VISIBLE);
            if (!((DetailShowObject) data).getProgram().getSuggest().getClip_title_display().isEmpty()){
                viewHolder.tv_curren_title_film.setText(((DetailShowObject) data).getProgram().getSuggest().getClip_title_display());
            }else if (!((DetailShowObject) data).getProgram().getSuggest().getClipTitle().isEmpty()){
                viewHolder.tv_curren_title_film.setText(((DetailShowObject) data).getProgram().getSuggest().getClipTitle());
            }else {
                viewHolder.tv_curren_title_film.setVisibility(View.GONE);
            }
        }
        DisplayMetrics displayMetrics=viewHolder.imgThumb.getContext().getResources().getDisplayMetrics();
        int width=ScreenLayout.getInstance().getScreenWidth();
        int height = width * 9 / 16;

        int densityDpi = displayMetrics.densityDpi;
        // The cover loads only for a non-empty URL. Tagging the request with the context lets
        // Picasso pause or cancel requests for that context as a group.
        if (((DetailShowObject) data).getProgram().getCover() != null && ((DetailShowObject) data).getProgram().getCover().length() > 0) {
            Picasso.with(viewHolder.imgThumb.getContext())
                    .load(((DetailShowObject) data).getProgram().getCover())
                    .tag(viewHolder.imgThumb.getContext())
                    .into(viewHolder.imgThumb);
        }


        // The watched-time row appears only when a suggested clip exists and both its total
        // duration and watched history are positive. Otherwise the row and the current-clip title
        // are hidden.
        if(this.data != null && ((DetailShowObject) data).getProgram().getSuggest() != null
                && ((DetailShowObject) data).getProgram().getSuggest().getContentTotalDuration() > 0 && ((DetailShowObject) data).getProgram().getSuggest().getHisDuration() > 0){
            viewHolder.relative_prosess_detail_show.setVisibility(View.VISIBLE);
            try{
                // The ratio is computed in float, scaled to percent and truncated. Example: 1500
                // watched of 6000 gives 25. A history longer than the total gives more than 100,
                // which the ProgressBar clamps to its maximum.
                long percentDone =  (long) ((float)(((DetailShowObject) data).getProgram().getSuggest().getHisDuration()) / (float) (((DetailShowObject) data).getProgram().getSuggest().getContentTotalDuration()) * 100f);
                if(percentDone > 0){
                    viewHolder.progress_detail_show.setProgress((int) percentDone);
                }else {
                    viewHolder.progress_detail_show.setProgress(0);
                }

                try{
                    viewHolder.tv_time_end_show.setVisibility(View.VISIBLE);
                    long timeDuration = ((DetailShowObject) data).getProgram().getSuggest().getContentTotalDuration();
                    // Durations are treated as seconds. At one hour or more the format is H:MM:SS,
                    // otherwise MM:SS. Example: 3725 gives 1:02:05 and 125 gives 02:05.
                    long hours = timeDuration / 3600;
                    long minutes = (timeDuration % 3600) / 60;
                    long seconds = timeDuration % 60;
                    String timeString = "";
                    if(hours > 0){
                        timeString = String.format("%d:%02d:%02d", hours, minutes, seconds);
                        viewHolder.tv_time_end_show.setText(timeString);
                    }else {
                        timeString = String.format("%02d:%02d", minutes, seconds);
                        viewHolder.tv_time_end_show.setText(timeString);

                    }
                    if(timeDuration == 0){
                        viewHolder.tv_time_end_show.setVisibility(View.GONE);
                    }
                }catch (NumberFormatException e){
                    viewHolder.tv_time_end_show.setVisibility(View.GONE);
                    e.printStackTrace();
                }

                // The watched position is formatted the same way; for example, 90 seconds becomes
                // 01:30.
                long timeDurationWatch = ((DetailShowObject) data).getProgram().getSuggest().getHisDuration();
                long hoursWatch = timeDurationWatch / 3600;
                long minutesWatch= (timeDurationWatch % 3600) / 60;
                long secondsWatch = timeDurationWatch % 60;
                String timeStringWatch = "";
                if(hoursWatch > 0) {
                    timeStringWatch = String.format("%d:%02d:%02d", hoursWatch, minutesWatch, secondsWatch);
                    viewHolder.tv_time_watch_show.setText(timeStringWatch);
                }else{
                    timeStringWatch = String.format("%02d:%02d", minutesWatch, secondsWatch);
                    viewHolder.tv_time_watch_show.setText(timeStringWatch);

                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }

        }else {
            viewHolder.tv_curren_title_film.setVisibility(View.GONE);
            viewHolder.relative_prosess_detail_show.setVisibility(View.GONE);

        }


        // The original title is shown only when it differs from the title. The titles are
        // compared null-safely.
        if (TextUtils.equals(((DetailShowObject) data).getProgram().getTitle(), ((DetailShowObject) data).getProgram().getTitle_original())) {
            viewHolder.tvTitleDetailCategory.setText(((DetailShowObject) data).getProgram().getTitle());
            viewHolder.tvTitleOriginal.setVisibility(View.GONE);
        } else {
            viewHolder.tvTitleOriginal.setVisibility(View.VISIBLE);
            viewHolder.tvTitleDetailCategory.setText(((DetailShowObject) data).getProgram().getTitle());
            viewHolder.tvTitleOriginal.setText(((DetailShowObject) data).getProgram().getTitle_original());
        }

        // Runs only on the first bind; bindingDone guards it.
        if(!bindingDone){
            bindingDone = !bindingDone;
            if(!((DetailShowObject) data).getProgram().getNation().isEmpty()){
                viewHolder.tvNation.setText(((DetailShowObject) data).getProgram().getNation());
                viewHolder.tvNation.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvNation.setVisibility(View.GONE);
            }

            // The dot separator view (tvYearPoint) is shown or hidden together with the year, so
            // no stray separator remains when the year is empty.
            if(!((DetailShowObject) data).getProgram().getPublished_year().isEmpty()){
                viewHolder.tvYear.setText(((DetailShowObject) data).getProgram().getPublished_year());
                viewHolder.tvYearPoint.setVisibility(View.VISIBLE);
                viewHolder.tvYear.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvYear.setVisibility(View.GONE);
                viewHolder.tvYearPoint.setVisibility(View.GONE);
            }

            if(!((DetailShowObject) data).getProgram().getDuration().isEmpty()){
                viewHolder.tvDuration.setText(String.valueOf(((DetailShowObject) data).getProgram().getDuration()));
                viewHolder.tvPointDuration.setVisibility(View.VISIBLE);
                viewHolder.tvDuration.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvDuration.setVisibility(View.GONE);
                viewHolder.tvPointDuration.setVisibility(View.GONE);
            }


            // The age badge appears only above 15 and gets a "+ " suffix; for example, 18 shows
            // "18+ " and 15 hides the badge.
            if(((DetailShowObject) data).getProgram().getAge() > 15){
                viewHolder.tvAge.setText(String.valueOf(((DetailShowObject) data).getProgram().getAge()) + "+ ");
                viewHolder.tvAge.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvAge.setVisibility(View.GONE);
            }


            // Compared case-insensitively: "hd" shows HD, "hq" shows HQ, and any other value or an
            // empty one hides the badge. This branch never sets the badge VISIBLE, so it relies on
            // the layout's default visibility.
            if(!((DetailShowObject) data).getProgram().getHd_mode().isEmpty()){
                if("HD".equals(((DetailShowObject) data).getProgram().getHd_mode().toString().toUpperCase())){
                    viewHolder.tvHD.setText("HD");
                }else{
                    if("HQ".equals(((DetailShowObject) data).getProgram().getHd_mode().toString().toUpperCase())){
                        viewHolder.tvHD.setText("HQ");
                    }else{
                        viewHolder.tvHD.setVisibility(View.GONE);
                    }
                }
            }else{
                viewHolder.tvHD.setVisibility(View.GONE);
            }

            // Each subtitle entry overwrites the same text, so the last entry decides what is
            // shown. VI and EN are shortened to "Vi" and "En", and any other title is shown as it
            // is. Example: [vi, en] shows "En".
            if(((DetailShowObject) data).getProgram().getSub_mode() != null  && ((DetailShowObject) data).getProgram().getSub_mode().size() > 0){
                for(int p =0; p < ((DetailShowObject) data).getProgram().getSub_mode().size();p++){
                    if("VI".equals(((DetailShowObject) data).getProgram().getSub_mode().get(p).getTitle().toString().toUpperCase())){
                        viewHolder.tvSubMode.setText("Vi");
                    } else if("EN".equals(((DetailShowObject) data).getProgram().getSub_mode().get(p).getTitle().toString().toUpperCase())){
                        viewHolder.tvSubMode.setText("En");
                    }else{
                        viewHolder.tvSubMode.setText(((DetailShowObject) data).getProgram().getSub_mode().get(p).getTitle());
                    }
                }
            }else{
                viewHolder.tvSubMode.setVisibility(View.GONE);
            }
        }


        // Directors are joined with ", " and shown with a leading space, for example " A, B". A
        // null or empty list leaves the string empty and hides the whole row.
        String director = "";
        if (((DetailShowObject) data).getProgram().getDirector() != null) {
            for (int i = 0; i < ((DetailShowObject) data).getProgram().getDirector().size(); i++) {
                director += ((DetailShowObject) data).getProgram().getDirector().get(i).getTitle();
                if (i != ((DetailShowObject) data).getProgram().getDirector().size() - 1) {
                    director += ", ";
                }
            }
        }

        if (director.isEmpty()) {
            viewHolder.linearDirector.setVisibility(View.GONE);
        } else {
            viewHolder.linearDirector.setVisibility(View.VISIBLE);
            viewHolder.tvDirector.setText(" " + director);
        }

        // The break fires at index 4 before a separator is added, so at most five names appear,
        // with no trailing comma. Example: seven actors show the first five; exactly five show all
        // of them.
        String actor = "";
        if (((DetailShowObject) data).getProgram().getActor() != null) {
            for (int i = 0; i < ((DetailShowObject) data).getProgram().getActor().size(); i++) {
                actor += ((DetailShowObject) data).getProgram().getActor().get(i).getTitle();
                if (i != ((DetailShowObject) data).getProgram().getActor().size() - 1) {
					if (i == 4 ) {
						break;
					}
                    actor += ", ";
                }
            }
        }

        if (actor.isEmpty()) {
            viewHolder.linearCharacter.setVisibility(View.GONE);
        } else {
            viewHolder.linearCharacter.setVisibility(View.VISIBLE);
            viewHolder.tvCharacter.setText(" " + actor);
        }

        // The brief is first reduced by AppUtils.toPlainText and then rendered with Html.fromHtml.
        // numberCharacter comes from an integer resource, so the cut length can differ per
        // resource configuration.
        final String shortDescripion= AppUtils.toPlainText(((DetailShowObject) data).getProgram().getBrief());

        final int numberCharacter = viewHolder.tvDescription.getContext().getResources().getInteger(R.integer.number_charecter);
        Spanned  originalDes = Html.fromHtml(shortDescripion);
        // Cuts the rendered text, not the source. Example: with a limit of 200 and 250 rendered
        // characters, shortBrief keeps the first 200.
        if (originalDes.length() > numberCharacter) {
            shortBrief = originalDes.toString().substring(0, numberCharacter);
        } else {
            shortBrief = originalDes.toString();
        }
        // Whether the "see more" suffix appears depends on the length of the unrendered plain
        // text, while the cut above uses the rendered length. Both use the same numberCharacter
        // limit.
        if (shortDescripion.length() > numberCharacter) {
            viewHolder.tvDescription.setText(Html.fromHtml(shortBrief + "...<font color=\"#f79520\">" + viewHolder.tvDescription.getContext().getString(R.string.see_more) + "</font>"));
        } else {
            viewHolder.tvDescription.setText(Html.fromHtml(shortDescripion));
        }

        // Toggle between the full description and the shortened one
        viewHolder.tvDescription.setOnClickListener(v -> {
            // A max-lines value of 3 marks the collapsed state: a click then shows the full text
            // with 1000 lines, and any other value collapses back to shortBrief and three lines.
            // If the layout does not start the view at three lines, the first click collapses it.
            if (viewHolder.tvDescription.getMaxLines() == 3) {
                viewHolder.tvDescription.setText(Html.fromHtml(shortDescripion));

                viewHolder.tvDescription.setMaxLines(1000);
            } else {
                viewHolder.tvDescription.setMaxLines(3);
                viewHolder.tvDescription.setText(Html.fromHtml(shortBrief + "...<font color=\"#f79520\">" + viewHolder.tvDescription.getContext().getString(R.string.see_more) + "</font> "));
            }
        });

        viewHolder.btnShare.setVisibility(View.VISIBLE);
        viewHolder.btnShare.setOnClickListener(shareClickListener);

        // An is_favorite value of 1 shows the remove label and icon_dis; any other value shows the
        // add label and ic_plus. The error and result handlers below repeat this mapping.
        if (((DetailShowObject) data).getProgram().is_favorite() == 1) {
            viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.unlike));
            viewHolder.imgFavoriteStatus.setImageResource(R.drawable.icon_dis);
        } else {
            viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.like));
            viewHolder.imgFavoriteStatus.setImageResource(R.drawable.ic_plus);
        }

        // Posts EVENT_LIKE right away, before the request. It then asks the favourite endpoint to
        // "remove" when the program is already a favorite and to "add" otherwise.
        viewHolder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewHolder.sendEvent(new NavigationEvent(NavigationEvent.NavigationType.EVENT_LIKE, ((DetailShowObject) data).getProgram()));
                EndPoints endPoints = ClipApplication.getEndPoints();
                new ApiRequest.Builder().observable(endPoints.favourite(((DetailShowObject) data).getProgram().getId(), Type.SHOW, ((DetailShowObject) data).getProgram().is_favorite() == 1 ? "remove" : "add")).callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object data) {
                        handleFavoriteResult((VegaObject) data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Toast.makeText(viewHolder.tvLike.getContext(), viewHolder.tvLike.getContext().getString(R.string.not_connect_to_server), Toast.LENGTH_SHORT).show();
                        // On a network error, is_favorite was never changed, so redrawing from it
                        // restores the label and icon shown before the click.
                        if (((DetailShowObject) HeaderShowDetailViewHolder.this.data).getProgram().is_favorite() == 1) {
                            viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.unlike));
                            viewHolder.imgFavoriteStatus.setImageResource(R.drawable.icon_dis);
                        } else {
                            viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.like));
                            viewHolder.imgFavoriteStatus.setImageResource(R.drawable.ic_plus);
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    // The parameter shadows the binder's data field, which is why the program is
                    // reached through HeaderShowDetailViewHolder.this.data. Code 0 flips
                    // is_favorite, tracks the action, redraws and asks the activity to refresh.
                    // Any other code shows the server message if there is one and redraws from the
                    // unchanged flag. In both cases it ends by posting a SeriesEvent EVENT_LIKE.
                    public void handleFavoriteResult(VegaObject<Film> data) {
                        if (data != null && data.getCode() == 0) {
                            if (((DetailShowObject) HeaderShowDetailViewHolder.this.data).getProgram().is_favorite() == 1) {
                                ((DetailShowObject) HeaderShowDetailViewHolder.this.data).getProgram().setIs_favorite(0);
                            } else {
                                ((DetailShowObject) HeaderShowDetailViewHolder.this.data).getProgram().setIs_favorite(1);
                            }

                            if (((DetailShowObject) HeaderShowDetailViewHolder.this.data).getProgram().is_favorite() == 1) {
                                AnalyticsTracker.getInstance(viewHolder.tvLike.getContext()).trackInfoPage("Click yêu thích", 38, ((DetailShowObject) HeaderShowDetailViewHolder.this.data).getProgram().getTitle());
                                viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.unlike));
                                viewHolder.imgFavoriteStatus.setImageResource(R.drawable.icon_dis);
                            } else {
                                AnalyticsTracker.getInstance(viewHolder.tvLike.getContext()).trackInfoPage("Click bỏ yêu thích", 39, ((DetailShowObject) HeaderShowDetailViewHolder.this.data).getProgram().getTitle());
                                viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.like));
                                viewHolder.imgFavoriteStatus.setImageResource(R.drawable.ic_plus);
                            }
                            viewHolder.sendEvent(new NavigationEvent(NavigationEvent.NavigationType.REFRESH_SHOW_DETAIL_ACTIVITY));
                        } else {
                            if (data != null) {
                                Toast.makeText(viewHolder.tvLike.getContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            if (((DetailShowObject) HeaderShowDetailViewHolder.this.data).getProgram().is_favorite() == 1) {
                                AnalyticsTracker.getInstance(viewHolder.tvLike.getContext()).trackInfoPage("Click yêu thích", 38, ((DetailShowObject) HeaderShowDetailViewHolder.this.data).getProgram().getTitle());
                                viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.unlike));
                                viewHolder.imgFavoriteStatus.setImageResource(R.drawable.icon_dis);
                            } else {
                                AnalyticsTracker.getInstance(viewHolder.tvLike.getContext()).trackInfoPage("Click bỏ yêu thích", 39, ((DetailShowObject) HeaderShowDetailViewHolder.this.data).getProgram().getTitle());
                                viewHolder.tvLike.setText(viewHolder.tvLike.getContext().getString(R.string.like));
                                viewHolder.imgFavoriteStatus.setImageResource(R.drawable.ic_plus);
                            }
                        }
                        viewHolder.sendEvent(new SeriesEvent(SeriesEvent.SeriesType.EVENT_LIKE, ((DetailShowObject) HeaderShowDetailViewHolder.this.data).getProgram()));
                    }
                }).tag(viewHolder.tvLike.getContext()).execute();
            }
        });

        // Only tracks the click and posts EVENT_TRAILER with the program; the event's receiver
        // starts the trailer.
        viewHolder.btnTrainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(viewHolder.btnTrainer.getContext()).trackInfoPage("Click xem trailer", 37, "");
                viewHolder.sendEvent(new SeriesEvent(SeriesEvent.SeriesType.EVENT_TRAILER, ((DetailShowObject) data).getProgram()));
            }
        });

        // Tracks the click and posts EVENT_PLAY_VIDEO with the program.
        viewHolder.imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(viewHolder.imgPlay.getContext()).trackInfoPage("Click play", 36, "");
                viewHolder.sendEvent(new SeriesEvent(SeriesEvent.SeriesType.EVENT_PLAY_VIDEO, ((DetailShowObject) data).getProgram()));
            }
        });

        // With two or more seasons, the first season is selected once, on the first bind. With one
        // or none, the series label is removed entirely (GONE), not just made invisible.
        if (((DetailShowObject) data).getSeasonList() != null && ((DetailShowObject) data).getSeasonList().size() > 1) {
            if (autoSelectPending) {
                autoSelectPending = false;
                selectSeason(((DetailShowObject) data).getSeasonList().get(0));
            }
        } else {
            viewHolder.spnListSeries.setVisibility(View.GONE);
        }

        // Each click builds a new popup from the current season list; see showSeasonPopup.
        viewHolder.spnListSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSeasonPopup(view);
            }
        });
        // Check tablet to show close button
        if (ClipApplication.getInstance().detectDeviceClass()) {
            // The close button appears only when more than one ShowDetailActivity instance exists,
            // as counted by the activity's static counter.
            if (ShowDetailActivity.instanceCount > 1) {
                viewHolder.btn_close.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btn_close.setVisibility(View.GONE);
            }

            viewHolder.btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.sendEvent(new UiEvent(UiEvent.UiEventType.CLICK_CLOSE));
                }
            });

        } else {
            viewHolder.btn_close.setVisibility(View.GONE);
        }

        viewHolder.btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.sendEvent(new UiEvent(UiEvent.UiEventType.BACK_CLICK_SHOW));
            }
        });

        // Asynchronous; the vote icons and buttons are set when its response arrives, which may be
        // after the menu below is built.
        checkVote();

        // Every bind builds a new two-item floating menu attached to bntVote: itemDisk toggles the
        // dislike vote and itemLike toggles the like vote.
        ImageView itemDisk = new ImageView(viewHolder.bntVote.getContext());
        itemDisk.setImageResource(R.drawable.disk_vote);
        ImageView itemLike = new ImageView(viewHolder.bntVote.getContext());
        itemLike.setImageResource(R.drawable.ic_like_vote);
        // These layout params are in pixels (150 by 150). The size passed to addSubActionView
        // comes from the size_vote dimension resource.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(150, 150);
        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(viewHolder.bntVote.getContext());
        itemBuilder.setLayoutParams(params);

        int sizeVote = viewHolder.bntVote.getContext().getResources().getDimensionPixelSize(R.dimen.size_vote);
        final FloatingMenu floatingMenu = new FloatingMenu.Builder(viewHolder.bntVote.getContext())
      .setStartAngle(-70)
      .setEndAngle(-110)
      .addSubActionView(itemBuilder.setContentView(itemDisk).build(), sizeVote, sizeVote)
      .addSubActionView(itemBuilder.setContentView(itemLike).build(), sizeVote, sizeVote)
      .attachTo(viewHolder.bntVote)
      .build();
        // Closes the menu before handling the vote.
        itemDisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.close(true);
                // Turning dislike on also clears any like: the server keeps one vote a show, which
                // the DISLIKE sent below replaces (an empty like vote sent beside it could land last).
                if (dislikeVoteState == 1) {
                    dislikeVoteState = 2;
                    likeVoteState = 1;
                } else {
                    dislikeVoteState = 1;
                }
                updateDislikeView();
                // Reads the dislike state that was just toggled: it sends DISLIKE when the state
                // is 2 and an empty value when it is 1.
                sendDislikeVote();
                updateLikeView();
                updateVoteButtons();
            }
        });
        // Mirrors the dislike handler. Switching the like on clears the local dislike state, and
        // only the like vote is sent.
        itemLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.close(true);
                if (likeVoteState == 1) {
                    likeVoteState = 2;
                    dislikeVoteState = 1;
                } else {
                    likeVoteState = 1;
                }
                updateLikeView();
                updateDislikeView();
                sendLikeVote();
                updateVoteButtons();
            }
        });
        ((DetailShowObject) data).setOnScrollListener(new ActionListener() {
            @Override
            public void onAction() {
                floatingMenu.close(true);
            }
        });

        // Hands the cast button to the hosting ShowDetailActivity's media-route callback. A
        // different host activity or view type throws here and is only printed.
        try {
            ShowDetailActivity showDetailActivity = (ShowDetailActivity) AppUtils.unwrapActivity(viewHolder.btnCast.getContext());
            showDetailActivity.mediaRouteCallback.onCastButtonReady((MediaRouteButton) viewHolder.btnCast);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clicking the unvote button clears both votes; see voteClickListener.
        viewHolder.bntDisVote.setOnClickListener(voteClickListener);
    }

        /**
         * Does nothing until a season popup has been created.
         */
        public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds a season list popup, scrolled to the last season flagged as selected, or to the first
     * when none is flagged. The seasons are passed to the BinderAdapter as providers through a raw
     * List cast.
     */
    private void showSeasonPopup(View anchor) {
        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.film_filter_popup, null);
        RecyclerViewWrapper popupViewWrapper = (RecyclerViewWrapper) popupView.findViewById(R.id.list_filter_film_popup);
        popupViewWrapper.setLayoutManager(new LinearLayoutManager(popupViewWrapper.getContext(), LinearLayoutManager.VERTICAL, false));
        final BinderAdapter binderAdapter = new BinderAdapter();
        List<Season> seasons = ((DetailShowObject) getData()).getSeasonList();
        int index = 0;
        int selectedIndex = 0;
        for (Season season : seasons) {
            if (season.isSelected()) {
                selectedIndex = index;
            }
            index++;
        }
        popupViewWrapper.setAdapter(binderAdapter);
        binderAdapter.addProviders((List) seasons);
        popupViewWrapper.getRecyclerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupViewWrapper.getRecyclerView().getLayoutManager().scrollToPosition(selectedIndex);
        // The constructor's last argument makes the popup focusable from creation.
        popupWindow = new PopupWindow(popupView, RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT, true);

        // If touched outside of the popup window, close it
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The popup is given a background drawable together with outside-touchable, which lets a
        // touch outside close it on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shows at most six rows of 50dp each, 160dp wide. Example: eight seasons give a height of
        // 6 × 50dp = 300dp; three seasons give 150dp.
        int max = seasons.size() < 6 ? seasons.size() : 6;
        int widthPopup = (int) UIUtil.convertDpToPx(popupView.getContext(), 160);
        int heightPopup = (int) (max * UIUtil.convertDpToPx(popupView.getContext(), 50));
        popupWindow.setWidth(widthPopup);
        popupWindow.setHeight(heightPopup);
        // The popup opens to the right of the anchor and is lifted by half the anchor's height.
        popupWindow.showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight() / 2);
    }

    /**
     * Tracks the share click and posts EVENT_SHARE with the program; the event's receiver performs
     * the share.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AnalyticsTracker.getInstance(viewHolder.btnShare.getContext()).trackInfoPage("Click chia sẻ", 40, "");
            viewHolder.sendEvent(new SeriesEvent(SeriesEvent.SeriesType.EVENT_SHARE, ((DetailShowObject) data).getProgram()));
        }
    };

    /**
     * State 1 hides the like icon, and hides the point text only when the dislike icon is hidden
     * too. State 2 shows the like icon and the point text.
     */
    private void updateLikeView() {
        if (likeVoteState == 1) {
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
     * State 2 also hides the like icon so that only the dislike icon shows. State 1 hides the
     * dislike icon and, when both icons are gone, the point text.
     */
    private void updateDislikeView() {
        if (dislikeVoteState == 1) {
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
     * Sends DISLIKE when the state is 2 and an empty value when it is 1. The response is not used,
     * and errors are only printed.
     */
    private void sendDislikeVote() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder().observable(endPoints.voteFilm(((DetailShowObject) data).getProgram().getId(), "SHOW", dislikeVoteState == 1 ? "" : dislikeValue)).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onFinish(Object data) {
                handleVoteResult((VegaObject) data);
            }

            @Override
            public void onError(Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }

            @Override
            public void onStart() {

            }

            public void handleVoteResult(VegaObject data) {

            }
        }).tag(this).execute();
    }

    /**
     * Same as sendDislikeVote, but for the like state and the LIKE value.
     */
    private void sendLikeVote() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder().observable(endPoints.voteFilm(((DetailShowObject) data).getProgram().getId(), "SHOW", likeVoteState == 1 ? "" : likeValue)).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onFinish(Object data) {
                handleVoteResult((VegaObject) data);
            }

            @Override
            public void onError(Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }

            @Override
            public void onStart() {

            }

            public void handleVoteResult(VegaObject data) {

            }
        }).tag(this).execute();
    }

    /**
     * Loads the server's current vote. "LIKE" or "DISLIKE" sets the matching state, and any other
     * value keeps the current states. The icons are redrawn only for code 0 with non-null data,
     * while updateVoteButtons runs in every case.
     */
    private void checkVote() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder().observable(endPoints.checkVote(((DetailShowObject) data).getProgram().getId(), "SHOW")).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onFinish(Object data) {
                handleCheckVoteResult((VegaObject) data);
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("EEEEE", throwable.toString());
                ThrowableExtension.printStackTrace(throwable);
            }

            @Override
            public void onStart() {

            }

            public void handleCheckVoteResult(VegaObject data) {
                if (data.getCode() == 0 && data.getData() != null) {
                    if (data.getData().toString().equals("LIKE")) {
                        likeVoteState = 2;
                        dislikeVoteState = 1;
                    }else if (data.getData().toString().equals("DISLIKE")) {
                        likeVoteState = 1;
                        dislikeVoteState = 2;
                    } else{
                        updateLikeView();
                        updateDislikeView();
                    }
                    updateLikeView();
                    updateDislikeView();
                }
                updateVoteButtons();
            }
        }).tag(this).execute();
    }

    /**
     * Clears the vote on the server by sending an empty value; the response is not used.
     */
    private void resetVote() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder().observable(endPoints.voteFilm(((DetailShowObject) data).getProgram().getId(), "SHOW", "")).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onFinish(Object data) {
                handleVoteResult((VegaObject) data);
            }

            @Override
            public void onError(Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }

            @Override
            public void onStart() {

            }

            public void handleVoteResult(VegaObject data) {

            }
        }).tag(this).execute();
    }

    /**
     * Resets the UI to the no-vote look and both states to 1 before the request, so the screen
     * does not wait for the server.
     */
    private View.OnClickListener voteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewHolder.textVote.setText(viewHolder.textVote.getContext().getString(R.string.vote));
            viewHolder.bntVote.setVisibility(View.VISIBLE);
            viewHolder.bntDisVote.setVisibility(View.GONE);
            viewHolder.imageViewVote.setVisibility(View.GONE);
            viewHolder.imageViewDiaVote.setVisibility(View.GONE);

            likeVoteState = 1;
            dislikeVoteState = 1;
            resetVote();
        }
    };

    /**
     * With no vote, shows the vote button with its default label and icon; with either vote, shows
     * the unvote button instead.
     */
    private void updateVoteButtons() {
        if (likeVoteState == 1 && dislikeVoteState == 1) {
            viewHolder.bntVote.setVisibility(View.VISIBLE);
            viewHolder.bntDisVote.setVisibility(View.GONE);
            viewHolder.textVote.setText(viewHolder.textVote.getContext().getString(R.string.vote));
            viewHolder.imgNormalVote.setImageResource(R.drawable.ic_normal_vote);
        } else {
            viewHolder.bntDisVote.setVisibility(View.VISIBLE);
            viewHolder.bntVote.setVisibility(View.GONE);
        }
    }

}
