/*
 * Connects the RelateAllCommentViewHolder's mButton field to the comment_relate_button view in an
 * inflated row, and clears it on unbind. The lookup throws if the id is missing or the view is not
 * a Button, and calling unbind() twice throws because target is already null.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class RelateAllCommentItemView$RelateAllCommentViewHolder_ViewBinding implements Unbinder {
  private RelateAllCommentItemView.RelateAllCommentViewHolder target;

  public RelateAllCommentItemView$RelateAllCommentViewHolder_ViewBinding(
      RelateAllCommentItemView.RelateAllCommentViewHolder target, View source) {
    this.target = target;

    target.mButton = Utils.findRequiredViewAsType(source, R.id.comment_relate_button, "field 'mButton'", Button.class);
  }

  @Override
  public void unbind() {
    RelateAllCommentItemView.RelateAllCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButton = null;
  }
}
