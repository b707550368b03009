/*
 * Connects a LiveViewHolder's title and item fields to views found by id under the source view.
 * unbind clears them once; a repeat call throws IllegalStateException because target is then null.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class TvProgramLiveItemView$LiveViewHolder_ViewBinding implements Unbinder {
  private TvProgramLiveItemView.LiveViewHolder target;

  public TvProgramLiveItemView$LiveViewHolder_ViewBinding(TvProgramLiveItemView.LiveViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required: a layout missing R.id.title or R.id.item fails when the binding
    // is constructed.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
  }

  @Override
  public void unbind() {
    TvProgramLiveItemView.LiveViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.item = null;
  }
}
