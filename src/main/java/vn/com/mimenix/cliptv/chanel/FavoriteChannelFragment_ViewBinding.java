/*
 * Binds FavoriteChannelFragment's title and list fields to views in the inflated layout, and
 * clears them on unbind.
 */
package vn.com.mimenix.cliptv.chanel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class FavoriteChannelFragment_ViewBinding implements Unbinder {
  private FavoriteChannelFragment target;

  public FavoriteChannelFragment_ViewBinding(FavoriteChannelFragment target, View source) {
    this.target = target;

    // Throws when the id is missing or the view has another type, naming the field.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.favorite_channel_title, "field 'mTitle'",
        TextView.class);
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.list_favorite_channel, "field 'recyclerView'",
            RecyclerViewWrapper.class);
  }

  @Override public void unbind() {
    FavoriteChannelFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mTitle = null;
    target.recyclerView = null;
  }
}
