/*
 * Binds the three views of a CollectionViewHolder by id using ButterKnife and releases them again.
 * The constructor looks up the thumbnail, title and layout in the source view and writes them into
 * the holder's fields. findRequiredViewAsType throws if an id is absent or has another view class,
 * using the quoted field name in its message.
 */
package vn.com.mimenix.cliptv.model.homeoldos;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class CollectionItemOldOsViewHolder$CollectionViewHolder_ViewBinding implements Unbinder {
  private CollectionItemOldOsViewHolder.CollectionViewHolder target;

  public CollectionItemOldOsViewHolder$CollectionViewHolder_ViewBinding(CollectionItemOldOsViewHolder.CollectionViewHolder target,
      View source) {
    this.target = target;

    target.mThumb = Utils.findRequiredViewAsType(source, R.id.thumb_collection, "field 'mThumb'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_collection, "field 'mTitle'", TextView.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CollectionItemOldOsViewHolder.CollectionViewHolder target = this.target;
    // unbind may run only once: a second call throws, and after the first call the holder's three
    // view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThumb = null;
    target.mTitle = null;
    target.ll_layout = null;
  }
}
