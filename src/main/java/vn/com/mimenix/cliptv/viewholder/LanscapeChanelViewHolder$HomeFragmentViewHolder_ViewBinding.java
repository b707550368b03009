/*
 * Connects a landscape channel row holder's horizontal list wrapper and category title to views
 * found by id, and nulls both on unbind. A missing or mistyped id throws during construction. A
 * second unbind throws because the target is already cleared.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class LanscapeChanelViewHolder$HomeFragmentViewHolder_ViewBinding implements Unbinder {
  private LanscapeChanelViewHolder.HomeFragmentViewHolder target;

  public LanscapeChanelViewHolder$HomeFragmentViewHolder_ViewBinding(
      LanscapeChanelViewHolder.HomeFragmentViewHolder target, View source) {
    this.target = target;

    target.films = Utils.findRequiredViewAsType(source, R.id.listfilm, "field 'films'", RecyclerViewWrapper.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleCategoryFilm, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LanscapeChanelViewHolder.HomeFragmentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.films = null;
    target.tvTitle = null;
  }
}
