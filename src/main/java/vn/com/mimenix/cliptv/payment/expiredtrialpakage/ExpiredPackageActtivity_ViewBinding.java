/*
 * Binds ExpiredPackageActtivity's title text and close icon from its layout, and unbind clears
 * both. Each lookup throws if the id is missing or the view is another widget type.
 */
package vn.com.mimenix.cliptv.payment.expiredtrialpakage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ExpiredPackageActtivity_ViewBinding implements Unbinder {
  private ExpiredPackageActtivity target;

  public ExpiredPackageActtivity_ViewBinding(ExpiredPackageActtivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mTitle'", TextView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExpiredPackageActtivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.btnClose = null;
  }
}
