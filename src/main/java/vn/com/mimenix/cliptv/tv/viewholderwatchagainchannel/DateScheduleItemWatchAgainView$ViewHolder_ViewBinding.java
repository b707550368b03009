/*
 * Attaches the three views of a DateScheduleItemWatchAgainView.ViewHolder. The constructor looks
 * each one up by id under the source view and stores it in the holder's field, and unbind clears
 * those fields again.
 */
package vn.com.mimenix.cliptv.tv.viewholderwatchagainchannel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class DateScheduleItemWatchAgainView$ViewHolder_ViewBinding implements Unbinder {
  private DateScheduleItemWatchAgainView.ViewHolder target;

  public DateScheduleItemWatchAgainView$ViewHolder_ViewBinding(DateScheduleItemWatchAgainView.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView, so a layout without these ids fails here when the row is bound.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.title_1 = Utils.findRequiredViewAsType(source, R.id.title_1, "field 'title_1'", TextView.class);
    target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
  }

  @Override
  public void unbind() {
    DateScheduleItemWatchAgainView.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.title_1 = null;
    target.item = null;
  }
}
