/*
 * Fills the four view fields of a CancelPackageFragmnet from a root view and clears them again on
 * unbind, holding the target only until then.
 */
package vn.com.mimenix.cliptv.payment.cancelpackage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class CancelPackageFragmnet_ViewBinding implements Unbinder {
  private CancelPackageFragmnet target;

  public CancelPackageFragmnet_ViewBinding(CancelPackageFragmnet target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given type;
    // the quoted text names the field in that error.
    target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    target.btn_closec = Utils.findRequiredViewAsType(source, R.id.btn_closec, "field 'btn_closec'", Button.class);
  }

  @Override
  public void unbind() {
    CancelPackageFragmnet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.tv_attention = null;
    target.tv_cancel = null;
    target.btn_confirm = null;
    target.btn_closec = null;
  }
}
