/*
 * Looks up the two text views of a genre button row in the inflated view and stores them on the
 * holder's fields, then clears those fields again on unbind. The constructor must run before
 * unbind, and unbind may run only once per binding.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class GenreButtonItemView$GenreButtonViewHolder_ViewBinding implements Unbinder {
  private GenreButtonItemView.GenreButtonViewHolder target;

  public GenreButtonItemView$GenreButtonViewHolder_ViewBinding(
      GenreButtonItemView.GenreButtonViewHolder target, View source) {
    this.target = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.tv_genre_button, "field 'mButton'", TextView.class);
    target.mBlurButton = Utils.findRequiredViewAsType(source, R.id.blur_button, "field 'mBlurButton'", TextView.class);
  }

  @Override
  public void unbind() {
    GenreButtonItemView.GenreButtonViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
    target.mBlurButton = null;
  }
}
