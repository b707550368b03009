/*
 * Fills eleven LiveTvPlayerFragment view fields from a root view with ButterKnife lookups and
 * nulls them all in unbind(), which may run only once. No click listeners are attached, so
 * unbinding only drops the references.
 */
package vn.com.mimenix.cliptv.tv.player;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class LiveTvPlayerFragment_ViewBinding implements Unbinder {
  private LiveTvPlayerFragment target;

  public LiveTvPlayerFragment_ViewBinding(LiveTvPlayerFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id throws with the quoted field name in the message, so
    // the view passed here must contain all eleven ids.
    target.qualityView = Utils.findRequiredView(source, R.id.quality_frame, "field 'qualityView'");
    target.fullScreenMask = Utils.findRequiredView(source, R.id.screen_full, "field 'fullScreenMask'");
    target.relateVideoTablet = Utils.findRequiredView(source, R.id.video_relate_tablet, "field 'relateVideoTablet'");
    target.channelProgram = Utils.findRequiredView(source, R.id.channel_program, "field 'channelProgram'");
    target.watchChannelAgainProgram = Utils.findRequiredView(source, R.id.watch_again_channel_program, "field 'watchChannelAgainProgram'");
    target.bottomMask = Utils.findRequiredView(source, R.id.bottom_mask, "field 'bottomMask'");
    target.rlReplay = Utils.findRequiredView(source, R.id.rlReplay, "field 'rlReplay'");
    target.noSignal = Utils.findRequiredView(source, R.id.img_no_signal, "field 'noSignal'");
    // Only btnRetry and tvFingerPrinting are checked against a class; a view with the right id but
    // another type throws at bind time.
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btn_try, "field 'btnRetry'", Button.class);
    target.Finger_Printing = Utils.findRequiredView(source, R.id.Finger_Printing, "field 'Finger_Printing'");
    target.tvFingerPrinting = Utils.findRequiredViewAsType(source, R.id.tv_Finger_Printing, "field 'tvFingerPrinting'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveTvPlayerFragment target = this.target;
    // this.target is cleared before the fields, so a repeated unbind fails here instead of
    // touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qualityView = null;
    target.fullScreenMask = null;
    target.relateVideoTablet = null;
    target.channelProgram = null;
    target.watchChannelAgainProgram = null;
    target.bottomMask = null;
    target.rlReplay = null;
    target.noSignal = null;
    target.btnRetry = null;
    target.Finger_Printing = null;
    target.tvFingerPrinting = null;
  }
}
