/*
 * Connects the PhotoViewHolder's quality button to the btn_quality view in an inflated row and
 * clears it on unbind. The lookup throws if the id is missing or the view is not a QualityButton,
 * and a second unbind() throws because target is already null.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.widget.QualityButton;

public class QualityItemView$PhotoViewHolder_ViewBinding implements Unbinder {
  private QualityItemView.PhotoViewHolder target;

  public QualityItemView$PhotoViewHolder_ViewBinding(QualityItemView.PhotoViewHolder target,
      View source) {
    this.target = target;

    target.qualityBtn = Utils.findRequiredViewAsType(source, R.id.btn_quality, "field 'qualityBtn'", QualityButton.class);
  }

  @Override
  public void unbind() {
    QualityItemView.PhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qualityBtn = null;
  }
}
