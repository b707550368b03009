/*
 * Connects the suggested package holder's date, price and gift text views and its clickable
 * container to the row by id, and nulls them in unbind.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ItemSuggestPackage$SuggestViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the views; null after unbind.
   */
  private ItemSuggestPackage.SuggestViewHolder target;

  public ItemSuggestPackage$SuggestViewHolder_ViewBinding(ItemSuggestPackage.SuggestViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or if the view is not of the stated class.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_date_2 = Utils.findRequiredViewAsType(source, R.id.tv_date_2, "field 'tv_date_2'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_gift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tv_gift'", TextView.class);
    target.rl_suggest_payment = Utils.findRequiredViewAsType(source, R.id.rl_suggest_payment, "field 'rl_suggest_payment'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ItemSuggestPackage.SuggestViewHolder target = this.target;
    // Unbinding twice throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tv_date_2 = null;
    target.tv_price = null;
    target.tv_gift = null;
    target.rl_suggest_payment = null;
  }
}
