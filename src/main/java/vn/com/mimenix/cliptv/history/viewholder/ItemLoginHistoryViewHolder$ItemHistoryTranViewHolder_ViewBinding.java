/*
 * Binds the four text fields of the login-history row holder, covering date, time, device name and
 * id, to views in the row layout. Fields are looked up by id and cast to TextView. unbind nulls
 * the target first, so a second call throws, and then clears each field.
 */
package vn.com.mimenix.cliptv.history.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ItemLoginHistoryViewHolder$ItemHistoryTranViewHolder_ViewBinding implements Unbinder {
  private ItemLoginHistoryViewHolder.ItemHistoryTranViewHolder target;

  public ItemLoginHistoryViewHolder$ItemHistoryTranViewHolder_ViewBinding(
      ItemLoginHistoryViewHolder.ItemHistoryTranViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another type, fails here with a message naming the field.
    target.tvngaygd = Utils.findRequiredViewAsType(source, R.id.tv_ngaygd, "field 'tvngaygd'", TextView.class);
    target.tvtimegd = Utils.findRequiredViewAsType(source, R.id.tv_timegd, "field 'tvtimegd'", TextView.class);
    target.tv_name_device = Utils.findRequiredViewAsType(source, R.id.tv_name_device, "field 'tv_name_device'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemLoginHistoryViewHolder.ItemHistoryTranViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvngaygd = null;
    target.tvtimegd = null;
    target.tv_name_device = null;
    target.tv_id = null;
  }
}
