/*
 * Connects FilterFilmFragment's list and close-button fields to views in the inflated layout, and
 * clears them again when unbind is called.
 */
package vn.com.mimenix.cliptv.filterFilm;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class FilterFilmFragment_ViewBinding implements Unbinder {
  private FilterFilmFragment target;

  public FilterFilmFragment_ViewBinding(FilterFilmFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not of the
    // requested type.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list_filter_film, "field 'mRecycler'", RecyclerViewWrapper.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    FilterFilmFragment target = this.target;
    // A second unbind call throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.btnClose = null;
  }
}
