/*
 * Binds TrialNumberOfDaysFragment's later and register buttons and its expiry text, and unbind
 * nulls them again so the fragment releases the views.
 */
package vn.com.mimenix.cliptv.payment.expiredtrialpakage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class TrialNumberOfDaysFragment_ViewBinding implements Unbinder {
  private TrialNumberOfDaysFragment target;

  public TrialNumberOfDaysFragment_ViewBinding(TrialNumberOfDaysFragment target, View source) {
    this.target = target;

    // Lookups are required and typed: a missing id or a wrong widget class throws while binding.
    target.btndesau = Utils.findRequiredViewAsType(source, R.id.btn_desau, "field 'btndesau'", Button.class);
    target.btndangky = Utils.findRequiredViewAsType(source, R.id.btn_dangky, "field 'btndangky'", Button.class);
    target.tvexpired = Utils.findRequiredViewAsType(source, R.id.tv_expired, "field 'tvexpired'", TextView.class);
  }

  @Override
  public void unbind() {
    TrialNumberOfDaysFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btndesau = null;
    target.btndangky = null;
    target.tvexpired = null;
  }
}
