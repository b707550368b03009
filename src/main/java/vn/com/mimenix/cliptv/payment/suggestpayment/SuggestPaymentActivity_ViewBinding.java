/*
 * Binds the logo, title, back and close views of SuggestPaymentActivity from a root view and
 * clears them on unbind. The toolbar is not bound here, because the activity finds it itself. Each
 * lookup throws when the id is missing or the view has another type.
 */
package vn.com.mimenix.cliptv.payment.suggestpayment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class SuggestPaymentActivity_ViewBinding implements Unbinder {
  private SuggestPaymentActivity target;

  public SuggestPaymentActivity_ViewBinding(SuggestPaymentActivity target, View source) {
    this.target = target;

    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    SuggestPaymentActivity target = this.target;
    // unbind can run once: target is nulled right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mTitle = null;
    target.btnBack = null;
    target.btnClose = null;
  }
}
