/*
 * Looks up the four views of a genre filter row (the clickable container, the label, the
 * right-hand icon and a plain view) and stores them on the holder; unbind nulls all four and
 * refuses a second call.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class GenreItemView$GenreViewHolder_ViewBinding implements Unbinder {
  private GenreItemView.GenreViewHolder target;

  public GenreItemView$GenreViewHolder_ViewBinding(GenreItemView.GenreViewHolder target,
      View source) {
    this.target = target;

    target.rlGenre = Utils.findRequiredViewAsType(source, R.id.rl_genre, "field 'rlGenre'", RelativeLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_genre_content, "field 'mContent'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    // This view is kept as a plain View with no cast; the row binder only sets its background
    // colour.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  public void unbind() {
    GenreItemView.GenreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlGenre = null;
    target.mContent = null;
    target.ivRight = null;
    target.view = null;
  }
}
