/*
 * Connects BuyAClipActivity's four view fields to views found by id in the given source view,
 * failing with the quoted field name when an id is missing or has the wrong type, and clears those
 * fields on unbind.
 */
package vn.com.mimenix.cliptv.tv;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class BuyAClipActivity_ViewBinding implements Unbinder {
  private BuyAClipActivity target;

  public BuyAClipActivity_ViewBinding(BuyAClipActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnPayPerClip = Utils.findRequiredViewAsType(source, R.id.btn_pay_per_clip, "field 'btnPayPerClip'", Button.class);
    target.btnBuyPackage = Utils.findRequiredViewAsType(source, R.id.btn_buy_package, "field 'btnBuyPackage'", Button.class);
    target.tvPriceClip = Utils.findRequiredViewAsType(source, R.id.tv_price_clip, "field 'tvPriceClip'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyAClipActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind hits this check and
    // throws; the binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnPayPerClip = null;
    target.btnBuyPackage = null;
    target.tvPriceClip = null;
  }
}
