/*
 * Binds ShowFragment's recyclerView field to the required RecyclerViewWrapper with id
 * list_category under the source view. Unbind nulls that field and the target, so a second unbind
 * throws IllegalStateException.
 */
package vn.com.mimenix.cliptv.show;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class ShowFragment_ViewBinding implements Unbinder {
  private ShowFragment target;

  public ShowFragment_ViewBinding(ShowFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_category, "field 'recyclerView'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    ShowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
