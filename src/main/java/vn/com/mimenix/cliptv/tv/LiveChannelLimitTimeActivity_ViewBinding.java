/*
 * Binds the activity's tv_mess and btnBack fields to R.id.tv_mess and R.id.turn_back, and sets
 * them back to null on unbind.
 */
package vn.com.mimenix.cliptv.tv;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class LiveChannelLimitTimeActivity_ViewBinding implements Unbinder {
  private LiveChannelLimitTimeActivity target;

  public LiveChannelLimitTimeActivity_ViewBinding(LiveChannelLimitTimeActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw.
    target.tv_mess = Utils.findRequiredViewAsType(source, R.id.tv_mess, "field 'tv_mess'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.turn_back, "field 'btnBack'", Button.class);
  }

  @Override
  public void unbind() {
    LiveChannelLimitTimeActivity target = this.target;
    // unbind works once. The second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_mess = null;
    target.btnBack = null;
  }
}
