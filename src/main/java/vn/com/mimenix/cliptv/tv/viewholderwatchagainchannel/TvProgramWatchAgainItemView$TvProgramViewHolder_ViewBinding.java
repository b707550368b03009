/*
 * Attaches a TvProgramWatchAgainItemView.TvProgramViewHolder to its views. The constructor looks
 * up date and title as TextViews and item as a plain view under source, and unbind clears the
 * three fields.
 */
package vn.com.mimenix.cliptv.tv.viewholderwatchagainchannel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class TvProgramWatchAgainItemView$TvProgramViewHolder_ViewBinding implements Unbinder {
  private TvProgramWatchAgainItemView.TvProgramViewHolder target;

  public TvProgramWatchAgainItemView$TvProgramViewHolder_ViewBinding(
      TvProgramWatchAgainItemView.TvProgramViewHolder target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
  }

  @Override
  public void unbind() {
    TvProgramWatchAgainItemView.TvProgramViewHolder target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.title = null;
    target.item = null;
  }
}
