/*
 * Connects a WelcomePackageServiceViewHolder's img_4k image and tvpackagegd text to views found by
 * id under the source view. unbind nulls both fields once; a repeat call throws
 * IllegalStateException.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class WelcomePackageServiceView$WelcomePackageServiceViewHolder_ViewBinding implements Unbinder {
  private WelcomePackageServiceView.WelcomePackageServiceViewHolder target;

  public WelcomePackageServiceView$WelcomePackageServiceViewHolder_ViewBinding(
      WelcomePackageServiceView.WelcomePackageServiceViewHolder target, View source) {
    this.target = target;

    target.img_4k = Utils.findRequiredViewAsType(source, R.id.img_4k, "field 'img_4k'", ImageView.class);
    // The field tvpackagegd is bound to the id tv_package_gd. A rename on either side has to be
    // made in this line too.
    target.tvpackagegd = Utils.findRequiredViewAsType(source, R.id.tv_package_gd, "field 'tvpackagegd'", TextView.class);
  }

  @Override
  public void unbind() {
    WelcomePackageServiceView.WelcomePackageServiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, and its absence on any later call triggers the
    // exception above.
    this.target = null;

    target.img_4k = null;
    target.tvpackagegd = null;
  }
}
