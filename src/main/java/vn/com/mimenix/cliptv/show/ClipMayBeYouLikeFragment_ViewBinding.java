/*
 * Binds the fragment's required RecyclerViewWrapper from the layout by id and type. unbind nulls
 * it and throws if the bindings were already cleared.
 */
package vn.com.mimenix.cliptv.show;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class ClipMayBeYouLikeFragment_ViewBinding implements Unbinder {
  private ClipMayBeYouLikeFragment target;

  public ClipMayBeYouLikeFragment_ViewBinding(ClipMayBeYouLikeFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    ClipMayBeYouLikeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
