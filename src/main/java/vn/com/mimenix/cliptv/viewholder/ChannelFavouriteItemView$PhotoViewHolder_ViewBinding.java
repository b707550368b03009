/*
 * Binds the channel tile's thumbnail and recorded marker by id to the PhotoViewHolder fields and
 * clears them on unbind. A missing id or a wrong type makes the lookup fail. A second unbind
 * throws, because the first one nulls the stored target.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ChannelFavouriteItemView$PhotoViewHolder_ViewBinding implements Unbinder {
  private ChannelFavouriteItemView.PhotoViewHolder target;

  public ChannelFavouriteItemView$PhotoViewHolder_ViewBinding(ChannelFavouriteItemView.PhotoViewHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.img_thum, "field 'mImageView'", ImageView.class);
    target.mRecorded = Utils.findRequiredViewAsType(source, R.id.ic_recorded, "field 'mRecorded'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChannelFavouriteItemView.PhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mRecorded = null;
  }
}
