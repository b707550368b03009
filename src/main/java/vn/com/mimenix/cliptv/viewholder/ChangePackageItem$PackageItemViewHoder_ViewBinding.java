/*
 * Looks up the thirteen views of a payment package row by id under the item view, stores them on
 * the holder, and clears them on unbind. Each lookup checks both presence and type. The layout
 * must therefore contain every id with the declared widget class, for example ll_package as a
 * RelativeLayout and packagechose as a LinearLayout. No listeners are attached here;
 * ChangePackageItem sets them when it binds the row.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ChangePackageItem$PackageItemViewHoder_ViewBinding implements Unbinder {
  private ChangePackageItem.PackageItemViewHoder target;

  public ChangePackageItem$PackageItemViewHoder_ViewBinding(ChangePackageItem.PackageItemViewHoder target,
      View source) {
    this.target = target;

    target.tvpackage = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'tvpackage'", TextView.class);
    target.ivRippbon = Utils.findRequiredViewAsType(source, R.id.ivRippbon, "field 'ivRippbon'", ImageView.class);
    target.tvgiapackage = Utils.findRequiredViewAsType(source, R.id.tv_giapackage, "field 'tvgiapackage'", TextView.class);
    target.linearpackage = Utils.findRequiredViewAsType(source, R.id.ll_package, "field 'linearpackage'", RelativeLayout.class);
    target.linearpackagechose = Utils.findRequiredViewAsType(source, R.id.packagechose, "field 'linearpackagechose'", LinearLayout.class);
    target.imgfull = Utils.findRequiredViewAsType(source, R.id.img_fll, "field 'imgfull'", ImageView.class);
    target.tvContentPackage = Utils.findRequiredViewAsType(source, R.id.tv_content_package, "field 'tvContentPackage'", TextView.class);
    target.compatible_with_devices = Utils.findRequiredViewAsType(source, R.id.compatible_with_devices, "field 'compatible_with_devices'", TextView.class);
    target.btndk = Utils.findRequiredViewAsType(source, R.id.btndk, "field 'btndk'", Button.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'imgBackground'", ImageView.class);
    target.tvMessageFooter = Utils.findRequiredViewAsType(source, R.id.message_footer, "field 'tvMessageFooter'", TextView.class);
    target.btncanclepk = Utils.findRequiredViewAsType(source, R.id.btn_cancel_pakage, "field 'btncanclepk'", TextView.class);
    // btn_cancel is bound as an ImageView, while btn_cancel_pakage above is a TextView. They are
    // two separate cancel controls.
    target.btnCancelPackage = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancelPackage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChangePackageItem.PackageItemViewHoder target = this.target;
    // The first unbind nulls the stored target, so a repeated call throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvpackage = null;
    target.ivRippbon = null;
    target.tvgiapackage = null;
    target.linearpackage = null;
    target.linearpackagechose = null;
    target.imgfull = null;
    target.tvContentPackage = null;
    target.compatible_with_devices = null;
    target.btndk = null;
    target.imgBackground = null;
    target.tvMessageFooter = null;
    target.btncanclepk = null;
    target.btnCancelPackage = null;
  }
}
