/*
 * Connects the view fields of a watched-history row holder to the views in its inflated layout,
 * and later releases them. The constructor looks up each id in the source view and stores that
 * view on the holder, cast to the field's type. unbind then forgets the holder and nulls the same
 * seven fields. It must come after construction and may run only once.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ItemWatchedHistory$WatchedHistoryViewHolder_ViewBinding implements Unbinder {
  private ItemWatchedHistory.WatchedHistoryViewHolder target;

  public ItemWatchedHistory$WatchedHistoryViewHolder_ViewBinding(
      ItemWatchedHistory.WatchedHistoryViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong class, makes the lookup throw with the field named in
    // the message, so the layout must contain all seven ids.
    target.imgthum = Utils.findRequiredViewAsType(source, R.id.img_thumf, "field 'imgthum'", ImageView.class);
    target.tvtime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvtime'", TextView.class);
    target.titleFilm = Utils.findRequiredViewAsType(source, R.id.title_film, "field 'titleFilm'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressw, "field 'progressBar'", ProgressBar.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.nameSeason = Utils.findRequiredViewAsType(source, R.id.title_season, "field 'nameSeason'", TextView.class);
    target.img_delete_item = Utils.findRequiredViewAsType(source, R.id.img_delete_item, "field 'img_delete_item'", ImageView.class);
  }

  @Override
  public void unbind() {
    ItemWatchedHistory.WatchedHistoryViewHolder target = this.target;
    // A second call finds the target already cleared and throws instead of touching the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgthum = null;
    target.tvtime = null;
    target.titleFilm = null;
    target.progressBar = null;
    target.rootView = null;
    target.nameSeason = null;
    target.img_delete_item = null;
  }
}
