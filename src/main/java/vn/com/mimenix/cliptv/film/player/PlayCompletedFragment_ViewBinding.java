/*
 * Binds PlayCompletedFragment's circular seek bar field and routes btn_play to playNext and
 * btn_cancel to cancelClick through debouncing listeners. The clickable views are kept in fields
 * so unbind can detach their listeners. unbind also nulls the seek bar field and may run only
 * once.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jesusm.holocircleseekbar.lib.HoloCircleSeekBar;

import vn.com.mimenix.cliptv.R;

public class PlayCompletedFragment_ViewBinding implements Unbinder {
  private PlayCompletedFragment target;

  private View playView;

  private View cancelView;

  public PlayCompletedFragment_ViewBinding(final PlayCompletedFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the picker view is missing or is not a HoloCircleSeekBar.
    target.circleSeekBar = Utils.findRequiredViewAsType(source, R.id.picker, "field 'circleSeekBar'", HoloCircleSeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "method 'playNext'");
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayCompletedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleSeekBar = null;

    // Detaching both listeners stops taps from reaching the fragment after unbind.
    playView.setOnClickListener(null);
    playView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
