/*
 * Connects a favourite-channel card holder's root layout, thumbnail and record badge to views
 * found by id, and nulls them again on unbind. The constructor throws if any id is missing or has
 * the wrong type. unbind may run once; a second call throws because the target is already cleared.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class LanscapeChanelFavoriteViewHolder$itemViewHolder_ViewBinding implements Unbinder {
  private LanscapeChanelFavoriteViewHolder.itemViewHolder target;

  public LanscapeChanelFavoriteViewHolder$itemViewHolder_ViewBinding(
      LanscapeChanelFavoriteViewHolder.itemViewHolder target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.thumb_chanel, "field 'imgThumb'", ImageView.class);
    target.mRecorded = Utils.findRequiredViewAsType(source, R.id.ic_recorded, "field 'mRecorded'", ImageView.class);
  }

  @Override
  public void unbind() {
    LanscapeChanelFavoriteViewHolder.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.imgThumb = null;
    target.mRecorded = null;
  }
}
