/*
 * Binds one GenreItem as a row in a list of choices, showing its title and colouring the selected
 * row differently. A tap on an unselected row unselects the first selected item found through the
 * adapter, marks this one selected, redraws the list and reports the item to the listener. A tap
 * on the row that is already selected reports null instead. The listener is the one passed to the
 * constructor.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.GenreItem;

public class GenreChildItemView extends DataBinder {

    public class GenreChildViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_genre_child_title)
        TextView mTitle;


        public GenreChildViewHolder(View v) {
            super(v);
        }
    }

    /**
     * May be null; every call on it is guarded, so a missing listener only skips the report.
     */
    private GenreItemView.ItemSelectListener listener;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        bindChild(viewHolder, position);
    }

    public GenreChildItemView(GenreItem data, GenreItemView.ItemSelectListener listener) {
        super(data);
        this.listener = listener;
    }

    @Override
    public ItemViewHolder newHolder(View v) {
        return new GenreChildViewHolder(v);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.genre_child_item;
    }

    public void bindChild(ItemViewHolder viewHolder, int position) {
        final GenreChildViewHolder holder = (GenreChildViewHolder) viewHolder;
        if (holder == null) return;

        holder.mTitle.setText(((GenreItem) data).getTitle());

        // The colour is applied from resources on every bind, so reused rows drop the highlight of
        // their previous item.
        if (((GenreItem) data).isSelected()) {
            holder.mTitle.setBackgroundColor(
                    holder.mTitle.getContext().getResources().getColor(R.color.item_popup_selected));
        } else {
            holder.mTitle.setBackgroundColor(
                    holder.mTitle.getContext().getResources().getColor(R.color.bg_popup_window));
        }

        holder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already selected row leaves the selection as it is and passes null
                // to the listener instead of the item.
                if (((GenreItem) data).isSelected()) {
                    if (listener != null) {
                        listener.onItemSelected(null);
                    }
                    return;
                }

                // Clear the previous selection before selecting this item
                GenreItem temp;
                // Walks all binders of the adapter, casting each item's data to GenreItem, and
                // stops at the first selected one; this assumes at most one item is selected at a
                // time and that every row in this adapter holds a GenreItem.
                for (int i = 0; i < ((BinderAdapter) getAdapter()).getBinders().size(); i++) {
                    temp = (GenreItem) ((BinderAdapter) getAdapter()).getItemData(i);
                    if (temp.isSelected()) {
                        temp.setSelected(false);
                        break;
                    }
                }
                ((GenreItem) data).setSelected(true);
                // A full refresh is needed because two rows change colour, the old selection and
                // this one, and the old row's position is not kept.
                getAdapter().notifyDataSetChanged();

                if (listener != null) {
                    listener.onItemSelected((GenreItem) data);
                }
            }
        });
    }
}
