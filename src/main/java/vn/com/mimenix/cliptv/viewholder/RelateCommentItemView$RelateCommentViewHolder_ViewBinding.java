/*
 * Connects the RelateCommentViewHolder's grid field to the comment_grid_view view in an inflated
 * row, and clears it on unbind. The lookup throws if the id is missing or the view is not a
 * GridView, and a second unbind() throws since target is already null.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class RelateCommentItemView$RelateCommentViewHolder_ViewBinding implements Unbinder {
  private RelateCommentItemView.RelateCommentViewHolder target;

  public RelateCommentItemView$RelateCommentViewHolder_ViewBinding(
      RelateCommentItemView.RelateCommentViewHolder target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.comment_grid_view, "field 'mGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    RelateCommentItemView.RelateCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
  }
}
