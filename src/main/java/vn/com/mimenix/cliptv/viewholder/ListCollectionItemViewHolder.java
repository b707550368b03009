/*
 * Binds one Channel to a row of the collection list by naming the row layout, creating the
 * matching CollectionViewHolder for an inflated view, and filling that holder with the channel's
 * thumbnail and title. The adapter calls newHolder for a view of getLayoutResource and then
 * bindViewHolder, which routes through bindItem. Clicking the row posts a HomeClickEvent carrying
 * the channel through the holder.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.model.Channel;

public class ListCollectionItemViewHolder extends DataBinder<Channel> {

    public ListCollectionItemViewHolder(Channel channel) {
        super(channel);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_collection_view;
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new CollectionViewHolder(view);
    }

    public void bindItem(ItemViewHolder item, int position) {
        final CollectionViewHolder holder = (CollectionViewHolder) item;
        // The image is set only for a non-null, non-empty thumb string; otherwise the reused
        // ImageView keeps whatever image it showed before.
        if (data.getThumb() != null && data.getThumb().length() > 0) {
            Uri imageUri = Uri.parse(data.getThumb());
            ((SimpleDraweeView) holder.mThumb).setImageURI(imageUri);
        }
        // Concatenating with an empty string turns a null title into the text "null" instead of
        // passing null to setText.
        holder.mTitle.setText("" + data.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.sendEvent(new HomeClickEvent(HomeClickEvent.HomeClickType.CLICK_ITEM_HOME_PAGE, data));
            }
        });
    }


    public class CollectionViewHolder extends BaseViewHolder {
        @BindView(R.id.thumb_collection)
        ImageView mThumb;
        @BindView(R.id.title_collection)
        TextView mTitle;

        public CollectionViewHolder(View view) {
            super(view);
        }
    }
}
