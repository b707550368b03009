/*
 * Wires each view field of SeriesFilmHeaderViewHolder.ViewHolderHeader to a view found by id under
 * the row's root view, and clears those fields again on unbind. The constructor must run before
 * any holder field is read, and unbind() may run only once. Each lookup goes through ButterKnife's
 * Utils, which throws IllegalStateException naming the field when the id is absent or the view has
 * another type. SeriesFilmHeaderViewHolder inflates either a phone or a tablet layout, so every id
 * here must exist in both.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import vn.com.mimenix.cliptv.R;

/**
 * Keeps the bound holder so unbind() can null its fields; a null target marks the bindings as
 * already cleared.
 */
public class SeriesFilmHeaderViewHolder$ViewHolderHeader_ViewBinding implements Unbinder {
    private SeriesFilmHeaderViewHolder.ViewHolderHeader target;

    /**
     * source is the inflated row view and every lookup searches under it, so a missing id fails
     * here at construction, not later at first use.
     */
    public SeriesFilmHeaderViewHolder$ViewHolderHeader_ViewBinding(SeriesFilmHeaderViewHolder.ViewHolderHeader target, View source) {
        this.target = target;

        // The quoted field description is used only in the exception message when the id is
        // missing or the view's type differs from the class given.
        target.layout_header = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layout_header'", LinearLayout.class);
        target.tvTitleDetailCategory = Utils.findRequiredViewAsType(source, R.id.title_detail_category, "field 'tvTitleDetailCategory'", TextView.class);
        target.tvTitleOriginal = Utils.findRequiredViewAsType(source, R.id.title_original, "field 'tvTitleOriginal'", TextView.class);
        target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb_detail_category, "field 'imgThumb'", ImageView.class);
        target.tvDirector = Utils.findRequiredViewAsType(source, R.id.daodien, "field 'tvDirector'", TextView.class);
        target.linearDirector = Utils.findRequiredViewAsType(source, R.id.linear_director, "field 'linearDirector'", LinearLayout.class);
        target.tvCharacter = Utils.findRequiredViewAsType(source, R.id.dienvien, "field 'tvCharacter'", TextView.class);
        target.linearCharacter = Utils.findRequiredViewAsType(source, R.id.linear_character, "field 'linearCharacter'", LinearLayout.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'tvDescription'", TextView.class);
        target.tvLike = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'tvLike'", TextView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageView.class);
        target.imgPlay = Utils.findRequiredViewAsType(source, R.id.play, "field 'imgPlay'", ImageView.class);
        target.imgFavoriteStatus = Utils.findRequiredViewAsType(source, R.id.img_favorite, "field 'imgFavoriteStatus'", ImageView.class);
        target.tv_time_watch = Utils.findRequiredViewAsType(source, R.id.tv_time_watch, "field 'tv_time_watch'", TextView.class);
        target.tv_time_end = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tv_time_end'", TextView.class);
        target.progress_detail = Utils.findRequiredViewAsType(source, R.id.progress_detail, "field 'progress_detail'", ProgressBar.class);
        target.relative_prosess_detail = Utils.findRequiredViewAsType(source, R.id.relative_prosess_detail, "field 'relative_prosess_detail'", RelativeLayout.class);
        // Bound in every layout, although bindDetails only changes its visibility when the device
        // check picks the tablet layout.
        target.relative_layout_progress = Utils.findRequiredViewAsType(source, R.id.relative_layout_progress, "field 'relative_layout_progress'", RelativeLayout.class);
        target.ll_see_more = Utils.findRequiredViewAsType(source, R.id.ll_see_more, "field 'll_see_more'", RelativeLayout.class);
        target.relati_play = Utils.findRequiredViewAsType(source, R.id.relati_play, "field 'relati_play'", RelativeLayout.class);
        target.linear_infor_series_film = Utils.findRequiredViewAsType(source, R.id.linear_infor_series_film, "field 'linear_infor_series_film'", LinearLayout.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.ic_logo, "field 'mLogo'", ImageView.class);
        target.btnTrainer = Utils.findRequiredViewAsType(source, R.id.btn_trainer, "field 'btnTrainer'", LinearLayout.class);
        target.btnLike = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'btnLike'", LinearLayout.class);
        target.imageViewDiaVote = Utils.findRequiredViewAsType(source, R.id.img_disk_vote, "field 'imageViewDiaVote'", ImageView.class);
        target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageView.class);
        // Looked up with no type check and stored as a plain View; bindDetails does the
        // MediaRouteButton cast itself and catches its failure.
        target.btnCast = Utils.findRequiredView(source, R.id.btn_cast, "field 'btnCast'");
        target.tv_curren_title_film = Utils.findRequiredViewAsType(source, R.id.tv_curren_title_film, "field 'tv_curren_title_film'", TextView.class);
        target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageView.class);
        // The view under ll_contai must be a FlexboxLayout from Google's flexbox library, or a
        // subclass of it, for this typed lookup to pass.
        target.ll_contai = Utils.findRequiredViewAsType(source, R.id.ll_contai, "field 'll_contai'", FlexboxLayout.class);
        target.imageViewVote = Utils.findRequiredViewAsType(source, R.id.img_vote, "field 'imageViewVote'", ImageView.class);
        target.imgNormalVote = Utils.findRequiredViewAsType(source, R.id.img_normal_vote, "field 'imgNormalVote'", ImageView.class);
        target.tvPointVote = Utils.findRequiredViewAsType(source, R.id.tv_point_vote, "field 'tvPointVote'", TextView.class);
        target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
        target.tvYearPoint = Utils.findRequiredViewAsType(source, R.id.tv_point_year, "field 'tvYearPoint'", TextView.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
        target.tvPointDuration = Utils.findRequiredViewAsType(source, R.id.tv_point_duration, "field 'tvPointDuration'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.tvHD = Utils.findRequiredViewAsType(source, R.id.tv_hd, "field 'tvHD'", TextView.class);
        target.tvSubMode = Utils.findRequiredViewAsType(source, R.id.tv_sub_mode, "field 'tvSubMode'", TextView.class);
        target.tv_sub_mode_vi = Utils.findRequiredViewAsType(source, R.id.tv_sub_mode_vi, "field 'tv_sub_mode_vi'", TextView.class);
        target.bntVote = Utils.findRequiredViewAsType(source, R.id.bnt_vote, "field 'bntVote'", LinearLayout.class);
        target.textVote = Utils.findRequiredViewAsType(source, R.id.vote, "field 'textVote'", TextView.class);
        target.img_speaker = Utils.findRequiredViewAsType(source, R.id.img_speaker, "field 'img_speaker'", ImageView.class);
        target.bntDisVote = Utils.findRequiredViewAsType(source, R.id.bnt_dis_vote, "field 'bntDisVote'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Reads target into a local before the field is cleared, so the nulling below still has
        // the holder to work on.
        SeriesFilmHeaderViewHolder.ViewHolderHeader target = this.target;
        // A second unbind() ends here with IllegalStateException instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, code that reads these holder fields gets null rather than views from the old
        // layout.
        target.layout_header = null;
        target.tvTitleDetailCategory = null;
        target.tvTitleOriginal = null;
        target.imgThumb = null;
        target.tvDirector = null;
        target.linearDirector = null;
        target.tvCharacter = null;
        target.linearCharacter = null;
        target.tvDescription = null;
        target.tvLike = null;
        target.btnShare = null;
        target.imgPlay = null;
        target.imgFavoriteStatus = null;
        target.tv_time_watch = null;
        target.tv_time_end = null;
        target.progress_detail = null;
        target.relative_prosess_detail = null;
        target.relative_layout_progress = null;
        target.ll_see_more = null;
        target.relati_play = null;
        target.linear_infor_series_film = null;
        target.mLogo = null;
        target.btnTrainer = null;
        target.btnLike = null;
        target.imageViewDiaVote = null;
        target.btn_back = null;
        // btnCast is cleared like the typed fields even though it was bound without a type check.
        target.btnCast = null;
        target.tv_curren_title_film = null;
        target.btn_close = null;
        target.ll_contai = null;
        target.imageViewVote = null;
        target.imgNormalVote = null;
        target.tvPointVote = null;
        target.tvNation = null;
        target.tvYearPoint = null;
        target.tvYear = null;
        target.tvPointDuration = null;
        target.tvDuration = null;
        target.tvAge = null;
        target.tvHD = null;
        target.tvSubMode = null;
        target.tv_sub_mode_vi = null;
        target.bntVote = null;
        target.textVote = null;
        target.img_speaker = null;
        target.bntDisVote = null;
    }
}
