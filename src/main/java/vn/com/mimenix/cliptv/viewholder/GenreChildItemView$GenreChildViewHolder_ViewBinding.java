/*
 * Finds the title text view of a genre child row in the inflated view and assigns it to the
 * holder, then clears that field again on unbind.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class GenreChildItemView$GenreChildViewHolder_ViewBinding implements Unbinder {
  private GenreChildItemView.GenreChildViewHolder target;

  public GenreChildItemView$GenreChildViewHolder_ViewBinding(
      GenreChildItemView.GenreChildViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_genre_child_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    GenreChildItemView.GenreChildViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
