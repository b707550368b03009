/*
 * Looks up the thumbnail image, title text and root LinearLayout of a FilmViewHolder inside its
 * item view, stores them in the holder's fields, and nulls them on unbind. Each lookup is required
 * and type-checked, so a layout missing any of the three ids fails in the constructor. unbind
 * throws IllegalStateException if it is called again after the bindings are cleared.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ListFilmViewHolder$FilmViewHolder_ViewBinding implements Unbinder {
  private ListFilmViewHolder.FilmViewHolder target;

  public ListFilmViewHolder$FilmViewHolder_ViewBinding(ListFilmViewHolder.FilmViewHolder target,
      View source) {
    this.target = target;

    target.imgThumbCategory = Utils.findRequiredViewAsType(source, R.id.img_thumb_category, "field 'imgThumbCategory'", ImageView.class);
    target.tvTitleCategory = Utils.findRequiredViewAsType(source, R.id.title_category, "field 'tvTitleCategory'", TextView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ListFilmViewHolder.FilmViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbCategory = null;
    target.tvTitleCategory = null;
    target.mRootLayout = null;
  }
}
