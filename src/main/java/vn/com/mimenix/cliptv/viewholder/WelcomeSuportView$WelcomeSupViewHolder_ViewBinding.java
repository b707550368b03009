/*
 * Fills the three image fields and three text fields of a WelcomeSupViewHolder from an item view
 * and clears them again. The constructor does the binding, and unbind undoes it once.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class WelcomeSuportView$WelcomeSupViewHolder_ViewBinding implements Unbinder {
  private WelcomeSuportView.WelcomeSupViewHolder target;

  public WelcomeSuportView$WelcomeSupViewHolder_ViewBinding(WelcomeSuportView.WelcomeSupViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes the constructor fail
    // instead of leaving a null field. The quoted string names the field in that error.
    target.imgbg1 = Utils.findRequiredViewAsType(source, R.id.img_bg1, "field 'imgbg1'", ImageView.class);
    target.imgbg2 = Utils.findRequiredViewAsType(source, R.id.img_bg2, "field 'imgbg2'", ImageView.class);
    target.imgbg3 = Utils.findRequiredViewAsType(source, R.id.img_bg3, "field 'imgbg3'", ImageView.class);
    target.tvwatch = Utils.findRequiredViewAsType(source, R.id.tv_watch, "field 'tvwatch'", TextView.class);
    target.tvwatch1 = Utils.findRequiredViewAsType(source, R.id.tv_watch1, "field 'tvwatch1'", TextView.class);
    target.tvwatch2 = Utils.findRequiredViewAsType(source, R.id.tv_watch2, "field 'tvwatch2'", TextView.class);
  }

  @Override
  public void unbind() {
    WelcomeSuportView.WelcomeSupViewHolder target = this.target;
    // A second unbind finds target already null and throws, because the reference is cleared
    // before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgbg1 = null;
    target.imgbg2 = null;
    target.imgbg3 = null;
    target.tvwatch = null;
    target.tvwatch1 = null;
    target.tvwatch2 = null;
  }
}
