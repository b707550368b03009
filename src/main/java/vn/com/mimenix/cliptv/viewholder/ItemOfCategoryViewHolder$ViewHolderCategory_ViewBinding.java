/*
 * Binds the seven views of a category item holder by resource id, and nulls them all on unbind so
 * the holder stops referencing its views.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ItemOfCategoryViewHolder$ViewHolderCategory_ViewBinding implements Unbinder {
  private ItemOfCategoryViewHolder.ViewHolderCategory target;

  public ItemOfCategoryViewHolder$ViewHolderCategory_ViewBinding(
      ItemOfCategoryViewHolder.ViewHolderCategory target, View source) {
    // The target is kept only so unbind can find it later.
    this.target = target;

    // Each typed lookup throws, naming the field, if the id is absent or the view has a different
    // type.
    target.imgThumbCategory = Utils.findRequiredViewAsType(source, R.id.img_thumb_category, "field 'imgThumbCategory'", ImageView.class);
    target.tvTitleCategory = Utils.findRequiredViewAsType(source, R.id.title_category, "field 'tvTitleCategory'", TextView.class);
    target.so_tap_phim = Utils.findRequiredViewAsType(source, R.id.so_tap_phim, "field 'so_tap_phim'", TextView.class);
    // image_transparent is fetched as a plain View with no type check, matching its declared field
    // type.
    target.image_transparent = Utils.findRequiredView(source, R.id.image_transparent, "field 'image_transparent'");
    target.tv_time_duration = Utils.findRequiredViewAsType(source, R.id.tv_time_duration, "field 'tv_time_duration'", TextView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
    target.mRecorded = Utils.findRequiredViewAsType(source, R.id.ic_recorded, "field 'mRecorded'", ImageView.class);
  }

  @Override
  public void unbind() {
    ItemOfCategoryViewHolder.ViewHolderCategory target = this.target;
    // A second unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbCategory = null;
    target.tvTitleCategory = null;
    target.so_tap_phim = null;
    target.image_transparent = null;
    target.tv_time_duration = null;
    target.mRootLayout = null;
    target.mRecorded = null;
  }
}
