/*
 * Binds the tablet favourites fragment's list and season text fields to their layout views, and
 * sends clicks on R.id.btn_close to closeClick. unbind clears those fields and removes the click
 * listener.
 */
package vn.com.mimenix.cliptv.tv;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class FavouriteChannelFragmentTablet_ViewBinding implements Unbinder {
  private FavouriteChannelFragmentTablet target;

  /**
   * Kept so unbind can remove the listener from the same view.
   */
  private View btnCloseView;

  public FavouriteChannelFragmentTablet_ViewBinding(final FavouriteChannelFragmentTablet target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing from the layout or the view has a different
    // type.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecycler'", RecyclerViewWrapper.class);
    target.txtSeason = Utils.findRequiredViewAsType(source, R.id.txt_season, "field 'txtSeason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'closeClick'");
    btnCloseView = view;
    // The debouncing listener passes clicks to closeClick and drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClick();
      }
    });
  }

  @Override
  public void unbind() {
    FavouriteChannelFragmentTablet target = this.target;
    // Only one unbind is allowed. Another call throws because target has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.txtSeason = null;

    // Removing the listener stops a later click from reaching the fragment after unbind.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
