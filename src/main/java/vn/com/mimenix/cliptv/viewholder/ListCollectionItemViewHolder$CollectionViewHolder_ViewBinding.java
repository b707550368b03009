/*
 * Wires a CollectionViewHolder's thumbnail and title fields to the views with ids thumb_collection
 * and title_collection inside a given root view, and clears them again on unbind. The constructor
 * does the lookup once and fails if either view is missing or of another type. A second unbind
 * finds the target already null and throws.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ListCollectionItemViewHolder$CollectionViewHolder_ViewBinding implements Unbinder {
  private ListCollectionItemViewHolder.CollectionViewHolder target;

  public ListCollectionItemViewHolder$CollectionViewHolder_ViewBinding(
      ListCollectionItemViewHolder.CollectionViewHolder target, View source) {
    this.target = target;

    target.mThumb = Utils.findRequiredViewAsType(source, R.id.thumb_collection, "field 'mThumb'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_collection, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ListCollectionItemViewHolder.CollectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumb = null;
    target.mTitle = null;
  }
}
