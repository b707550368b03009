/*
 * Binds the cancel text view and close button of ConfirmCancelPackageTelco from a root view and
 * clears them on unbind.
 */
package vn.com.mimenix.cliptv.payment.cancelpackage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ConfirmCancelPackageTelco_ViewBinding implements Unbinder {
  private ConfirmCancelPackageTelco target;

  public ConfirmCancelPackageTelco_ViewBinding(ConfirmCancelPackageTelco target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, and the message names the field.
    target.tv_cancel_telco = Utils.findRequiredViewAsType(source, R.id.tv_cancel_telco, "field 'tv_cancel_telco'", TextView.class);
    target.btn_close_telco = Utils.findRequiredViewAsType(source, R.id.btn_close_telco, "field 'btn_close_telco'", Button.class);
  }

  @Override
  public void unbind() {
    ConfirmCancelPackageTelco target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cancel_telco = null;
    target.btn_close_telco = null;
  }
}
