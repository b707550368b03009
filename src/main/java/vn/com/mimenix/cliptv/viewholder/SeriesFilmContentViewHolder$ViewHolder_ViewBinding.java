/*
 * Wires the views of a series-film item layout into the fields of
 * SeriesFilmContentViewHolder.ViewHolder, and clears them again. The constructor fills all five
 * fields when the holder is created, and unbind nulls the same five.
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

public class SeriesFilmContentViewHolder$ViewHolder_ViewBinding implements Unbinder {
  private SeriesFilmContentViewHolder.ViewHolder target;

  public SeriesFilmContentViewHolder$ViewHolder_ViewBinding(SeriesFilmContentViewHolder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the id to exist under source with the given widget type, or it fails with
    // an exception that names the field in the quoted label.
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'imgThumb'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootView'", LinearLayout.class);
    target.tv_time_singlef = Utils.findRequiredViewAsType(source, R.id.tv_time_singlef, "field 'tv_time_singlef'", TextView.class);
    target.progressBar_film = Utils.findRequiredViewAsType(source, R.id.progress_film, "field 'progressBar_film'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SeriesFilmContentViewHolder.ViewHolder target = this.target;
    // Only one unbind per binding is allowed: the first call sets target to null, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
    target.tvTitle = null;
    target.rootView = null;
    target.tv_time_singlef = null;
    target.progressBar_film = null;
  }
}
