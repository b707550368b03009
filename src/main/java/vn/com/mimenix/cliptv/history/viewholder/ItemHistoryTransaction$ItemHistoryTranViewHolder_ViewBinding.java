/*
 * Binds the four text fields of the transaction-history row holder to views in the row layout, and
 * clears them on unbind. The constructor looks up each required view by id and casts it to
 * TextView. unbind drops the target reference first, so a second call throws, and then nulls every
 * field.
 */
package vn.com.mimenix.cliptv.history.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ItemHistoryTransaction$ItemHistoryTranViewHolder_ViewBinding implements Unbinder {
  private ItemHistoryTransaction.ItemHistoryTranViewHolder target;

  public ItemHistoryTransaction$ItemHistoryTranViewHolder_ViewBinding(
      ItemHistoryTransaction.ItemHistoryTranViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, fails here with a message naming the field.
    target.tvngaygd = Utils.findRequiredViewAsType(source, R.id.tv_ngaygd, "field 'tvngaygd'", TextView.class);
    target.tvpackagee = Utils.findRequiredViewAsType(source, R.id.tv_packagee, "field 'tvpackagee'", TextView.class);
    target.tvpricee = Utils.findRequiredViewAsType(source, R.id.tv_pricee, "field 'tvpricee'", TextView.class);
    target.tvtimegd = Utils.findRequiredViewAsType(source, R.id.tv_timegd, "field 'tvtimegd'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemHistoryTransaction.ItemHistoryTranViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvngaygd = null;
    target.tvpackagee = null;
    target.tvpricee = null;
    target.tvtimegd = null;
  }
}
