/*
 * Finds the required close button and attaches a debouncing click listener that calls the
 * activity's onClose. unbind throws if bindings are already cleared, and otherwise detaches the
 * listener and drops the view reference, so that a later click cannot reach a finished activity.
 */
package vn.com.mimenix.cliptv.show;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ClipMayBeYouLikeActivity_ViewBinding implements Unbinder {
  private ClipMayBeYouLikeActivity target;

  private View closeButton;

  public ClipMayBeYouLikeActivity_ViewBinding(final ClipMayBeYouLikeActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClose'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
