/*
 * Fills a MayBeYouLikeViewHolder with its inner list widget and its heading text view, both found
 * in the given root view, and clears both on unbind. A missing or mistyped view fails at
 * construction. unbind may run only once, because it throws when the target is already null.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class MayBeYoulikeShow$MayBeYouLikeViewHolder_ViewBinding implements Unbinder {
  private MayBeYoulikeShow.MayBeYouLikeViewHolder target;

  public MayBeYoulikeShow$MayBeYouLikeViewHolder_ViewBinding(
      MayBeYoulikeShow.MayBeYouLikeViewHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lis_can_like_series_film, "field 'recyclerView'", RecyclerViewWrapper.class);
    target.tv_can_like = Utils.findRequiredViewAsType(source, R.id.tv_can_like, "field 'tv_can_like'", TextView.class);
  }

  @Override
  public void unbind() {
    MayBeYoulikeShow.MayBeYouLikeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_can_like = null;
  }
}
