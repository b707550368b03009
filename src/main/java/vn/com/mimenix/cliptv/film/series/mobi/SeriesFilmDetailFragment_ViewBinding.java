/*
 * Binds the ll_series LinearLayout of a SeriesFilmDetailFragment from the source view and nulls it
 * again on unbind, which may run only once.
 */
package vn.com.mimenix.cliptv.film.series.mobi;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class SeriesFilmDetailFragment_ViewBinding implements Unbinder {
  private SeriesFilmDetailFragment target;

  public SeriesFilmDetailFragment_ViewBinding(SeriesFilmDetailFragment target, View source) {
    this.target = target;

    target.ll_series = Utils.findRequiredViewAsType(source, R.id.ll_series, "field 'll_series'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SeriesFilmDetailFragment target = this.target;
    // Clearing the target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_series = null;
  }
}
