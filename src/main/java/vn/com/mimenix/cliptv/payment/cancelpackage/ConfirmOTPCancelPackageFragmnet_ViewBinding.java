/*
 * Looks up the seven views of ConfirmOTPCancelPackageFragmnet in a root view and stores them in
 * its fields; unbind nulls them and allows only one call.
 */
package vn.com.mimenix.cliptv.payment.cancelpackage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ConfirmOTPCancelPackageFragmnet_ViewBinding implements Unbinder {
  private ConfirmOTPCancelPackageFragmnet target;

  public ConfirmOTPCancelPackageFragmnet_ViewBinding(ConfirmOTPCancelPackageFragmnet target,
      View source) {
    this.target = target;

    // Every lookup throws if its id is absent or the view has another type, so the layout needs
    // all seven ids.
    target.tv_cancel_otp = Utils.findRequiredViewAsType(source, R.id.tv_cancel_otp, "field 'tv_cancel_otp'", TextView.class);
    target.tv_confirm_otp = Utils.findRequiredViewAsType(source, R.id.tv_confirm_otp, "field 'tv_confirm_otp'", TextView.class);
    target.tv_phone_cancel = Utils.findRequiredViewAsType(source, R.id.tv_phone_cancel, "field 'tv_phone_cancel'", TextView.class);
    target.tv_send_back = Utils.findRequiredViewAsType(source, R.id.tv_send_back, "field 'tv_send_back'", TextView.class);
    // The two button fields are bound from ids ending in otpc, not from ids matching the field
    // names, so the layout must define btn_confirm_otpc and btn_closec_otpc.
    target.btn_confirm_otp = Utils.findRequiredViewAsType(source, R.id.btn_confirm_otpc, "field 'btn_confirm_otp'", Button.class);
    target.btn_closec_otp = Utils.findRequiredViewAsType(source, R.id.btn_closec_otpc, "field 'btn_closec_otp'", Button.class);
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
  }

  @Override
  public void unbind() {
    ConfirmOTPCancelPackageFragmnet target = this.target;
    // A repeated unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cancel_otp = null;
    target.tv_confirm_otp = null;
    target.tv_phone_cancel = null;
    target.tv_send_back = null;
    target.btn_confirm_otp = null;
    target.btn_closec_otp = null;
    target.edt_phone = null;
  }
}
