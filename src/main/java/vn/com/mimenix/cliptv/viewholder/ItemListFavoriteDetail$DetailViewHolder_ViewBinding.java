/*
 * Binds the thumbnail image and title text of a favorite-detail holder by resource id, and clears
 * both references when unbound.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ItemListFavoriteDetail$DetailViewHolder_ViewBinding implements Unbinder {
  private ItemListFavoriteDetail.DetailViewHolder target;

  public ItemListFavoriteDetail$DetailViewHolder_ViewBinding(ItemListFavoriteDetail.DetailViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, naming the field.
    target.imgthumdetail = Utils.findRequiredViewAsType(source, R.id.img_thum_detail, "field 'imgthumdetail'", ImageView.class);
    target.tvtitledetail = Utils.findRequiredViewAsType(source, R.id.tv_title_detail, "field 'tvtitledetail'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemListFavoriteDetail.DetailViewHolder target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgthumdetail = null;
    target.tvtitledetail = null;
  }
}
