/*
 * Fills the replay fragment's replay button and thumbnail fields from views found by id under the
 * source, and fails if either view is absent. unbind nulls both fields once and throws if it is
 * called again.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ReplayVideoFragment_ViewBinding implements Unbinder {
  private ReplayVideoFragment target;

  public ReplayVideoFragment_ViewBinding(ReplayVideoFragment target, View source) {
    this.target = target;

    target.ivReplay = Utils.findRequiredViewAsType(source, R.id.ivReplay, "field 'ivReplay'", ImageView.class);
    target.thum = Utils.findRequiredViewAsType(source, R.id.img_thum, "field 'thum'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReplayVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReplay = null;
    target.thum = null;
  }
}
