/*
 * Binds the activity's container FrameLayout from the given root view and clears it on unbind.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class FilmPlayerActivity_ViewBinding implements Unbinder {
  private FilmPlayerActivity target;

  public FilmPlayerActivity_ViewBinding(FilmPlayerActivity target, View source) {
    this.target = target;

    // Butter Knife throws when R.id.container is missing or is not a FrameLayout.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FilmPlayerActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
