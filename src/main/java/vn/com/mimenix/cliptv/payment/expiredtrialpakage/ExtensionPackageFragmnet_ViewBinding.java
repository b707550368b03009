/*
 * Binds the later, renew and change-package buttons and the expiry text of
 * ExtensionPackageFragmnet, and unbind nulls them. Each lookup throws if its id is absent from the
 * view or holds another widget class.
 */
package vn.com.mimenix.cliptv.payment.expiredtrialpakage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ExtensionPackageFragmnet_ViewBinding implements Unbinder {
  private ExtensionPackageFragmnet target;

  public ExtensionPackageFragmnet_ViewBinding(ExtensionPackageFragmnet target, View source) {
    this.target = target;

    target.btndesa = Utils.findRequiredViewAsType(source, R.id.btn_desa, "field 'btndesa'", Button.class);
    target.btngiahan = Utils.findRequiredViewAsType(source, R.id.btn_giahan, "field 'btngiahan'", Button.class);
    target.btnchangepackage = Utils.findRequiredViewAsType(source, R.id.btn_change_package, "field 'btnchangepackage'", Button.class);
    target.tvexpiredee = Utils.findRequiredViewAsType(source, R.id.tv_expiredee, "field 'tvexpiredee'", TextView.class);
  }

  @Override
  public void unbind() {
    ExtensionPackageFragmnet target = this.target;
    // Unbind works once per binding; repeating it throws because target was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btndesa = null;
    target.btngiahan = null;
    target.btnchangepackage = null;
    target.tvexpiredee = null;
  }
}
