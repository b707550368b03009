/*
 * Binds a Genre to a row that holds a button text view and an overlay text view, and turns a
 * button tap into a filter-selection event. bindViewHolder forwards to bindButton, which reads the
 * Genre's enable and popup flags on every bind. The click handler sends a FilterEvent carrying
 * this binder's data through the holder's sendEvent.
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
import vn.com.mimenix.cliptv.event.FilterEvent;
import vn.com.mimenix.cliptv.model.Genre;

public class GenreButtonItemView extends DataBinder {

    public class GenreButtonViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_genre_button)
        TextView mButton;

        @BindView(R.id.blur_button)
        TextView mBlurButton;

        public GenreButtonViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        bindButton(viewHolder, position);
    }

    public GenreButtonItemView(Genre data) {
        super(data);
    }

    @Override
    public ItemViewHolder newHolder(View v) {
        return new GenreButtonViewHolder(v);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.genre_button_view;
    }

    public void bindButton(ItemViewHolder viewHolder, int position) {
        final GenreButtonViewHolder holder = (GenreButtonViewHolder) viewHolder;
        if (holder == null) return;

        // Both branches set the state explicitly because holders are reused; setting only one case
        // would leave a stale value from a previous row.
        if (((Genre) data).isEnableButton()) {
            holder.mButton.setEnabled(true);
        } else {
            holder.mButton.setEnabled(false);
        }

        // The overlay view is shown while the Genre's popup flag is set, and is removed from
        // layout with GONE otherwise.
        if (((Genre) data).isShowPopup()) {
            holder.mBlurButton.setVisibility(View.VISIBLE);
        } else {
            holder.mBlurButton.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind and reads the binder's data field when tapped
        // rather than the position, so the event carries whatever Genre this binder holds at tap
        // time.
        holder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                holder.sendEvent(new FilterEvent(
                        FilterEvent.FilterEventType.FILTER_ITEM_SELECTED, data));
            }
        });
    }
}
