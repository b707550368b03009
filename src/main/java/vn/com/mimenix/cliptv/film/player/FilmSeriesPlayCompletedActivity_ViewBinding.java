/*
 * Binds the llLayout RelativeLayout from the given root view and releases it on unbind.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class FilmSeriesPlayCompletedActivity_ViewBinding implements Unbinder {
  private FilmSeriesPlayCompletedActivity target;

  public FilmSeriesPlayCompletedActivity_ViewBinding(FilmSeriesPlayCompletedActivity target,
      View source) {
    this.target = target;

    // Butter Knife throws if R.id.ll_layout is missing or is not a RelativeLayout.
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FilmSeriesPlayCompletedActivity target = this.target;
    // Clearing target first makes any repeated unbind fail fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLayout = null;
  }
}
