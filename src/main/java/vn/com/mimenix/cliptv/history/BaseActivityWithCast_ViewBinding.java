/*
 * Binds and unbinds btnCast for BaseActivityWithCast. The constructor finds R.id.btn_cast in the
 * source view and stores it on the target. unbind nulls that field once and throws
 * IllegalStateException if called a second time.
 */
package vn.com.mimenix.cliptv.history;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class BaseActivityWithCast_ViewBinding implements Unbinder {
  private BaseActivityWithCast target;

  public BaseActivityWithCast_ViewBinding(BaseActivityWithCast target, View source) {
    this.target = target;

    target.btnCast = Utils.findRequiredView(source, R.id.btn_cast, "field 'btnCast'");
  }

  @Override
  public void unbind() {
    BaseActivityWithCast target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCast = null;
  }
}
