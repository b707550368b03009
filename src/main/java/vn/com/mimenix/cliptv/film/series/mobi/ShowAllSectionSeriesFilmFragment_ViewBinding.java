/*
 * Binds the fragment's four annotated view fields from its inflated layout and clears them on
 * unbind. The constructor looks up each id in the source view and fails if a required view is
 * missing or has the wrong type. unbind nulls the fields and may be called only once.
 */
package vn.com.mimenix.cliptv.film.series.mobi;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ShowAllSectionSeriesFilmFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks bindings that have already been cleared.
   */
  private ShowAllSectionSeriesFilmFragment target;

  public ShowAllSectionSeriesFilmFragment_ViewBinding(ShowAllSectionSeriesFilmFragment target,
      View source) {
    this.target = target;

    target.img_tick = Utils.findRequiredViewAsType(source, R.id.img_tick, "field 'img_tick'", ImageView.class);
    target.spnListSeries = Utils.findRequiredViewAsType(source, R.id.listSeries, "field 'spnListSeries'", TextView.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageButton.class);
    // Bound as a plain View; the fragment casts it to MediaRouteButton when handing it to the host
    // activity.
    target.btnCast = Utils.findRequiredView(source, R.id.btn_cast, "field 'btnCast'");
  }

  @Override
  public void unbind() {
    ShowAllSectionSeriesFilmFragment target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_tick = null;
    target.spnListSeries = null;
    target.btn_back = null;
    target.btnCast = null;
  }
}
