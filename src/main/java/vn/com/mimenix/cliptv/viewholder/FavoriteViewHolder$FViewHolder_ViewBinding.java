/*
 * Resolves the single nested favourites list of a FavoriteViewHolder.FViewHolder as a
 * RecyclerViewWrapper and nulls it on unbind. The lookup fails with an exception naming the field
 * if the view is missing or of another type, and a second unbind throws.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class FavoriteViewHolder$FViewHolder_ViewBinding implements Unbinder{
  private FavoriteViewHolder.FViewHolder target;

  public FavoriteViewHolder$FViewHolder_ViewBinding(FavoriteViewHolder.FViewHolder target, View source) {
    this.target = target;

    target.list_item_favorite = Utils.findRequiredViewAsType(source, R.id.list_item_favorite, "field 'list_item_favorite'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    FavoriteViewHolder.FViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_item_favorite = null;
  }
}
