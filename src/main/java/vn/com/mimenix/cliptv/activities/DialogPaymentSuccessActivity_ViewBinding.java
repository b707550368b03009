/*
 * Binds DialogPaymentSuccessActivity's home button and message text from the source view by id in
 * the ButterKnife style. Both lookups are required, so a layout missing either id fails at bind
 * time. unbind nulls the fields and throws IllegalStateException if called a second time.
 */
package vn.com.mimenix.cliptv.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class DialogPaymentSuccessActivity_ViewBinding implements Unbinder {
  private DialogPaymentSuccessActivity target;

  @UiThread
  public DialogPaymentSuccessActivity_ViewBinding(DialogPaymentSuccessActivity target,
      View source) {
    this.target = target;

    target.btnBackHome = Utils.findRequiredViewAsType(source, R.id.btnBackHome, "field 'btnBackHome'", Button.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogPaymentSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackHome = null;
    target.tvMessage = null;
  }
}
