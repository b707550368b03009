/*
 * Wires the thumbnail, title and root layout views of the single-film item into
 * SingleFilmContentViewHolder.ViewHolder, and clears them again. unbind can run once; a second
 * call throws, because target is already null.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class SingleFilmContentViewHolder$ViewHolder_ViewBinding implements Unbinder {
  private SingleFilmContentViewHolder.ViewHolder target;

  public SingleFilmContentViewHolder$ViewHolder_ViewBinding(SingleFilmContentViewHolder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the id under source with the stated widget type; otherwise it fails with
    // an exception that names the field.
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'imgThumb'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SingleFilmContentViewHolder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
    target.tvTitle = null;
    target.root_layout = null;
  }
}
