/*
 * Fills the two image fields of a ChannelFavouriteItemViewTablet.PhotoViewHolder from its item
 * view, and clears them again on unbind. The constructor looks up each view by id and fails if one
 * is missing or has the wrong type.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ChannelFavouriteItemViewTablet$PhotoViewHolder_ViewBinding implements Unbinder {
  private ChannelFavouriteItemViewTablet.PhotoViewHolder target;

  public ChannelFavouriteItemViewTablet$PhotoViewHolder_ViewBinding(
      ChannelFavouriteItemViewTablet.PhotoViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'mImageView'", ImageView.class);
    target.mRecorded = Utils.findRequiredViewAsType(source, R.id.ic_recorded, "field 'mRecorded'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChannelFavouriteItemViewTablet.PhotoViewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mRecorded = null;
  }
}
