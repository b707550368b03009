/*
 * Renders one Comment as a notification row. The adapter inflates comment_notify_view and wraps it
 * in a NotifyCommentViewHolder via newHolder. bindViewHolder then passes the holder to bindItem,
 * which writes the comment's line title into the single text view. No click handling is attached.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.Comment;

public class NotifyCommentItemView extends DataBinder<Comment> {

    public NotifyCommentItemView(Comment comment) {
        super(comment);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.comment_notify_view;
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new NotifyCommentViewHolder(view);
    }


    public void bindItem(ItemViewHolder item, int position) {
        NotifyCommentViewHolder  holder = (NotifyCommentViewHolder) item;
        // A null item casts to a null holder, and then nothing is written, so the row keeps its
        // previous text.
        if(holder!=null) {
            holder.mTitle.setText(data.getLineTitle());
        }
    }


    public class NotifyCommentViewHolder extends BaseViewHolder {

        @BindView(R.id.comment_notify_title)
        TextView mTitle;

        public NotifyCommentViewHolder(View view) {
            super(view);

        }
    }
}
