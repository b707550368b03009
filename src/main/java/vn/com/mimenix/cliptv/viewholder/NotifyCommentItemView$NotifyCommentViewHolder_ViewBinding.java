/*
 * Finds the comment_notify_title text view inside a notification comment row and stores it in the
 * NotifyCommentViewHolder's mTitle field; unbind sets that field back to null. A missing view
 * fails at construction, and a second unbind throws IllegalStateException because the target has
 * already been cleared.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class NotifyCommentItemView$NotifyCommentViewHolder_ViewBinding implements Unbinder {
  private NotifyCommentItemView.NotifyCommentViewHolder target;

  public NotifyCommentItemView$NotifyCommentViewHolder_ViewBinding(
      NotifyCommentItemView.NotifyCommentViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.comment_notify_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NotifyCommentItemView.NotifyCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
