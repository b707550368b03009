/*
 * Binds DateListFragment's RecyclerViewWrapper by id from the source view, failing with the field
 * name if it is missing or of another type, and clears the field on unbind, which throws if called
 * a second time.
 */
package vn.com.mimenix.cliptv.tv;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class DateListFragment_ViewBinding implements Unbinder {
  private DateListFragment target;

  public DateListFragment_ViewBinding(DateListFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    DateListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
