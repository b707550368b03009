/*
 * Binds the two views of the "can you like" row holder by id from the item view and clears them on
 * unbind: a RecyclerViewWrapper list and its title text. Lookups fail if an id is missing or the
 * type does not match. unbind throws if called a second time, because the first call nulls the
 * stored target.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class CanYouLikeSeriesFilmViewHolder$CanYouLikeViewHolder_ViewBinding implements Unbinder {
  private CanYouLikeSeriesFilmViewHolder.CanYouLikeViewHolder target;

  public CanYouLikeSeriesFilmViewHolder$CanYouLikeViewHolder_ViewBinding(CanYouLikeSeriesFilmViewHolder.CanYouLikeViewHolder target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lis_can_like_series_film, "field 'recyclerView'", RecyclerViewWrapper.class);
    target.tv_can_like = Utils.findRequiredViewAsType(source, R.id.tv_can_like, "field 'tv_can_like'", TextView.class);
  }

  @Override
  public void unbind() {
    CanYouLikeSeriesFilmViewHolder.CanYouLikeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_can_like = null;
  }
}
