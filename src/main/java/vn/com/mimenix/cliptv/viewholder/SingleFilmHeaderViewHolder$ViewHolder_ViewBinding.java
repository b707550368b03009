/*
 * Connects a single-film header holder to its inflated layout. The constructor looks up each view
 * by resource id inside the given root and stores it in the matching field of the holder. unbind
 * clears those fields again. Between the two calls the holder is kept in one field, so each
 * binding can be undone once. The header binding code reads these fields, so every id must exist
 * in both the phone and the tablet header layouts.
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
 * ButterKnife finds this binder by its class name, which is the holder's binary name plus
 * _ViewBinding. The dollar sign must stay, because it matches the nested ViewHolder class.
 */
public class SingleFilmHeaderViewHolder$ViewHolder_ViewBinding implements Unbinder
{
    /**
     * Holds the bound holder until unbind; once it is null, the binding counts as cleared.
     */
    private SingleFilmHeaderViewHolder.ViewHolder target;


    /**
     * Every lookup is required. If an id is missing from the source view, or the view has another
     * type, ButterKnife throws an exception naming the quoted field. Construction then fails
     * instead of leaving a field null. The class argument casts the found view to the field's
     * declared type.
     */
    public SingleFilmHeaderViewHolder$ViewHolder_ViewBinding(SingleFilmHeaderViewHolder.ViewHolder target, View source)
    {
        this.target = target;

        // Views go straight into the holder's fields, which are package-private so this class in
        // the same package can write them.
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
        target.imgFavoriteStatus = Utils.findRequiredViewAsType(source, R.id.img_favorite, "field 'imgFavoriteStatus'", ImageView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageView.class);
        target.imgPlay = Utils.findRequiredViewAsType(source, R.id.play, "field 'imgPlay'", ImageView.class);
        target.tv_time_watch_singlef = Utils.findRequiredViewAsType(source, R.id.tv_time_watch_singlef, "field 'tv_time_watch_singlef'", TextView.class);
        target.tv_time_end_singlef = Utils.findRequiredViewAsType(source, R.id.tv_time_end_singlef, "field 'tv_time_end_singlef'", TextView.class);
        target.progress_detail_singlef = Utils.findRequiredViewAsType(source, R.id.progress_detail_singlef, "field 'progress_detail_singlef'", ProgressBar.class);
        target.relative_prosess_detail_singlef = Utils.findRequiredViewAsType(source, R.id.relative_prosess_detail_singlef, "field 'relative_prosess_detail_singlef'", RelativeLayout.class);
        target.ll_see_more_detail = Utils.findRequiredViewAsType(source, R.id.ll_see_more_detail, "field 'll_see_more_detail'", RelativeLayout.class);
        target.relative_play = Utils.findRequiredViewAsType(source, R.id.relative_play, "field 'relative_play'", RelativeLayout.class);
        target.linear_info_single_fim = Utils.findRequiredViewAsType(source, R.id.linear_info_single_fim, "field 'linear_info_single_fim'", LinearLayout.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.ic_logo, "field 'mLogo'", ImageView.class);
        // Fetched as a plain View with no type check, because the field is declared as View. The
        // header binding later casts it to MediaRouteButton, so the layout must supply that widget
        // under this id.
        target.btnCast = Utils.findRequiredView(source, R.id.btn_cast, "field 'btnCast'");
        target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageView.class);
        target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", LinearLayout.class);
        target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageView.class);
        target.ll_contai = Utils.findRequiredViewAsType(source, R.id.ll_contai, "field 'll_contai'", FlexboxLayout.class);
        target.imageViewVote = Utils.findRequiredViewAsType(source, R.id.img_vote, "field 'imageViewVote'", ImageView.class);
        target.imageViewDiaVote = Utils.findRequiredViewAsType(source, R.id.img_disk_vote, "field 'imageViewDiaVote'", ImageView.class);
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
        target.imgNormalVote = Utils.findRequiredViewAsType(source, R.id.img_normal_vote, "field 'imgNormalVote'", ImageView.class);
        target.bntVote = Utils.findRequiredViewAsType(source, R.id.bnt_vote, "field 'bntVote'", LinearLayout.class);
        target.btnTrainer = Utils.findRequiredViewAsType(source, R.id.btn_trainer, "field 'btnTrainer'", LinearLayout.class);
        target.btnLike = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'btnLike'", LinearLayout.class);
        target.textVote = Utils.findRequiredViewAsType(source, R.id.vote, "field 'textVote'", TextView.class);
        target.img_speaker = Utils.findRequiredViewAsType(source, R.id.img_speaker, "field 'img_speaker'", ImageView.class);
        target.bntDisVote = Utils.findRequiredViewAsType(source, R.id.bnt_dis_vote, "field 'bntDisVote'", LinearLayout.class);
    }


    /**
     * Drops the view references so the holder no longer keeps the layout reachable. A second call
     * throws, because target was cleared on the first call.
     */
    @Override
    public void unbind()
    {
        SingleFilmHeaderViewHolder.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind fails at the check above instead of
        // nulling again.
        this.target = null;

        // Every field set in the constructor is nulled here. A field added there must also be
        // cleared here, or its view stays referenced after unbind.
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
        target.imgFavoriteStatus = null;
        target.btnShare = null;
        target.imgPlay = null;
        target.tv_time_watch_singlef = null;
        target.tv_time_end_singlef = null;
        target.progress_detail_singlef = null;
        target.relative_prosess_detail_singlef = null;
        target.ll_see_more_detail = null;
        target.relative_play = null;
        target.linear_info_single_fim = null;
        target.mLogo = null;
        target.btnCast = null;
        target.btn_back = null;
        target.img_share = null;
        target.btn_close = null;
        target.ll_contai = null;
        target.imageViewVote = null;
        target.imageViewDiaVote = null;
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
        target.imgNormalVote = null;
        target.bntVote = null;
        target.btnTrainer = null;
        target.btnLike = null;
        target.textVote = null;
        target.img_speaker = null;
        target.bntDisVote = null;
    }
}
