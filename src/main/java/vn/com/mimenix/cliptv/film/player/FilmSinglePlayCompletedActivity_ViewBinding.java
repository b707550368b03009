/*
 * Wires the close button of FilmSinglePlayCompletedActivity to onClose through a debouncing click
 * listener, and removes that listener on unbind.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class FilmSinglePlayCompletedActivity_ViewBinding implements Unbinder {
  private FilmSinglePlayCompletedActivity target;

  private View closeView;

  public FilmSinglePlayCompletedActivity_ViewBinding(final FilmSinglePlayCompletedActivity target,
      View source) {
    this.target = target;

    View view;
    // Only the click is bound and no field receives the button, so unbind has just the listener to
    // clear.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    FilmSinglePlayCompletedActivity target = this.target;
    // A second unbind throws, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    closeView.setOnClickListener(null);
    closeView = null;
  }
}
