/*
 * Binds the close button and the cancel text of a package change screen to its fields from the
 * given view, and nulls them again on unbind. Unbinding a second time throws
 * IllegalStateException.
 */
package vn.com.mimenix.cliptv.payment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ChangePackage_ViewBinding
  implements Unbinder
{
  private ChangePackage target;
  
  public ChangePackage_ViewBinding(ChangePackage target, View source)
  {
    this.target = target;
    // Throws if either id is missing from source or resolves to a view of another type.
    target.btn_close_change = Utils.findRequiredViewAsType(source, R.id.btn_close_change, "field 'btn_close_change'", Button.class);
    target.tv_cancel_telco = Utils.findRequiredViewAsType(source, R.id.tv_cancel_telco, "field 'tv_cancel_telco'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    ChangePackage target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.btn_close_change = null;
    target.tv_cancel_telco = null;
  }
}
