/*
 * Fills the six view fields of a ClipRelateItemView.PhotoViewHolder from its item view by id, and
 * clears them on unbind. A missing id fails at construction. For the four typed lookups, a view of
 * the wrong type also fails.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class ClipRelateItemView$PhotoViewHolder_ViewBinding implements Unbinder {
  private ClipRelateItemView.PhotoViewHolder target;

  public ClipRelateItemView$PhotoViewHolder_ViewBinding(ClipRelateItemView.PhotoViewHolder target,
      View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'mImageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tittle, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.item = Utils.findRequiredView(source, R.id.item, "field 'item'");
    // zoomItem is looked up as a plain View to match its View field, so any view type is accepted
    // for this id.
    target.zoomItem = Utils.findRequiredView(source, R.id.zoomItem, "field 'zoomItem'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_continues, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ClipRelateItemView.PhotoViewHolder target = this.target;
    // The first unbind sets target to null, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.title = null;
    target.status = null;
    target.item = null;
    target.zoomItem = null;
    target.mProgressBar = null;
  }
}
