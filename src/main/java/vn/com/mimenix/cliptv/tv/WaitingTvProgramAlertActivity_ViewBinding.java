/*
 * Connects the waiting-alert activity to its layout by finding the message text and the play
 * button, and by attaching debounced click listeners. The play view calls play(), and the
 * turn_back view calls goBack(). Both views are kept so unbind can detach their listeners and
 * clear the activity's fields. Calling unbind twice throws.
 */
package vn.com.mimenix.cliptv.tv;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class WaitingTvProgramAlertActivity_ViewBinding implements Unbinder {
  private WaitingTvProgramAlertActivity target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View playView;

  private View turnBackView;

  public WaitingTvProgramAlertActivity_ViewBinding(final WaitingTvProgramAlertActivity target,
      View source) {
    this.target = target;

    View view;
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'txtMessage'", TextView.class);
    // Looked up once and used both as the btnPlay field and as the click target for play().
    view = Utils.findRequiredView(source, R.id.play, "field 'btnPlay' and method 'play'");
    target.btnPlay = Utils.castView(view, R.id.play, "field 'btnPlay'", Button.class);
    playView = view;
    // Debouncing drops rapid repeat clicks until the main thread re-enables the listener, so a
    // double tap starts the player once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    // turn_back has no matching field, only a click method, so the view is held solely for unbind.
    view = Utils.findRequiredView(source, R.id.turn_back, "method 'goBack'");
    turnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    WaitingTvProgramAlertActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMessage = null;
    target.btnPlay = null;

    // Listeners are removed so the views no longer reference the activity after unbinding.
    playView.setOnClickListener(null);
    playView = null;
    turnBackView.setOnClickListener(null);
    turnBackView = null;
  }
}
