/*
 * Binds the phone favourites fragment's mRecycler and txtSeason fields to R.id.list and
 * R.id.txt_season, and routes close-button clicks to closeClick. unbind clears the fields,
 * detaches the click listener, and may run only once.
 */
package vn.com.mimenix.cliptv.tv;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class FavouriteChannelFragment_ViewBinding implements Unbinder {
  private FavouriteChannelFragment target;

  /**
   * Holds the close button so unbind can detach its listener.
   */
  private View btnCloseView;

  public FavouriteChannelFragment_ViewBinding(final FavouriteChannelFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the found view is not of the requested type.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerViewWrapper.class);
    target.txtSeason = Utils.findRequiredViewAsType(source, R.id.txt_season, "field 'txtSeason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'closeClick'");
    btnCloseView = view;
    // The debouncing listener passes each accepted click to closeClick and drops rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClick();
      }
    });
  }

  @Override
  public void unbind() {
    FavouriteChannelFragment target = this.target;
    // A second unbind throws because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.txtSeason = null;

    // Detaching the listener keeps the button from calling the fragment after unbind.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
