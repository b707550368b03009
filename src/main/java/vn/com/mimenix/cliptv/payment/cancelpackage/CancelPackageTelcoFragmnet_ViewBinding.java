/*
 * Looks up the four views of CancelPackageTelcoFragmnet in a root view, stores them in its fields,
 * and nulls them all on unbind.
 */
package vn.com.mimenix.cliptv.payment.cancelpackage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class CancelPackageTelcoFragmnet_ViewBinding implements Unbinder {
  private CancelPackageTelcoFragmnet target;

  public CancelPackageTelcoFragmnet_ViewBinding(CancelPackageTelcoFragmnet target, View source) {
    this.target = target;

    target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    // Field names match the ids here, including the telco suffix, so renaming an id in the layout
    // must be mirrored in both places.
    target.btn_confirm_telco = Utils.findRequiredViewAsType(source, R.id.btn_confirm_telco, "field 'btn_confirm_telco'", Button.class);
    target.btn_closec_telco = Utils.findRequiredViewAsType(source, R.id.btn_closec_telco, "field 'btn_closec_telco'", Button.class);
  }

  @Override
  public void unbind() {
    CancelPackageTelcoFragmnet target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_attention = null;
    target.tv_cancel = null;
    target.btn_confirm_telco = null;
    target.btn_closec_telco = null;
  }
}
