/*
 * Binds the six views of a search-result section holder by id: the inner list wrapper, the title
 * and total text views, the show-all text, the clickable header RelativeLayout and the outer
 * LinearLayout. Each lookup is required and type-checked, so the constructor fails if the inflated
 * layout lacks one of these ids or uses another view type for it. unbind nulls all six fields and
 * releases the target; a second call throws IllegalStateException.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class OtherContentsResultSearchViewHolder$FavoriteViewHolder_ViewBinding implements Unbinder {
  private OtherContentsResultSearchViewHolder.FavoriteViewHolder target;

  public OtherContentsResultSearchViewHolder$FavoriteViewHolder_ViewBinding(
      OtherContentsResultSearchViewHolder.FavoriteViewHolder target, View source) {
    this.target = target;

    target.films = Utils.findRequiredViewAsType(source, R.id.listfv, "field 'films'", RecyclerViewWrapper.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleCategoryFilmm, "field 'tvTitle'", TextView.class);
    target.tvshowall = Utils.findRequiredViewAsType(source, R.id.tv_showall, "field 'tvshowall'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.ll_item_list_favorite = Utils.findRequiredViewAsType(source, R.id.ll_item_list_favorite, "field 'll_item_list_favorite'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OtherContentsResultSearchViewHolder.FavoriteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.films = null;
    target.tvTitle = null;
    target.tvshowall = null;
    target.tvTotal = null;
    target.rl_layout = null;
    target.ll_item_list_favorite = null;
  }
}
