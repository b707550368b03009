/*
 * Binds LiveTvMiniPlayerActivity's playerContainer to the player_container view and clears it on
 * unbind; a second unbind throws IllegalStateException.
 */
package vn.com.mimenix.cliptv.tv.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class LiveTvMiniPlayerActivity_ViewBinding implements Unbinder {
  private LiveTvMiniPlayerActivity target;

  public LiveTvMiniPlayerActivity_ViewBinding(LiveTvMiniPlayerActivity target, View source) {
    this.target = target;

    // Throws if player_container is missing from source, because the field is required.
    target.playerContainer = Utils.findRequiredView(source, R.id.player_container, "field 'playerContainer'");
  }

  @Override
  public void unbind() {
    LiveTvMiniPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerContainer = null;
  }
}
