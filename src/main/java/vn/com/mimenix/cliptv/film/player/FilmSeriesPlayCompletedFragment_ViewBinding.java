/*
 * Binds the views of FilmSeriesPlayCompletedFragment and wires its two click handlers: the
 * thumbnail calls playClick and the close button calls close. The constructor looks up each
 * required view by id, casts it into the fragment's field, and keeps the two clickable views so
 * their listeners can be removed later. unbind nulls every bound field and detaches both
 * listeners, and it may run only once.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.circleprogress.DonutProgress;

public class FilmSeriesPlayCompletedFragment_ViewBinding implements Unbinder {
  private FilmSeriesPlayCompletedFragment target;

  private View thumbView;

  private View closeView;

  public FilmSeriesPlayCompletedFragment_ViewBinding(final FilmSeriesPlayCompletedFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, using the description string
    // in its message. castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.thumb, "field 'thumb' and method 'playClick'");
    target.thumb = Utils.castView(view, R.id.thumb, "field 'thumb'", ImageView.class);
    thumbView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so a double tap does not call
    // playClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playClick();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'txtTime'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.donutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'donutProgress'", DonutProgress.class);
    target.txt_title_season = Utils.findRequiredViewAsType(source, R.id.txt_title_season, "field 'txt_title_season'", TextView.class);
    // The same lookup, cast and listener pattern is applied to the close button, which is routed
    // to close().
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'close'");
    target.btn_close = Utils.castView(view, R.id.btn_close, "field 'btn_close'", Button.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    FilmSeriesPlayCompletedFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.txtTitle = null;
    target.txtTime = null;
    target.tv_time = null;
    target.donutProgress = null;
    target.txt_title_season = null;
    target.btn_close = null;

    // Listeners are removed so the views no longer call back into the fragment after it is
    // unbound.
    thumbView.setOnClickListener(null);
    thumbView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
