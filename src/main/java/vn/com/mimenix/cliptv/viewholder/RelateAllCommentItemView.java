/*
 * Binds a Comment to a single-button row, labelling the button with the comment's line title;
 * bindViewHolder forwards to bindComment, and newHolder supplies the holder type that bindComment
 * casts to.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.Comment;

public class RelateAllCommentItemView extends DataBinder {

    public RelateAllCommentItemView(Comment comment) {
        super(comment);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComment((ItemViewHolder) holder, position);
    }

    @Override
    public ItemViewHolder newHolder(View v) {
        return new RelateAllCommentViewHolder(v);
    }

    public class RelateAllCommentViewHolder extends BaseViewHolder {
        @BindView(R.id.comment_relate_button)
        Button mButton;
        public RelateAllCommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void bindComment(ItemViewHolder viewHolder, int position) {
        final RelateAllCommentViewHolder holder = (RelateAllCommentViewHolder) viewHolder;
        // Casting null gives null, so a null holder is skipped rather than failing; a holder of
        // another class would still fail at the cast above.
        if (holder != null) {
            holder.mButton.setText(((Comment) data).getLineTitle());
            holder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @Override
    public int getLayoutResource() {
        // This layout must contain comment_relate_button as a Button for the binding lookup to
        // succeed.
        return R.layout.comment_relate_button;
    }


}
