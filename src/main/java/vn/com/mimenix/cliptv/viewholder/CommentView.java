/*
 * Wraps a Comment as a RecyclerView item for the DataBinder adapter; bindViewHolder casts the
 * recycler holder to ItemViewHolder and passes it, with its position, to bindData.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;

import vn.com.mimenix.cliptv.model.Comment;

public class CommentView extends DataBinder {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Throws ClassCastException if the adapter hands over a holder that is not an
        // ItemViewHolder.
        bindData((ItemViewHolder) holder, position);
    }

    public CommentView(Comment data) {
        super(data);
    }

    @Override
    public ItemViewHolder newHolder(View holderView) {
        return null;
    }

    public void bindData(ItemViewHolder holder, int position) {
    }

    @Override
    public int getLayoutResource() {
        return 0;
    }
}
