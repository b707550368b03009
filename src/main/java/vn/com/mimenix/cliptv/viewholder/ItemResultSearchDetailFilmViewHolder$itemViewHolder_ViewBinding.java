/*
 * Binds all six view fields of the film result holder, the thumbnail included, from its layout,
 * and nulls them on unbind. Each lookup throws if the id is missing or the view does not match the
 * expected class. The holder is an inner class, so its fields are reached through the target
 * reference passed in.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ItemResultSearchDetailFilmViewHolder$itemViewHolder_ViewBinding implements Unbinder {
  private ItemResultSearchDetailFilmViewHolder.itemViewHolder target;

  public ItemResultSearchDetailFilmViewHolder$itemViewHolder_ViewBinding(
      ItemResultSearchDetailFilmViewHolder.itemViewHolder target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.thumb_film, "field 'imgThumb'", ImageView.class);
    target.titleFilm = Utils.findRequiredViewAsType(source, R.id.title_film, "field 'titleFilm'", TextView.class);
    target.nameChanel = Utils.findRequiredViewAsType(source, R.id.name_chanel, "field 'nameChanel'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // image_transparent must be an ImageView in this layout; a plain view under that id makes the
    // typed lookup throw.
    target.image_transparent = Utils.findRequiredViewAsType(source, R.id.image_transparent, "field 'image_transparent'", ImageView.class);
  }

  @Override
  public void unbind() {
    ItemResultSearchDetailFilmViewHolder.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing makes any second unbind throw.
    this.target = null;

    target.rootView = null;
    target.imgThumb = null;
    target.titleFilm = null;
    target.nameChanel = null;
    target.progress = null;
    target.image_transparent = null;
  }
}
