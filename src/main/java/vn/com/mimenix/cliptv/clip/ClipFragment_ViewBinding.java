/*
 * Connects ClipFragment's recyclerView field to the list_clip view of the inflated layout, and
 * clears it again on unbind.
 */
package vn.com.mimenix.cliptv.clip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class ClipFragment_ViewBinding implements Unbinder {
  private ClipFragment target;

  public ClipFragment_ViewBinding(ClipFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_clip, "field 'recyclerView'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    ClipFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
