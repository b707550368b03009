/*
 * Butter Knife binding that finds the content TextView in the fragment's view and assigns it to
 * tv_conten_noti, throwing if the id is absent. unbind nulls that field and the stored target.
 */
package vn.com.mimenix.cliptv.notify;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class NotifiMenuDetailFragment_ViewBinding implements Unbinder {
  private NotifiMenuDetailFragment target;

  public NotifiMenuDetailFragment_ViewBinding(NotifiMenuDetailFragment target, View source) {
    this.target = target;

    target.tv_conten_noti = Utils.findRequiredViewAsType(source, R.id.tv_conten_noti, "field 'tv_conten_noti'", TextView.class);
  }

  @Override
  public void unbind() {
    NotifiMenuDetailFragment target = this.target;
    // The first call clears target, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_conten_noti = null;
  }
}
