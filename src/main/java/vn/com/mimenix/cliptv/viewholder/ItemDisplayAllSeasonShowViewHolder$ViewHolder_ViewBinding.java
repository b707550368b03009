/*
 * Connects an ItemDisplayAllSeasonShowViewHolder.ViewHolder to its layout by looking up six views
 * by id and writing them to the holder's fields. unbind() clears the same fields and drops the
 * target. view_blur is fetched as a plain View, so its id may name any view type, while the other
 * five must match their declared types.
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

public class ItemDisplayAllSeasonShowViewHolder$ViewHolder_ViewBinding implements Unbinder {
  private ItemDisplayAllSeasonShowViewHolder.ViewHolder target;

  /**
   * Each required lookup throws with the quoted field name when the id is missing.
   */
  public ItemDisplayAllSeasonShowViewHolder$ViewHolder_ViewBinding(ItemDisplayAllSeasonShowViewHolder.ViewHolder target,
      View source) {
    this.target = target;

    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'imgThumb'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootView'", LinearLayout.class);
    target.tv_time_singlef = Utils.findRequiredViewAsType(source, R.id.tv_time_singlef, "field 'tv_time_singlef'", TextView.class);
    target.progressBar_film = Utils.findRequiredViewAsType(source, R.id.progress_film, "field 'progressBar_film'", ProgressBar.class);
    target.view_blur = Utils.findRequiredView(source, R.id.view_blur, "field 'view_blur'");
  }

  @Override
  public void unbind() {
    ItemDisplayAllSeasonShowViewHolder.ViewHolder target = this.target;
    // Calling unbind() again throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
    target.tvTitle = null;
    target.rootView = null;
    target.tv_time_singlef = null;
    target.progressBar_film = null;
    target.view_blur = null;
  }
}
