/*
 * Connects a TvProgramViewHolder's date, title and item fields to views looked up by id under the
 * source view, and clears them again. The constructor fills all three fields. unbind nulls both
 * the fields and the target, so each binding instance can be unbound only once.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class TvProgramItemView$TvProgramViewHolder_ViewBinding implements Unbinder {
  private TvProgramItemView.TvProgramViewHolder target;

  public TvProgramItemView$TvProgramViewHolder_ViewBinding(TvProgramItemView.TvProgramViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if its id is absent from the inflated layout. The quoted field
    // name goes into the error, so a layout without R.id.date fails at construction instead of on
    // first use.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
  }

  @Override
  public void unbind() {
    TvProgramItemView.TvProgramViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.title = null;
    target.item = null;
  }
}
