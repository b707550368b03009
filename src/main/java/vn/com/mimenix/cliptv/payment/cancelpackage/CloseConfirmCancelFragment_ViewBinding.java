/*
 * Fills messagec and btn_closec of CloseConfirmCancelFragment from a root view and nulls them on
 * unbind.
 */
package vn.com.mimenix.cliptv.payment.cancelpackage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class CloseConfirmCancelFragment_ViewBinding implements Unbinder {
  private CloseConfirmCancelFragment target;

  public CloseConfirmCancelFragment_ViewBinding(CloseConfirmCancelFragment target, View source) {
    this.target = target;

    // Both lookups throw if the view is missing or of another type.
    target.messagec = Utils.findRequiredViewAsType(source, R.id.messagec, "field 'messagec'", TextView.class);
    target.btn_closec = Utils.findRequiredViewAsType(source, R.id.btn_closec, "field 'btn_closec'", Button.class);
  }

  @Override
  public void unbind() {
    CloseConfirmCancelFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messagec = null;
    target.btn_closec = null;
  }
}
