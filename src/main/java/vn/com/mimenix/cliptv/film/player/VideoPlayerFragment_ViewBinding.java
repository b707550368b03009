/*
 * Binds the views of a VideoPlayerFragment layout to the fragment's fields, and clears them again.
 * The constructor finds each view by its id in the source view and stores it on the target. unbind
 * nulls the same fields so the fragment no longer holds them, and it may run only once per
 * binding.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branovex.android.player.PlayerView;

import vn.com.mimenix.cliptv.R;

public class VideoPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so the fields can be reached again; null afterwards marks the binding as
   * cleared.
   */
  private VideoPlayerFragment target;

  public VideoPlayerFragment_ViewBinding(VideoPlayerFragment target, View source) {
    this.target = target;

    // Each lookup is required: Butter Knife throws if the id is missing from the source and names
    // the field in the message, and the typed variant also casts the view.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
    target.soundSubView = Utils.findRequiredView(source, R.id.sound_sub_frame, "field 'soundSubView'");
    target.qualityView = Utils.findRequiredView(source, R.id.quality_frame, "field 'qualityView'");
    target.fullScreenMask = Utils.findRequiredView(source, R.id.screen_full, "field 'fullScreenMask'");
    target.relateVideoTablet = Utils.findRequiredView(source, R.id.video_relate_tablet, "field 'relateVideoTablet'");
    target.playCompletedView = Utils.findRequiredView(source, R.id.play_completed, "field 'playCompletedView'");
    target.rlReplay = Utils.findRequiredView(source, R.id.rlReplay, "field 'rlReplay'");
    target.noSignal = Utils.findRequiredView(source, R.id.img_no_signal, "field 'noSignal'");
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_try, "field 'btnRetry'", Button.class);
  }

  @Override
  public void unbind() {
    VideoPlayerFragment target = this.target;
    // A second unbind fails here because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.soundSubView = null;
    target.qualityView = null;
    target.fullScreenMask = null;
    target.relateVideoTablet = null;
    target.playCompletedView = null;
    target.rlReplay = null;
    target.noSignal = null;
    target.btnRetry = null;
  }
}
