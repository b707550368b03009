/*
 * Connects HomeFragmentViewHolder to its layout. The constructor looks up the films list and the
 * title text by id and stores them in the holder, and unbind() later clears those references. A
 * lookup throws if a view is missing or has the wrong type.
 */
package vn.com.mimenix.cliptv.model.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class PortraitHomeViewHolder$HomeFragmentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind() sets it to null, which is how a second unbind() call is detected.
   */
  private PortraitHomeViewHolder.HomeFragmentViewHolder target;

  public PortraitHomeViewHolder$HomeFragmentViewHolder_ViewBinding(PortraitHomeViewHolder.HomeFragmentViewHolder target,
      View source) {
    this.target = target;

    target.films = Utils.findRequiredViewAsType(source, R.id.listfilm, "field 'films'", RecyclerViewWrapper.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleCategoryFilm, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PortraitHomeViewHolder.HomeFragmentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.films = null;
    target.tvTitle = null;
  }
}
