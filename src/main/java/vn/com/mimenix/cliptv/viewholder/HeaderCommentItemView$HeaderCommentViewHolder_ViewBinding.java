/*
 * Assigns the title, year and description text views of a comment header to the holder by looking
 * them up in the inflated view, and nulls the same three fields when unbinding. Each lookup fails
 * if its id is missing from the layout, and a second unbind throws because the target has already
 * been cleared.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.mimenix.cliptv.R;

public class HeaderCommentItemView$HeaderCommentViewHolder_ViewBinding implements Unbinder {
  private HeaderCommentItemView.HeaderCommentViewHolder target;

  public HeaderCommentItemView$HeaderCommentViewHolder_ViewBinding(
      HeaderCommentItemView.HeaderCommentViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.comment_header_title, "field 'mTitle'", TextView.class);
    target.mCreatedTime = Utils.findRequiredViewAsType(source, R.id.comment_header_created_time, "field 'mCreatedTime'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.comment_header_description, "field 'mDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderCommentItemView.HeaderCommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mCreatedTime = null;
    target.mDescription = null;
  }
}
