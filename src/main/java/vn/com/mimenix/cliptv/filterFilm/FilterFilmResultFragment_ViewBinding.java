/*
 * Connects FilterFilmResultFragment's grid field to its view in the inflated layout and clears it
 * on unbind.
 */
package vn.com.mimenix.cliptv.filterFilm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class FilterFilmResultFragment_ViewBinding implements Unbinder {
  private FilterFilmResultFragment target;

  public FilterFilmResultFragment_ViewBinding(FilterFilmResultFragment target, View source) {
    this.target = target;

    // Fails if the layout lacks this id or the view is not a RecyclerViewWrapper.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list_filter_film_result, "field 'mRecycler'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    FilterFilmResultFragment target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
