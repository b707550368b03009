/*
 * Connects the payment activity's header views to their ids in a root view and releases them
 * again. Each lookup requires a view of the given type, and the quoted field name is used in the
 * error when it is missing or has another type.
 */
package vn.com.mimenix.cliptv.payment;

import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ListPaymentPackageActivity_ViewBinding implements Unbinder {
  private ListPaymentPackageActivity target;

  public ListPaymentPackageActivity_ViewBinding(ListPaymentPackageActivity target, View source) {
    this.target = target;

    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.btn_cast = Utils.findRequiredViewAsType(source, R.id.btn_cast, "field 'btn_cast'", MediaRouteButton.class);
  }

  @Override
  public void unbind() {
    ListPaymentPackageActivity target = this.target;
    // unbind may run only once: the target is nulled first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mTitle = null;
    target.btnBack = null;
    target.btnClose = null;
    target.btn_cast = null;
  }
}
