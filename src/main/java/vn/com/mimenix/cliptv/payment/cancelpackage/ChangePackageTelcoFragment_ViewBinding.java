/*
 * Binds the content text view and close button of ChangePackageTelcoFragment from a root view and
 * clears both on unbind.
 */
package vn.com.mimenix.cliptv.payment.cancelpackage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ChangePackageTelcoFragment_ViewBinding implements Unbinder {
  private ChangePackageTelcoFragment target;

  public ChangePackageTelcoFragment_ViewBinding(ChangePackageTelcoFragment target, View source) {
    this.target = target;

    // A lookup throws if its id is absent or the view is of another type, so both layouts the
    // fragment can choose need these ids.
    target.tv_conten_telco = Utils.findRequiredViewAsType(source, R.id.tv_conten_telco, "field 'tv_conten_telco'", TextView.class);
    target.btn_closec = Utils.findRequiredViewAsType(source, R.id.btn_closec, "field 'btn_closec'", Button.class);
  }

  @Override
  public void unbind() {
    ChangePackageTelcoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_conten_telco = null;
    target.btn_closec = null;
  }
}
