/*
 * Binds the expiry text and the two buttons of ExpiredTrialPackeageFragment's layout, and unbind
 * nulls them so the fragment drops its view references.
 */
package vn.com.mimenix.cliptv.payment.expiredtrialpakage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ExpiredTrialPackeageFragment_ViewBinding implements Unbinder {
  private ExpiredTrialPackeageFragment target;

  public ExpiredTrialPackeageFragment_ViewBinding(ExpiredTrialPackeageFragment target,
      View source) {
    this.target = target;

    // Every lookup is required and typed; a missing id or a view of another class makes the helper
    // throw during binding.
    target.btndesau = Utils.findRequiredViewAsType(source, R.id.btn_desau, "field 'btndesau'", Button.class);
    target.btndangky = Utils.findRequiredViewAsType(source, R.id.btn_dangky, "field 'btndangky'", Button.class);
    target.tvexpired = Utils.findRequiredViewAsType(source, R.id.tv_expired, "field 'tvexpired'", TextView.class);
  }

  @Override
  public void unbind() {
    ExpiredTrialPackeageFragment target = this.target;
    // Only the first unbind is allowed; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btndesau = null;
    target.btndangky = null;
    target.tvexpired = null;
  }
}
