/*
 * Connects ItemListDetailViewHoder.ItemViewHolder to its layout. The constructor finds the five
 * views by id, checks each against its field type and stores it. unbind() sets them back to null
 * so the holder stops referencing the views. A missing id or wrong type fails at construction with
 * the quoted field name.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ItemListDetailViewHoder$ItemViewHolder_ViewBinding implements Unbinder {
  private ItemListDetailViewHoder.ItemViewHolder target;

  public ItemListDetailViewHoder$ItemViewHolder_ViewBinding(ItemListDetailViewHoder.ItemViewHolder target, View source) {
    this.target = target;

    target.tv_timec = Utils.findRequiredViewAsType(source, R.id.tv_timec, "field 'tv_timec'", TextView.class);
    target.img_thumc = Utils.findRequiredViewAsType(source, R.id.img_thumc, "field 'img_thumc'", ImageView.class);
    target.playc = Utils.findRequiredViewAsType(source, R.id.playc, "field 'playc'", ImageView.class);
    target.title_item_colletion = Utils.findRequiredViewAsType(source, R.id.title_item_colletion, "field 'title_item_colletion'", TextView.class);
    target.ll_play = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'll_play'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ItemListDetailViewHoder.ItemViewHolder target = this.target;
    // Only one unbind() is allowed; the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_timec = null;
    target.img_thumc = null;
    target.playc = null;
    target.title_item_colletion = null;
    target.ll_play = null;
  }
}
