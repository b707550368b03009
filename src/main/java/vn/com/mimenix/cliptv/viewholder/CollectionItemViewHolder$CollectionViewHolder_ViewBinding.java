/*
 * Looks up the collection card's thumbnail, title and container views in a source view and stores
 * them in a CollectionViewHolder's fields, then releases them again on unbind. The constructor
 * must run before the holder touches those fields, and unbind may run only once.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class CollectionItemViewHolder$CollectionViewHolder_ViewBinding implements Unbinder{
  private CollectionItemViewHolder.CollectionViewHolder target;

  public CollectionItemViewHolder$CollectionViewHolder_ViewBinding(CollectionItemViewHolder.CollectionViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view there
    // has another type.
    target.mThumb = Utils.findRequiredViewAsType(source, R.id.thumb_collection, "field 'mThumb'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_collection, "field 'mTitle'", TextView.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CollectionItemViewHolder.CollectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumb = null;
    target.mTitle = null;
    target.ll_layout = null;
  }
}
