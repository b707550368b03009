/*
 * Connects the fragment's mRecycler field to the R.id.list view in the inflated layout, and sets
 * it back to null on unbind.
 */
package vn.com.mimenix.cliptv.tv;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class DateListWatchAgainFragment_ViewBinding implements Unbinder {
  private DateListWatchAgainFragment target;

  public DateListWatchAgainFragment_ViewBinding(DateListWatchAgainFragment target, View source) {
    this.target = target;

    // Fails if the layout has no R.id.list or that view is not a RecyclerViewWrapper.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    DateListWatchAgainFragment target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
