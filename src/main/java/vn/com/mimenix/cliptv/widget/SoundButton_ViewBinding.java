/*
 * Binding that ButterKnife.bind uses for SoundButton. It fills the label, check and line fields by
 * id, each one required, and unbind nulls them.
 */
package vn.com.mimenix.cliptv.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class SoundButton_ViewBinding implements Unbinder {
  private SoundButton target;

  public SoundButton_ViewBinding(SoundButton target, View source) {
    this.target = target;

    target.sound = Utils.findRequiredViewAsType(source, R.id.txtSound, "field 'sound'", TextView.class);
    target.check = Utils.findRequiredView(source, R.id.check, "field 'check'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    SoundButton target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sound = null;
    target.check = null;
    target.line = null;
  }
}
