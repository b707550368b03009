/*
 * Binds rootView, titleFilm, nameChanel, image_transparent and progress of the clip result holder
 * from its layout, and nulls them on unbind. The thumbnail view is not handled here, because the
 * holder looks it up itself in its constructor. Each lookup throws if the id is missing or the
 * class does not match.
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

public class ItemResultSearchDetailClipViewHolder$itemViewHolder_ViewBinding implements Unbinder {
  private ItemResultSearchDetailClipViewHolder.itemViewHolder target;

  public ItemResultSearchDetailClipViewHolder$itemViewHolder_ViewBinding(
      ItemResultSearchDetailClipViewHolder.itemViewHolder target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.titleFilm = Utils.findRequiredViewAsType(source, R.id.title_film, "field 'titleFilm'", TextView.class);
    target.nameChanel = Utils.findRequiredViewAsType(source, R.id.name_chanel, "field 'nameChanel'", TextView.class);
    target.image_transparent = Utils.findRequiredViewAsType(source, R.id.image_transparent, "field 'image_transparent'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ItemResultSearchDetailClipViewHolder.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes a repeated unbind throw rather than clear twice.
    this.target = null;

    target.rootView = null;
    target.titleFilm = null;
    target.nameChanel = null;
    target.image_transparent = null;
    target.progress = null;
  }
}
