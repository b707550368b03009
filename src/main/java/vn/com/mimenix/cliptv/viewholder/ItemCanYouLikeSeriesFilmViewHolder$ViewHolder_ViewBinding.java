/*
 * Connects an ItemCanYouLikeSeriesFilmViewHolder.ViewHolder to its item layout. The constructor
 * looks up each view by id, casts it to the field's type and stores it on the holder. unbind()
 * later clears those same fields. The binding holds the target only between these two calls, so
 * unbind() may run at most once.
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

public class ItemCanYouLikeSeriesFilmViewHolder$ViewHolder_ViewBinding implements Unbinder {
  private ItemCanYouLikeSeriesFilmViewHolder.ViewHolder target;

  /**
   * Each lookup throws with the quoted field name in its message if source lacks the id or the
   * view has the wrong type, so the layout must contain all six views.
   */
  public ItemCanYouLikeSeriesFilmViewHolder$ViewHolder_ViewBinding(ItemCanYouLikeSeriesFilmViewHolder.ViewHolder target,
      View source) {
    this.target = target;

    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'imgThumb'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootView'", LinearLayout.class);
    target.tv_time_singlef = Utils.findRequiredViewAsType(source, R.id.tv_time_singlef, "field 'tv_time_singlef'", TextView.class);
    target.progressBar_film = Utils.findRequiredViewAsType(source, R.id.progress_film, "field 'progressBar_film'", ProgressBar.class);
    target.tvTitleLike = Utils.findRequiredViewAsType(source, R.id.title_like, "field 'tvTitleLike'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemCanYouLikeSeriesFilmViewHolder.ViewHolder target = this.target;
    // A second unbind() finds target already null and throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
    target.tvTitle = null;
    target.rootView = null;
    target.tv_time_singlef = null;
    target.progressBar_film = null;
    target.tvTitleLike = null;
  }
}
