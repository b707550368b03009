/*
 * Binds the phone related-video fragment's list and season text to views under the source, and
 * routes debounced taps on the close button to closeClick. unbind clears both fields and the close
 * listener, and throws if the binding was already cleared.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class RelateVideoFragment_ViewBinding implements Unbinder {
  private RelateVideoFragment target;

  private View closeButtonView;

  public RelateVideoFragment_ViewBinding(final RelateVideoFragment target, View source) {
    this.target = target;

    View view;
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerViewWrapper.class);
    target.txtSeason = Utils.findRequiredViewAsType(source, R.id.txt_season, "field 'txtSeason'", TextView.class);
    // The close button is held in closeButtonView because unbind needs it to remove the listener
    // after the target reference is gone.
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
    RelateVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.txtSeason = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
