/*
 * Fills the films list and title fields of a CollectionHomeViewHolder.HomeFragmentViewHolder from
 * its item view, and clears them on unbind. listfilm must be a RecyclerViewWrapper and
 * tvTitleCategoryFilm a TextView, or construction fails.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class CollectionHomeViewHolder$HomeFragmentViewHolder_ViewBinding implements Unbinder {
  private CollectionHomeViewHolder.HomeFragmentViewHolder target;

  public CollectionHomeViewHolder$HomeFragmentViewHolder_ViewBinding(
      CollectionHomeViewHolder.HomeFragmentViewHolder target, View source) {
    this.target = target;

    target.films = Utils.findRequiredViewAsType(source, R.id.listfilm, "field 'films'", RecyclerViewWrapper.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleCategoryFilm, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectionHomeViewHolder.HomeFragmentViewHolder target = this.target;
    // The first unbind sets target to null, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.films = null;
    target.tvTitle = null;
  }
}
