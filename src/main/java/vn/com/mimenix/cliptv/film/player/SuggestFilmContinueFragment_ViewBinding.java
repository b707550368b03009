/*
 * Connects SuggestFilmContinueFragment's annotated fields and click handlers to its inflated view.
 * The constructor finds each required id in source, casts it to the field's type, stores it on the
 * fragment, and attaches debounced click listeners that call playClick, onClickChooseEpisodes and
 * playCurrentFilmClick. The three clickable views are kept here so that unbind can detach their
 * listeners after nulling the fragment's view fields. unbind works once and throws on a second
 * call.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class SuggestFilmContinueFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; set to null by unbind, which marks the binding as cleared.
   */
  private SuggestFilmContinueFragment target;

  /**
   * Held only so unbind can remove the listener set on it; the next two fields do the same for
   * choose_episodes and ll_top.
   */
  private View view7f090439;

  private View view7f090101;

  private View view7f0902c3;

  public SuggestFilmContinueFragment_ViewBinding(final SuggestFilmContinueFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.thumb, "field 'thumb' and method 'playClick'");
    target.thumb = Utils.castView(view, R.id.thumb, "field 'thumb'", ImageView.class);
    view7f090439 = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap leads to one call of the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClick();
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txt_title_season = Utils.findRequiredViewAsType(source, R.id.txt_title_season, "field 'txt_title_season'", TextView.class);
    target.txtTitleCurrent = Utils.findRequiredViewAsType(source, R.id.txt_title_current, "field 'txtTitleCurrent'", TextView.class);
    target.titleSeasonCurrent = Utils.findRequiredViewAsType(source, R.id.txt_title_season_current, "field 'titleSeasonCurrent'", TextView.class);
    target.thumb_current_film = Utils.findRequiredViewAsType(source, R.id.thumb_current_film, "field 'thumb_current_film'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.choose_episodes, "field 'btnChooseEpisodes' and method 'onClickChooseEpisodes'");
    target.btnChooseEpisodes = Utils.castView(view, R.id.choose_episodes, "field 'btnChooseEpisodes'", Button.class);
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseEpisodes();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_top, "field 'layoutTop' and method 'playCurrentFilmClick'");
    target.layoutTop = Utils.castView(view, R.id.ll_top, "field 'layoutTop'", LinearLayout.class);
    view7f0902c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playCurrentFilmClick();
      }
    });
  }

  @Override
  public void unbind() {
    SuggestFilmContinueFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind call fails at the check above.
    this.target = null;

    target.thumb = null;
    target.txtTitle = null;
    target.txtTime = null;
    target.txt_title_season = null;
    target.txtTitleCurrent = null;
    target.titleSeasonCurrent = null;
    target.thumb_current_film = null;
    target.btnChooseEpisodes = null;
    target.layoutTop = null;

    // Detaching the listeners drops the anonymous listeners that hold the fragment, then the held
    // views are released.
    view7f090439.setOnClickListener(null);
    view7f090439 = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f0902c3.setOnClickListener(null);
    view7f0902c3 = null;
  }
}
