/*
 * Connects WelcomeActivity's mainLayout field to its FrameLayout in the source view, and clears
 * the field on unbind.
 */
package vn.com.mimenix.cliptv.home;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // The lookup is required, so a missing or wrong-typed view fails at bind time.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_view, "field 'mainLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
  }
}
