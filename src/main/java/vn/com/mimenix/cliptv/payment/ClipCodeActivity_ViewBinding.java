/*
 * Takes the logo, the title and the back and close buttons of a code screen from the source view
 * and puts them into the activity's fields. unbind clears the four fields and the target, and a
 * second call throws.
 */
package vn.com.mimenix.cliptv.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ClipCodeActivity_ViewBinding
  implements Unbinder
{
  private ClipCodeActivity target;
  
  public ClipCodeActivity_ViewBinding(ClipCodeActivity target, View source)
  {
    this.target = target;
    // Back and close are looked up as ImageView, so a layout giving either id to a view of another
    // class fails at this point.
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
  }
  
  @Override
  public void unbind()
  {
    ClipCodeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mLogo = null;
    target.mTitle = null;
    target.btnBack = null;
    target.btnClose = null;
  }
}
