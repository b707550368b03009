/*
 * Assigns the six view fields of a DisplayAllSeasonShowFragment from a root view and clears them
 * again. The constructor looks each view up by id with required lookups that reject a missing
 * view. unbind nulls the same fields, and a second call throws IllegalStateException because
 * target is already null.
 */
package vn.com.mimenix.cliptv.show;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class DisplayAllSeasonShowFragment_ViewBinding implements Unbinder {
  private DisplayAllSeasonShowFragment target;

  @UiThread
  public DisplayAllSeasonShowFragment_ViewBinding(DisplayAllSeasonShowFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_section_show, "field 'recyclerView'", RecyclerViewWrapper.class);
    target.spnListSeries = Utils.findRequiredViewAsType(source, R.id.listSeries, "field 'spnListSeries'", TextView.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageButton.class);
    // Bound as a plain View; initData casts it to MediaRouteButton.
    target.btnCast = Utils.findRequiredView(source, R.id.btn_cast, "field 'btnCast'");
    target.relative_title = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relative_title'", FrameLayout.class);
    target.img_tick = Utils.findRequiredViewAsType(source, R.id.img_tick, "field 'img_tick'", ImageView.class);
  }

  @Override
  public void unbind() {
    DisplayAllSeasonShowFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.spnListSeries = null;
    target.btn_back = null;
    target.btnCast = null;
    target.relative_title = null;
    target.img_tick = null;
  }
}
