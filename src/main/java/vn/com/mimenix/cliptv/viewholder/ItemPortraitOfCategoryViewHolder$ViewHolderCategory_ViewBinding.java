/*
 * Connects the six view fields of ViewHolderCategory to views in the item layout by resource id,
 * and clears them again on unbind. Each lookup goes through ButterKnife's Utils, which throws if a
 * required id is absent or the view has the wrong class. The holder's fields are package-private
 * so this class, in the same package, can assign them directly.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ItemPortraitOfCategoryViewHolder$ViewHolderCategory_ViewBinding implements Unbinder {
  private ItemPortraitOfCategoryViewHolder.ViewHolderCategory target;

  public ItemPortraitOfCategoryViewHolder$ViewHolderCategory_ViewBinding(
      ItemPortraitOfCategoryViewHolder.ViewHolderCategory target, View source) {
    this.target = target;

    target.imgThumbCategory = Utils.findRequiredViewAsType(source, R.id.img_thumb_category, "field 'imgThumbCategory'", ImageView.class);
    target.tvTitleCategory = Utils.findRequiredViewAsType(source, R.id.title_category, "field 'tvTitleCategory'", TextView.class);
    target.tap_phim = Utils.findRequiredViewAsType(source, R.id.tap_phim, "field 'tap_phim'", TextView.class);
    // Uses the untyped lookup, so image_transparent stays a plain View and any view class under
    // that id is accepted.
    target.image_transparent = Utils.findRequiredView(source, R.id.image_transparent, "field 'image_transparent'");
    target.tv_time_duration = Utils.findRequiredViewAsType(source, R.id.tv_time_duration, "field 'tv_time_duration'", TextView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ItemPortraitOfCategoryViewHolder.ViewHolderCategory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding reference is dropped before the fields are cleared, so a second unbind finds
    // null and throws instead of clearing twice.
    this.target = null;

    target.imgThumbCategory = null;
    target.tvTitleCategory = null;
    target.tap_phim = null;
    target.image_transparent = null;
    target.tv_time_duration = null;
    target.mRootLayout = null;
  }
}
