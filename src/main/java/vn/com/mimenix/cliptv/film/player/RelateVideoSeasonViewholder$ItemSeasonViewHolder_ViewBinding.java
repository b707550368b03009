/*
 * Fills a season item holder's title, root layout and underline view from its item view, looking
 * each up by id and requiring each to exist. unbind nulls the three fields once, and a second call
 * throws IllegalStateException.
 */
package vn.com.mimenix.cliptv.film.player;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class RelateVideoSeasonViewholder$ItemSeasonViewHolder_ViewBinding implements Unbinder {
  private RelateVideoSeasonViewholder.ItemSeasonViewHolder target;

  public RelateVideoSeasonViewholder$ItemSeasonViewHolder_ViewBinding(
      RelateVideoSeasonViewholder.ItemSeasonViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.season_title, "field 'mTitle'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    // viewLine is bound as a plain View, so no type is checked for it.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    RelateVideoSeasonViewholder.ItemSeasonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.rootView = null;
    target.viewLine = null;
  }
}
