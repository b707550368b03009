/*
 * Connects the calendar-channel fragment to its inflated layout by storing the RecyclerViewWrapper
 * found under R.id.list in its mRecycler field. unbind clears that field again.
 */
package vn.com.mimenix.cliptv.tv;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class TvProgramListCalendarChannelFagment_ViewBinding implements Unbinder {
  private TvProgramListCalendarChannelFagment target;

  public TvProgramListCalendarChannelFagment_ViewBinding(TvProgramListCalendarChannelFagment target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a RecyclerViewWrapper.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    TvProgramListCalendarChannelFagment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
