/*
 * Binding that ButterKnife.bind uses for QualityButton. The constructor looks up each child by id
 * in the source view and writes it into the package-private fields, and unbind clears them.
 */
package vn.com.mimenix.cliptv.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class QualityButton_ViewBinding implements Unbinder {
  private QualityButton target;

  public QualityButton_ViewBinding(QualityButton target, View source) {
    this.target = target;

    // findRequiredView throws when an id is missing from the inflated layout, so the layout must
    // hold every bound id. The line field is bound from R.id.view.
    target.quality = Utils.findRequiredViewAsType(source, R.id.quality, "field 'quality'", TextView.class);
    target.mainBtn = Utils.findRequiredView(source, R.id.main, "field 'mainBtn'");
    target.check = Utils.findRequiredView(source, R.id.check, "field 'check'");
    target.line = Utils.findRequiredView(source, R.id.view, "field 'line'");
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
  }

  @Override
  public void unbind() {
    QualityButton target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quality = null;
    target.mainBtn = null;
    target.check = null;
    target.line = null;
    target.type = null;
  }
}
