/*
 * Binds one HomeObject to a fixed-width collection card. newHolder creates a CollectionViewHolder
 * for the inflated item_collection_view layout, and bindViewHolder casts the recycled holder and
 * fills it. The thumbnail loads through Picasso and the title is shown as text. A click hands a
 * HomeClickEvent carrying the same HomeObject to the holder's sendEvent.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.model.HomeObject;

public class CollectionItemViewHolder extends DataBinder {
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCollectionItem((ItemViewHolder) holder, position);
    }

    public CollectionItemViewHolder(HomeObject data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_collection_view;
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new CollectionViewHolder(view);
    }

    public void bindCollectionItem(ItemViewHolder holder, int position) {
        CollectionViewHolder viewHolder = (CollectionViewHolder) holder;
        //load thumbnail
        if (((HomeObject) data).getThumb() != null && ((HomeObject) data).getThumb().length() > 0) {
            Picasso.with(viewHolder.mThumb.getContext())
                    .load(((HomeObject) data).getThumb())
                    .fit()
                    .into(viewHolder.mThumb);
        }

        //set title
        viewHolder.mTitle.setText(String.valueOf(((HomeObject) data).getTitle()));
        //add clicklistener
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads this binder's data, so the event carries the item bound last
                // to this row.
                viewHolder.sendEvent(new HomeClickEvent(HomeClickEvent.HomeClickType.CLICK_ITEM_HOME_PAGE, data));
            }
        });
    }

    public class CollectionViewHolder extends BaseViewHolder {
        @BindView(R.id.thumb_collection)
        ImageView mThumb;
        @BindView(R.id.title_collection)
        TextView mTitle;
        @BindView(R.id.ll_layout)
        LinearLayout ll_layout;

        public CollectionViewHolder(View view) {
            super(view);
            // Width is set from the screen's banner height and height fills the parent, so every
            // card in the row gets the same width whatever its image.
            ll_layout.setLayoutParams(new ViewGroup.LayoutParams((int) ScreenLayout.getInstance().getBannerHeight(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
