/*
 * Shows a Comment's related items as a grid inside one list row. The holder constructor sets the
 * column count and the row height from the device class and the size of getListRelate().
 * bindRelateComments then attaches a CommentGridAdapter over the same list, passing isSingleFilm
 * only when it is true.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.draggable.CommentGridAdapter;
import vn.com.mimenix.cliptv.model.Comment;

public class RelateCommentItemView extends DataBinder {

    public RelateCommentItemView(Comment comment) {
        super(comment);
    }
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRelateComments((ItemViewHolder) holder, position);
    }

    @Override
    public ItemViewHolder newHolder(View v) {
        return new RelateCommentViewHolder(v);
    }

    public class RelateCommentViewHolder extends BaseViewHolder {
        @BindView(R.id.comment_grid_view)
        GridView mGridView;

        /**
         * Height is computed once, in the constructor, from the Comment held by the binder that
         * called newHolder. Rebinding does not recompute it.
         */
        public RelateCommentViewHolder(View itemView) {
            super(itemView);
            // item height follows the number of grid rows needed for the related items
            int gridViewHeight = 0;
            // When detectDeviceClass is true there are three columns and one or two rows. Each row
            // is width*5/18 tall, and the multiplication runs before the integer division. For
            // example, with a width of 1080 and four items: 1080*2*5/18 = 600.
            if (ClipApplication.getInstance().detectDeviceClass()) {
                mGridView.setNumColumns(3);
                if (((Comment) data).getListRelate().size() > 3) {
                    gridViewHeight = ScreenLayout.getInstance().getScreenWidth() * 2 * 5 / 18;
                } else {
                    gridViewHeight = ScreenLayout.getInstance().getScreenWidth() * 1 * 5 / 18;
                }
            } else {
                // Otherwise there are two columns, and each row is width*5/12 tall. The height is
                // capped at three rows, so six or more items all get three rows. For example, with
                // a width of 720 and five items: 720*3*5/12 = 900.
                mGridView.setNumColumns(2);
                if (((Comment) data).getListRelate().size() > 4) {
                     gridViewHeight = ScreenLayout.getInstance().getScreenWidth() * 3 * 5 / 12;
                } else if (((Comment) data).getListRelate().size() > 2) {
                    gridViewHeight = ScreenLayout.getInstance().getScreenWidth() * 2 * 5 / 12;
                } else {
                    gridViewHeight = ScreenLayout.getInstance().getScreenWidth() * 1 * 5 / 12;
                }
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gridViewHeight);
            // A fixed height with full width replaces the item's layout params, overriding the
            // height set in the layout file.
            itemView.setLayoutParams(layoutParams);
        }
    }

    public void bindRelateComments(ItemViewHolder viewHolder, int position) {
        final RelateCommentViewHolder holder = (RelateCommentViewHolder) viewHolder;
        // With a holder built by newHolder this is never null. A holder of another type fails at
        // the cast before this check.
        if (holder != null) {
            // The three-argument adapter constructor is used only when isSingleFilm is true.
            // Otherwise the two-argument form gets just the context and the list.
            if (((Comment) data).isSingleFilm()) {
                holder.mGridView.setAdapter(new CommentGridAdapter(holder.mGridView.getContext(), ((Comment) data).getListRelate(), ((Comment) data).isSingleFilm()));
            } else {
                holder.mGridView.setAdapter(new CommentGridAdapter(holder.mGridView.getContext(), ((Comment) data).getListRelate()));
            }
            holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.comment_relate_view;
    }
}
