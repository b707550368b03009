/*
 * Binds the activity's two message text views and its close image to R.id.tv_mess,
 * R.id.tv_mess_tablet and R.id.btn_close, and sets all three fields back to null on unbind.
 */
package vn.com.mimenix.cliptv.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class LockFingerPrintingActivity_ViewBinding implements Unbinder {
  private LockFingerPrintingActivity target;

  public LockFingerPrintingActivity_ViewBinding(LockFingerPrintingActivity target, View source) {
    this.target = target;

    // Both message views must be in the layout, even though the activity shows only one of them.
    target.tv_mess = Utils.findRequiredViewAsType(source, R.id.tv_mess, "field 'tv_mess'", TextView.class);
    target.tv_mess_tablet = Utils.findRequiredViewAsType(source, R.id.tv_mess_tablet, "field 'tv_mess_tablet'", TextView.class);
    // Throws if R.id.btn_close is missing or is not an ImageView.
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    LockFingerPrintingActivity target = this.target;
    // unbind may run once. The second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_mess = null;
    target.tv_mess_tablet = null;
    target.btnClose = null;
  }
}
