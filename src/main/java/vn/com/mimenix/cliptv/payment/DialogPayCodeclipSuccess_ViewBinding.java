/*
 * Binds the single close button of the payment success dialog from the source view to its field.
 * unbind nulls the field and the target, and calling it twice throws.
 */
package vn.com.mimenix.cliptv.payment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class DialogPayCodeclipSuccess_ViewBinding
  implements Unbinder
{
  private DialogPayCodeclipSuccess target;
  
  public DialogPayCodeclipSuccess_ViewBinding(DialogPayCodeclipSuccess target, View source)
  {
    this.target = target;
    // Throws when btn_close is absent or is not a Button.
    target.btnclose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnclose'", Button.class);
  }
  
  @Override
  public void unbind()
  {
    DialogPayCodeclipSuccess target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.btnclose = null;
  }
}
