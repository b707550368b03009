/*
 * Connects the six view fields of ResultSearchVideoViewHolder.FavoriteViewHolder1 to the views of
 * one inflated result section, and clears them on unbind. These include the horizontal list
 * wrapper and the title and total labels. Construction sets every field by id, and unbind works
 * once and then refuses.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class ResultSearchVideoViewHolder$FavoriteViewHolder1_ViewBinding implements Unbinder {
  private ResultSearchVideoViewHolder.FavoriteViewHolder1 target;

  public ResultSearchVideoViewHolder$FavoriteViewHolder1_ViewBinding(
      ResultSearchVideoViewHolder.FavoriteViewHolder1 target, View source) {
    this.target = target;

    // A view that is absent from source, or of another class, makes ButterKnife throw here. So
    // whichever layout getLayoutResource picks must hold all six ids.
    target.films = Utils.findRequiredViewAsType(source, R.id.listfv, "field 'films'", RecyclerViewWrapper.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleCategoryFilmm, "field 'tvTitle'", TextView.class);
    target.tvshowall = Utils.findRequiredViewAsType(source, R.id.tv_showall, "field 'tvshowall'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.ll_item_list_video = Utils.findRequiredViewAsType(source, R.id.ll_item_list_video, "field 'll_item_list_video'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ResultSearchVideoViewHolder.FavoriteViewHolder1 target = this.target;
    // Checking target and clearing it first makes a second unbind throw instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.films = null;
    target.tvTitle = null;
    target.tvshowall = null;
    target.tvTotal = null;
    target.rl_layout = null;
    target.ll_item_list_video = null;
  }
}
