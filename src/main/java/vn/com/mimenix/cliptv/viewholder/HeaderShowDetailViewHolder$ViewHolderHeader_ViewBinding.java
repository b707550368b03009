/*
 * Fills each view field of the header row holder from the inflated layout and clears those fields
 * again on unbind. The constructor looks up every id under the given source view with the
 * ButterKnife required-view helpers and casts each match to the field's widget type. unbind works
 * once per binding: it drops the holder reference first and then nulls every view field, so the
 * holder no longer keeps the views reachable.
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
 * Binding object for one ViewHolderHeader; it keeps only the holder, not the source view.
 */
public class HeaderShowDetailViewHolder$ViewHolderHeader_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how a second unbind call is
   * detected.
   */
  private HeaderShowDetailViewHolder.ViewHolderHeader holder;

  /**
   * Runs the lookups in field order and assigns the results straight into the holder's
   * package-visible fields, so the holder must be in this package.
   */
  public HeaderShowDetailViewHolder$ViewHolderHeader_ViewBinding(
      HeaderShowDetailViewHolder.ViewHolderHeader holder, View source) {
    this.holder = holder;

    // Each lookup is required: if the source view has no view with the id, or it has the wrong
    // type, the helper throws and names the field in the quoted text. Any layout this holder is
    // created from must therefore contain every id below.
    holder.layout_header = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layout_header'", LinearLayout.class);
    holder.tvTitleDetailCategory = Utils.findRequiredViewAsType(source, R.id.title_detail_category, "field 'tvTitleDetailCategory'", TextView.class);
    holder.tvTitleOriginal = Utils.findRequiredViewAsType(source, R.id.title_original, "field 'tvTitleOriginal'", TextView.class);
    holder.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb_detail_category, "field 'imgThumb'", ImageView.class);
    holder.tvDirector = Utils.findRequiredViewAsType(source, R.id.daodien, "field 'tvDirector'", TextView.class);
    holder.linearDirector = Utils.findRequiredViewAsType(source, R.id.linear_director, "field 'linearDirector'", LinearLayout.class);
    holder.tvCharacter = Utils.findRequiredViewAsType(source, R.id.dienvien, "field 'tvCharacter'", TextView.class);
    holder.linearCharacter = Utils.findRequiredViewAsType(source, R.id.linear_character, "field 'linearCharacter'", LinearLayout.class);
    holder.tvDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'tvDescription'", TextView.class);
    holder.tvLike = Utils.findRequiredViewAsType(source, R.id.favorite, "field 'tvLike'", TextView.class);
    holder.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageView.class);
    holder.imgPlay = Utils.findRequiredViewAsType(source, R.id.play, "field 'imgPlay'", ImageView.class);
    holder.imgFavoriteStatus = Utils.findRequiredViewAsType(source, R.id.img_favorite, "field 'imgFavoriteStatus'", ImageView.class);
    holder.tv_time_watch_show = Utils.findRequiredViewAsType(source, R.id.tv_time_watch_show, "field 'tv_time_watch_show'", TextView.class);
    holder.tv_time_end_show = Utils.findRequiredViewAsType(source, R.id.tv_time_end_show, "field 'tv_time_end_show'", TextView.class);
    holder.progress_detail_show = Utils.findRequiredViewAsType(source, R.id.progress_detail_show, "field 'progress_detail_show'", ProgressBar.class);
    holder.relative_prosess_detail_show = Utils.findRequiredViewAsType(source, R.id.relative_prosess_detail_show, "field 'relative_prosess_detail_show'", RelativeLayout.class);
    holder.spnListSeries = Utils.findRequiredViewAsType(source, R.id.listSeries, "field 'spnListSeries'", TextView.class);
    holder.ll_see_more_show = Utils.findRequiredViewAsType(source, R.id.ll_see_more_show, "field 'll_see_more_show'", RelativeLayout.class);
    holder.relative_show_play = Utils.findRequiredViewAsType(source, R.id.relative_show_play, "field 'relative_show_play'", RelativeLayout.class);
    holder.linea_infor_show = Utils.findRequiredViewAsType(source, R.id.Linea_infor_show, "field 'linea_infor_show'", LinearLayout.class);
    // The only lookup with no type cast, because the field is declared as a plain View; the holder
    // casts it to MediaRouteButton later, inside a try block.
    holder.btnCast = Utils.findRequiredView(source, R.id.btn_cast, "field 'btnCast'");
    holder.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageView.class);
    holder.tv_curren_title_film = Utils.findRequiredViewAsType(source, R.id.tv_curren_title_film, "field 'tv_curren_title_film'", TextView.class);
    holder.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageView.class);
    holder.ll_contai = Utils.findRequiredViewAsType(source, R.id.ll_contai, "field 'll_contai'", FlexboxLayout.class);
    holder.imageViewVote = Utils.findRequiredViewAsType(source, R.id.img_vote, "field 'imageViewVote'", ImageView.class);
    holder.imageViewDiaVote = Utils.findRequiredViewAsType(source, R.id.img_disk_vote, "field 'imageViewDiaVote'", ImageView.class);
    holder.tvPointVote = Utils.findRequiredViewAsType(source, R.id.tv_point_vote, "field 'tvPointVote'", TextView.class);
    holder.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    holder.tvYearPoint = Utils.findRequiredViewAsType(source, R.id.tv_point_year, "field 'tvYearPoint'", TextView.class);
    holder.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    holder.tvPointDuration = Utils.findRequiredViewAsType(source, R.id.tv_point_duration, "field 'tvPointDuration'", TextView.class);
    holder.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    holder.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    holder.tvHD = Utils.findRequiredViewAsType(source, R.id.tv_hd, "field 'tvHD'", TextView.class);
    holder.tvSubMode = Utils.findRequiredViewAsType(source, R.id.tv_sub_mode, "field 'tvSubMode'", TextView.class);
    holder.imgNormalVote = Utils.findRequiredViewAsType(source, R.id.img_normal_vote, "field 'imgNormalVote'", ImageView.class);
    holder.bntVote = Utils.findRequiredViewAsType(source, R.id.bnt_vote, "field 'bntVote'", LinearLayout.class);
    holder.btnTrainer = Utils.findRequiredViewAsType(source, R.id.btn_trainer, "field 'btnTrainer'", LinearLayout.class);
    holder.btnLike = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'btnLike'", LinearLayout.class);
    holder.textVote = Utils.findRequiredViewAsType(source, R.id.vote, "field 'textVote'", TextView.class);
    holder.bntDisVote = Utils.findRequiredViewAsType(source, R.id.bnt_dis_vote, "field 'bntDisVote'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local so it can be checked and cleared before the view fields are
    // nulled through the local.
    HeaderShowDetailViewHolder.ViewHolderHeader holder = this.holder;
    // A second unbind on the same binding fails here with IllegalStateException instead of
    // silently doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later unbind call hits the check above.
    this.holder = null;

    // Nulls the same fields the constructor set; a field added to the holder and the constructor
    // needs a matching line here, or it keeps its view after unbind.
    holder.layout_header = null;
    holder.tvTitleDetailCategory = null;
    holder.tvTitleOriginal = null;
    holder.imgThumb = null;
    holder.tvDirector = null;
    holder.linearDirector = null;
    holder.tvCharacter = null;
    holder.linearCharacter = null;
    holder.tvDescription = null;
    holder.tvLike = null;
    holder.btnShare = null;
    holder.imgPlay = null;
    holder.imgFavoriteStatus = null;
    holder.tv_time_watch_show = null;
    holder.tv_time_end_show = null;
    holder.progress_detail_show = null;
    holder.relative_prosess_detail_show = null;
    holder.spnListSeries = null;
    holder.ll_see_more_show = null;
    holder.relative_show_play = null;
    holder.linea_infor_show = null;
    holder.btnCast = null;
    holder.btn_back = null;
    holder.tv_curren_title_film = null;
    holder.btn_close = null;
    holder.ll_contai = null;
    holder.imageViewVote = null;
    holder.imageViewDiaVote = null;
    holder.tvPointVote = null;
    holder.tvNation = null;
    holder.tvYearPoint = null;
    holder.tvYear = null;
    holder.tvPointDuration = null;
    holder.tvDuration = null;
    holder.tvAge = null;
    holder.tvHD = null;
    holder.tvSubMode = null;
    holder.imgNormalVote = null;
    holder.bntVote = null;
    holder.btnTrainer = null;
    holder.btnLike = null;
    holder.textVote = null;
    holder.bntDisVote = null;
  }
}
