/*
 * Assigns the six view fields that ReplayLiveTvActivity uses, each looked up by id in the given
 * root view and checked against its declared class, and nulls them in unbind(), which may run only
 * once. No listeners are attached here; the activity sets its own in initData.
 */
package vn.com.mimenix.cliptv.tv.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.customview.CircularSeekbar;

public class ReplayLiveTvActivity_ViewBinding implements Unbinder {
  private ReplayLiveTvActivity target;

  public ReplayLiveTvActivity_ViewBinding(ReplayLiveTvActivity target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txt_date_time = Utils.findRequiredViewAsType(source, R.id.txt_date_time, "field 'txt_date_time'", TextView.class);
    // The progess id is cast to the custom CircularSeekbar, so a different view type under that id
    // throws during binding.
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.progess, "field 'donutProgress'", CircularSeekbar.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btnPlay'", FrameLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", FrameLayout.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReplayLiveTvActivity target = this.target;
    // Clearing this.target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txt_date_time = null;
    target.donutProgress = null;
    target.btnPlay = null;
    target.rootView = null;
    target.thumb = null;
  }
}
