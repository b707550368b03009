/*
 * Binds the tablet related-video fragment's two lists, its season title and its close button to
 * views found under the source view, and routes taps on the close button to closeClick. The
 * constructor fills the target's fields and keeps the close button so that unbind can later detach
 * its listener and null every field; unbind works only once.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class RelateVideoFragmentTablet_ViewBinding implements Unbinder {
  private RelateVideoFragmentTablet target;

  private View closeButtonView;

  public RelateVideoFragmentTablet_ViewBinding(final RelateVideoFragmentTablet target,
      View source) {
    this.target = target;

    View view;
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerViewWrapper.class);
    target.mListSeason = Utils.findRequiredViewAsType(source, R.id.lst_season, "field 'mListSeason'", RecyclerViewWrapper.class);
    target.season_title = Utils.findRequiredViewAsType(source, R.id.season_title, "field 'season_title'", TextView.class);
    // The close button gets no target field and is kept only for its listener; a missing btn_close
    // view fails the lookup just as a missing field view would.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'closeClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClick();
      }
    });
  }

  @Override
  public void unbind() {
    RelateVideoFragmentTablet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mListSeason = null;
    target.season_title = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
