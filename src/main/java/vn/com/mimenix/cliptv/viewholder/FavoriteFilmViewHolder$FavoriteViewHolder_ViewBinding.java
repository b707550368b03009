/*
 * Resolves the favourite row's nested list, title, show-all label and header layout into a
 * FavoriteFilmViewHolder.FavoriteViewHolder, and nulls them on unbind. The nested list is looked
 * up as a RecyclerViewWrapper, so the layout must use that widget at listfv. A missing or mistyped
 * view fails with an exception naming the field, and unbinding twice throws.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class FavoriteFilmViewHolder$FavoriteViewHolder_ViewBinding implements Unbinder{
  private FavoriteFilmViewHolder.FavoriteViewHolder target;

  public FavoriteFilmViewHolder$FavoriteViewHolder_ViewBinding(FavoriteFilmViewHolder.FavoriteViewHolder target,
      View source) {
    this.target = target;

    target.films = Utils.findRequiredViewAsType(source, R.id.listfv, "field 'films'", RecyclerViewWrapper.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleCategoryFilmm, "field 'tvTitle'", TextView.class);
    target.tvshowall = Utils.findRequiredViewAsType(source, R.id.tv_showall, "field 'tvshowall'", TextView.class);
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FavoriteFilmViewHolder.FavoriteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.films = null;
    target.tvTitle = null;
    target.tvshowall = null;
    target.rl_layout = null;
  }
}
