/*
 * Binds ShowMayBeYouLikeFragment's mRecycler field to the required RecyclerViewWrapper with id
 * list under the source view. Unbind clears that field and the target, so a second unbind throws
 * IllegalStateException.
 */
package vn.com.mimenix.cliptv.show;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class ShowMayBeYouLikeFragment_ViewBinding implements Unbinder {
  private ShowMayBeYouLikeFragment target;

  public ShowMayBeYouLikeFragment_ViewBinding(ShowMayBeYouLikeFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    ShowMayBeYouLikeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
