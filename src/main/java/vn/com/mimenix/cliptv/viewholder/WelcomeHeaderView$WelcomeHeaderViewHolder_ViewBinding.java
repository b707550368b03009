/*
 * Connects a WelcomeHeaderViewHolder's background image, two buttons and intro text to views
 * looked up by id, then releases them on unbind. Several field names differ from their ids: mThumb
 * maps to img_bg and tvIntro maps to textView1. A change to either id therefore has to be matched
 * here.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class WelcomeHeaderView$WelcomeHeaderViewHolder_ViewBinding implements Unbinder {
  private WelcomeHeaderView.WelcomeHeaderViewHolder target;

  public WelcomeHeaderView$WelcomeHeaderViewHolder_ViewBinding(
      WelcomeHeaderView.WelcomeHeaderViewHolder target, View source) {
    this.target = target;

    target.mThumb = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mThumb'", ImageView.class);
    // btnfreeamonth and btnLogin must be Button views, or construction fails with the quoted field
    // name.
    target.btnfreeamonth = Utils.findRequiredViewAsType(source, R.id.btnfreeamonth, "field 'btnfreeamonth'", Button.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'tvIntro'", TextView.class);
  }

  @Override
  public void unbind() {
    WelcomeHeaderView.WelcomeHeaderViewHolder target = this.target;
    // unbind may be called only once; the second call sees a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumb = null;
    target.btnfreeamonth = null;
    target.btnLogin = null;
    target.tvIntro = null;
  }
}
