/*
 * Butter Knife binding for the portrait row holder. The constructor finds the nested film list and
 * the title view in the row view and assigns them to the holder's fields, and unbind clears them.
 */
package vn.com.mimenix.cliptv.model.viewholder.home_film;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class ImagePortraitView$HomeFragmentViewHolder_ViewBinding implements Unbinder {
  private ImagePortraitView.HomeFragmentViewHolder target;

  public ImagePortraitView$HomeFragmentViewHolder_ViewBinding(
      ImagePortraitView.HomeFragmentViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain both views.
    target.films = Utils.findRequiredViewAsType(source, R.id.listfilm, "field 'films'", RecyclerViewWrapper.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleCategoryFilm, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ImagePortraitView.HomeFragmentViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.films = null;
    target.tvTitle = null;
  }
}
