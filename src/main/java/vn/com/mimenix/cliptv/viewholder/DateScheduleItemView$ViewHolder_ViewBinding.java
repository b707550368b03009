/*
 * Resolves the day label, date label and clickable item view of a schedule date cell into a
 * DateScheduleItemView.ViewHolder, and clears them on unbind. A missing or wrongly typed view
 * fails with an exception naming the field, and a second unbind throws.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class DateScheduleItemView$ViewHolder_ViewBinding implements Unbinder{
  private DateScheduleItemView.ViewHolder target;

  public DateScheduleItemView$ViewHolder_ViewBinding(DateScheduleItemView.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.title_1 = Utils.findRequiredViewAsType(source, R.id.title_1, "field 'title_1'", TextView.class);
    target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
  }

  @Override
  public void unbind() {
    DateScheduleItemView.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.title_1 = null;
    target.item = null;
  }
}
