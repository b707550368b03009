/*
 * Wires the views of SeasonCancelPackageFragment's layout into the fragment's fields, and unbind
 * clears them again. The constructor looks up each id in source and casts the view to the field's
 * widget type. unbind drops the same nine references, so the fragment no longer holds the view
 * tree.
 */
package vn.com.mimenix.cliptv.payment.cancelpackage;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class SeasonCancelPackageFragment_ViewBinding implements Unbinder {
  private SeasonCancelPackageFragment target;

  /**
   * Each lookup is required: the ButterKnife helper throws when the id is missing from source or
   * the view is not of the expected class. A layout change that drops or retypes one of these
   * views therefore fails here, at bind time, not later in the fragment.
   */
  public SeasonCancelPackageFragment_ViewBinding(SeasonCancelPackageFragment target, View source) {
    this.target = target;

    target.tv_reason_cancel = Utils.findRequiredViewAsType(source, R.id.tv_reason_cancel, "field 'tv_reason_cancel'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radioGroup'", RadioGroup.class);
    target.rbtn1 = Utils.findRequiredViewAsType(source, R.id.rbtn1, "field 'rbtn1'", RadioButton.class);
    target.rbtn2 = Utils.findRequiredViewAsType(source, R.id.rbtn2, "field 'rbtn2'", RadioButton.class);
    target.rbtn3 = Utils.findRequiredViewAsType(source, R.id.rbtn3, "field 'rbtn3'", RadioButton.class);
    target.rbtn4 = Utils.findRequiredViewAsType(source, R.id.rbtn4, "field 'rbtn4'", RadioButton.class);
    target.rbtn5 = Utils.findRequiredViewAsType(source, R.id.rbtn5, "field 'rbtn5'", RadioButton.class);
    target.btn_confirm_otp = Utils.findRequiredViewAsType(source, R.id.btn_confirm_otp, "field 'btn_confirm_otp'", Button.class);
    target.btn_closec_otp = Utils.findRequiredViewAsType(source, R.id.btn_closec_otp, "field 'btn_closec_otp'", Button.class);
  }

  @Override
  public void unbind() {
    SeasonCancelPackageFragment target = this.target;
    // Unbind may run only once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_reason_cancel = null;
    target.radioGroup = null;
    target.rbtn1 = null;
    target.rbtn2 = null;
    target.rbtn3 = null;
    target.rbtn4 = null;
    target.rbtn5 = null;
    target.btn_confirm_otp = null;
    target.btn_closec_otp = null;
  }
}
