/*
 * Binds the background image and the three welcome content views of a WelcomeViewHolder from an
 * item view; unbind nulls them again.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class WelcomeView$WelcomeViewHolder_ViewBinding implements Unbinder {
  private WelcomeView.WelcomeViewHolder target;

  public WelcomeView$WelcomeViewHolder_ViewBinding(WelcomeView.WelcomeViewHolder target,
      View source) {
    this.target = target;

    target.mThumb = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mThumb'", ImageView.class);
    // The three content views are looked up as plain View, so any widget type is accepted, but a
    // missing id still fails.
    target.viewWelcome = Utils.findRequiredView(source, R.id.view_welcome, "field 'viewWelcome'");
    target.viewWelcome1 = Utils.findRequiredView(source, R.id.view_welcome1, "field 'viewWelcome1'");
    target.viewWelcome2 = Utils.findRequiredView(source, R.id.view_welcome2, "field 'viewWelcome2'");
  }

  @Override
  public void unbind() {
    WelcomeView.WelcomeViewHolder target = this.target;
    // Throws on a second unbind because target is set to null first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumb = null;
    target.viewWelcome = null;
    target.viewWelcome1 = null;
    target.viewWelcome2 = null;
  }
}
