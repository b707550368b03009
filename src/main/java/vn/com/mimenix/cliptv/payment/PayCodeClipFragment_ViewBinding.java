/*
 * Connects the code-entry fragment's four views to their ids and releases them again. Each lookup
 * requires a view of the stated type and names the field in the error when it fails. unbind nulls
 * every field and may run only once.
 */
package vn.com.mimenix.cliptv.payment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class PayCodeClipFragment_ViewBinding implements Unbinder {
  private PayCodeClipFragment target;

  public PayCodeClipFragment_ViewBinding(PayCodeClipFragment target, View source) {
    this.target = target;

    target.edtpaycode = Utils.findRequiredViewAsType(source, R.id.edt_codeclip, "field 'edtpaycode'", EditText.class);
    target.btncodeclip = Utils.findRequiredViewAsType(source, R.id.btn_paycodeclip, "field 'btncodeclip'", TextView.class);
    target.tvmess = Utils.findRequiredViewAsType(source, R.id.tv_mess, "field 'tvmess'", TextView.class);
    target.messageFooter = Utils.findRequiredViewAsType(source, R.id.message_footer, "field 'messageFooter'", TextView.class);
  }

  @Override
  public void unbind() {
    PayCodeClipFragment target = this.target;
    // Because the target is cleared before the fields, a repeated unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtpaycode = null;
    target.btncodeclip = null;
    target.tvmess = null;
    target.messageFooter = null;
  }
}
