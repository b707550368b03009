/*
 * Binds the player container view from the given root and clears it on unbind.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class FilmPlayerMiniActivity_ViewBinding implements Unbinder {
  private FilmPlayerMiniActivity target;

  public FilmPlayerMiniActivity_ViewBinding(FilmPlayerMiniActivity target, View source) {
    this.target = target;

    // No cast here, since the field is a plain View; Butter Knife throws if R.id.player_container
    // is absent.
    target.playerContainer = Utils.findRequiredView(source, R.id.player_container, "field 'playerContainer'");
  }

  @Override
  public void unbind() {
    FilmPlayerMiniActivity target = this.target;
    // Throws on a second unbind because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerContainer = null;
  }
}
