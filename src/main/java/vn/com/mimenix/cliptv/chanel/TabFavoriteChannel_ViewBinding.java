/*
 * Binds TabFavoriteChannel's recyclerView to the list_favorite_channel view, using ButterKnife's
 * Unbinder pattern, and clears the field on unbind.
 */
package vn.com.mimenix.cliptv.chanel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class TabFavoriteChannel_ViewBinding implements Unbinder {
  private TabFavoriteChannel target;

  public TabFavoriteChannel_ViewBinding(TabFavoriteChannel target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_favorite_channel, "field 'recyclerView'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    TabFavoriteChannel target = this.target;
    // Target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
