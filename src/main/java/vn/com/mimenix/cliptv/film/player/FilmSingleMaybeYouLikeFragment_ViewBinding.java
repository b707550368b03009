/*
 * Binds the RecyclerViewWrapper with id list into FilmSingleMaybeYouLikeFragment's mRecycler, and
 * clears that field on unbind.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class FilmSingleMaybeYouLikeFragment_ViewBinding implements Unbinder {
  private FilmSingleMaybeYouLikeFragment target;

  public FilmSingleMaybeYouLikeFragment_ViewBinding(FilmSingleMaybeYouLikeFragment target,
      View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    FilmSingleMaybeYouLikeFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
