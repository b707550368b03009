/*
 * Connects the schedule-list fragment to its layout by storing the RecyclerViewWrapper found at
 * R.id.list in mRecycler. unbind clears the field and refuses a second call.
 */
package vn.com.mimenix.cliptv.tv;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class TvProgramListFragment_ViewBinding implements Unbinder {
  private TvProgramListFragment target;

  public TvProgramListFragment_ViewBinding(TvProgramListFragment target, View source) {
    this.target = target;

    // Fails with an exception if the view is missing or has another type.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    TvProgramListFragment target = this.target;
    // The cleared target marks the bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
